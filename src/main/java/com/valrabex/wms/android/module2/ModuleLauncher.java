/*
 * Turns a user's module codes into the Module and ModuleGroup objects shown on screen, and starts
 * the activity behind a tapped module. selectAvailableModules passes the codes through three
 * filters in turn, saves the survivors to the PreferenceStoreImpl singleton and reads the matching
 * modules back. attachModulesToGroups buckets modules by group code and sets each bucket on the
 * group loaded from that store. openModule parses the module's group and module codes as GroupType
 * and ModuleType names, logs a click event, then hands off to a per-group method whose switch
 * starts the activity. An unknown name, an unhandled constant or an exception while starting ends
 * in the same unsupported-module toast and error log rather than propagating.
 */
package com.valrabex.wms.android.module2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.util.AnalyticsLogManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ModuleResourceUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.GroupType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.UmengLogMap;
import com.valrabex.wms.android.model.inv.AreaInvAlarmType;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.user.UserStorageProfile;
import com.valrabex.wms.android.module.biz.equipment.BasketQueryActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsInfoActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsPrintActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsPriorityLocatorActivity;
import com.valrabex.wms.android.module.biz.goods.GoodsWeightActivity;
import com.valrabex.wms.android.module.biz.inv.AreaInvAlarmActivity;
import com.valrabex.wms.android.module.biz.inv.LocBoxActivity;
import com.valrabex.wms.android.module.biz.inv.LocInvActivity;
import com.valrabex.wms.android.module.biz.inv.SkuLocActivity;
import com.valrabex.wms.android.module.biz.job.ContainerDepositActivity;
import com.valrabex.wms.android.module.biz.job.ContainerMoveActivity;
import com.valrabex.wms.android.module.biz.job.CreateMoveTaskTodoActivity;
import com.valrabex.wms.android.module.biz.job.FastMoveActivity;
import com.valrabex.wms.android.module.biz.job.FreeSortingActivity;
import com.valrabex.wms.android.module.biz.job.GuideMoveTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvExchangeActivity;
import com.valrabex.wms.android.module.biz.job.InvFastProcessTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvFastReviewActivity;
import com.valrabex.wms.android.module.biz.job.InvFreezeOffActivity;
import com.valrabex.wms.android.module.biz.job.InvMoveOffActivity;
import com.valrabex.wms.android.module.biz.job.InvPropConvertTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvReviewTodoActivity;
import com.valrabex.wms.android.module.biz.job.InvTransferTodoActivity;
import com.valrabex.wms.android.module.biz.job.LocatorBoxActivity;
import com.valrabex.wms.android.module.biz.job.LocatorRuleBoxActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskTodoActivity;
import com.valrabex.wms.android.module.biz.job.PatrolReplenishTodoActivity;
import com.valrabex.wms.android.module.biz.job.PatrolTransactionActivity;
import com.valrabex.wms.android.module.biz.job.PostRecordedPerformanceActivity;
import com.valrabex.wms.android.module.biz.job.PrePackageTaskTodoActivity;
import com.valrabex.wms.android.module.biz.job.ProcessInboundTodoActivity;
import com.valrabex.wms.android.module.biz.job.ProcessPickTodoActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskTodoActivity;
import com.valrabex.wms.android.module.biz.stock.BulkStockOutTodoActivity;
import com.valrabex.wms.android.module.biz.stock.ExamineStockInActivity;
import com.valrabex.wms.android.module.biz.stock.FastStockInApplyActivity;
import com.valrabex.wms.android.module.biz.stock.NoApplyStockInActivity;
import com.valrabex.wms.android.module.biz.stock.OriginTradeListActivity;
import com.valrabex.wms.android.module.biz.stock.StockInApplyActivity;
import com.valrabex.wms.android.module.biz.stock.StockInHandoverActivity;
import com.valrabex.wms.android.module.biz.stock.StockOutActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPackageTodoActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.BulkWeightActivity;
import com.valrabex.wms.android.module.biz.trade.CheckWeightActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.DeliveryHandoverActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.FastExamineActivity;
import com.valrabex.wms.android.module.biz.trade.FreeExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.LotteryExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.MatchTradeBySkuActivity;
import com.valrabex.wms.android.module.biz.trade.PackActivity;
import com.valrabex.wms.android.module.biz.trade.PickFreeTodoGetTaskActivity;
import com.valrabex.wms.android.module.biz.trade.PickMusterActivity;
import com.valrabex.wms.android.module.biz.trade.PickSeedTodoGetTaskActivity;
import com.valrabex.wms.android.module.biz.trade.PickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.PrintOrderActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.TradeLocActivity;
import com.valrabex.wms.android.module.biz.trade.TradeQueryActivity;
import com.valrabex.wms.android.module.biz.trade.TradeReturnActivity;
import com.valrabex.wms.android.module.biz.trade.TradeSampleCheckTodoActivity;
import com.valrabex.wms.android.module.biz.trade.UnpackAndPatchActivity;
import com.valrabex.wms.android.module.biz.trade.pick.BasketPickTodoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields; any state shared between calls lives in the
 * PreferenceStoreImpl singleton.
 */
public class ModuleLauncher {

    /**
     * 将模块附加到模块组，只保留有效的模块组
     * @param modules 模块列表
     * @return 有效的模块组列表
     */
    public static List<ModuleGroup> attachModulesToGroups(List<Module> modules) {
        // Returns null, not an empty list, for null or empty input, so callers must check for
        // null.
        if (modules == null || modules.size() == 0) {
            return null;
        }
        // Group codes become HashMap keys, so their order in groupCodeList is unspecified, and the
        // returned group order comes only from getModuleGroups.
        Map<String, List<Module>> moduleMap = new HashMap<>();
        for (Module module : modules) {
            String groupCode = module.getGroupCode();
            // A module with no group code is dropped here and will not appear under any group.
            if (StringUtils.isEmpty(groupCode)) {
                continue;
            }
            List<Module> moduleList = moduleMap.get(groupCode);
            if (moduleList == null) {
                moduleList = new ArrayList<>();
                moduleMap.put(groupCode, moduleList);
            }
            // List.contains relies on Module.equals, so a repeated module keeps only its first
            // position. For example, input A(g1), B(g2), A(g1) gives g1:[A] and g2:[B].
            if (!moduleList.contains(module)) {
                moduleList.add(module);
            }
        }
        List<String> groupCodeList = new ArrayList<>(moduleMap.keySet());
        List<ModuleGroup> groups = PreferenceStoreImpl.getInstance().getModuleGroups(groupCodeList);
        // A null or empty result from the store is returned as is, so the caller may receive null
        // here even though modules were supplied.
        if (groups == null || groups.size() <= 0) {
            return groups;
        }
        for (ModuleGroup group : groups) {
            String groupCode = group.getCode();
            // A group with no code, or with no modules in the map, is still returned; its module
            // list is simply left as the store loaded it.
            if (StringUtils.isEmpty(groupCode)) {
                continue;
            }
            List<Module> moduleList = moduleMap.get(groupCode);
            if (moduleList != null && moduleList.size() != 0) {
                // The group receives the same list instance that is held in moduleMap.
                group.setModuleList(moduleList);
            }
        }
        return groups;
    }

    /**
     * Narrows moduleCodeList by storage policy, then by user profile, then by pad mode. It saves
     * the remaining codes as the module list and returns the stored modules for them. Returns null
     * when moduleCodeList is null or empty.
     */
    public static List<Module> selectAvailableModules(Context context, UserStorageProfile profile, StoragePolicy storagePolicy,
                                                      List<String> moduleCodeList) {
        if (moduleCodeList == null || moduleCodeList.size() == 0) {
            return null;
        }
        // The filter chain starts from a new list object rather than the caller's moduleCodeList.
        List<String> codesWithoutAddModule = new ArrayList<>(moduleCodeList);
        List<ModuleFilter> filters = new ArrayList<>();
        filters.add(new StoragePolicyModuleFilter(storagePolicy, profile));
        filters.add(new UserProfileModuleFilter(profile));
        filters.add(new PadModeModuleFilter(context, profile));
        // Each filter receives the previous filter's output, so the order of the filters list
        // decides which restriction sees which codes.
        for (ModuleFilter filter : filters) {
            codesWithoutAddModule = filter.filterModules(codesWithoutAddModule);
        }
        // The remaining codes are joined with "," and saved before getModules is called. The saved
        // list and the returned modules therefore describe the same filtered codes.
        String shopIdAppended = StringUtils.joinList(",", codesWithoutAddModule);
        PreferenceStoreImpl.getInstance().setModuleList(shopIdAppended);
        // Looks up the filtered codes, not the original moduleCodeList, so modules removed by any
        // filter are not returned.
        return PreferenceStoreImpl.getInstance().getModules(codesWithoutAddModule);
    }



    /**
     * 通过模块编码从本地为这些编码对应的模块赋值
     * @param codeList 需要获取数据的模块编码列表
     * @return 模块列表对应
     */
    public static List<Module> loadModulesByCode(List<String> codeList) {
        // Returns null for null or empty input, before any filtering or store lookup.
        if (codeList == null || codeList.size() == 0) {
            return null;
        }
        // Only codes that InventoryModuleFilter keeps are looked up, so a stored module whose code
        // the filter rejects is not returned.
        ModuleFilter moduleFilter = new InventoryModuleFilter();
        codeList = moduleFilter.filterModules(codeList);
        return PreferenceStoreImpl.getInstance().getModules(codeList);
    }

    /**
     * 根据模块编码过滤模块
     * @param codeList 原模块编码
     * @return 过滤后的模块编码
     */
    public static List<String> filterModuleCodes(List<String> codeList) {
        // This wrapper returns null for null or empty input, whereas ModuleCodeSelector by itself
        // would return an empty list.
        if (codeList == null || codeList.size() == 0) {
            return null;
        }
        ModuleFilter moduleFilter = new ModuleCodeSelector();
        return moduleFilter.filterModules(codeList);
    }

    /**
     * 根据模块编码选择指定模块
     * @param allModuleList 所有模块
     * @param codeList 模块编码
     * @return 模块编码对应的模块
     */
    public static List<Module> selectModulesByCode(List<Module> allModuleList, List<String> codeList) {
        // Returns null if either list is null or empty. Otherwise the result is a list, which may
        // be empty when nothing matches.
        if (allModuleList == null || allModuleList.size() == 0 || codeList == null || codeList.size() == 0) {
            return null;
        }
        Map<String, Module> codeModuleMap = new HashMap<>();
        for (Module module : allModuleList) {
            String code = module.getCode();
            // Add modules and modules without a code are left out of the lookup, so they are never
            // selected even if their code is listed.
            if (StringUtils.isEmpty(code) || module.isAddModule()) {
                continue;
            }
            // Keys are lowercased, so matching is case-insensitive. For example, "inv_move" in
            // codeList finds a module whose code is "INV_MOVE". If two modules' codes differ only
            // in case, the later one replaces the earlier.
            codeModuleMap.put(code.toLowerCase(), module);
        }
        List<Module> moduleList = new ArrayList<>();
        for (String code : codeList) {
            // Each element of codeList is lowercased, so codeList must not contain null elements,
            // which would throw NullPointerException.
            Module module = codeModuleMap.get(code.toLowerCase());
            // The result follows codeList order, and a code listed twice yields its module only
            // once.
            if (module != null && !moduleList.contains(module)) {
                moduleList.add(module);
            }
        }
        return moduleList;
    }

    /**
     * Starts the activity for a base-info group module. The storage-area alarm module opens the
     * area alarm screen with the storage-area alarm key.
     */
    private static void openBaseInfoModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case GOODS_INFO:
                    GoodsInfoActivity.start(context);
                    break;
                case GOODS_WEIGHT:
                    GoodsWeightActivity.start(context);
                    break;
                case BARCODE_PRINT:
                    GoodsPrintActivity.start(context);
                    break;
                case PRIORITY_LOCATOR:
                    GoodsPriorityLocatorActivity.start(context);
                    break;
                case STORAGE_AREA_INV_ALARM:
                    AreaInvAlarmActivity.launch(context, AreaInvAlarmType.STORAGE_AREA_ALARM.key);
                    break;
                // Reached when a valid ModuleType sits under the BASE_INFO group but has no case
                // here, for example a query module code.
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * Starts the activity for a bulk group module. Bulk stock out, package and pick open their
     * to-do screens, and large weight opens the bulk weighing screen.
     */
    private static void openBulkModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case BULK_STOCK_OUT: // 大件出库
                    BulkStockOutTodoActivity.start(context);
                    break;
                case BULK_PACKAGE: // 大件包装
                    BulkPackageTodoActivity.start(context);
                    break;
                case BULK_PICK: // 大件捡货
                    BulkPickTodoActivity.start(context);
                    break;
                case LARGE_WEIGHT:
                    BulkWeightActivity.launch(context);
                    break;
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * Starts the activity for an inventory group module. Several pairs of codes share one activity
     * and differ only by the boolean argument passed to it.
     */
    private static void openInventoryModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case GUIDE_MOVE:
                    // Guide move and free move share GuideMoveTodoActivity: false here, true for
                    // FREE_MOVE.
                    GuideMoveTodoActivity.start(context, false);
                    break;
                case FREE_MOVE:
                    GuideMoveTodoActivity.start(context, true);
                    break;
                case INV_MOVE: // 货品移库
                    InvMoveOffActivity.start(context);
                    break;
                case FAST_MOVE: // 快速移库
                    FastMoveActivity.start(context);
                    break;
                case INV_REVIEW: // 货品复核
                    InvReviewTodoActivity.start(context);
                    break;
                case INV_FAST_REVIEW: // 快速复核
                    InvFastReviewActivity.start(context);
                    break;
                case REPLENISH: // 补货
                    ReplenishTaskTodoActivity.start(context);
                    break;
                case MOVE_TASK: // 移动作业
                    MoveTaskTodoActivity.launch(context);
                    break;
                case INV_CONVERT_NORMAL: // 良转次
                    // The conversion pair shares InvPropConvertTodoActivity: false for
                    // INV_CONVERT_NORMAL, true for INV_CONVERT_DEFECTIVE.
                    InvPropConvertTodoActivity.start(context, false);
                    break;
                case INV_CONVERT_DEFECTIVE: // 次转良
                    InvPropConvertTodoActivity.start(context, true);
                    break;
                case PATROL_REPLENISH: // 巡检补货
                    PatrolReplenishTodoActivity.start(context);
                    break;
                case CONTAINER_DEPOSIT: // 容器寄存
                    ContainerDepositActivity.start(context);
                    break;
                case INV_FAST_PROCESS: // 快速加工
                    InvFastProcessTodoActivity.start(context);
                    break;
                case STORE_PROCESS_PICK_TASK:
                    ProcessPickTodoActivity.start(context);
                    break;
                case STORE_PROCESS_INVENTORY_IN: // 加工入库
                    ProcessInboundTodoActivity.start(context);
                    break;
                case LOCATOR_BOX: // 按入库库位装箱
                    LocatorBoxActivity.start(context);
                    break;
                case LOCATOR_RULE_BOX: // 按入库预排规则装箱
                    LocatorRuleBoxActivity.start(context);
                    break;
                case FREE_SORTING: // 自由分拣
                    FreeSortingActivity.start(context);
                    break;
                case CONTAINER_MOVE:
                    ContainerMoveActivity.start(context);
                    break;
                case CREATE_MOVE_TASK: // 创建移库任务
                    CreateMoveTaskTodoActivity.launch(context);
                    break;
                case PATROL_TRANSACTION:
                    PatrolTransactionActivity.start(context);
                    break;
                case INV_FREEZE:
                    // The freeze pair shares InvFreezeOffActivity with the opposite flag sense to
                    // the pairs above: true for INV_FREEZE, false for INV_UNFREEZE.
                    InvFreezeOffActivity.start(context, true);
                    break;
                case INV_UNFREEZE:
                    InvFreezeOffActivity.start(context, false);
                    break;
                case INV_EXCHANGE:
                    InvExchangeActivity.start(context);
                    break;
                case PRE_PACKAGE_TASK:
                    PrePackageTaskTodoActivity.start(context);
                    break;
                case INV_TRANSFER:
                    InvTransferTodoActivity.start(context);
                    break;
                // Any ModuleType under the INVENTORY group that is not listed above ends here with
                // the unsupported toast.
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * 打开某个模块
     * @param context 启动模块的活动上下文
     * @param module 要启动的模块
     */
    public static void openModule(Context context, Module module) {
        // A null module or one without a code is only logged, with no toast, so the user sees
        // nothing happen.
        if (module == null || StringUtils.isEmpty(module.getCode())) {
            Log.e("com.valrabex.wms.android", "empty module type");
            return;
        }
        GroupType groupType;
        ModuleType moduleType;
        // The group code must be a GroupType name spelled exactly as the constant, because valueOf
        // is case-sensitive. "INVENTORY" parses but "inventory" does not. A null code makes
        // valueOf throw as well, and both failures are caught and reported below.
        String groupCode = module.getGroupCode();
        try {
            groupType = GroupType.valueOf(groupCode);
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + groupCode);
            return;
        }
        String moduleCode = module.getCode();
        try {
            // The same exact-name rule applies to the module code. Parsing happens before the
            // analytics step, so an unparseable module is neither logged nor opened.
            moduleType = ModuleType.valueOf(moduleCode);
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleCode);
            return;
        }
        //模块点击友盟统计
        try {
            // The module name is turned into a string resource id and then into text for the click
            // event. Any failure on the way, such as getString throwing for an unknown id, is
            // ignored so that the module still opens.
            int moduleNameId = ModuleResourceUtil.getStringId(context, module.getName());
            String moduleName = context.getString(moduleNameId);
            UmengLogMap logMap  = new UmengLogMap("module_click");
            logMap.addEvent("module_name", moduleName);
            AnalyticsLogManager.getInstance().logEvent(logMap);
        } catch (Exception e) {
        }
        // 打开模块
        try {
            // The group picks which switch is searched, so the module type must also appear in
            // that group's switch. For example, INV_MOVE with group code QUERY reaches
            // openQueryModule's default and shows the unsupported toast.
            switch (groupType) {
                case STOCK_IN: // 入库
                    openStockInModule(context, moduleType);
                    break;
                case STOCK_OUT: // 出库
                    openStockOutModule(context, moduleType);
                    break;
                case BULK: // 大件
                    openBulkModule(context, moduleType);
                    break;
                case INVENTORY: // 货品
                    openInventoryModule(context, moduleType);
                    break;
                case QUERY: // 查询
                    openQueryModule(context, moduleType);
                    break;
                case BASE_INFO: // 商品信息
                    openBaseInfoModule(context, moduleType);
                    break;
                // Reached for GroupType constants without a branch above.
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * Starts the activity for a query group module, such as SKU or location inventory, trade
     * lookup, basket query or performance recalculation.
     */
    private static void openQueryModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case SKU_LOC_INV:
                    SkuLocActivity.start(context);
                    break;
                case LOC_INV:
                    LocInvActivity.start(context);
                    break;
                case TRADE_LOC:
                    TradeLocActivity.start(context);
                    break;
                case TRADE_QUERY:
                    TradeQueryActivity.start(context);
                    break;
                case LOC_BOX:
                    LocBoxActivity.start(context);
                    break;
                case BASKET_QUERY:
                    BasketQueryActivity.start(context);
                    break;
                case PERFORMANCE_RECALCULATE:
                    PostRecordedPerformanceActivity.start(context);
                    break;
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * Starts the activity for a stock-in group module. STOCK_IN and PACK_BOX share
     * StockInApplyActivity and pass their own StockInType key and module name, so that activity
     * can tell them apart.
     */
    private static void openStockInModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case STOCK_IN: // 入库申请 NORMAL
                    StockInApplyActivity.start(context, StockInType.NORMAL.key, ModuleType.STOCK_IN.name());
                    break;
                case ORIGIN_TRADE_STOCK_IN: // 原单入库
                    OriginTradeListActivity.start(context);
                    break;
                case FAST_STOCK_IN: // 快速入库申请
                    FastStockInApplyActivity.start(context);
                    break;
                case EXAMINE_STOCK_IN: // 验收入库申请
                    ExamineStockInActivity.launch(context);
                    break;
                case PACK_BOX: // 整包装箱申请 PACK
                    StockInApplyActivity.start(context, StockInType.PACK.key, ModuleType.PACK_BOX.name());
                    break;
                case MULTI_STOCK_IN:
                    // Multi stock-in skips the apply screen and opens NoApplyStockInActivity with
                    // the MULTI stock-in type key.
                    NoApplyStockInActivity.start(context, StockInType.MULTI.key);
                    break;
                case STOCK_IN_HANDOVER:
                    StockInHandoverActivity.start(context);
                    break;
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * Starts the activity for a stock-out group module. Most cases pass their ModuleType, and
     * picks also pass a PickType key, because one activity serves several modules. For example,
     * PickTodoActivity serves order, batch and seed picking, and SeedExamineTodoActivity serves
     * seed examine, seed-only and fast seed.
     */
    private static void openStockOutModule(Context context, ModuleType moduleType) {
        try {
            switch (moduleType) {
                case STOCK_OUT:
                    StockOutActivity.start(context);
                    break;
                case PRINT_ORDER:
                    // Print order and fast print share PrintOrderActivity: false here, true for
                    // FAST_PRINT.
                    PrintOrderActivity.launch(context, false);
                    break;
                case FAST_PRINT:
                    PrintOrderActivity.launch(context, true);
                    break;
                case FREE_PICK:
                    PickFreeTodoGetTaskActivity.launch(context, ModuleType.FREE_PICK);
                    break;
                case ORDER_PICK:
                    PickTodoActivity.start(context, ModuleType.ORDER_PICK, PickType.TRADE.key);
                    break;
                case BATCH_PICK: // 拣货（按批次）BATCH
                    PickTodoActivity.start(context, ModuleType.BATCH_PICK, PickType.BATCH.key);
                    break;
                case BASKET_PICK: // 拣货（整件框）BASKET
                    BasketPickTodoActivity.start(context, ModuleType.BASKET_PICK);
                    break;
                case CONTAINER_PICK: // 拣货（拆零箱）CONTAINER
                    ContainerPickTodoActivity.start(context, ModuleType.CONTAINER_PICK);
                    break;
                case SEED_PICK: // 拣货（播种单）
                    PickTodoActivity.start(context, ModuleType.SEED_PICK, PickType.SEED.key);
                    break;
                case SEED_PICK_TODO: // 种子单捡货待办
                    PickSeedTodoGetTaskActivity.start(context, ModuleType.SEED_PICK_TODO);
                    break;
                case EXAMINE:
                    ExamineTodoActivity.start(context, ModuleType.EXAMINE);
                    break;
                case FAST_EXAMINE: // 快速验货
                    FastExamineActivity.launch(context, ModuleType.FAST_EXAMINE);
                    break;
                case SEED_EXAMINE: // 种子单验货
                    SeedExamineTodoActivity.start(context, ModuleType.SEED_EXAMINE);
                    break;
                case SEED_ONLY: // 种子单播种
                    SeedExamineTodoActivity.start(context, ModuleType.SEED_ONLY);
                    break;
                case FREE_EXAMINE: // 自由验货
                    FreeExamineTodoActivity.launch(context);
                    break;
                case FAST_SEED_EXAMINE: // 快速播种
                    SeedExamineTodoActivity.start(context, ModuleType.FAST_SEED_EXAMINE);
                    break;
                case LOTTERY_EXAMINE: // 抽检验货
                    LotteryExamineTodoActivity.start(context, ModuleType.LOTTERY_EXAMINE);
                    break;
                case TRADE_PACK: // 包装（订单）
                    PackActivity.start(context, ModuleType.TRADE_PACK);
                    break;
                case BATCH_PACK: // 包装（批次）
                    PackActivity.start(context, ModuleType.BATCH_PACK);
                    break;
                case CHECK_WEIGHT: // 称重
                    CheckWeightActivity.start(context, ModuleType.CHECK_WEIGHT);
                    break;
                case BATCH_WEIGH: // 批次称重
                    CheckWeightActivity.start(context, ModuleType.BATCH_WEIGH);
                    break;
                case DELIVERY_HANDOVER: // 出货交接
                    DeliveryHandoverActivity.launch(context);
                    break;
                case TRADE_RETURN: // 出库退回
                    TradeReturnActivity.start(context);
                    break;
                case PICK_MUSTER:
                    PickMusterActivity.start(context);
                    break;
                case MATCH_TRADE_BY_SKU:
                    MatchTradeBySkuActivity.start(context);
                    break;
                case UNPACK_AND_PATCH:
                    UnpackAndPatchActivity.start(context);
                    break;
                case TRADE_SAMPLE_CHECK:
                    TradeSampleCheckTodoActivity.start(context);
                    break;
                // Any ModuleType under the STOCK_OUT group that is not listed above shows the
                // unsupported toast.
                default:
                    FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
                    Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
                    break;
            }
        } catch (Exception e) {
            FeedbackUtils.showToastRes(context, R.string.error_unsupported_module_type, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType.toString());
        }
    }

    /**
     * 是否包含适用的模块化
     * @param codeList 模块编码列表
     * @return 是否包含模块
     */
    public static boolean hasAvailableModules(List<String> codeList) {
        // Unlike the other helpers, codeList goes to the filter without a null or empty check
        // first.
        ModuleFilter moduleFilter = new InventoryModuleFilter();
        codeList = moduleFilter.filterModules(codeList);
        // True only when InventoryModuleFilter leaves at least one code; a null or empty filter
        // result counts as false.
        return codeList != null && codeList.size() > 0;
    }

    /**
     * 是否包含某个模块
     * @param code 当前模块编码
     * @param codeList 所有模块编码
     * @return 是否包含当前模块
     */
    public static boolean containsModuleCode(String code, List<String> codeList) {
        // Returns false for an empty code or for a null or empty list, rather than throwing.
        if (StringUtils.isEmpty(code) || codeList == null || codeList.size() == 0) {
            return false;
        }
        // The match is exact and case-sensitive, unlike selectModulesByCode's lowercased lookup.
        // For example, "inv_move" against a list holding "INV_MOVE" gives false.
        return codeList.contains(code);
    }
}
