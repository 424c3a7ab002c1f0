/*
 * Screen for claiming free batch pick tasks, adding a pick mode choice on top of the shared
 * task-claim flow of its parent class. The mode is read from the session store in onViewReady,
 * offered in a choice dialog, and saved back under STOCK_OUT when the user picks a new one.
 * setupModeOptions uses modeDialog, so initListeners must have run before onViewReady. When a task
 * is opened, the mode decides between the total batch pick screen and the single-detail batch pick
 * screen.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickMode;
import com.valrabex.wms.android.model.trade.PickOption;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.trade.pick.BatchSingleDetailPickActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 拣货任务领取
 */
public class PickFreeTodoGetTaskActivity extends AbstractPickTodoGetTaskActivity {

    private ChooseConditionDialog modeDialog;

    private int pickModeKey = PickMode.TOTAL.key;

    /**
     * Lists every PickMode label in enum order and preselects the entry whose key matches
     * pickModeKey; if none matches, the first entry stays preselected.
     */
    private void setupModeOptions() {
        List<String> modeValues = new ArrayList<>();
        int selectIndex = 0;
        for (PickMode pm : PickMode.values()) {
            modeValues.add(pm.getValue(this));
            if (pm.key == pickModeKey)
                selectIndex = modeValues.size() - 1;
        }
        modeDialog.setItems(modeValues, selectIndex);
        refreshPickModeText();
    }


    public static void launch(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, PickFreeTodoGetTaskActivity.class);
        intent.putExtra("moduleType", moduleType);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of this screen instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void onPickModeChosen(String modeValue) {
        Integer modeKey = PickMode.getKeyByValue(this, modeValue);
        // A label with no matching mode falls back to TOTAL before it is saved and shown.
        pickModeKey = null != modeKey ? modeKey : PickMode.TOTAL.key;
        sessionStore.savePickMode(pickModeKey, "STOCK_OUT");
        refreshPickModeText();
    }

    private void refreshPickModeText() {
        mTvPickMode.setText(PickMode.getValueByKey(this, pickModeKey));
    }

    @Override
    protected void showPickTodoList(List<PickTodo> pickTodoList) {
        //never show
    }

    @Override
    protected void requestPickTodo(String val, List<PickArea> areaList, ResponseCallback<GetPickTodoResponse> callback) {
        // The search value is not used here; free tasks are loaded by pick area only.
        tradeRepository.loadFreeTask(areaList, callback);
    }

    @Override
    protected int getPickTodoType() {
        return PickType.BATCH.key;
    }

    @Override
    protected void requestTodoCount(List<PickArea> pickAreas, ResponseCallback<GetTodoCountResponse> callback) {
        // Counts batch tasks with the FREE option in the chosen areas, matching the batch type
        // reported by getPickTodoType.
        tradeRepository.loadTodoTaskCount(PickType.BATCH.key, PickOption.FREE.key, pickAreas, callback);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        pickModeKey = sessionStore.getPickMode("STOCK_OUT");
        mLayoutPickMode.setVisibility(View.VISIBLE);
        setupModeOptions();
    }

    @OnClick(R.id.ll_pick_mode)
    public void choosePickMode() {
        modeDialog.show();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The dialog is created here, before onViewReady fills its items, and each choice goes to
        // onPickModeChosen.
        modeDialog = new ChooseConditionDialog(this);
        modeDialog.setTitle(R.string.dialog_message_choose_pick_mode);
        modeDialog.setListener(this::onPickModeChosen);
    }

    @Override
    protected void requestRelease(String todoNo, String todoType, ResponseCallback<BaseResponse> callback) {
        // Releasing a claimed free task goes through the batch release call.
        tradeRepository.releaseBatchPickTask(todoNo, todoType, callback);
    }

    @Override
    protected void openPickTodo(PickTodo chooseItem) {
        showLoading();
        // Only the TOTAL mode opens the batch PickActivity; every other mode opens the
        // single-detail batch pick screen.
        if (pickModeKey == PickMode.TOTAL.key) {
            PickActivity.start(this, PickType.BATCH.key, null, chooseItem, null, true, null);
        } else {
            BatchSingleDetailPickActivity.start(this, null, chooseItem, true, null);
        }
        dismissLoading();
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_title_free_pick;
    }
}
