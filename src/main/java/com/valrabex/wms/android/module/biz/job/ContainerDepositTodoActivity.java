/*
 * Drives a warehouse screen that works in one of two modes, chosen by an intent flag. In deposit
 * mode, scanned codes pick a container and one or more packages, and commit submits the binding.
 * In lookup mode, a scanned container or package code finds its bound packages and opens
 * ContainerDepositCheckActivity. Each scan runs filter, which dispatches to a search method; the
 * network callbacks feed the handle methods, which update shared state (containerCode,
 * packageCode, container, consignList/consignCodes, applyId/applyCode) and flip containerMode so
 * the next scan means the other kind of code. Event-bus subscribers bring in the delivery choice,
 * list picks, package deletions and the remark, and resetSelection clears the state after a commit
 * or a type change.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.DeleteContainerPackageEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerConsign;
import com.valrabex.wms.android.model.equipment.GetContainerConsignResponse;
import com.valrabex.wms.android.model.equipment.GetContainerResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合寄存
 */
public class ContainerDepositTodoActivity extends BaseActivity
{
    /**
     * Intent extra key for the mode flag; start writes it and initViews reads it back, so both
     * must use this same key.
     */
    private static final String IN = "in";

    //组合单号
    private String containerCode;

    //入库申请或交易单id
    private String applyId;

    //入库申请单号或交易单号
    private String applyCode;

    //查询关键字
    private String keyword;

    //包裹单号
    private String packageCode;

    //入库包裹类型
    private int packageTypeKey = PackageType.AFTER_SALE.key;

    //出库包裹类型
    private int outPackageTypeKey = PackageType.AFTER_SALE.key;

    //入库查询方式
    private int queryModeKey = ContainerQueryMode.CONTAINER.key;

    //出库查询方式
    private int outQueryModeKey = ContainerQueryMode.CONTAINER.key;

    /**
     * True for deposit (binding and submitting), false for lookup; it is read once in initViews
     * and decides which of each paired in/out setting, dialog and saved preference the screen
     * uses.
     */
    private boolean inMode;
    /**
     * Whether the next code entered is read as a container code (true) or as a package or document
     * code (false). updateQueryModeView sets it from the query mode, and toggleMode flips it after
     * successful deposit scans.
     */
    private boolean containerMode;
    /**
     * Comes from the user profile in onViewReady, with false when there is no profile, and is
     * passed to the candidate-list adapter.
     */
    private boolean enable3PL;
    /**
     * Null when nothing is chosen or when the chosen delivery has an empty code. filter refuses
     * after-sale searches without it, queryConsignList sends its code only for after-sale, and
     * commit sends its code whenever it is set.
     */
    @Nullable
    private Delivery delivery;
    /**
     * Holds a deposit package type that the user picked while a container or package was already
     * chosen, until the confirm dialog applies it or drops it.
     */
    @Nullable
    private Integer pendingPackageTypeKey;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_status)
    View mLayoutStatus;
    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.layout_delivery)
    View mLayoutDelivery;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.layout_package)
    View mLayoutPackage;
    @BindView(R.id.tv_container)
    TextView mTvContainer;
    @BindView(R.id.tv_package)
    TextView mTvPackage;
    @BindView(R.id.layout_package_num)
    View mLayoutPackageNum;
    @BindView(R.id.tv_package_num)
    TextView mTvPackageNum;
    @BindView(R.id.layout_package_type)
    View mLayoutPackageType;
    @BindView(R.id.tv_package_type)
    TextView mTvPackageType;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.rv_package_list)
    RecyclerView mRvPackageList;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.layout_in)
    View mLayoutIn;
    /**
     * The two dialogs of each pair split by inMode: setup fills only the one for the current mode,
     * and only that one is shown.
     */
    private ChooseConditionDialog typeDialogIn;
    private ChooseConditionDialog typeDialogOut;
    private ChooseConditionDialog modeDialogIn;
    private ChooseConditionDialog modeDialogOut;
    /**
     * Asks before the deposit package type changes, because confirming clears the current
     * selection.
     */
    private CustomAlertDialog confirmDialog;
    /**
     * Lists candidate return applications or trades when a search matches more than one; a pick
     * arrives through the select events.
     */
    private ContainerDepositTodoAdapter todoAdapter;
    /**
     * Shows consignList, which is the growing package list used for the OTHER package type.
     */
    private ContainerDepositPackageAdapter packageAdapter;
    private StockInApi stockInApi;
    private TradeRemoteApi tradeApi;

    private ContainerService consignService;
    /**
     * Latest container found by searchContainer. A non-null value lights the submit button and is
     * one of the checks in onInPackageTypeChosen.
     */
    private Container container;
    /**
     * Kept in step with consignCodes: handleConsignResult appends to both, the delete event
     * removes from both, and resetSelection sets both to null.
     */
    private List<ContainerConsign> consignList;
    //待绑定的包裹单号
    private List<String> consignCodes;
    @Nullable
    private String remark;

    /**
     * Copied from the latest container found. It decides whether scans add to the package list or
     * replace its entry, and resetSelection sets it back to false.
     */
    private boolean allowMulti = false;

    /**
     * The switch is skipped once a deposit has both a container and a single package of a
     * non-OTHER type, so the next scan keeps the current meaning. Otherwise the hint and the mode
     * dialog's highlight follow the new value.
     */
    private void toggleMode()
    {
        //切换条码输入状态
        //入库模式下已选择组合单号和包裹，且包裹类型不是其他包裹时，无需切换
        if (StringUtils.isNotEmpty(containerCode) &&
                StringUtils.isNotEmpty(packageCode) && inMode
                && packageTypeKey != PackageType.OTHER.key)
        {
            return;
        }

        // The assignment flips containerMode and tests the new value: true becomes false and shows
        // the package prompt, false becomes true and shows the container prompt.
        if (containerMode = !containerMode)
        {
            mTvMode.setText(R.string.con_mode_container);
            mEtCode.setHint(R.string.exchange_container_input_hint);
        } else
        {
            mTvMode.setText(R.string.con_mode_package);
            mEtCode.setHint(R.string.exchange_et_input_code);
        }


        // Positions 0 and 1 match the container-then-package order that setupQueryModeOptions uses
        // to build the items.
        if (inMode)
        {
            modeDialogIn.setSelectedPosition(containerMode ? 0 : 1);
        } else
        {
            modeDialogOut.setSelectedPosition(containerMode ? 0 : 1);
        }
    }

    /**
     * && binds tighter than ||, so the button lights when a container record exists, when both
     * codes are set, or when consignCodes is non-empty. The colour is the only change; commit does
     * its own checks.
     */
    private void updateRightButton()
    {
        //更新右侧按钮选中状态
        if (container != null || StringUtils.isNotEmpty(containerCode)
                && StringUtils.isNotEmpty(packageCode) || (consignCodes != null && consignCodes.size() > 0))
        {
            mTvRight.setTextColor(getResources().getColor(R.color.text_FFFFFF));
        } else
        {
            mTvRight.setTextColor(getResources().getColor(R.color.text_disabled));
        }
    }

    /**
     * Deposit mode always shows the status and detail areas. The package type chooses between the
     * single package field and the package count (OTHER). Lookup mode shows status only for
     * package queries and hides the remark button; any other lookup query mode leaves visibility
     * unchanged.
     */
    private void updateLayoutVisibility()
    {
        if (inMode && packageTypeKey != PackageType.OTHER.key)
        {
            //入库模式，包裹类型为售后/交易
            mLayoutStatus.setVisibility(View.VISIBLE);
            mLayoutIn.setVisibility(View.VISIBLE);

            mLayoutPackage.setVisibility(View.VISIBLE);
            mLayoutPackageNum.setVisibility(View.GONE);

            mIvRemark.setVisibility(View.VISIBLE);
        } else if (inMode)
        {
            //入库模式，包裹类型为其他包裹
            mLayoutStatus.setVisibility(View.VISIBLE);
            mLayoutIn.setVisibility(View.VISIBLE);

            mLayoutPackage.setVisibility(View.GONE);
            mLayoutPackageNum.setVisibility(View.VISIBLE);

            mIvRemark.setVisibility(View.VISIBLE);
        } else
        {
            //出库模式，包裹查询模式
            if (outQueryModeKey == ContainerQueryMode.PACKAGE.key)
            {
                mLayoutStatus.setVisibility(View.VISIBLE);
                mLayoutIn.setVisibility(View.GONE);

                mIvRemark.setVisibility(View.GONE);
            } else if (outQueryModeKey == ContainerQueryMode.CONTAINER.key)
            {
                //出库模式，组合查询模式，不显示状态以及详情
                mLayoutStatus.setVisibility(View.GONE);
                mLayoutIn.setVisibility(View.GONE);

                mIvRemark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismissing the loading also makes the submit button clickable again through
     * onLoadingDismissed, so the user can retry.
     */
    private void showCommitError(@Nullable String message)
    {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Clears every selection so the next deposit starts from an empty container, package list and
     * application.
     */
    private void onCommitSuccess()
    {
        dismissLoading();

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastRes(this, R.string.commit_success, Toast.LENGTH_SHORT);

        resetSelection();
    }

    /**
     * Searches only return-type applications, first page, and keeps the scanned key so
     * handleStockInApplies can fall back to a package search.
     */
    private void searchStockInApply(String key)
    {
        showLoading();

        //只查询退货入库申请单
        List<Integer> applyType = new ArrayList<>();
        applyType.add(StockInApplyType.RETURN.key);
        stockInApi.listStockInApplies(applyType, null, key, 1, new ResponseCallback<PageResponse<StockInApply>>(this)
        {
            @Override
            public void onError(int code, @Nullable String message)
            {
                showStockInError(message);
            }

            @Override
            public void onSuccess(PageResponse<StockInApply> data)
            {
                handleStockInApplies(data.getResultList(), key);
            }
        });
    }

    /**
     * Searches trades by the keyword; the result and the key go to handleTrades.
     */
    private void searchTrade(String key)
    {
        showLoading();
        tradeApi.searchWaveTradesByEveryoneKeywords(key, new ResponseCallback<GetTradeListResponse>(this)
        {
            @Override
            public void onError(int code, @Nullable String message)
            {
                showTradeError(message);
            }

            @Override
            public void onSuccess(GetTradeListResponse response)
            {
                handleTrades(response.getTradeList(), key);
            }
        });
    }

    /**
     * Fetches the packages already bound to the container. By position, handleConsignResult
     * receives error=true, scanMode=inMode, isScanned=false and no key; the parameter shadows the
     * container field.
     */
    private void queryConsignByContainer(@NonNull String container)
    {
        showLoading();
        consignService.queryContainerConsigns(container, new ResponseCallback<GetContainerConsignResponse>(this)
        {
            @Override
            public void onError(int code, @Nullable String message)
            {
                showQueryError(message);
            }

            @Override
            public void onSuccess(GetContainerConsignResponse data)
            {
                handleConsignResult(data.getContainerConsign(), true, inMode, false, null);
            }
        });
    }

    /**
     * A null message falls back to the no-match text; this is used for both failed and empty
     * package queries.
     */
    private void showQueryError(@Nullable String message)
    {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.no_consign_matched) : message,
                Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Routes by scanMode, which every caller fills with inMode. The container/package split uses
     * the containerMode field, not an argument, so it follows the mode at the moment the reply
     * arrives. isScanned only picks which refusal text is shown.
     */
    private void handleConsignResult(@Nullable List<ContainerConsign> consigns, boolean error, boolean scanMode,
                                     boolean isScanned, @Nullable String key)
    {
        dismissLoading();
        if (scanMode)
        {
            //入库模式
            if (containerMode)
            {
                // By De Morgan, a container that already holds packages is accepted only if
                // allowMulti is on, the deposit type is OTHER, and the first held package's
                // consign type equals that type. Every other non-empty container is refused.
                if (consigns != null && consigns.size() > 0
                        && (!allowMulti
                        || packageTypeKey != PackageType.OTHER.key
                        || packageTypeKey != consigns.get(0).getConsignType()))
                {
                    //组合单号已绑定包裹，绑定失败
                    FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, !isScanned ? R.string.bind_failure
                            : R.string.already_bound_with_container, Toast.LENGTH_SHORT);
                    return;
                }

                //找到可用的组合单号
                containerCode = container.getContainerCode();
                mTvContainer.setText(containerCode);
                FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_SUCCESS);
                updateRightButton();
                // Returns input to package scanning when no package is chosen yet, when the list
                // is empty, or for a multi-package OTHER deposit. toggleMode applies its own skip
                // on top of this.
                if (StringUtils.isEmpty(packageCode) ||
                        consignList == null || consignList.size() == 0 || (allowMulti && inMode && packageTypeKey == PackageType.OTHER.key))
                {
                    toggleMode();
                }
            } else
            {
                //入库包裹模式
                if (consigns != null && consigns.size() > 0)
                {
                    //包裹已绑定组合单号
                    FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, !isScanned ? R.string.bind_failure
                            : R.string.already_bound_with_container, Toast.LENGTH_SHORT);
                    return;
                }

                // OTHER packages are built locally from the scanned key and collected in the list,
                // not in the single package field.
                if (packageTypeKey == PackageType.OTHER.key)
                {
                    //包裹类型为"其他"
                    if (consignList == null) consignList = new ArrayList<>();
                    if (consignCodes == null) consignCodes = new ArrayList<>();
                    // A repeated code is refused with an error sound and leaves both lists
                    // unchanged.
                    if (consignCodes.contains(key))
                    {
                        //如果已经在列表中，提示包裹已存在
                        FeedbackUtils.showToastRes(ContainerDepositTodoActivity.this, R.string.container_consign_existed, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_ERROR);
                        return;
                    }
                    // Without allowMulti, the list holds only the newest package: scanning A and
                    // then B leaves just B.
                    if (!allowMulti)
                    {
                        //组合单号不允许多包裹时，只保留当前包裹
                        consignCodes.clear();
                    }
                    consignCodes.add(key);
                    ContainerConsign consign = new ContainerConsign();
                    consign.setConsignCode(key);
                    if (!allowMulti)
                    {
                        consignList.clear();
                    }
                    consignList.add(consign);

                    refreshPackageList();

                    // Once two or more packages are listed, the package type row is greyed out and
                    // disabled. The delete event enables it again when one or none remain, and so
                    // does resetSelection.
                    if (consignList.size() > 1)
                    {
                        mTvPackageType.setTextColor(getResources().getColor(R.color.text_disabled));
                        mLayoutPackageType.setClickable(false);
                    }
                } else
                {
                    // The single-package types show the code directly; packageCode is stored for
                    // every type and is what commit sends for them.
                    mTvPackage.setText(key);
                }
                packageCode = key;

                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                updateRightButton();
                // Only a multi-package OTHER deposit stays in package mode so that later scans
                // keep adding; every other case flips back toward container input.
                if (!inMode || !allowMulti || packageTypeKey != PackageType.OTHER.key)
                {
                    toggleMode();
                }
            }
        } else
        {
            //出库模式，跳转到核对包裹页面
            if (consigns == null || consigns.size() == 0)
            {
                if (error)
                {
                    showQueryError(getString(R.string.no_consign_matched_load_fail));
                } else
                {
                    showQueryError(null);
                }
                return;
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            // !error is false for container lookups and true for package lookups, because
            // queryConsignList forwards its scanMode argument (false in lookup mode) as error.
            ContainerDepositCheckActivity.start(this, !error, consigns);
        }
    }

    /**
     * Only finds the container; whether it can be used is decided afterwards by the package query
     * in queryConsignByContainer.
     */
    private void searchContainer(String key)
    {
        showLoading();

        //先查询组合单号，查到后再查询其绑定的包裹
        consignService.queryContainers(key, new ResponseCallback<GetContainerResponse>(this)
        {
            @Override
            public void onError(int code, @Nullable String message)
            {
                showContainerError(message);
            }

            @Override
            public void onSuccess(GetContainerResponse data)
            {
                handleContainerResult(data.getContainers());
            }
        });
    }

    /**
     * The package type comes from the inMode field, not the parameter. By position, the scanMode
     * argument becomes error, the inMode argument becomes scanMode, and isScanned is always true.
     * For example, an OTHER scan in deposit mode calls (key, true, false), which gives error=false
     * and scanMode=true. The delivery filter is sent only for after-sale.
     */
    private void queryConsignList(String key, boolean inMode, boolean scanMode)
    {
        showLoading();
        //根据当前包裹类型申请对应的包裹列表
        final int packageType = this.inMode ? packageTypeKey : outPackageTypeKey;
        final String deliveryCode = delivery != null && packageType == PackageType.AFTER_SALE.key ? delivery.getDeliveryCode() : null;
        consignService.queryFilteredContainerConsigns(null, packageType,
                key, deliveryCode, new ResponseCallback<GetContainerConsignResponse>(this)
                {
                    @Override
                    public void onError(int code, @Nullable String message)
                    {
                        showQueryError(message);
                    }

                    @Override
                    public void onSuccess(GetContainerConsignResponse data)
                    {
                        handleConsignResult(data.getContainerConsign(), scanMode, inMode, true, key);
                    }
                });
    }

    /**
     * A null message falls back to the no-container text, as in the empty-result case.
     */
    private void showContainerError(String message)
    {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.no_container_matched) : message,
                Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Only the first match is used. The candidate is refused when a container was already chosen,
     * the new one does not allow multiple packages, and the list already holds more than one
     * package.
     */
    private void handleContainerResult(@Nullable List<Container> containers)
    {
        dismissLoading();

        if (containers == null || containers.size() <= 0)
        {
            showContainerError(null);
            return;
        }

        Container container = containers.get(0);
        if (this.container != null && !container.isAllowMulti() && consignList != null && consignList.size() > 1)
        {
            //查到的组合单号不允许多包裹，且已绑定多个包裹，给用户错误提示
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.contain_multi_pack_error, Toast.LENGTH_SHORT);
            return;
        }
        this.container = containers.get(0);
        this.allowMulti = this.container.isAllowMulti();
        // containerCode and the display are set only if the follow-up package query accepts this
        // container.
        queryConsignByContainer(this.container.getContainerCode());
    }

    private void showStockInError(String message)
    {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Remembers the key so the list-pick events can rerun the package query with it after the user
     * chooses an application.
     */
    private void handleStockInApplies(@Nullable List<StockInApply> applies, String key)
    {
        dismissLoading();
        this.keyword = key;

        // No matching application: the application ids are cleared and the key is retried directly
        // as a package code.
        if (applies == null || applies.size() <= 0)
        {
            //如果未查询到入库申请单，则按照入库包裹查询
            applyId = null;
            applyCode = null;
            queryConsignList(key, true, true);
            return;
        }

        // Two or more matches wait for the user's pick, which arrives in
        // onSelectStockInApplyEvent; a single match is selected straight away.
        if (applies.size() > 1)
        {
            //查询到多个入库申请单，列表展示，让用户选择
            mRvTradeList.setVisibility(View.VISIBLE);
            todoAdapter.setTradeMode(false);
            todoAdapter.setApplyList(applies);
            todoAdapter.notifyDataSetChanged();
        } else
        {
            //查询到唯一入库申请单，选中，并进入入库包裹扫描环节
            StockInApply apply = applies.get(0);
            applyId = apply.getApplyId();
            applyCode = apply.getApplyCode();
            queryConsignList(keyword, true, true);
        }
    }

    /**
     * A null message falls back to the load-trade-fail text, which handleTrades also uses for no
     * match and for history trades.
     */
    private void showTradeError(@Nullable String message)
    {
        dismissLoading();
        String error = message;
        if (error == null) error = getString(R.string.load_trade_fail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Unlike handleStockInApplies, no match here is an error with no package fallback, and keyword
     * is stored only when at least one trade was found.
     */
    private void handleTrades(List<Trade> trades, String key)
    {
        dismissLoading();

        if (trades == null || trades.size() <= 0)
        {
            showTradeError(null);
            return;
        }

        this.keyword = key;
        if (trades.size() > 1)
        {
            //查询到多个交易单，列表展示，让用户选择
            mRvTradeList.setVisibility(View.VISIBLE);
            todoAdapter.setTradeMode(true);
            todoAdapter.setTradeList(trades);
            todoAdapter.notifyDataSetChanged();
        } else
        {
            Trade trade = trades.get(0);
            // A single trade marked as history is treated as no usable result.
            if (trade.getIsHistory())
            {
                showTradeError(null);
                return;
            }

            //查询到唯一交易单，选中，并进入入库包裹扫描环节
            applyId = trade.getTradeId();
            applyCode = trade.getTradeNo();
            queryConsignList(keyword, true, true);
        }
    }

    /**
     * Opens the screen in deposit mode (true) or lookup mode (false).
     */
    public static void start(Context context, boolean inMode)
    {
        Intent intent = new Intent(context, ContainerDepositTodoActivity.class);
        intent.putExtra(IN, inMode);
        context.startActivity(intent);
    }

    /**
     * With nothing chosen, the new type is applied and saved at once. Otherwise it waits in
     * pendingPackageTypeKey for the confirm dialog.
     */
    private void onInPackageTypeChosen(String value)
    {
        pendingPackageTypeKey = null;
        // Nothing is chosen when there is no container record, packageCode is empty, and
        // consignList is null, which is the state resetSelection leaves.
        if (container == null && !StringUtils.isNotEmpty(packageCode) && consignList == null)
        {
            //如果未选择组合单号，也未选择包裹，则直接选中
            packageTypeKey = PackageType.getKeyByValue(this, value);
            // Saved in sessionStore so onViewReady restores it next time.
            this.sessionStore.saveContainerDepositConfig(packageTypeKey);
            updatePackageTypeView(packageTypeKey);
        } else
        {
            //已选择组合单号或包裹，切换类型前需要用户确认
            pendingPackageTypeKey = PackageType.getKeyByValue(this, value);
            // The Integer is unboxed for the comparison; picking the current type opens no dialog.
            if (pendingPackageTypeKey != packageTypeKey)
            {
                confirmDialog.show();
            }
        }

        // Runs while a confirmation is pending too, so visibility still reflects the old
        // packageTypeKey until the dialog is confirmed.
        updateLayoutVisibility();
    }

    /**
     * Lookup mode binds nothing, so the type is applied and saved with no confirmation.
     */
    private void onOutPackageTypeChosen(String value)
    {
        outPackageTypeKey = PackageType.getKeyByValue(this, value);
        this.sessionStore.savePackageOutType(outPackageTypeKey);
        updatePackageTypeView(outPackageTypeKey);
    }

    /**
     * Saving the mode also resets containerMode through updateQueryModeView, so the next scan
     * follows the chosen mode.
     */
    private void onInQueryModeChosen(String value)
    {
        queryModeKey = ContainerQueryMode.getKeyByValue(this, value);
        this.sessionStore.setContainerDepositQueryMode(queryModeKey);
        updateQueryModeView(queryModeKey);
    }

    private void onOutQueryModeChosen(String value)
    {
        outQueryModeKey = ContainerQueryMode.getKeyByValue(this, value);
        this.sessionStore.saveContainerOutQueryMode(outQueryModeKey);
        updateQueryModeView(outQueryModeKey);
    }

    /**
     * Called both from the edit text's execute area and from the keyboard action; an empty or
     * blank entry does nothing.
     */
    private void filter()
    {
        //过滤动作，执行之前需要先校验
        String key = "";
        if (mEtCode.getText() != null)
        {
            key = mEtCode.getText().toString().trim();
        }
        // The field is cleared and the keyboard hidden before any check, so a refused code has to
        // be entered again.
        mEtCode.setText(null);
        hideKeyboard();
        if (StringUtils.isEmpty(key))
        {
            return;
        }

        if (inMode)
        {
            // After-sale deposits need a delivery before either a container or a package search.
            if (packageTypeKey == PackageType.AFTER_SALE.key && delivery == null)
            {
                FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.plz_select_delivery, Toast.LENGTH_SHORT);
                return;
            }
            if (containerMode)
            {
                searchContainer(key);
            } else
            {
                //入库包裹模式，条码长度不能超过 16
                if (key.length() > 16)
                {
                    // Reached for package-mode codes longer than 16 characters, for example a
                    // 20-character scan; container codes skip this limit.
                    FeedbackUtils.notifyResult(ContainerDepositTodoActivity.this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.barcode_input_invalid, Toast.LENGTH_SHORT);
                    return;
                }

                //根据包裹类型查询入库申请单、交易单或包裹
                if (packageTypeKey == PackageType.AFTER_SALE.key)
                {
                    // After-sale codes first look for a return application, trade-type codes look
                    // for a trade, and OTHER codes go straight to the package query.
                    searchStockInApply(key);
                } else if (packageTypeKey == PackageType.TRADE.key)
                {
                    searchTrade(key);
                } else
                {
                    queryConsignList(key, true, false);
                }
            }
        } else
        {
            // In lookup mode, only an after-sale package query needs a delivery, and this refusal
            // plays no error sound.
            if (outQueryModeKey == ContainerQueryMode.PACKAGE.key && outPackageTypeKey == PackageType.AFTER_SALE.key && delivery == null)
            {
                FeedbackUtils.showToastRes(this, R.string.plz_select_delivery, Toast.LENGTH_SHORT);
                return;
            }
            if (containerMode)
            {
                searchContainer(key);
            } else
            {
                queryConsignList(key, false, false);
            }
        }

    }

    /**
     * Moves the dialog's highlight to position 2, which is the OTHER entry in the order
     * setupPackageTypeOptions builds; the current type stays as it was.
     */
    private void onCancelPackageTypeChange(View view)
    {
        confirmDialog.dismiss();
        typeDialogIn.setSelectedPosition(2);
        pendingPackageTypeKey = null;
    }

    /**
     * Applies and saves the pending type, then clears the container, packages and application
     * chosen under the old type.
     */
    private void onConfirmPackageTypeChange(View view)
    {
        confirmDialog.dismiss();
        packageTypeKey = pendingPackageTypeKey;
        pendingPackageTypeKey = null;
        this.sessionStore.saveContainerDepositConfig(packageTypeKey);
        updatePackageTypeView(packageTypeKey);
        updateLayoutVisibility();
        resetSelection();
    }

    /**
     * Filters only on the Done action or an Enter key release; returning true for every other
     * action as well means the edit text's default handling never runs.
     */
    private boolean handleEditorAction(TextView view, int i, @Nullable KeyEvent keyEvent)
    {
        if (EditorInfo.IME_ACTION_DONE != i && !(keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER
                == keyEvent.getKeyCode()))
        {
            return true;
        }
        filter();
        return true;
    }

    /**
     * Nulls both package lists, which also satisfies the nothing-chosen test in
     * onInPackageTypeChosen, and unlocks the package type row.
     */
    private void resetSelection()
    {
        containerCode = null;
        packageCode = null;
        container = null;
        applyId = null;
        applyCode = null;

        mTvContainer.setText(null);
        mTvPackage.setText(null);
        consignList = null;
        consignCodes = null;
        mTvPackageType.setTextColor(getResources().getColor(R.color.text_binding));
        mLayoutPackageType.setClickable(true);
        allowMulti = false;
        refreshPackageList();

        // Reapplying the views resets containerMode from the saved query mode and hides the
        // candidate list.
        updatePackageTypeView(inMode ? packageTypeKey : outPackageTypeKey);
        updateQueryModeView(inMode ? queryModeKey : outQueryModeKey);
        updateRightButton();
    }

    private void updateDeliveryName()
    {
        mTvDelivery.setText(delivery != null ? delivery.getDeliveryName() : "");
    }

    /**
     * Scrolls to the newest package and shows the list size as the bound-package count, with 0
     * when the list is null.
     */
    private void refreshPackageList()
    {
        packageAdapter.setConsigns(consignList);
        packageAdapter.notifyDataSetChanged();
        mRvPackageList.scrollToPosition(consignList != null ? consignList.size() - 1 : 0);

        //获取consignList当前大小作为当前绑定包裹数量
        int num = consignList != null ? consignList.size() : 0;
        mTvPackageNum.setText(String.valueOf(num));
    }

    /**
     * Hides any open candidate list; the delivery row is shown only for after-sale.
     */
    private void updatePackageTypeView(int packageType)
    {
        mTvPackageType.setText(PackageType.getValueByKey(this, packageType));
        mRvTradeList.setVisibility(View.GONE);
        if (PackageType.AFTER_SALE.key != packageType)
        {
            mLayoutDelivery.setVisibility(View.GONE);
        } else
        {
            mLayoutDelivery.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void back()
    {
        finish();
    }

    /**
     * The item order sets the dialog positions (0 after-sale, 1 trade, 2 OTHER), and
     * onCancelPackageTypeChange relies on that order.
     */
    private void setupPackageTypeOptions()
    {
        List<String> items = new ArrayList<>();
        items.add(PackageType.AFTER_SALE.getValue(this));
        items.add(PackageType.TRADE.getValue(this));
        items.add(PackageType.OTHER.getValue(this));
        if (inMode)
        {
            int position = items.indexOf(PackageType.getValueByKey(this, packageTypeKey));
            typeDialogIn.setItems(items, position);
        } else
        {
            int position = items.indexOf(PackageType.getValueByKey(this, outPackageTypeKey));
            typeDialogOut.setItems(items, position);
        }

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_container_deposit_todo;
    }

    /**
     * This is where containerMode is set from a stored mode; toggleMode changes it after that.
     */
    private void updateQueryModeView(int queryMode)
    {
        mTvMode.setText(ContainerQueryMode.getValueByKey(this, queryMode));
        mRvTradeList.setVisibility(View.GONE);

        if (ContainerQueryMode.CONTAINER.key == queryMode)
        {
            mEtCode.setHint(R.string.exchange_container_input_hint);
            containerMode = true;
        } else
        {
            mEtCode.setHint(R.string.exchange_et_input_code);
            containerMode = false;
        }
        updateLayoutVisibility();
    }

    /**
     * The order here (container 0, package 1) is the one that toggleMode's setSelectedPosition
     * calls assume.
     */
    private void setupQueryModeOptions()
    {
        List<String> items = new ArrayList<>();
        items.add(ContainerQueryMode.CONTAINER.getValue(this));
        items.add(ContainerQueryMode.PACKAGE.getValue(this));

        if (inMode)
        {
            int position = items.indexOf(ContainerQueryMode.getValueByKey(this, queryModeKey));
            modeDialogIn.setItems(items, position);
        } else
        {
            int position = items.indexOf(ContainerQueryMode.getValueByKey(this, outQueryModeKey));
            modeDialogOut.setItems(items, position);
        }
    }

    /**
     * A hardware key release acts as a tap on the back area, but only while that area is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp()
    {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
        {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Acts as a submit tap under the same checks; loading makes the area unclickable, so the key
     * cannot resubmit while a request runs.
     */
    @Override
    protected void onSecondaryKeyUp()
    {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable())
        {
            mLayoutRight.performClick();
        }
    }

    /**
     * Blocks submit taps while a request is in flight.
     */
    @Override
    protected void onLoadingShown()
    {
        super.onLoadingShown();

        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed()
    {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
    }

    /**
     * Restores the saved types and query modes for both directions, then shows the set that
     * matches inMode before the dialogs are filled, so the dialog highlights match the restored
     * values.
     */
    @Override
    protected void onViewReady()
    {
        //读取已保存的包裹类型与查询方式
        UserProfile profile = sessionStore.getUserProfile();
        packageTypeKey = sessionStore.getPackageInType();
        outPackageTypeKey = sessionStore.getPackageOutType();

        queryModeKey = sessionStore.getContainerInQueryMode();
        outQueryModeKey = sessionStore.getContainerOutQueryMode();

        enable3PL = profile != null && profile.getEnable3PL();
        // 入库模式
        if (inMode)
        {
            updatePackageTypeView(packageTypeKey);
            updateQueryModeView(queryModeKey);
        } else
        {
            updatePackageTypeView(outPackageTypeKey);
            updateQueryModeView(outQueryModeKey);
        }
        // The adapter is created in initListeners; the null check covers the case where it does
        // not exist yet.
        if (todoAdapter != null) todoAdapter.setShowOwner(enable3PL);
        setupQueryModeOptions();
        setupPackageTypeOptions();

        refreshPackageList();
        updateLayoutVisibility();
        updateRightButton();
    }

    /**
     * The chosen delivery is applied in onChangeDeliveryEvent.
     */
    @OnClick
    public void chooseDelivery()
    {
        hideKeyboard();
        DeliverySelectorActivity.launch(this, false, true, true, false, false,
                null, null);
    }

    /**
     * 选择查询模式
     */
    @OnClick
    public void chooseMode()
    {
        hideKeyboard();
        if (inMode)
        {
            modeDialogIn.show();
        } else
        {
            modeDialogOut.show();
        }
    }

    @OnClick
    public void choosePackageType()
    {
        hideKeyboard();
        if (inMode)
        {
            typeDialogIn.show();
        } else
        {
            typeDialogOut.show();
        }
    }

    /**
     * Ignored while loading. It needs a containerCode and at least one package code, otherwise it
     * returns silently.
     */
    @OnClick
    public void commit()
    {
        if (isLoadingShowing())
        {
            return;
        }

        // For the single-package types, the list is rebuilt from packageCode alone, so only the
        // OTHER type submits the collected list.
        if (packageTypeKey != PackageType.OTHER.key)
        {
            //对于非其它包裹模式，提交当前包裹单号
            consignCodes = new ArrayList<>();
            consignCodes.add(packageCode);
        }

        if (StringUtils.isEmpty(containerCode) || consignCodes == null || consignCodes.size() == 0)
        {
            return;
        }

        // Sends the application or trade ids picked earlier, which are null for direct package
        // scans, together with the remark and the delivery code if set.
        consignService.submitContainerBind(packageTypeKey, consignCodes, containerCode,
                delivery != null ? delivery.getDeliveryCode() : null, remark,
                applyId, applyCode, new ResponseCallback<BaseResponse>(this)
                {
                    @Override
                    public void onError(int code, @Nullable String message)
                    {
                        showCommitError(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse data)
                    {
                        onCommitSuccess();
                    }
                });
    }

    /**
     * Gets the shared remote-service instances that the search and commit methods use.
     */
    @Override
    protected void initServices()
    {
        super.initServices();
        stockInApi = StockInRemoteImpl.getInstance();
        tradeApi = TradeRepositoryImpl.getInstance();
        consignService = ContainerServiceImpl.getInstance();
    }

    /**
     * Builds the toolbar; only deposit mode shows the submit button, so commit is reachable only
     * there.
     */
    @Override
    protected void initData()
    {
        mToolbar.setContentInsetsAbsolute(0, 0);
        //左侧按钮：返回（左上角）
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        //右侧按钮：仅入库模式显示
        if (inMode)
        {
            mTvTitle.setText(R.string.group_in_title);

            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.btn_submit_deposit);
            mTvRight.setVisibility(View.VISIBLE);
        } else
        {
            mTvTitle.setText(R.string.group_out_title);
            mLayoutRight.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the remark editor with the current remark; the edited text comes back through
     * onSubmitRemarkEvent.
     */
    @OnClick
    public void editRemark()
    {
        //弹出remark 输入框
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }

    /**
     * Builds the dialogs, lists and input handlers. Both the execute watcher and the editor action
     * lead to filter.
     */
    @Override
    protected void initListeners()
    {
        typeDialogIn = new ChooseConditionDialog(this);
        typeDialogIn.setTitle(R.string.exchange_title1);
        typeDialogIn.setListener((value) -> onInPackageTypeChosen(value));

        typeDialogOut = new ChooseConditionDialog(this);
        typeDialogOut.setTitle(R.string.exchange_title1);
        typeDialogOut.setListener((value) -> onOutPackageTypeChosen(value));

        modeDialogIn = new ChooseConditionDialog(this);
        modeDialogIn.setTitle(R.string.exchange_title3);
        modeDialogIn.setListener((value) -> onInQueryModeChosen(value));

        modeDialogOut = new ChooseConditionDialog(this);
        modeDialogOut.setTitle(R.string.exchange_title3);
        modeDialogOut.setListener((value) -> onOutQueryModeChosen(value));

        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.dialog_title_tip);
        confirmDialog.setMessageWithWarningRes(R.string.change_package_type_message, R.string.change_package_type_message2);
        confirmDialog.setNegativeButton(R.string.abolish, (view) -> onCancelPackageTypeChange(view));
        confirmDialog.setPositiveButton(R.string.ensure, (view) -> onConfirmPackageTypeChange(view));

        mRvTradeList.setLayoutManager(new LinearLayoutManager(this));
        mRvTradeList.setHasFixedSize(true);
        todoAdapter = new ContainerDepositTodoAdapter(this);
        mRvTradeList.setAdapter(todoAdapter);

        mRvPackageList.setLayoutManager(new LinearLayoutManager(this));
        mRvPackageList.setHasFixedSize(true);
        packageAdapter = new ContainerDepositPackageAdapter(this);
        mRvPackageList.setAdapter(packageAdapter);

        //设置可以拖动
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.CONTAINER_DEPOSIT_REMARK);

        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher()
        {
            @Override
            public void onContentChanged(EditText view)
            {
            }

            @Override
            public void onExecute(EditText view)
            {
                filter();
            }
        });
        mEtCode.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));

        mEtCode.requestFocus();
    }

    /**
     * Returning false leaves the touch unconsumed, so the touched view still handles it.
     */
    @OnTouch
    public boolean hideKeyboard()
    {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    /**
     * Closes the screen after a login succeeds.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse)
    {
        finish();
    }

    /**
     * A missing extra means lookup mode; every method that branches on inMode depends on this
     * value being read first.
     */
    @Override
    protected void initViews()
    {
        Intent intent = getIntent();
        inMode = intent.getBooleanExtra(IN, false);
    }

    /**
     * A delivery with an empty code counts as none, so the after-sale checks in filter still
     * refuse.
     */
    @Subscribe
    public void onChangeDeliveryEvent(final ChangeDeliveryEvent holder)
    {
        //更新配送单选择框中的配送名称
        delivery = holder.getDelivery();
        if (delivery != null && StringUtils.isEmpty(delivery.getDeliveryCode()))
        {
            //传入的配送单，但配送单code为空，则设置为空
            delivery = null;
        }
        updateDeliveryName();
    }

    /**
     * Removes the package from both lists. With one or no packages left, the package type row is
     * enabled again.
     */
    @Subscribe
    public void onDeleteContainerPackageEvent(DeleteContainerPackageEvent holder)
    {
        ContainerConsign consign = holder.getContainerConsign();
        consignCodes.remove(consign.getConsignCode());
        consignList.remove(consign);
        refreshPackageList();

        if (consignList.size() <= 1)
        {
            mTvPackageType.setTextColor(getResources().getColor(R.color.text_binding));
            mLayoutPackageType.setClickable(true);
        }
    }

    /**
     * 处理单据被点击选择消息
     */
    @Subscribe
    public void onSelectStockInApplyEvent(SelectStockInApplyEvent wrapper)
    {
        // Uses the keyword stored by handleStockInApplies, so the package query reruns the
        // original scan with the picked application attached.
        StockInApply apply = wrapper.getApply();
        applyId = apply.getApplyId();
        applyCode = apply.getApplyCode();

        mRvTradeList.setVisibility(View.GONE);

        queryConsignList(keyword, true, true);
    }

    /**
     * Same flow as the application pick, but with trade ids; the keyword comes from handleTrades.
     */
    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event)
    {
        Trade trade = event.getTrade();
        applyId = trade.getTradeId();
        applyCode = trade.getTradeNo();

        mRvTradeList.setVisibility(View.GONE);

        queryConsignList(keyword, true, true);
    }

    /**
     * The remark is taken from the event's title and sent with the next commit.
     */
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent holder)
    {
        this.remark = holder.getTitle();
    }
}
