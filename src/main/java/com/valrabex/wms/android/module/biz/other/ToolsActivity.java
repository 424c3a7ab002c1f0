/*
 * Lists test tools: every PrintWidgetType marked supportTest in a vertical list, plus a code-set
 * analysis entry shown only when the storage policy enables code sets. initListeners creates the
 * list adapter, and onViewReady fills it and sets the code-set row's visibility. Selections reach
 * the activity as WidgetTypeHolder events on EventBus and open PrintWidgetTestActivity for the
 * chosen type. The back row, also triggered by the primary key, closes the screen.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.WidgetTypeHolder;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ToolsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_print_widget_test)
    RecyclerView mRvPrintWidgetTest;
    @BindView(R.id.layout_code_set_test)
    View mLayoutCodeSetTest;

    /**
     * Created in initListeners; initPrintWidgetList dereferences it, so it must exist before
     * onViewReady runs.
     */
    private PrintWidgetTestAdapter adapter;

    /**
     * False unless a non-null storage policy enables code sets; read only by
     * updateCodeSetVisibility.
     */
    private boolean codeSetEnabled;

    public static void start(Context context) {
        Intent intent = new Intent(context, ToolsActivity.class);
        context.startActivity(intent);
    }

    private void openCodeSetTest() {
        // The loading indicator spans only the start call and is dismissed as soon as it returns.
        showLoading();
        CodeSetAnalyseTestActivity.start(this);
        dismissLoading();
    }

    private void openPrintWidgetTest(PrintWidgetType type) {
        // Null or untestable types are ignored, so no test screen opens for them.
        if (type == null || !type.supportTest) return;
        showLoading();
        PrintWidgetTestActivity.start(this, type);
        dismissLoading();
    }

    private void initPrintWidgetList() {
        List<PrintWidgetType> list = new ArrayList<>();
        // Keeps enum declaration order; for example, if only two types set supportTest, the list
        // shows just those two in that order.
        for (PrintWidgetType type : PrintWidgetType.values()) {
            if (type.supportTest) list.add(type);
        }
        adapter.setWidgetTypes(list);
        // The whole list is redrawn because the item set is replaced.
        adapter.notifyDataSetChanged();
    }

    private void updateCodeSetVisibility() {
        mLayoutCodeSetTest.setVisibility(codeSetEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tool_list;
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.svg_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.activity_tool_list_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvPrintWidgetTest.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents.
        mRvPrintWidgetTest.setHasFixedSize(true);
        adapter = new PrintWidgetTestAdapter(this);
        mRvPrintWidgetTest.setAdapter(adapter);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as back only when the back row is visible, enabled and clickable; performClick goes
        // through the bound listener to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // A missing policy counts as disabled, which hides the code-set row.
        codeSetEnabled = policy != null && policy.getEnableCodeSet();
        initPrintWidgetList();
        updateCodeSetVisibility();
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void codeSetTest() {
        openCodeSetTest();
    }

    @Subscribe
    public void onSelectPrintWidgetEvent(WidgetTypeHolder holder) {
        // Events arriving while another activity is on top, such as an open test screen, are
        // ignored.
        if (!(AppManager.getInstance().getTopActivity() instanceof ToolsActivity)) return;
        PrintWidgetType type = holder.getWidgetType();
        if (type == null || !type.supportTest) return;
        openPrintWidgetTest(type);
    }
}
