/*
 * Shows the print templates for the template types passed in and lets the user expand or collapse
 * each type, fetching a type's templates from the service the first time it is opened.
 * templatesByType caches the loaded lists per type key, and selectedTypes holds the expanded type
 * keys. Both are passed to the adapter on every refresh. A type is toggled through a
 * TogglePrintTemplateTypeEvent; opening a type whose list is empty starts loadTemplates, and
 * onTemplatesLoaded completes the selection. When a SelectPrintTemplateEvent is posted, this
 * screen closes, and the list screen picks up the template from the same event.
 */
package com.valrabex.wms.android.module.biz.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.TogglePrintTemplateTypeEvent;
import com.valrabex.wms.android.event.print.SelectPrintTemplateEvent;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateListResponse;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * <B>说明：</B>
 * 打印模板选择
 */
public class PrintTemplateSelectorActivity extends BaseActivity {

    /**
     * Filled in by PrintTemplateSelectorActivity_ViewBinding, which wires a click on the left
     * layout to back().
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_template_list)
    RecyclerView mRvTemplateList;

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft. isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @OnClick
    public void back(){
        // Leaves without posting SelectPrintTemplateEvent, so the list screen keeps its previous
        // template.
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // A LinkedHashMap keeps the order of supportTemplateTypes. Each type gets an empty list so
        // that the first selectType on it triggers a load.
        templatesByType = new LinkedHashMap<>();
        if (supportTemplateTypes != null && supportTemplateTypes.size() > 0) {
            for (Integer type : supportTemplateTypes) {
                templatesByType.put(type, new ArrayList<PrintTemplate>());
            }
        }
        // Relies on the adapter from initListeners. The current template is handed over before
        // selectInitialType, which may start a network load.
        refreshAdapter();
        refreshSelectedTemplate();
        selectInitialType();
    }

    @Override
    protected void initServices() {
        super.initServices();
        printManager = BtPrintServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.bar_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.template_selector);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvTemplateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTemplateList.setHasFixedSize(true);
        // The adapter is given printType, the key the list screen uses to match the
        // SelectPrintTemplateEvent.
        adapter = new PrintTemplateSelectorAdapter(this, printType);
        mRvTemplateList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_template_selector;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read from the extras written by start. The template may be null when the row had
            // none.
            this.supportTemplateTypes = intent.getIntegerArrayListExtra("supportTemplateTypeList");
            this.currentTemplate = (PrintTemplate) intent.getSerializableExtra("currentTemplate");
            // Defaults to 0 when the extra is missing.
            this.printType = intent.getIntExtra("printType", 0);
        }
    }

    @Subscribe
    public void onSelectPrintTemplateEvent(SelectPrintTemplateEvent event){
        // Closes on any template selection event, whatever its print type.
        finish();
    }

    @Subscribe
    public void onTogglePrintTemplateTypeEvent(TogglePrintTemplateTypeEvent event) {
        AppManager appManager = AppManager.getInstance();
        Activity currentActivity = appManager.getTopActivity();
        // Only the topmost instance of this activity acts on toggles. Instances lower in the stack
        // ignore the event.
        if (!(currentActivity instanceof PrintTemplateSelectorActivity)) {
            return;
        }
        PrintTemplateType type = event.getType();
        if (type == null) return;
        onToggleType(type);
    }

    /**
     * Replaces the list stored for type.key. When the list is non-empty, selectType is rerun and
     * the type is added to the selection.
     */
    private void onTemplatesLoaded(PrintTemplateType type, List<PrintTemplate> templates) {
        dismissLoading();
        if (templatesByType == null) {
            templatesByType = new HashMap<>();
        }
        // Stores the result even when it is empty or null. In that case the type is not selected
        // and the adapter is not refreshed.
        templatesByType.put(type.key, templates);
        if (templates != null && templates.size() > 0) {
            // selectType now finds a non-empty list, so it adds the key to selectedTypes and
            // refreshes instead of loading again.
            selectType(type);
        }
    }

    public static void start(Context context, List<Integer> templateTypes, PrintTemplate currentTemplate, int printType) {
        Intent intent = new Intent(context, PrintTemplateSelectorActivity.class);
        // Copied into an ArrayList so initViews can read it back with getIntegerArrayListExtra;
        // currentTemplate travels as a serializable extra.
        intent.putExtra("supportTemplateTypeList", new ArrayList<>(templateTypes));
        intent.putExtra("currentTemplate", currentTemplate);
        intent.putExtra("printType", printType);
        context.startActivity(intent);
    }

    private void refreshSelectedTemplate() {
        adapter.setCurrentTemplate(currentTemplate);
    }

    private void refreshAdapter() {
        adapter.setData(templatesByType, selectedTypes);
        adapter.notifyDataSetChanged();
    }

    private void onToggleType(PrintTemplateType type) {
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
        }
        // A selected key is removed, and any other key goes through selectType, which may fetch
        // the type's templates first.
        if (selectedTypes.contains(type.key)) {
            deselectType(type);
        } else {
            selectType(type);
        }
    }

    private void selectInitialType() {
        PrintTemplateType type = null;
        // The current template's type is preferred when it is among the supported types. Otherwise
        // a single supported type is opened on its own. With two or more types and no matching
        // template, nothing is preselected.
        if (currentTemplate != null && supportTemplateTypes.contains(currentTemplate.getTemplateType())) {
            type = PrintTemplateType.getTypeByKey(currentTemplate.getTemplateType());
        } else if (templatesByType != null && templatesByType.size() == 1) {
            // With exactly one key, the iterator's first element is that key. For example,
            // supported types [5] opens type 5.
            type = PrintTemplateType.getTypeByKey(templatesByType.keySet().iterator().next());
        }
        if (type == null) return;
        selectType(type);
    }

    private void deselectType(PrintTemplateType type) {
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
        }
        // The Integer cast makes this the remove-by-value overload rather than remove-by-index.
        selectedTypes.remove((Integer) type.key);
        refreshAdapter();
    }

    private void selectType(PrintTemplateType type) {
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
        }
        if (templatesByType == null) {
            templatesByType = new HashMap<>();
        }
        List<PrintTemplate> templates = templatesByType.get(type.key);
        // An empty or missing list means the type has not been loaded yet. In that case it is
        // fetched, and the key is added only after a non-empty result arrives.
        if (templates == null || templates.size() == 0) {
            loadTemplates(type);
        } else {
            selectedTypes.add(type.key);
            refreshAdapter();
        }
    }

    private void loadTemplates(final PrintTemplateType type) {
        if (type == null) return;
        showLoading();
        // Loading stays shown until onTemplatesLoaded or showLoadError dismisses it.
        printManager.queryPrintTemplateList(type, new ResponseCallback<GetPrintTemplateListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showLoadError(message);
            }

            @Override
            public void onSuccess(GetPrintTemplateListResponse response) {
                onTemplatesLoaded(type, response.getTemplateList());
            }
        });
    }

    private void showLoadError(String message) {
        dismissLoading();
        // Falls back to a generic load-error string when the server message is empty.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.template_load_error_message);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 打印模板类型
     */
    private List<Integer> supportTemplateTypes;

    /**
     * 当前模板
     */
    private PrintTemplate currentTemplate;

    /**
     * 打印类型
     */
    private int printType;

    /**
     * 已选择打印模板类型列表
     */
    private List<Integer> selectedTypes;

    /**
     * 按照打印模板类型分组的打印模板
     */
    private Map<Integer, List<PrintTemplate>> templatesByType;

    /**
     * Adapter
     */
    private PrintTemplateSelectorAdapter adapter;

    /**
     * 蓝牙打印管理
     */
    private BtPrintService printManager;
}
