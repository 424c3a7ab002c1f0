/*
 * An Android screen for outbound picking that lists pick tasks of one pick type (trade, batch,
 * seed or basket) and sends the chosen task to the matching picking screen. A task is chosen by
 * tapping the list, by scanning a code, or by being passed in at launch, which switches the screen
 * into single-task mode. Every choice goes through proceedToPick; batch picks with Bluetooth
 * printing first fetch a print template, check the printer settings and wait for a connect result
 * that arrives as a what-1 message in handleMessage, and only then run startPick. When the
 * operator declines to continue existing tasks, checkReturnPick, the optional locator dialog and
 * submitPick release the tasks on the server and close the screen. EventBus subscribers keep
 * areas, locator, printer settings and the task list in step with other screens.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.SubmitSelectedAreaListEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.CompleteBluetoothPrintConfigEvent;
import com.valrabex.wms.android.event.print.ConnectPrinterEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.PickTodoEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateResponse;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.model.trade.PickMode;
import com.valrabex.wms.android.model.trade.PickOption;
import com.valrabex.wms.android.model.trade.PickSeedMode;
import com.valrabex.wms.android.model.trade.PickTaskGetType;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LocatorSelectDialog;
import com.valrabex.wms.android.module.biz.print.BluetoothPrintConfigActivity;
import com.valrabex.wms.android.module.biz.storage.MultiAreaSelectorActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BasketPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BasketSingleDetailPickActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BatchSingleDetailPickActivity;
import com.valrabex.wms.android.module.biz.trade.pick.TradeSingleDetailPickActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothPrintService;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 拣货待办页面
public class PickTodoActivity extends BaseActivity {

    // 绑定界面组件
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mLayoutLeft)
    View mLayoutLeft;
    @BindView(R.id.mIvLeft)
    ImageView mIvLeft;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mLayoutRight)
    View mLayoutRight;
    @BindView(R.id.mLayoutArea)
    View mLayoutArea;
    @BindView(R.id.mTvArea)
    TextView mTvArea;
    @BindView(R.id.mTvRight)
    TextView mTvRight;
    @BindView(R.id.mIvRight)
    ImageView mIvRight;
    @BindView(R.id.mLayoutEnableWsPrint)
    View mLayoutEnableWsPrint;
    @BindView(R.id.mSwitchEnablePostPrint)
    SwitchButton mSwitchEnablePostPrint;
    @BindView(R.id.mLayoutPickMode)
    LinearLayout mLayoutPickMode;
    @BindView(R.id.mTvPickMode)
    TextView mTvPickMode;
    @BindView(R.id.mLayoutSeedMode)
    View mLayoutSeedMode;
    @BindView(R.id.mTvSeedMode)
    TextView mTvSeedMode;
    @BindView(R.id.mLayoutBasket)
    View mLayoutBasket;
    @BindView(R.id.mTvBasket)
    TextView mTvBasket;
    @BindView(R.id.mTvScan)
    ExecutableEditText mEtScanCode;
    @BindView(R.id.mLayoutWaveCount)
    View mLayoutWaveCount;
    @BindView(R.id.mTvWaveCount)
    TextView mTvWaveCount;
    @BindView(R.id.mLayoutScan)
    View mLayoutScan;
    @BindView(R.id.mTvEmpty)
    TextView mTvEmpty;
    @BindView(R.id.mIvBtPrinter)
    ImageView mIvBtPrinter;
    @BindView(R.id.mLayoutEmpty)
    View mLayoutEmpty;
    @BindView(R.id.mRvPickTodoList)
    RecyclerView mRvPickTodoList;

    /**
     * Container passed in at launch; in single-task mode its code becomes basketCode.
     */
    private ContainerTurnover container;
    // Services
    private LocatorApi locatorRepository;
    /**
     * Remote source for loading, counting and releasing pick tasks.
     */
    private TradeRemoteApi pickRepository;
    /**
     * Supplies the stored Bluetooth settings for batch-pick cargo labels and fetches full print
     * templates.
     */
    private BtPrintService btPrintManager;
    /**
     * Read from the intent and passed to task loading and the exception-trade check; onViewReady
     * uses a local of the same name for the scan hint and leaves this field as received.
     */
    private ModuleType moduleType;

    // View
    private CustomAlertDialog releasedDialog;
    /**
     * Shown when released stock must be returned; its locator is filled by queryLocator and by the
     * locator and container events.
     */
    private LocatorSelectDialog locatorDialog;
    /**
     * Asks whether to continue the loaded tasks; the positive button continues a single task and
     * the negative one starts the release path.
     */
    private CustomAlertDialog confirmDialog;
    private ChooseConditionDialog seedModeDialog;
    private ChooseConditionDialog pickModeDialog;
    // List
    private PickTodoAdapter pickTodoAdapter;

    // Models
    private PickTodo pickTodo;
    // 单任务模式
    private boolean singleTaskMode = false;
    /**
     * A PickType key from the intent, TRADE when absent; it decides titles, dialogs, target
     * screens and which release call is used.
     */
    private int pickType;
    /**
     * Style in use for seed picking; onTodoListLoaded replaces it with previewSeedPickStyle when
     * tasks are present.
     */
    private int seedPickStyle;
    /**
     * Style last used to start a seed pick; startPick sets it from seedPickStyle and saves it to
     * the session store.
     */
    private int previewSeedPickStyle;
    /**
     * May be null; it is forwarded to every picking screen, and when it equals the BASKET key the
     * adapter makes task serial numbers clickable.
     */
    private Integer taskGetType;
    /**
     * A PickSeedMode key; it is forced to PICK_AND_SEED whenever the seed style is not paging.
     */
    private int seedMode;
    /**
     * A PickMode key; TOTAL sends tasks to PickActivity, any other mode to the single-detail
     * picking screens.
     */
    private int pickMode = PickMode.TOTAL.key;
    /**
     * Where released stock is returned; it is cleared on every list load and must be set before
     * submitPick runs when a return is needed.
     */
    private Locator locator;
    /**
     * Tasks currently shown; null or empty shows the empty view and stops submitPick.
     */
    private List<PickTodo> pickTodoList;

    // Flags
    private boolean loadingTodo = false;
    /**
     * True only when the server reports a return is needed and the task is not being replayed.
     */
    private boolean needReturnPick = false;
    /**
     * From the user profile; without it, declining to continue only closes the screen and releases
     * nothing.
     */
    private boolean giveUpEnabled;
    // 是否为重放任务
    private boolean replayingTask = false;

    ////////////////////////////////////
    /// 蓝牙打印相关
    ////////////////////////////////////
    private boolean batchPrintEnabled = false;
    /**
     * From the user profile and passed to ExceptionTradeChecker.
     */
    private boolean ignoreWaveLimit = false;
    /**
     * Whether batch cargo-label printing is enabled in the stored print settings or the latest
     * configuration event.
     */
    private boolean btPrintReady = false;
    private BluetoothDevice btDevice;
    // 商品拣选打印模板
    private PrintTemplate pickPrintTemplate;
    /**
     * Full template fetched by loadPrintTemplate and handed to the batch picking screens inside a
     * PrintInfo.
     */
    private PrintTemplate printTemplate;
    private List<PrintTemplateDetail> printTemplateDetails;
    // 是否使用事件方式拣货打印
    private boolean useEventPrint = true;

    @Override
    protected int getLayoutId() {
        return 2131493235;
    }

    ////////////////////////////////////
    /// 以下为监听回调
    ////////////////////////////////////
    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Done, or an Enter key-up, submits the scan; Enter key-downs are skipped so one key press
        // submits once, and every action is consumed by returning true.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (null != keyEvent && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            onScanSubmit();
        }
        return true;
    }

    /**
     * 订单拣货-拣货页面-关闭波次对话框响应
     *
     * @param view View
     */
    private void onReleasedConfirm(View view) {
        releasedDialog.dismiss();
        // Reloads the list without the continue prompt, since checkSingleTask is false.
        loadPickTodoList(false);
    }

    private void onLocatorCancel(View view) {
        locatorDialog.dismiss();
    }

    private void onLocatorConfirm(View view) {
        locatorDialog.dismiss();
        // submitPick checks again for a locator when a return is needed and only shows a toast if
        // there is none.
        submitPick();
    }

    /**
     * Only what 1 is handled, and its obj must be a Boolean connect result: true starts picking,
     * false shows a toast; returning false leaves the Handler free to run its own handleMessage
     * too.
     */
    private boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            dismissLoading();
            if ((Boolean) msg.obj) {
                startPick();
            } else {
                FeedbackUtils.showToastRes(this, 2131756921, Toast.LENGTH_SHORT);
            }
        }
        return false;
    }

    /**
     * Declining to continue the loaded tasks leads to the release path.
     */
    private void onConfirmContinue(View view) {
        confirmDialog.dismiss();
        checkReturnPick();
    }

    private void onSingleTodoConfirm(View view) {
        confirmDialog.dismiss();
        // Continuing acts only when exactly one task is loaded; with more tasks the dialog just
        // closes.
        if (null != pickTodoList && 1 == pickTodoList.size()) {
            pickTodo = pickTodoList.get(0);
            proceedToPick();
        }
    }

    /**
     * Opens the area selector with the current areas; the selection comes back as
     * SubmitSelectedAreaListEvent.
     */
    private void chooseArea() {
        showLoading();
        MultiAreaSelectorActivity.start(this, storageAreas, false, false, true, true);
        dismissLoading();
    }

    private void selectSeedMode(String value) {
        Integer modeKey = PickSeedMode.getKeyByValue(this, value);
        // A label that matches no mode falls back to PICK_AND_SEED; the result is saved so it is
        // restored in onViewReady.
        seedMode = null != modeKey ? modeKey : PickSeedMode.PICK_AND_SEED.key;
        sessionStore.saveSeedMode(seedMode);
        refreshSeedModeText();
    }

    private void selectPickMode(String value) {
        Integer modeKey = PickMode.getKeyByValue(this, value);
        // A label that matches no mode falls back to TOTAL; it is saved under the "STOCK_OUT" key
        // that onViewReady reads.
        pickMode = null != modeKey ? modeKey : PickMode.TOTAL.key;
        sessionStore.savePickMode(pickMode, "STOCK_OUT");
        refreshPickModeText();
    }

    @OnCheckedChanged(R.id.mSwitchEnablePostPrint)
    public void togglePostPrintSwitch(boolean checked) {
        // The switch state is stored first, then re-applied without firing a new change event and
        // persisted as the OUT_PICK print config.
        postPrintEnabled = checked;
        setPostPrintSwitch(true);
    }

    @OnClick({R.id.mLayoutRight, R.id.mBtnRight})
    public void clickRight() {
        // In single-task mode this button starts the task that was passed in; otherwise it opens
        // the area selector, and that button is only shown for basket picks.
        if (singleTaskMode) {
            proceedToPick();
        } else {
            chooseArea();
        }
    }

    @OnClick(R.id.mBtnBack)
    public void back() {
        finish();
    }

    @OnClick({R.id.mLayoutSeedMode, R.id.mIvSeedMode})
    public void chooseSeedMode() {
        // Seed mode only applies to seed picks.
        if (PickType.SEED.key != pickType) {
            return;
        }
        seedModeDialog.show();
    }

    @OnClick({R.id.mLayoutPickMode, R.id.mIvPickMode})
    public void choosePickMode() {
        // Pick mode applies to every type except seed.
        if (PickType.SEED.key == pickType) return;
        pickModeDialog.show();
    }

    /**
     * 条码枪描码回车或其它软件按键触发按键事件的响应
     */
    private void onScanSubmit() {
        // While tasks are loaded, scans are ignored; the box is cleared before the empty check, so
        // an empty or blank scan just resets it.
        if (loadingTodo) return;
        basketCode = null != mEtScanCode.getText() ? mEtScanCode.getText().toString().trim() : null;
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (!StringUtils.isNotEmpty(basketCode)) return;
        // Basket scans look up one task by code within the selected areas; other types lock tasks
        // by the scanned code.
        if (PickType.BASKET.key == pickType) {
            queryPickTodoByCode();
        } else {
            queryPickTodoByScan();
        }
    }

    private void queryPickTodoByScan() {
        showLoading();
        pickRepository.loadLockTradeTask(moduleType, basketCode, pickType, new ResponseCallback<GetPickTodoListResponse>(this) {
            @Override
            public void onError(int errorCode, String msg) {
                onScanError(msg);
            }

            @Override
            public void onSuccess(GetPickTodoListResponse response) {
                onScanResult(response.getPickTodoList());
            }
        });
    }

    /**
     * No task counts as an error; exactly one task is started at once; several are shown so the
     * operator can choose one.
     */
    private void onScanResult(List<PickTodo> todoList) {
        dismissLoading();
        if (null == todoList || todoList.size() == 0) {
            onScanError(getString(2131757333));
            return;
        }
        pickTodoList = todoList;
        refreshTodoList();
        if (null != pickTodoList && 1 == pickTodoList.size()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            pickTodo = pickTodoList.get(0);
            proceedToPick();
        }
    }

    private void onScanError(String msg) {
        dismissLoading();
        // Falls back to a fixed message resource when the server sends none.
        if (!StringUtils.isNotEmpty(msg)) {
            msg = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        refreshTodoList();
    }

    /**
     * Routes the chosen pickTodo to a picking screen, but stops first if checkExceptionTrade
     * opened the exception screen.
     */
    private void startPick() {
        if (!checkExceptionTrade()) {
            return;
        }
        if (PickType.SEED.key == pickType) {
            // The style used to start is recorded so the next list load keeps it.
            previewSeedPickStyle = seedPickStyle;
            saveSeedPickStyle();
            // Example: a SEED task with paging style and PICK_BEFORE_SEED mode opens
            // PickBeforeSeedPickActivity; paging with another mode opens PickSeedLocatorActivity;
            // non-paging opens PickAndSeedActivity.
            if (seedPickStyle == SeedPickStyle.STYLE_PAGING.key) {
                if (PickSeedMode.PICK_BEFORE_SEED.key == seedMode) {
                    PickBeforeSeedPickActivity.launch(this, pickTodo, postPrintEnabled, false);
                } else {
                    PickSeedLocatorActivity.start(this, pickTodo, postPrintEnabled, false);
                }
            } else {
                PickAndSeedActivity.start(this, pickTodo, postPrintEnabled, false);
            }

        } else {
            if (PickMode.TOTAL.key == pickMode) {
                if (PickType.BASKET.key == pickType) {
                    // Only basket picks pass the scanned or container code on to the picking
                    // screen.
                    PickActivity.start(this, pickType, taskGetType, pickTodo, basketCode, false, null);
                } else if (PickType.BATCH.key == pickType && batchPrintEnabled) {
                    // Batch printing bundles the fetched template and details, which
                    // checkPrintReady has already required to be non-empty on the way here.
                    PrintInfo printObject = new PrintInfo();
                    printObject.setTemplate(printTemplate);
                    printObject.setDetailList(printTemplateDetails);
                    PickActivity.start(this, pickType, taskGetType, pickTodo, null, false, printObject);
                } else {
                    PickActivity.start(this, pickType, taskGetType, pickTodo, null, false, null);
                }
            } else {
                // Non-TOTAL modes use the single-detail screens; a type matching none of the three
                // branches opens nothing.
                if (pickType == PickType.TRADE.key) {
                    TradeSingleDetailPickActivity.start(this, taskGetType, pickTodo);
                } else if (pickType == PickType.BATCH.key) {
                    if (batchPrintEnabled) {
                        PrintInfo printObject = new PrintInfo();
                        printObject.setTemplate(printTemplate);
                        printObject.setDetailList(printTemplateDetails);
                        BatchSingleDetailPickActivity.start(this, taskGetType, pickTodo, false, printObject);
                    } else {
                        BatchSingleDetailPickActivity.start(this, taskGetType, pickTodo, false, null);
                    }
                } else if (pickType == PickType.BASKET.key) {
                    BasketSingleDetailPickActivity.start(this, taskGetType, pickTodo);
                }
            }
        }
    }

    private void onLocatorError(String msg) {
        dismissLoading();
        // Clearing the locator means a later submit is refused until one arrives from a locator or
        // container event.
        locator = null;
        locatorDialog.setLocator(null);
    }

    private void queryLocator(String ownerId) {
        showLoading();
        // Asks for a non-defective locator for the owner that needs the return and pre-fills the
        // dialog with it.
        locatorRepository.fetchNonDefectiveLocator(ownerId, new ResponseCallback<GetLocatorResponse>(this) {

            @Override
            public void onError(int errorCode, String msg) {
                onLocatorError(msg);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }
        });
    }

    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (null == locator) {
            onLocatorError(null);
            return;
        }
        this.locator = locator;
        locatorDialog.setLocator(locator);
    }

    private void onReturnPickError(String msg) {
        dismissLoading();
        // If the return check fails, the release goes ahead as if no return were needed.
        needReturnPick = false;
        submitPick();
    }

    private void onReturnPickChecked(boolean needReturn, String ownerId) {
        dismissLoading();
        // Example: needReturn true and not replaying opens the locator dialog and fetches a
        // default; needReturn true while replaying releases straight away.
        needReturnPick = needReturn && !replayingTask;
        if (needReturnPick) {
            locatorDialog.show();
            queryLocator(ownerId);
        } else {
            submitPick();
        }
    }

    private void checkReturnPick() {
        // Without the give-up permission the tasks stay assigned and the screen just closes.
        if (!giveUpEnabled) {
            finish();
            return;
        }
        showLoading();
        // Asks the server whether the stock already picked for this pick type has to be returned.
        pickRepository.loadIsNeedReturnPickInvByCount(pickType, new ResponseCallback<GetIsNeedReturnPickInvResponse>(this) {

            @Override
            public void onError(int errorCode, String msg) {
                onReturnPickError(msg);
            }

            @Override
            public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                onReturnPickChecked(response.getIsNeedReturn(), response.getOwnerId());
            }
        });
    }

    private void submitPick() {
        // Needs a locator when a return is required; an empty task list ends without any request.
        if (needReturnPick && null == locator) {
            FeedbackUtils.showToastRes(this, 2131757013, Toast.LENGTH_SHORT);
            return;
        }
        if (null == pickTodoList || pickTodoList.size() == 0) {
            return;
        }
        showLoading();
        final String locatorId = null != locator ? locator.getLocatorId() : null;
        // Trade tasks are released by the id of each task, so three trade tasks give one call with
        // three ids.
        if (PickType.TRADE.key == pickType) {
            List<String> idList = new ArrayList<>();
            for (PickTodo todo : pickTodoList) {
                idList.add(todo.getId());
            }
            pickRepository.releaseTradePickTask(idList, locatorId, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    showPickError(msg);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    onPickSucceeded();
                }
            });

        } else {
            // Other types are released by the serial number of the first task only.
            String sn = (null != pickTodoList && pickTodoList.size() > 0) ? pickTodoList.get(0).getSn() : null;
            if (PickType.BATCH.key == pickType) {
                pickRepository.releaseBatchPickTask(sn, locatorId, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        showPickError(msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onPickSucceeded();
                    }
                });
            } else if (PickType.SEED.key == pickType) {
                pickRepository.releaseSeedPickTask(sn, locatorId, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        showPickError(msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onPickSucceeded();
                    }
                });
            } else {
                pickRepository.releaseBasketPickTask(sn, locatorId, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        showPickError(msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onPickSucceeded();
                    }
                });
            }
        }
    }

    private void showPickError(String msg) {
        dismissLoading();
        // The locator dialog comes back so the operator can retry with another locator.
        if (needReturnPick) {
            locatorDialog.show();
        }
        if (!StringUtils.isNotEmpty(msg)) {
            msg = getString(2131757383);
        }
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onPickSucceeded() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, 2131757384, Toast.LENGTH_SHORT);
        // The screen closes after a release in both list and single-task mode.
        finish();
        // In single-task mode FinishPickEvent is posted after finishing, so other screens can
        // reset their picking state.
        if (singleTaskMode) EventBus.getDefault().post(new FinishPickEvent());
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Disabling the scan box while loading blocks new scans during a request.
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key stands in for the left button only when that button is visible, enabled
        // and clickable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same rule for the right button.
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 批次拣货开启蓝牙打印时，先加载打印模板再开始拣货
     */
    private void proceedToPick() {
        // The template load carries on asynchronously and reaches startPick through the printer
        // checks and handleMessage.
        if (PickType.BATCH.key == pickType && batchPrintEnabled) {
            loadPrintTemplate();
            return;
        }
        startPick();
    }

    ////////////////////////////////////
    /// 以下为辅助方法
    ////////////////////////////////////

    /**
     * 关闭蓝牙打印服务
     */
    private void stopBluetoothService() {
        BluetoothPrintService.stop(this);
    }

    /**
     * 启动蓝牙打印服务
     */
    private void startBluetoothService() {
        BluetoothPrintService.start(this);
    }

    /**
     * 是否可以蓝牙打印
     *
     * @return true:可以；false:不可以；
     */
    private boolean canPrintNow() {
        // Checks the stored settings only; the fetched template is checked later in
        // checkPrintReady.
        return btPrintReady && null != btDevice && null != pickPrintTemplate;
    }

    /**
     * 更新蓝牙打印按钮
     *
     * @param enabled boolean 是否可用
     */
    private void updateBtPrinterIcon(boolean enabled) {
        // Only batch picks with printing show the icon; the enabled state also starts the print
        // service, and the disabled state does not stop it.
        if (PickType.BATCH.key != pickType || !batchPrintEnabled) return;
        mIvBtPrinter.setVisibility(View.VISIBLE);
        mIvBtPrinter.setBackgroundResource(enabled ? 2131230822 : 2131230827);
        if (enabled) {
            startBluetoothService();
        }
    }

    /**
     * 刷新打印按钮
     */
    private void refreshPrintButton() {
        if (PickType.BATCH.key != pickType) return;
        // Printing also needs location permission, which onRequestPermissionsResult handles when
        // it is granted later.
        updateBtPrinterIcon(canPrintNow() && checkLocationPermission());
    }

    private void hideKeyboardDelayed() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * A non-null task makes the screen open in single-task mode; with CLEAR_TOP and SINGLE_TOP, an
     * instance already in the task is reused and the activities above it are closed.
     */
    public static void startWithTask(Context context, ModuleType moduleType, int pickType, Integer taskGetType, PickTodo task, ContainerTurnover container) {
        Intent intent = new Intent(context, PickTodoActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("pickType", pickType);
        intent.putExtra("taskGetType", taskGetType);
        intent.putExtra("task", task);
        intent.putExtra("container", container);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    public static void start(Context context, ModuleType moduleType, int pickType) {
        // Without a task the screen opens in list mode.
        startWithTask(context, moduleType, pickType, null, null, null);
    }

    ////////////////////////////////////
    /// 生命周期
    ////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callback is handleMessage, and it is assigned before super.onCreate so it exists
        // before anything the base class runs during creation.
        handler = new Handler(this::handleMessage);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the print service that updateBtPrinterIcon may have started.
        stopBluetoothService();
    }

    ////////////////////////////////////////
    /// 初始化
    ////////////////////////////////////////

    /**
     * 初始化StorageArea
     */
    private void initBasketAreas() {
        // 从配置读出 缓存的区域
        List<Area> cacheAreas = sessionStore.getPickAreas();
        // Restores the saved basket areas and derives pickAreas and the label from them.
        setStorageAreas(cacheAreas);
        refreshAreaView();
    }

    private void initSeedModeDialog() {
        final List<String> seedModeValues = new ArrayList<>();
        PickSeedMode[] modeEnums = PickSeedMode.values();
        // Index 0 stays selected when no mode key matches seedMode; example: if seedMode is the
        // second enum's key, the index becomes 1.
        int seedModeSelectedIndex = 0;
        for (PickSeedMode modeEnum : modeEnums) {
            seedModeValues.add(modeEnum.getValue(this));
            if (modeEnum.key == seedMode) {
                seedModeSelectedIndex = seedModeValues.size() - 1;
            }
        }
        seedModeDialog.setItems(seedModeValues, seedModeSelectedIndex);
        refreshSeedModeText();
    }

    private void initPickModeDialog() {
        final List<String> values = new ArrayList<>();
        PickMode[] pms = PickMode.values();
        // Same selection rule for pick modes, matched against the pickMode field rather than the
        // loop variable.
        int selectedIndex = 0;
        for (PickMode pickMode : pms) {
            values.add(pickMode.getValue(this));
            if (pickMode.key == this.pickMode) {
                selectedIndex = values.size() - 1;
            }
        }
        pickModeDialog.setItems(values, selectedIndex);
        refreshPickModeText();
    }

    private void initRightLayout() {
        // 外部调用此任务，初始化单任务模式
        if (null != pickTodo) {
            singleTaskMode = true;
            pickTodoList = Collections.singletonList(pickTodo);
            basketCode = (null != container) ? container.getContainerCode() : null;
        }
        // Single-task mode hides scanning and shows a text button that starts the task.
        if (singleTaskMode) {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setText(2131755100);
            mTvRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.GONE);
            mLayoutScan.setVisibility(View.GONE);
        } else {
            mIvRight.setImageResource(2131558502);
            // In list mode the area button is shown only for basket picks.
            mLayoutRight.setVisibility(PickType.BASKET.key == pickType ? View.VISIBLE : View.GONE);
            mTvRight.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        }
    }

    private void initBasketWaveCount() {
        mLayoutWaveCount.setVisibility(View.VISIBLE);
        // Shows 0 until the count request returns.
        setWaveCount(0);
        loadTodoCount();
    }

    private void queryTodoCountError(String msg) {
        // A failed count also shows 0.
        setWaveCount(0);
    }

    private void onTodoCountResult(int count) {
        setWaveCount(count);
    }

    /**
     * 查询波次数量
     */
    private void loadTodoCount() {
        // Counts normal tasks within the selected pickAreas, which is null when no areas are
        // chosen.
        pickRepository.loadTodoTaskCount(pickType, PickOption.NORMAL.key, pickAreas, new ResponseCallback<GetTodoCountResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                queryTodoCountError(msg);
            }

            @Override
            public void onSuccess(GetTodoCountResponse response) {
                onTodoCountResult(response.getCount());
            }
        });
    }

    ////////////////////////////////////
    /// 事件响应与处理
    ////////////////////////////////////
    // 区域列表

    private String basketCode;
    private List<Area> storageAreas;
    private String areaName;

    /**
     * Grouped areas built by setStorageAreas and sent with basket lookups and counts.
     */
    private List<PickArea> pickAreas;
    /**
     * Post-print switch for seed picks, persisted as the OUT_PICK config.
     */
    private boolean postPrintEnabled;

    private boolean checkExceptionTrade() {
        // A non-null result means the task conflicts with an exception trade; picking stops and
        // the exception screen opens, and IgnoreExceptionTradeEvent later resets this screen.
        ExceptionTrade existExceptionTrade = ExceptionTradeChecker.fromPickTodo(this, ignoreWaveLimit, moduleType, pickTodo);
        if (null == existExceptionTrade) {
            return true;
        } else {
            List<ExceptionTrade> pickConflicts = new ArrayList<>();
            pickConflicts.add(existExceptionTrade);
            showLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, pickConflicts, false);
            dismissLoading();
            return false;
        }
    }

    private void saveSeedPickStyle() {
        sessionStore.setPreviewSeedPickStyle(previewSeedPickStyle);
    }

    /**
     * 设置SwitchButton的状态
     *
     * @param anim 是否展示动画
     */
    private void setPostPrintSwitch(boolean anim) {
        if (anim) {
            // With anim the switch animates to the stored state; without it the switch jumps
            // there, and in neither case is the change listener fired.
            mSwitchEnablePostPrint.setCheckedNoEvent(postPrintEnabled);
        } else {
            mSwitchEnablePostPrint.setCheckedImmediatelyNoEvent(postPrintEnabled);
        }

        WsPrintConfig printConfig = new WsPrintConfig(postPrintEnabled);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_PICK.name(), printConfig);
    }

    /**
     * 刷新拣种模式文本
     */
    private void refreshSeedModeText() {
        mTvSeedMode.setText(PickSeedMode.getValueByKey(this, seedMode));
    }

    /**
     * 刷新拣货模式文本
     */
    private void refreshPickModeText() {
        mTvPickMode.setText(PickMode.getValueByKey(this, pickMode));
    }

    private void setWaveCount(int waveCount) {
        mTvWaveCount.setText(String.valueOf(waveCount));
    }

    /**
     * Groups areas under their parent id. Example: A with no parent, and B and C with parent P,
     * give the map {A: {}, P: {B, C}} and two PickAreas in insertion order; a key of "-2" becomes
     * "-100", and a child id "-2" becomes "-101".
     */
    private void setStorageAreas(List<Area> allAreas) {
        storageAreas = allAreas;
        pickAreas = null;
        areaName = null;

        if (null != allAreas && allAreas.size() > 0) {
            Map<String, Set<String>> areaList = new LinkedHashMap<String, Set<String>>();
            for (Area area : storageAreas) {
                final String areaId = area.getAreaId();
                // Areas without an id are skipped.
                if (StringUtils.isEmpty(areaId)) {
                    continue;
                }
                final String pid = area.getParentId();
                if (StringUtils.isNotEmpty(pid)) {
                    Set<String> pickArea = areaList.get(pid);
                    if (null == pickArea) {
                        pickArea = new HashSet<String>();
                        areaList.put(pid, pickArea);
                    }
                    pickArea.add(areaId);
                } else {
                    // A top-level area overwrites any child set already gathered under its id.
                    areaList.put(areaId, new HashSet<String>());
                }
            }

            pickAreas = new ArrayList<PickArea>();
            // 转化为清理后的逻辑库区
            Set<Map.Entry<String, Set<String>>> entrySet = areaList.entrySet();
            for (Map.Entry<String, Set<String>> entry : entrySet) {
                String key = entry.getKey();
                Set<String> value = entry.getValue();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                PickArea pickArea = new PickArea();
                if ("-2".equals(key)) {
                    key = "-100";
                }
                pickArea.setLogicalAreaId(key);
                if (null != value && value.size() > 0) {
                    if (value.contains("-2")) {
                        value.remove("-2");
                        value.add("-101");
                    }
                    List<String> storageAreaIds = new ArrayList<String>(value);
                    pickArea.setStorageAreaIdList(storageAreaIds);
                }
                pickAreas.add(pickArea);
            }

            // 显示区域名称（第一个区域名称与区域数量）
            Area firstArea = storageAreas.iterator().next();
            areaName = firstArea.getPickAreaName(this);
            final int size = storageAreas.size();
            if (size > 1) {
                areaName = getString(2131756096, areaName, size);
            }
        }
    }

    private void queryPickTodoByCode() {
        showLoading();
        // Basket lookup returns at most one task for the scanned code in the selected areas.
        pickRepository.loadBasketTask(basketCode, pickAreas, new ResponseCallback<GetPickTodoResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                showLoadError(msg);
            }

            @Override
            public void onSuccess(GetPickTodoResponse response) {
                onPickTodoLoaded(response.getPickTodo());
            }
        });
    }

    private void onPickTodoLoaded(PickTodo todo) {
        dismissLoading();
        // A null task is a load error; otherwise the single task is shown and started at once.
        if (null == todo) {
            showLoadError(null);
            return;
        }
        pickTodoList = new ArrayList<>();
        pickTodoList.add(todo);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        refreshTodoList();
        pickTodo = todo;
        proceedToPick();
    }

    /**
     * checkSingleTask is true only for the first load from onViewReady, which may then show the
     * continue prompt.
     */
    private void loadPickTodoList(final boolean checkSingleTask) {
        showLoading();
        pickRepository.loadPickTodoListByModule(moduleType, pickType, new ResponseCallback<GetPickTodoListResponse>(this) {
            @Override
            public void onError(int errorCode, String msg) {
                onTodoListError(checkSingleTask, msg);
            }

            @Override
            public void onSuccess(GetPickTodoListResponse response) {
                // The replay flag is stored before the result is processed so onReturnPickChecked
                // sees it.
                PickTodoActivity.this.replayingTask = response.getReplayingTask();
                onTodoListResult(checkSingleTask, response.getPickTodoList(), response.getContainerCode());
            }
        });
    }

    private void onTodoListError(boolean checkSingleTask, String msg) {
        dismissLoading();
        // Errors clear the list and basket code but still go through onTodoListLoaded so the flags
        // and empty view are reset.
        pickTodoList = null;
        basketCode = null;
        onTodoListLoaded(checkSingleTask);
    }

    private void onTodoListResult(boolean checkSingleTask, List<PickTodo> todoList, String basketCode) {
        dismissLoading();
        // An empty or null list is handled exactly like an error, without a message.
        if (null != todoList && todoList.size() != 0) {
            pickTodoList = todoList;
            this.basketCode = basketCode;
            onTodoListLoaded(checkSingleTask);
        } else {
            onTodoListError(checkSingleTask, null);
        }
    }

    private void onTodoListLoaded(boolean checkSingleTask) {
        //只在拣种时才触发布局显示和处理
        if (PickType.SEED.key == pickType) {
            // The saved style takes over only when tasks were actually loaded.
            if (seedPickStyle != previewSeedPickStyle && null != pickTodoList && pickTodoList.size() > 0) {
                seedPickStyle = previewSeedPickStyle;
            }
            //拣货模式判断
            if (seedPickStyle == SeedPickStyle.STYLE_PAGING.key) {
                mLayoutSeedMode.setVisibility(View.VISIBLE);
            } else {
                seedMode = PickSeedMode.PICK_AND_SEED.key;
                //隐藏布局
                mLayoutSeedMode.setVisibility(View.GONE);
            }
        }

        // Each load drops any earlier return decision and locator.
        needReturnPick = false;
        locator = null;
        if (null == pickTodoList || pickTodoList.size() == 0) {
            loadingTodo = false;
            refreshTodoList();
            return;
        }

        // Loaded tasks lock the screen: scans are ignored until resetPickState clears the flag.
        loadingTodo = true;
        refreshTodoList();
        // The continue prompt appears only in list mode and only on the first load.
        if (!singleTaskMode && checkSingleTask) {
            confirmDialog.show();
        }
    }

    private void refreshTodoList() {
        // The adapter receives the same list reference, which may be null.
        pickTodoAdapter.setPickTodos(pickTodoList);
        pickTodoAdapter.notifyDataSetChanged();
        if (null != pickTodoList && pickTodoList.size() != 0) {
            mLayoutEmpty.setVisibility(View.GONE);
            mRvPickTodoList.setVisibility(View.VISIBLE);
            // Basket picks also show the basket code once tasks exist.
            if (PickType.BASKET.key == pickType) {
                refreshBasketView();
            }

        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvPickTodoList.setVisibility(View.GONE);
        }
    }

    private void showLoadError(String msg) {
        dismissLoading();
        // Falls back to a fixed message resource when the server sends none.
        if (!StringUtils.isNotEmpty(msg)) {
            msg = getString(2131757333);
        }
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshTodoList();
    }

    private void refreshBasketView() {
        // The basket row is hidden when no code is known.
        mLayoutBasket.setVisibility(StringUtils.isNotEmpty(basketCode) ? View.VISIBLE : View.GONE);
        mTvBasket.setText(basketCode);
    }

    private void refreshAreaView() {
        // The area label is hidden while tasks are loaded or when no area name exists.
        final boolean layoutShown = !loadingTodo && StringUtils.isNotEmpty(areaName);
        mLayoutArea.setVisibility(layoutShown ? View.VISIBLE : View.GONE);
        mTvArea.setText(areaName);
    }

    @Subscribe
    public void onSubmitSelectedAreaListEvent(SubmitSelectedAreaListEvent event) {
        // Selected areas are saved, regrouped and recounted; the task list itself is not reloaded.
        List<Area> allAreas = event.getAreas();
        sessionStore.savePickAreas(allAreas);
        setStorageAreas(allAreas);
        refreshAreaView();
        loadTodoCount();
    }

    @Subscribe
    public void onSelectPickTodoItemEvent(PickTodoEvent event) {
        // Any PickTodoEvent selects its task and starts it through the normal path.
        pickTodo = event.getTodo();
        proceedToPick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // The released-task dialog appears only when none of the listed picking screens is open
        // according to AppManager.
        if (null == AppManager.getInstance().findActivity(TradeDistributionActivity.class)
                && null == AppManager.getInstance().findActivity(PickSeedActivity.class)
                && null == AppManager.getInstance().findActivity(PickSeedLocatorActivity.class)
                && null == AppManager.getInstance().findActivity(PickActivity.class)
                && null == AppManager.getInstance().findActivity(PickScanActivity.class)
                && null == AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class)
                && null == AppManager.getInstance().findActivity(ContainerPickTodoActivity.class)
                && null == AppManager.getInstance().findActivity(BasketPickTodoActivity.class)) {
            showReleasedDialog(event.getText());
        }
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        resetPickState();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // Reacts only while this screen is on top.
        if (!(AppManager.getInstance().getTopActivity() instanceof PickTodoActivity)) return;
        resetPickState();
    }

    /**
     * 重置拣货状态
     */
    private void resetPickState() {
        // List mode clears and reloads the tasks, and basket picks also refresh their code and
        // count; single-task mode just closes.
        if (!singleTaskMode) {
            loadingTodo = false;
            basketCode = null;
            pickTodoList = null;
            pickTodoAdapter.setPickTodos(null);
            pickTodoAdapter.notifyDataSetChanged();
            if (PickType.BASKET.key == pickType) {
                refreshBasketView();
                initBasketWaveCount();
            }
            loadPickTodoList(false);
        } else {
            finish();
        }
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // A locator chosen elsewhere replaces the current one and is shown in the dialog.
        locator = event.getLocator();
        locatorDialog.setLocator(locator);
    }

    /**
     * 切换容器
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        Container changedContainer = event.getContainerTurnover();
        if (changedContainer == null) {
            return;
        }
        // A chosen container serves as the return locator, using its id and code.
        locator = new Locator(changedContainer.getContainerId(), changedContainer.getContainerCode());
        locatorDialog.setLocator(locator);
    }

    private void showReleasedDialog(String msg) {
        // An empty message shows no dialog.
        if (StringUtils.isEmpty(msg)) return;

        // Other dialogs are hidden so the release notice is the only one showing; confirming it
        // reloads the list.
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.hide();
        }
        if (null != locatorDialog && locatorDialog.isShowing()) {
            locatorDialog.hide();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        // 展示对话框
        releasedDialog.show();
    }
    ////////////////////////////////////
    /// 生命周期方法
    ////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are checked; any other outcome, including a grant
        // for a different first permission, shows the toast.
        if (grantResults.length > 0 && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])) {
            // 权限已授予
            if (canPrintNow()) {
                updateBtPrinterIcon(true);
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757319, Toast.LENGTH_SHORT);
        }
    }

    private void proceedToPrint() {
        // In event mode, ConnectPrinterEvent is posted and picking waits for a BluetoothConnectNotifyEvent.
        // That result becomes a what 1 message. Otherwise the message is sent at once.
        if (useEventPrint) {
            // Reached only after checkPrintReady has passed, so for batch printing the device
            // address is set.
            String address = null != btDevice ? btDevice.getAddress() : null;
            // 使用事件方式打印
            EventBus.getDefault().post(new ConnectPrinterEvent(address));
        } else {
            sendObjectMessage(1, Boolean.TRUE);
        }
    }

    /**
     * 打印模板信息查询
     */
    private void loadPrintTemplate() {
        // Without a configured template id, both values are passed on as null, which makes
        // checkPrintReady refuse with a toast.
        if (PickType.BATCH.key != pickType || !batchPrintEnabled) return;
        String templateId = null != pickPrintTemplate ? pickPrintTemplate.getTemplateId() : null;
        if (StringUtils.isEmpty(templateId)) {
            onPrintTemplateReady(null, null);
            return;
        }
        showLoading();
        List<String> templateIdList = new ArrayList<>();
        templateIdList.add(templateId);
        // Only the first template entry in the response is used; an error or empty response is
        // treated like a missing template.
        btPrintManager.queryPrintTemplates(templateIdList, new ResponseCallback<GetPrintTemplateResponse>(this) {
            @Override
            public void onError(int errorCode, String msg) {
                onPrintTemplateReady(null, null);
            }

            @Override
            public void onSuccess(GetPrintTemplateResponse response) {
                if (null == response.getDetailList() || response.getDetailList().size() == 0) {
                    onPrintTemplateReady(null, null);
                    return;
                }
                PrintTemplateInfo templateInfo = response.getDetailList().get(0);
                onPrintTemplateReady(templateInfo.getTemplate(), templateInfo.getDetailList());
            }
        });
    }

    // 蓝牙打印服务查询模板完成响应
    private void onPrintTemplateReady(PrintTemplate template, List<PrintTemplateDetail> detailList) {
        // The fetched template is stored before validation; on success the loading indicator stays
        // up until handleMessage dismisses it.
        this.printTemplate = template;
        this.printTemplateDetails = detailList;

        showLoading();
        if (!checkPrintReady()) {
            dismissLoading();
            return;
        }
        proceedToPrint();
    }

    private boolean checkPrintReady() {
        // Checks run in order: printing enabled, device name and address, configured template id,
        // then the fetched template and its details; each failure shows its own toast.
        if (PickType.BATCH.key != pickType || !batchPrintEnabled) return true;
        if (!btPrintReady) {
            FeedbackUtils.showToastRes(this, 2131756920, Toast.LENGTH_SHORT);
            return false;
        }

        String deviceName = null != btDevice ? btDevice.getName() : null;
        String deviceAddress = null != btDevice ? btDevice.getAddress() : null;
        if (StringUtils.isEmpty(deviceName) || StringUtils.isEmpty(deviceAddress)) {
            FeedbackUtils.showToastRes(this, 2131756925, Toast.LENGTH_SHORT);
            return false;
        }
        String printTemplateId = null != pickPrintTemplate ? pickPrintTemplate.getTemplateId() : null;
        if (StringUtils.isEmpty(printTemplateId)) {
            FeedbackUtils.showToastRes(this, 2131756923, Toast.LENGTH_SHORT);
            return false;
        }

        printTemplateId = null != printTemplate ? printTemplate.getTemplateId() : null;
        if (StringUtils.isEmpty(printTemplateId) || null == printTemplateDetails || printTemplateDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131756927, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void openBtPrinterLayout() {
        if (PickType.BATCH.key != pickType || !batchPrintEnabled) {
            return;
        }
        // Opens printer setup for batch cargo labels; the result returns as
        // CompleteBluetoothPrintConfigEvent.
        showLoading();
        BluetoothPrintConfigActivity.start(this, BtPrintType.BATCH_PICK_CARGO_LABEL);
        dismissLoading();
    }

    @Subscribe
    public void onCompleteBluetoothPrintConfigEvent(CompleteBluetoothPrintConfigEvent event) {
        // Ignored unless this screen is on top and batch printing applies.
        if (!(AppManager.getInstance().getTopActivity() instanceof PickTodoActivity)) return;
        if (PickType.BATCH.key != pickType || !batchPrintEnabled) return;

        btPrintReady = event.isEnabled();
        btDevice = event.getDevice();
        pickPrintTemplate = event.getTemplate();
        // After the printer is configured on this screen, picking no longer posts
        // ConnectPrinterEvent. It goes straight to the what 1 message.
        useEventPrint = false;

        refreshPrintButton();
    }

    @Subscribe
    public void onBluetoothConnectNotifyEvent(BluetoothConnectNotifyEvent event) {
        // The connect result is passed to the handler so that handleMessage decides whether to
        // start picking.
        sendObjectMessage(1, event.isSuccess());
    }

    @Override
    protected void onViewReady() {
        // Runs first because it may switch the screen into single-task mode, which the final
        // branch depends on.
        initRightLayout();
        // 读取登录信息，是否允许放弃拣货任务
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile turns every profile-based option off.
        giveUpEnabled = null != profile && profile.getEnableGiveUpTask();
        batchPrintEnabled = null != profile && profile.getEnablePickBluetoothPrint();
        ignoreWaveLimit = null != profile && profile.getIgnoreWaveOutProcessLimitRule();
        // The stored batch cargo-label settings are the starting printer state until a
        // configuration event replaces them.
        btPrintReady = btPrintManager.isPrintTypeEnabled(BtPrintType.BATCH_PICK_CARGO_LABEL);
        btDevice = btPrintManager.getPrintDevice(BtPrintType.BATCH_PICK_CARGO_LABEL);
        pickPrintTemplate = btPrintManager.getPrintTemplate(BtPrintType.BATCH_PICK_CARGO_LABEL);

        User user = sessionStore.getCurrentUser();
        // Without a user, both styles default to paging.
        seedPickStyle = null != user ? user.getSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        previewSeedPickStyle = null != user ? user.getPreviewSeedPickStyle() : SeedPickStyle.STYLE_PAGING.key;
        // 更新扫描框提示
        final StoragePolicy oStoragePolicy = storageStore.getStoragePolicy();
        // The local module type only picks the scan hint and leaves the field unchanged.
        boolean isTrade = false;
        ModuleType moduleType = null;
        if (pickType == PickType.TRADE.key) {
            isTrade = true;
            moduleType = ModuleType.ORDER_PICK;
        } else if (pickType == PickType.BATCH.key) {
            moduleType = ModuleType.BATCH_PICK;
        } else if (pickType == PickType.BASKET.key) {
            moduleType = ModuleType.BASKET_PICK;
        } else if (pickType == PickType.SEED.key) {
            moduleType = ModuleType.SEED_PICK;
        }
        setScanHint(oStoragePolicy, isTrade, moduleType, mEtScanCode, mTvEmpty);

        // 检测蓝牙打印可用性
        refreshPrintButton();

        // Non-seed picks restore the saved pick mode and show its chooser.
        if (PickType.SEED.key != pickType) {
            pickMode = sessionStore.getPickMode("STOCK_OUT");
            mLayoutPickMode.setVisibility(View.VISIBLE);
            initPickModeDialog();
        }

        if (PickType.SEED.key == pickType) {
            // Seed picks restore the seed mode and post-print switch; basket picks restore areas,
            // the basket row and the count.
            seedMode = sessionStore.getSeedMode();
            WsPrintConfig config = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_PICK.name());
            postPrintEnabled = null != config && config.getEnabled();
            mLayoutSeedMode.setVisibility(View.VISIBLE);
            mLayoutEnableWsPrint.setVisibility(View.VISIBLE);
            initSeedModeDialog();
            setPostPrintSwitch(false);
        } else if (PickType.BASKET.key == pickType) {
            initBasketAreas();
            refreshBasketView();
            initBasketWaveCount();
        }

        // List mode fetches tasks and may prompt; single-task mode goes straight to the loaded
        // state without a prompt.
        if (!singleTaskMode) {
            loadPickTodoList(true);
        } else {
            onTodoListLoaded(false);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Shared service instances obtained from each implementation's getInstance.
        btPrintManager = BtPrintServiceImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
        pickRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        // The title resource depends on pickType, with basket and any other type sharing the last
        // choice.
        mTvTitle.setText(PickType.TRADE.key == pickType ? 2131756805 :
                (PickType.BATCH.key == pickType ? 2131756677 :
                        (PickType.SEED.key == pickType ? 2131756846 : 2131756674)));
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes this screen.
        finish();
    }

    @Override
    protected void initListeners() {
        // region 释放波次对话框
        releasedDialog = new CustomAlertDialog(this);
        releasedDialog.setTitleRes(2131755439);
        releasedDialog.setMessageRes(2131755249);
        releasedDialog.setPositiveButton(2131755100, this::onReleasedConfirm);
        releasedDialog.setCancelable(false);
        releasedDialog.setCanceledOnTouchOutside(false);
        // endregion

        // region 选择库位对话框
        locatorDialog = new LocatorSelectDialog(this);
        locatorDialog.setTitleRes(2131755360);
        locatorDialog.setNegativeButton(2131755051, this::onLocatorCancel);
        locatorDialog.setPositiveButton(2131755100, this::onLocatorConfirm);
        // endregion

        // region 继续拣货单个任务
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.title_continue_pick_task);
        confirmDialog.setMessageRes(R.string.msg_continue_pick_task);
        // The negative button leads to the release path and the positive button continues a single
        // task.
        confirmDialog.setNegativeButton(2131755051, this::onConfirmContinue);
        confirmDialog.setPositiveButton(2131755100, this::onSingleTodoConfirm);
        // endregion

        // 拣种模式选择
        seedModeDialog = new ChooseConditionDialog(this);
        seedModeDialog.setTitle(2131755365);
        seedModeDialog.setListener(this::selectSeedMode);
        // 拣货模式选择
        pickModeDialog = new ChooseConditionDialog(this);
        pickModeDialog.setTitle(2131755365);
        pickModeDialog.setListener(this::selectPickMode);

        // Lets the printer icon be dragged, with its position kept under the batch-print key.
        DragViewHelper.bindDrag(mIvBtPrinter, settings, DragViewHelper.DragViewType.BATCH_PICK_PRINT);

        mRvPickTodoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPickTodoList.setHasFixedSize(true);

        pickTodoAdapter = new PickTodoAdapter(this);
        // Expects initViews to have read pickType and taskGetType already.
        pickTodoAdapter.setPickType(pickType);
        pickTodoAdapter.setSnClickable(null != taskGetType && PickTaskGetType.BASKET.key == taskGetType);
        mRvPickTodoList.setAdapter(pickTodoAdapter);


        ////////////////////////////////////
        /// 绑定其它实体的监听
        ////////////////////////////////////

        mEtScanCode.setExecutableArea(2);
        // If both this watcher and the editor action fire for one scan, the second call finds the
        // box cleared and returns.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        mEtScanCode.requestFocus();
    }

    @OnTouch({R.id.mTvScan, R.id.mLayoutList, R.id.mLayoutContent})
    public boolean hideKeyboard(View v) {
        // Hiding is posted to run after the touch; returning false lets the touch continue to the
        // view.
        v.post(() -> hideKeyboardDelayed());
        return false;
    }

    @Override
    protected void initViews() {
        // 读取启动参数
        Intent intent = getIntent();
        if (null != intent) {
            moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
            // A missing pick type defaults to TRADE; the other extras may be null.
            pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
            taskGetType = (Integer) intent.getSerializableExtra("taskGetType");
            pickTodo = (PickTodo) intent.getSerializableExtra("task");
            container = (ContainerTurnover) intent.getSerializableExtra("container");
        }
    }

    @OnClick(R.id.mIvBtPrinter)
    public void configBtPrinter() {
        // Has an effect only for batch picks with printing enabled.
        openBtPrinterLayout();
    }
}
