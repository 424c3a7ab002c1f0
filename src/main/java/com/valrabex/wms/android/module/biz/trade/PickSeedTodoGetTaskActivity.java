/*
 * Lets a worker start a seed-picking task, either by scanning a code or by opening a task from the
 * list, and sends them to one of three pick screens. A scanned code comes in through the editor
 * action or the executable area, goes to submitScanCode and then to fetchPickTodo. The seed mode
 * is kept in sessionStore. onViewReady loads it, the dialog's listener updates it through
 * applySeedMode, and showPickTodoList decides whether the row that shows it is visible.
 * openPickTodo saves the active pick style, then picks the target screen from seedPickStyle and
 * seedMode. populateSeedModes uses seedModeDialog, which initListeners creates, so it needs
 * initListeners to have run first.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.EmptyEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickOption;
import com.valrabex.wms.android.model.trade.PickSeedMode;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PickSeedTodoGetTaskActivity extends AbstractPickTodoGetTaskActivity {

    /**
     * The binding class sets this field and sends its clicks to chooseSeedMode; showPickTodoList
     * hides it for non-paging styles.
     */
    @BindView(R.id.layout_seed_mode) View mLayoutSeedMode;
    @BindView(R.id.tv_seed_mode) TextView mTvSeedMode;

    /**
     * Created in initListeners and null until then; it reports the chosen label to applySeedMode.
     */
    private ChooseConditionDialog seedModeDialog;

    /**
     * Holds a PickSeedMode key. onViewReady loads it from sessionStore, applySeedMode changes it,
     * and showPickTodoList forces it to PICK_AND_SEED without saving when the style is not paging.
     */
    private int seedMode;

    /**
     * Maps the label picked in the dialog back to a mode key. An unknown label falls back to
     * pick-and-seed. The result is saved to sessionStore, which is where onViewReady reads it
     * from next time.
     */
    private void applySeedMode(String value) {
        Integer key = PickSeedMode.getKeyByValue(this, value);
        seedMode = key != null ? key : PickSeedMode.PICK_AND_SEED.key;
        sessionStore.saveSeedMode(seedMode);
        refreshSeedModeText();
    }

    /**
     * Submits on the IME done action or on release of the Enter key. The event is null for most
     * soft-keyboard actions, hence the null check. It returns true in every case, so the platform
     * treats the action as handled.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Checking ACTION_UP limits a hardware Enter to its release, so the key-down event of the
        // same press does not submit a second time.
        boolean isEnterKey = event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
        if (EditorInfo.IME_ACTION_DONE == actionId || isEnterKey) {
            submitScanCode();
        }
        return true;
    }

    private void refreshSeedModeText() {
        mTvSeedMode.setText(PickSeedMode.getValueByKey(this, seedMode));
    }

    /**
     * Builds labels in enum order and preselects the one whose key equals seedMode. If no key
     * matches, index stays 0, the first entry. For example, if seedMode matches the second
     * constant, index becomes 1.
     */
    private void populateSeedModes() {
        List<String> items = new ArrayList<>();
        int index = 0;
        for (PickSeedMode item : PickSeedMode.values()) {
            items.add(item.getValue(this));
            if (item.key == seedMode) {
                index = items.size() - 1;
            }
        }
        seedModeDialog.setItems(items, index);
        refreshSeedModeText();
    }

    /**
     * Writes previewSeedPickStyle, not seedPickStyle, so both callers copy the active style into
     * the preview first.
     */
    private void syncTodoSeedState() {
        sessionStore.saveSeedPickStyle(previewSeedPickStyle);
    }

    /**
     * The field is cleared and the keyboard hidden even for blank input. Input of only spaces
     * trims to empty and fetches nothing, so no loading indicator is shown for it.
     */
    private void submitScanCode() {
        String code = mEtCode.getText() != null ? mEtCode.getText().toString().trim() : null;

        mEtCode.setText(null);
        hideKeyboard(mEtCode);

        if (StringUtils.isNotEmpty(code)) {
            showLoading();
            fetchPickTodo(code);
        }
    }

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought forward with the
     * activities above it finished, instead of a new one being stacked.
     */
    public static void start(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, PickSeedTodoGetTaskActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.addFlags(Intent
                .FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Runs through the post in hideKeyboard, so it executes after the current touch event has been
     * dispatched.
     */
    private void focusScanCode() {
        hideSoftInputFrom(mEtCode);
    }

    @Override
    protected void requestPickTodo(String todoId, List<PickArea> pickAreas, ResponseCallback<GetPickTodoResponse> callback) {
        tradeRepository.loadContainerAllotTask(todoId, null, pickAreas, callback);
    }

    @Override
    protected int getPickTodoType() {
        return PickType.SEED.key;
    }

    @Override
    protected void requestTodoCount(List<PickArea> pickAreas, ResponseCallback<GetTodoCountResponse> callback) {
        // The count is always requested for the SEED type with the NORMAL option, filtered only by
        // pickAreas.
        tradeRepository.loadTodoTaskCount(PickType.SEED.key, PickOption.NORMAL.key, pickAreas, callback);
    }

    @Override
    protected void showPickTodoList(List<PickTodo> pickTodoList) {
        // The preview style becomes active only when the new list has at least one task; a null or
        // empty result keeps the previous active style.
        if (this.seedPickStyle != this.previewSeedPickStyle
                && pickTodoList != null && pickTodoList.size() > 0) {
            this.seedPickStyle = this.previewSeedPickStyle;
        }

        // Only the paging style offers a choice of seed mode. The reset to PICK_AND_SEED is not
        // written to sessionStore, so the next onViewReady reloads the saved value.
        if (this.seedPickStyle == SeedPickStyle.STYLE_PAGING.key) {
            mLayoutSeedMode.setVisibility(View.VISIBLE);
        } else {
            this.seedMode = PickSeedMode.PICK_AND_SEED.key;
            mLayoutSeedMode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Loads the saved mode before populateSeedModes selects it in the dialog and the label.
        seedMode = sessionStore.getSeedMode();
        populateSeedModes();
    }

    @OnClick({R.id.layout_seed_mode})
    public void chooseSeedMode() {
        // 显示播种模式选择框
        seedModeDialog.show();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // All four are shown up front; mLayoutSeedMode can be hidden again by showPickTodoList.
        mLayoutSeedMode.setVisibility(View.VISIBLE);
        mLayoutTouch.setVisibility(View.VISIBLE);
        mLayoutEt.setVisibility(View.VISIBLE);
        mTvEmptyHint.setVisibility(View.VISIBLE);

        // 选择波次是否显示
        UserProfile profile = sessionStore.getUserProfile();
        // With no stored profile, the select-task entry is hidden.
        boolean allowSelect = profile != null && profile.getAllowSelectWavePicking();
        mTvSelectTask.setVisibility(allowSelect ? View.VISIBLE : View.GONE);

        setScanHint(storageStore.getStoragePolicy(), false, ModuleType.SEED_PICK_TODO, mEtCode, mTvEmptyHint);

        // 初始化播种模式选择框
        seedModeDialog = new ChooseConditionDialog(PickSeedTodoGetTaskActivity.this);
        seedModeDialog.setTitle(2131755365);
        seedModeDialog.setListener(value -> applySeedMode(value));

        // 设置输入监听器
        mEtCode.setExecutableArea(2);
        // The second way into submitScanCode besides the editor action, so scanning and typing
        // reach the same request path.
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText et) {
            }
        });

        // 给输入框设置监听器
        mEtCode.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        // Focus is requested after the listeners are attached, so the first scan reaches the
        // handlers.
        mEtCode.requestFocus();
    }

    @OnTouch({R.id.layout_touch})
    public boolean hideKeyboard(View v) {
        // Returning false leaves the touch unconsumed, so views below the touch layer still
        // receive it.
        v.post(() -> focusScanCode());
        return false;
    }

    @Override
    protected void requestRelease(String todoId, String phone, ResponseCallback<BaseResponse> callback) {
        tradeRepository.releaseSeedPickTask(todoId, phone, callback);
    }

    /**
     * EventBus delivers by parameter type, so every posted EmptyEvent reaches this method while
     * the activity is registered.
     */
    @Subscribe
    public void onSelectPickTodoItemEvent(EmptyEvent event) {
        // Any EmptyEvent resets the preview style to the active style and writes it to
        // sessionStore.
        previewSeedPickStyle = seedPickStyle;
        syncTodoSeedState();
    }

    @OnClick({R.id.tv_select_task})
    public void selectTask() {
        // 选择任务
        PickSeedSelectTaskActivity.start(this, seedPickStyle, seedMode, pickAreas);
    }

    @Override
    protected void openPickTodo(PickTodo pickTodo) {
        showLoading();

        // The active style is saved to sessionStore before navigating, so the opened screen and
        // later lookups see the same style.
        previewSeedPickStyle = seedPickStyle;
        syncTodoSeedState();
        // False for a null task; otherwise true unless the allot mode is 2.
        boolean isReturnSelect = pickTodo != null && pickTodo.getAllotMode() != 2;

        // Paging with PICK_BEFORE_SEED goes to PickBeforeSeedPickActivity, paging with any other
        // mode goes to PickSeedLocatorActivity, and a non-paging style goes to PickAndSeedActivity
        // regardless of seedMode.
        if (SeedPickStyle.STYLE_PAGING.key == seedPickStyle) {
            if ((PickSeedMode.PICK_BEFORE_SEED.key == seedMode)) {
                // 先拣再播
                PickBeforeSeedPickActivity.launch(this, pickTodo, isReturnSelect, true);
            } else {
                // 边拣边播
                PickSeedLocatorActivity.start(this, pickTodo, isReturnSelect, true);
            }
        } else {
            PickAndSeedActivity.start(PickSeedTodoGetTaskActivity.this, pickTodo, isReturnSelect, true);
        }
        // 取消加载动画
        dismissLoading();
    }

    @Override
    protected int getTitleResId() {
        return 2131756847;
    }
}
