/*
 * Decides which warehouse app modules a user may see, and opens the screen for a chosen one.
 * Module kinds travel as strings equal to ModuleType constant names. filterModules trims a
 * caller's list against the storage policy and the user's profile, then fetches Module objects
 * from ModuleRepository. groupModules buckets those objects under ModuleGroup records fetched from
 * the same repository, and matchModulesByCode and the inventory helpers pick subsets by code.
 * openModule turns one code back into a ModuleType and starts the matching activity; every method
 * is static and no state is kept between calls.
 */
package com.valrabex.wms.android.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.model.trade.PackType;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.user.UserStorageProfile;
import com.valrabex.wms.android.module.biz.equipment.BasketQueryActivity;
import com.valrabex.wms.android.module.biz.inv.LocBoxActivity;
import com.valrabex.wms.android.module.biz.inv.LocInvActivity;
import com.valrabex.wms.android.module.biz.inv.SkuLocActivity;
import com.valrabex.wms.android.module.biz.job.ContainerDepositActivity;
import com.valrabex.wms.android.module.biz.job.ContainerMoveActivity;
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
import com.valrabex.wms.android.module.biz.job.LocatorBoxActivity;
import com.valrabex.wms.android.module.biz.job.LocatorRuleBoxActivity;
import com.valrabex.wms.android.module.biz.job.MoveTaskTodoActivity;
import com.valrabex.wms.android.module.biz.job.PatrolReplenishTodoActivity;
import com.valrabex.wms.android.module.biz.job.PatrolTransactionActivity;
import com.valrabex.wms.android.module.biz.job.ReplenishTaskTodoActivity;
import com.valrabex.wms.android.module.biz.stock.BulkStockOutTodoActivity;
import com.valrabex.wms.android.module.biz.stock.ExamineStockInActivity;
import com.valrabex.wms.android.module.biz.stock.FastStockInApplyActivity;
import com.valrabex.wms.android.module.biz.stock.OriginTradeListActivity;
import com.valrabex.wms.android.module.biz.stock.StockInApplyActivity;
import com.valrabex.wms.android.module.biz.stock.StockInHandoverActivity;
import com.valrabex.wms.android.module.biz.stock.StockOutActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPackageActivity;
import com.valrabex.wms.android.module.biz.trade.BulkPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.CheckWeightActivity;
import com.valrabex.wms.android.module.biz.trade.ContainerPickTodoActivity;
import com.valrabex.wms.android.module.biz.trade.DeliveryHandoverActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.FastExamineActivity;
import com.valrabex.wms.android.module.biz.trade.FreeExamineTodoActivity;
import com.valrabex.wms.android.module.biz.trade.LotteryExamineTodoActivity;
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
import com.valrabex.wms.android.repository.ModuleRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers. Every membership test against a module list uses ModuleType.name(),
 * so codes must match constant names exactly; only matchModulesByCode ignores case.
 */
public class ModuleUtils {

    /**
     * Each constant's name is the string code carried in module lists and parsed by openModule
     * through valueOf, so renaming a constant changes which stored codes match and which screen
     * opens.
     */
    public enum ModuleType {

        STOCK_IN,
        ORIGIN_TRADE_STOCK_IN,
        FAST_STOCK_IN,
        EXAMINE_STOCK_IN,
        PACK_BOX,
        MULTI_STOCK_IN,
        STOCK_IN_HANDOVER,
        STOCK_OUT,
        BULK_STOCK_OUT,
        BULK_PACKAGE,
        PRINT_ORDER,
        FAST_PRINT,
        FREE_PICK,
        ORDER_PICK,
        BATCH_PICK,
        SEED_PICK,
        SEED_PICK_TODO,
        BASKET_PICK,
        BULK_PICK,
        CONTAINER_PICK,
        EXAMINE,
        FAST_EXAMINE,
        SEED_EXAMINE,
        SEED_ONLY,
        FREE_EXAMINE,
        FAST_SEED_EXAMINE,
        LOTTERY_EXAMINE,
        TRADE_PACK,
        BATCH_PACK,
        CHECK_WEIGHT,
        DELIVERY_HANDOVER,
        TRADE_RETURN,
        REPLENISH,
        MOVE_TASK,
        GUIDE_MOVE,
        FREE_MOVE,
        INV_MOVE,
        FAST_MOVE,
        INV_REVIEW,
        INV_FAST_REVIEW,
        INV_CONVERT_NORMAL,
        INV_CONVERT_DEFECTIVE,
        PATROL_REPLENISH,
        CONTAINER_DEPOSIT,
        LOCATOR_BOX,
        FREE_SORTING,
        LOCATOR_RULE_BOX,
        CONTAINER_MOVE,
        PICK_MUSTER,
        PATROL_TRANSACTION,
        SKU_LOC_INV,
        LOC_INV,
        INV_FREEZE,
        INV_UNFREEZE,
        INV_EXCHANGE,
        INV_FAST_PROCESS,
        TRADE_LOC,
        TRADE_QUERY,
        LOC_BOX,
        BASKET_QUERY
    }


    /**
     * 判断属于波次种子模式
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return true，属于波次种子模式
     */
    private static boolean isSeedOnlyMode(StoragePolicy policy, List<String> modules) {
        // True only with a non-null policy whose seed-only flag is on and a non-null list holding
        // SEED_EXAMINE or SEED_ONLY. It is the flag-on counterpart of isSeedExamineEnabled, so for
        // any policy at most one of the two returns true.
        return policy != null && policy.getEnableSeedOnly() && modules != null
                && (modules.contains(ModuleType.SEED_EXAMINE.name()) ||
                modules.contains(ModuleType.SEED_ONLY.name()));
    }

    /**
     * 判断属于种子拣货
     *
     * @param modules 模块类型列表
     * @return true，属于种子拣货
     */
    public static boolean containsSeedPick(List<String> modules) {
        // Null-safe; isPrintOrderEnabled uses this together with containsBatchPick to decide
        // whether PRINT_ORDER stays.
        return modules != null && modules.contains(ModuleType.SEED_PICK.name());
    }

    /**
     * 判断属于批量拣货
     *
     * @param modules 模块类型列表
     * @return true，属于批量拣货
     */
    public static boolean containsBatchPick(List<String> modules) {
        // Null-safe; a null list gives false.
        return modules != null && modules.contains(ModuleType.BATCH_PICK.name());
    }


    /**
     * 检查指定的订单过程，是否允许进行后续操作
     *
     * @param policy 存储参数策略
     * @param status 订单过程状态
     * @return true，允许进行后续操作
     */
    private static boolean isTradeProcessEnabled(StoragePolicy policy, int status) {
        // A null policy or a missing or empty process list counts as disabled, so filterModules
        // then strips every module of that stage. Example: a list holding only the PICK and
        // EXAMINE keys keeps the picking and examining modules but drops TRADE_PACK, BATCH_PACK
        // and CHECK_WEIGHT.
        List<Integer> process = policy != null ? policy.getTradeProcessList() : null;
        return process != null && process.size() > 0 && process.contains(status);
    }

    /**
     * 对模块按照栏目分组
     *
     * @param list 模块列表
     * @return 栏目对象列表（栏目中含有其模块子列表）
     */
    public static List<ModuleGroup> groupModules(List<Module> list) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.size() == 0)
            return null;

        // Buckets modules by group code. HashMap iteration order means the group codes sent to the
        // repository have no fixed order, and the returned groups come in whatever order the
        // repository gives.
        Map<String, List<Module>> map = new HashMap<>();
        for (Module module : list) {
            String group = module.getGroupCode();
            // Modules without a group code are left out of every group.
            if (StringUtils.isEmpty(group))
                continue;

            List<Module> sub = map.get(group);
            if (sub == null) {
                sub = new ArrayList<>();
                map.put(group, sub);
            }

            // contains relies on Module.equals, so a module appearing twice in the input is listed
            // once in its group.
            if (!sub.contains(module))
                sub.add(module);
        }

        List<String> groups = new ArrayList<>(map.keySet());
        // Group records come from the repository, not from the modules. A group code the
        // repository does not return yields no group, and its modules do not appear in the result.
        List<ModuleGroup> result = ModuleRepository.getInstance().getModuleGroups(groups);
        // A null or empty repository answer is passed straight back to the caller.
        if (result == null || result.size() <= 0)
            return result;

        for (ModuleGroup module : result) {
            // Groups without a code get no modules attached.
            String code = module.getCode();
            if (StringUtils.isEmpty(code))
                continue;

            List<Module> sub = map.get(code);
            // For groups with no bucket, setModuleList is skipped, so their list stays as the
            // repository built it.
            if (sub == null || sub.size() == 0)
                continue;

            // The bucket list itself is attached, not a copy of it.
            module.setModuleList(sub);
        }
        return result;
    }

    /**
     * 对应用模块进行过滤
     *
     * @param profile 用户存储档案
     * @param policy  存储参数策略
     * @param types   模块类型列表，如果为空，则返回 null
     * @return 按条件过滤后的模块列表
     */
    public static List<Module> filterModules(UserStorageProfile profile, StoragePolicy policy, List<String> types) {
        // Null or empty types yields null, not an empty list.
        if (types == null || types.size() == 0)
            return null;

        // Works on a copy, so the caller's list is not changed by the removals and additions
        // below.
        types = new ArrayList<>(types);
        // The stage checks run first, so the later switches see an already trimmed list.
        // List.remove(Object) drops only the first occurrence of a code, and removing an absent
        // code does nothing.
        if (!isTradeProcessEnabled(policy, TradeStatus.PICK.key)) {
            types.remove(ModuleType.PRINT_ORDER.name());
            types.remove(ModuleType.FREE_PICK.name());
            types.remove(ModuleType.ORDER_PICK.name());
            types.remove(ModuleType.BATCH_PICK.name());
            types.remove(ModuleType.SEED_PICK.name());
            types.remove(ModuleType.BASKET_PICK.name());
            types.remove(ModuleType.CONTAINER_PICK.name());
            types.remove(ModuleType.SEED_PICK_TODO.name());
        }

        // With examining disabled, every examine variant goes, including both seed codes, before
        // the seed switches below run.
        if (!isTradeProcessEnabled(policy, TradeStatus.EXAMINE.key)) {
            types.remove(ModuleType.EXAMINE.name());
            types.remove(ModuleType.FAST_EXAMINE.name());
            types.remove(ModuleType.SEED_EXAMINE.name());
            types.remove(ModuleType.SEED_ONLY.name());
            types.remove(ModuleType.FREE_EXAMINE.name());
            types.remove(ModuleType.FAST_SEED_EXAMINE.name());
            types.remove(ModuleType.LOTTERY_EXAMINE.name());
        }

        // Both pack variants depend on the PACK stage.
        if (!isTradeProcessEnabled(policy, TradeStatus.PACK.key)) {
            types.remove(ModuleType.TRADE_PACK.name());
            types.remove(ModuleType.BATCH_PACK.name());
        }

        // Weight checking depends on the WEIGHT stage alone.
        if (!isTradeProcessEnabled(policy, TradeStatus.WEIGHT.key))
            types.remove(ModuleType.CHECK_WEIGHT.name());

        // 检查打印模块开关状态
        if (!isPrintOrderEnabled(types))
            types.remove(ModuleType.PRINT_ORDER.name());

        // 检查未验收入库模块开关状态
        if (!isExamineStockInEnabled(profile))
            types.remove(ModuleType.EXAMINE_STOCK_IN.name());

        // Pack box and multi-person stock-in are both kept only when the policy has no check-in
        // bill type; a non-null bill type hides both.
        if (!isPackBoxEnabled(policy, types))
            types.remove(ModuleType.PACK_BOX.name());

        // Multi-person stock-in also needs the profile's multi-person flag.
        if (!isMultiStockInEnabled(policy, profile, types))
            types.remove(ModuleType.MULTI_STOCK_IN.name());

        // Depends only on the profile flag; the policy plays no part.
        if (!isInvFastProcessEnabled(profile))
            types.remove(ModuleType.INV_FAST_PROCESS.name());

        // For a list holding each code once, the two seed blocks leave at most one seed variant.
        // With the seed-only flag off and SEED_ONLY listed, this block swaps it for SEED_EXAMINE,
        // and the next block's removal finds nothing. With the flag on, this block drops
        // SEED_EXAMINE, and the next keeps SEED_ONLY only if it was listed. With a null policy,
        // both blocks remove their code.
        if (!isSeedExamineEnabled(policy, types))
            types.remove(ModuleType.SEED_EXAMINE.name());
        else {
            types.remove(ModuleType.SEED_ONLY.name());
            types.add(ModuleType.SEED_EXAMINE.name());
        }

        // Runs on the list as rewritten above. SEED_EXAMINE is added there only when the flag is
        // off, and in that case this test is false anyway.
        if (!isSeedOnlyMode(policy, types))
            types.remove(ModuleType.SEED_ONLY.name());
        else {
            types.remove(ModuleType.SEED_EXAMINE.name());
            types.add(ModuleType.SEED_ONLY.name());
        }


        if (!containsLotteryExamine(types))
            types.remove(ModuleType.LOTTERY_EXAMINE.name());

        // Both conversion modules need the policy's defective-inventory flag; with it off, both
        // are hidden whatever the list holds.
        if (!isInvConvertDefectiveEnabled(policy, types))
            types.remove(ModuleType.INV_CONVERT_DEFECTIVE.name());

        if (!isInvConvertNormalEnabled(policy, types))
            types.remove(ModuleType.INV_CONVERT_NORMAL.name());

        if (!containsPatrolReplenish(types))
            types.remove(ModuleType.PATROL_REPLENISH.name());

        if (!containsContainerDeposit(types))
            types.remove(ModuleType.CONTAINER_DEPOSIT.name());

        // Locator rule box needs the policy's multi-unit processing flag.
        if (!isLocatorRuleBoxEnabled(policy, types))
            types.remove(ModuleType.LOCATOR_RULE_BOX.name());

        // The surviving codes are resolved to Module objects by the repository, which decides
        // which codes are known and the order of the result.
        return ModuleRepository.getInstance().getModules(types);
    }

    /**
     * 查询库存操作的模块对象
     *
     * @param codes 模块类型列表
     * @return 库存模块对象列表
     */
    public static List<Module> queryInvModules(List<String> codes) {
        // Null or empty codes yields null.
        if (codes == null || codes.size() == 0)
            return null;

        // Builds a fresh list of inventory codes in a fixed order (move, fast review, guide move,
        // freeze, unfreeze, exchange) from whichever are present, ignoring other codes. If none
        // match, an empty list is still passed to the repository.
        List<String> types = new ArrayList<>();
        if (containsInvMove(codes))
            types.add(ModuleType.INV_MOVE.name());

        if (containsInvFastReview(codes))
            types.add(ModuleType.INV_FAST_REVIEW.name());

        if (containsGuideMove(codes))
            types.add(ModuleType.GUIDE_MOVE.name());

        if (containsInvFreeze(codes))
            types.add(ModuleType.INV_FREEZE.name());

        if (containsInvUnfreeze(codes))
            types.add(ModuleType.INV_UNFREEZE.name());

        if (containsInvExchange(codes))
            types.add(ModuleType.INV_EXCHANGE.name());

        return ModuleRepository.getInstance().getModules(types);
    }

    /**
     * 对库存模块类型进行过滤
     *
     * @param policy 存储参数策略
     * @param codes  模块类型列表
     * @return 库存模块类型列表
     */
    public static List<String> filterInvModuleTypes(StoragePolicy policy, List<String> codes) {
        // Null or empty codes yields null.
        if (codes == null || codes.size() == 0)
            return null;

        // Unlike queryInvModules, this returns codes rather than modules, uses a different order
        // and omits INV_EXCHANGE. It adds the policy-gated conversion and rule-box codes plus
        // PATROL_REPLENISH and LOCATOR_BOX. Example: [INV_MOVE, INV_CONVERT_NORMAL] with the
        // defective-inventory flag off returns [INV_MOVE].
        List<String> types = new ArrayList<>();
        if (containsGuideMove(codes))
            types.add(ModuleType.GUIDE_MOVE.name());

        if (containsInvFastReview(codes))
            types.add(ModuleType.INV_FAST_REVIEW.name());

        if (containsInvMove(codes))
            types.add(ModuleType.INV_MOVE.name());

        if (containsInvFreeze(codes))
            types.add(ModuleType.INV_FREEZE.name());

        if (containsInvUnfreeze(codes))
            types.add(ModuleType.INV_UNFREEZE.name());

        if (isInvConvertNormalEnabled(policy, codes))
            types.add(ModuleType.INV_CONVERT_NORMAL.name());

        if (isInvConvertDefectiveEnabled(policy, codes))
            types.add(ModuleType.INV_CONVERT_DEFECTIVE.name());

        if (containsPatrolReplenish(codes))
            types.add(ModuleType.PATROL_REPLENISH.name());

        // Locator box is kept on presence alone, with no policy check.
        if (codes.contains(ModuleType.LOCATOR_BOX.name()))
            types.add(ModuleType.LOCATOR_BOX.name());

        if (isLocatorRuleBoxEnabled(policy, codes))
            types.add(ModuleType.LOCATOR_RULE_BOX.name());

        // A non-empty input holding none of these codes returns an empty list, not null.
        return types;
    }

    /**
     * 对模块列表执行精确模块类型搜索
     *
     * @param modules 模块列表
     * @param codes   模块类型列表
     * @return 类型匹配的模块对象列表（与 codes 中模块类型顺序一致）
     */
    public static List<Module> matchModulesByCode(List<Module> modules, List<String> codes) {
        // Either list null or empty yields null.
        if (modules == null || modules.size() == 0 || codes == null || codes.size() == 0)
            return null;

        Map<String, Module> map = new HashMap<>();
        for (Module module : modules) {
            String code = module.getCode();
            // Entries flagged by isAddModule and entries without a code are never matched.
            if (StringUtils.isEmpty(code) || module.isAddModule())
                continue;

            // Keys are lower-cased so matching ignores case; when two modules share a code in any
            // case, the later one in the list wins.
            map.put(code.toLowerCase(), module);
        }

        List<Module> result = new ArrayList<>();
        // Output follows the order of codes. A code with no module is skipped, and a module
        // already added is not repeated. Example: [INV_MOVE, inv_move, X] gives one module for
        // INV_MOVE if one exists, and nothing for X.
        for (String code : codes) {
            Module module = map.get(code.toLowerCase());
            if (module == null || result.contains(module))
                continue;

            result.add(module);
        }
        return result;
    }

    /**
     * 打开指定模块类型对应的对象业务代码
     *
     * @param context    上下文对象
     * @param moduleType 模块类型
     */
    public static void openModule(Context context, String moduleType) {
        // An empty type is only logged and execution continues; the parse below then fails and
        // shows the toast.
        if (StringUtils.isEmpty(moduleType))
            Log.e("com.valrabex.wms.android", "empty module type");

        ModuleType type;
        try {
            // valueOf is case-sensitive and throws for null or unknown names. Both cases are
            // caught, so a code such as stock_in shows the unsupported-module hint instead of
            // opening a screen.
            type = ModuleType.valueOf(moduleType);
        } catch (Exception e) {
            ToastUtils.show(context, R.string.hint_unsupported_module, Toast.LENGTH_SHORT);
            Log.e("com.valrabex.wms.android", "unsupported module type: " + moduleType);
            return;
        }

        // Several types share one activity and differ only in the argument passed. The three
        // stock-in variants pass a StockInType key, the four pick types a PickType key, and the
        // two pack types a PackType key. Boolean pairs separate print from fast print, guide from
        // free move, normal from defective conversion, and freeze from unfreeze.
        switch (type) {
            case STOCK_IN:
                StockInApplyActivity.u0(context, StockInType.NORMAL.key);
                break;
            case ORIGIN_TRADE_STOCK_IN:
                OriginTradeListActivity.u0(context);
                break;
            case FAST_STOCK_IN:
                FastStockInApplyActivity.u0(context);
                break;
            case EXAMINE_STOCK_IN:
                ExamineStockInActivity.Z0(context);
                break;
            case PACK_BOX:
                StockInApplyActivity.u0(context, StockInType.PACK.key);
                break;
            case MULTI_STOCK_IN:
                StockInApplyActivity.u0(context, StockInType.MULTI.key);
                break;
            case STOCK_IN_HANDOVER:
                StockInHandoverActivity.s0(context);
                break;
            case STOCK_OUT:
                StockOutActivity.t0(context);
                break;
            case BULK_STOCK_OUT:
                BulkStockOutTodoActivity.m0(context);
                break;
            case BULK_PACKAGE:
                BulkPackageActivity.J0(context);
                break;
            case PRINT_ORDER:
                PrintOrderActivity.M0(context, false);
                break;
            case FREE_PICK:
                PickFreeTodoGetTaskActivity.e1(context);
                break;
            case FAST_PRINT:
                PrintOrderActivity.M0(context, true);
                break;
            case ORDER_PICK:
                PickTodoActivity.U0(context, PickType.TRADE.key);
                break;
            case BATCH_PICK:
                PickTodoActivity.U0(context, PickType.BATCH.key);
                break;
            case SEED_PICK:
                PickTodoActivity.U0(context, PickType.SEED.key);
                break;
            case SEED_PICK_TODO:
                PickSeedTodoGetTaskActivity.e1(context);
                break;
            case BASKET_PICK:
                PickTodoActivity.U0(context, PickType.BASKET.key);
                break;
            case BULK_PICK:
                BulkPickTodoActivity.O0(context);
                break;
            case CONTAINER_PICK:
                ContainerPickTodoActivity.t0(context);
                break;
            case EXAMINE:
                ExamineTodoActivity.m0(context);
                break;
            case FAST_EXAMINE:
                FastExamineActivity.C0(context);
                break;
            case SEED_EXAMINE:
                // The two flags give three seed variants: (false, false) for SEED_EXAMINE, (true,
                // false) for SEED_ONLY and (false, true) for FAST_SEED_EXAMINE.
                SeedExamineTodoActivity.m0(context, false, false);
                break;
            case SEED_ONLY:
                SeedExamineTodoActivity.m0(context, true, false);
                break;
            case FREE_EXAMINE:
                FreeExamineTodoActivity.G0(context);
                break;
            case FAST_SEED_EXAMINE:
                SeedExamineTodoActivity.m0(context, false, true);
                break;
            case LOTTERY_EXAMINE:
                LotteryExamineTodoActivity.v0(context);
                break;
            case TRADE_PACK:
                PackActivity.R0(context, PackType.TRADE.key);
                break;
            case BATCH_PACK:
                PackActivity.R0(context, PackType.BATCH.key);
                break;
            case CHECK_WEIGHT:
                CheckWeightActivity.V0(context);
                break;
            case DELIVERY_HANDOVER:
                DeliveryHandoverActivity.M0(context);
                break;
            case TRADE_RETURN:
                TradeReturnActivity.E0(context);
                break;
            case REPLENISH:
                ReplenishTaskTodoActivity.B0(context);
                break;
            case MOVE_TASK:
                MoveTaskTodoActivity.w0(context);
                break;
            case GUIDE_MOVE:
                GuideMoveTodoActivity.x0(context, false);
                break;
            case FREE_MOVE:
                GuideMoveTodoActivity.x0(context, true);
                break;
            case INV_MOVE:
                InvMoveOffActivity.w0(context);
                break;
            case FAST_MOVE:
                FastMoveActivity.W0(context);
                break;
            case INV_REVIEW:
                InvReviewTodoActivity.p0(context);
                break;
            case INV_FAST_REVIEW:
                InvFastReviewActivity.Y0(context);
                break;
            case INV_CONVERT_NORMAL:
                InvPropConvertTodoActivity.u0(context, false);
                break;
            case INV_CONVERT_DEFECTIVE:
                InvPropConvertTodoActivity.u0(context, true);
                break;
            case PATROL_REPLENISH:
                PatrolReplenishTodoActivity.t0(context);
                break;
            case CONTAINER_DEPOSIT:
                ContainerDepositActivity.f0(context);
                break;
            case LOCATOR_BOX:
                LocatorBoxActivity.J0(context);
                break;
            case FREE_SORTING:
                FreeSortingActivity.H0(context);
                break;
            case LOCATOR_RULE_BOX:
                LocatorRuleBoxActivity.I0(context);
                break;
            case CONTAINER_MOVE:
                ContainerMoveActivity.t0(context);
                break;
            case PICK_MUSTER:
                PickMusterActivity.l0(context);
                break;
            case PATROL_TRANSACTION:
                PatrolTransactionActivity.R0(context);
                break;
            case SKU_LOC_INV:
                SkuLocActivity.U0(context);
                break;
            case LOC_INV:
                LocInvActivity.r0(context);
                break;
            case INV_FREEZE:
                // Here true selects freeze. For InvPropConvertTodoActivity true selects defective,
                // and for GuideMoveTodoActivity true selects free move.
                InvFreezeOffActivity.x0(context, true);
                break;
            case INV_UNFREEZE:
                InvFreezeOffActivity.x0(context, false);
                break;
            case INV_FAST_PROCESS:
                InvFastProcessTodoActivity.B0(context);
                break;
            case INV_EXCHANGE:
                InvExchangeActivity.t0(context);
                break;
            case TRADE_LOC:
                TradeLocActivity.m0(context);
                break;
            case TRADE_QUERY:
                TradeQueryActivity.B0(context);
                break;
            case LOC_BOX:
                LocBoxActivity.y0(context);
                break;
            case BASKET_QUERY:
                BasketQueryActivity.G0(context);
                break;
            default:
                // Uses the same toast and log as a failed parse.
                ToastUtils.show(context, R.string.hint_unsupported_module, Toast.LENGTH_SHORT);
                Log.e("com.valrabex.wms.android", "unsupported module type: " + type.toString());
        }
    }


    /**
     * 判断流水箱收货功能是否启用
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return 流水箱功能是否启用
     */
    private static boolean isPackBoxEnabled(StoragePolicy policy, List<String> modules) {
        // Unlike the null-safe checks here, modules is dereferenced directly, so callers must pass
        // a non-null list, as filterModules does.
        return policy != null && policy.getCheckInBillType() == null && modules.contains(ModuleType.PACK_BOX.name());
    }

    /**
     * 判断是否启用三方打印功能
     *
     * @param modules 已启用模块列表
     * @return true 已启用三方打印
     */
    private static boolean isPrintOrderEnabled(List<String> modules) {
        // PRINT_ORDER survives only alongside BATCH_PICK or SEED_PICK. Example: [PRINT_ORDER,
        // ORDER_PICK] gives false, so filterModules drops PRINT_ORDER.
        if (modules == null || !modules.contains(ModuleType.PRINT_ORDER.name()))
            return false;

        return containsBatchPick(modules) || containsSeedPick(modules);
    }

    /**
     * 判断包含波次补货功能
     *
     * @param modules 模块列表
     * @return true 包含波次补货功能
     */
    private static boolean containsPatrolReplenish(List<String> modules) {
        // Requires a non-null list.
        return modules.contains(ModuleType.PATROL_REPLENISH.name());
    }

    /**
     * 判断包含容器上架
     *
     * @param modules 模块列表
     * @return true 包含容器上架
     */
    private static boolean containsContainerDeposit(List<String> modules) {
        // Requires a non-null list.
        return modules.contains(ModuleType.CONTAINER_DEPOSIT.name());
    }

    /**
     * 判断未验收入库功能是否启用
     *
     * @param profile 用户存储档案
     * @return 未验收入库功能是否启用
     */
    private static boolean isExamineStockInEnabled(UserProfile profile) {
        // A null profile reads as disabled.
        return profile != null && profile.getEnableExamineStockIn();
    }

    /**
     * 判断商品移动功能是否启用
     *
     * @param modules 模块类型列表
     * @return true 商品移动功能已启用
     */
    private static boolean containsGuideMove(List<String> modules) {
        // Null-safe; a null list gives false.
        return modules != null && modules.contains(ModuleType.GUIDE_MOVE.name());
    }

    /**
     * 判断存在库存转换功能
     *
     * @param modules 模块类型列表
     * @return true，存在库存转换功能
     */
    private static boolean containsInvExchange(List<String> modules) {
        return modules != null && modules.contains(ModuleType.INV_EXCHANGE.name());
    }

    /**
     * 判断库存快速加工功能是否启用
     *
     * @param profile 用户存储档案
     * @return 库存快速加工功能是否启用
     */
    private static boolean isInvFastProcessEnabled(UserProfile profile) {
        // A null profile reads as disabled.
        return profile != null && profile.getEnableInvFastProcess();
    }

    /**
     * 判断包含快速复核功能
     *
     * @param modules 模块列表
     * @return true 包含快速复核功能
     */
    private static boolean containsInvFastReview(List<String> modules) {
        return modules != null && modules.contains(ModuleType.INV_FAST_REVIEW.name());
    }

    /**
     * 判断库存锁定功能是否启动
     *
     * @param modules 模块类型列表
     * @return true，库存锁定功能启用
     */
    private static boolean containsInvFreeze(List<String> modules) {
        return modules != null && modules.contains(ModuleType.INV_FREEZE.name());
    }

    /**
     * 判断库存移动功能是否启用
     *
     * @param modules 模块类型列表
     * @return true，库存移动功能已启用
     */
    private static boolean containsInvMove(List<String> modules) {
        return modules != null && modules.contains(ModuleType.INV_MOVE.name());
    }


    /**
     * 判断是否已启用库存转残品功能
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return true，表示残品库存开关已打开，并且模块列表中包含库存转残品业务
     */
    private static boolean isInvConvertDefectiveEnabled(StoragePolicy policy, List<String> modules) {
        // Both conversion checks read the same defective-inventory flag, and both require a
        // non-null list.
        return policy != null && policy.getEnableDefectiveInventory()
                && modules.contains(ModuleType.INV_CONVERT_DEFECTIVE.name());
    }

    /**
     * 判断是否已启用库存转正品功能
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return true，表示残品库存开关已打开，并且模块列表中包含库存转正品业务
     */
    private static boolean isInvConvertNormalEnabled(StoragePolicy policy, List<String> modules) {
        return policy != null && policy.getEnableDefectiveInventory()
                && modules.contains(ModuleType.INV_CONVERT_NORMAL.name());
    }

    /**
     * 判断库存解锁功能是否启用
     *
     * @param modules 模块类型列表
     * @return true 库存解锁功能已启用
     */
    private static boolean containsInvUnfreeze(List<String> modules) {
        return modules != null && modules.contains(ModuleType.INV_UNFREEZE.name());
    }

    /**
     * 判断模块类型列表中是否包含任一库存操作模块
     *
     * @param modules 模块类型列表
     * @return true 包含库存操作模块
     */
    public static boolean containsInvModules(List<String> modules) {
        // Covers the same six codes queryInvModules looks for, so true means that method sends a
        // non-empty code list to the repository. The conversion, patrol and locator codes that
        // filterInvModuleTypes adds are not counted.
        return containsInvMove(modules) || containsInvFastReview(modules) || containsGuideMove(modules)
                || containsInvFreeze(modules) || containsInvUnfreeze(modules) || containsInvExchange(modules);
    }

    /**
     * 判断存储参数和模块列表是否启用存储包箱功能
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return true 启用存储包箱功能
     */
    private static boolean isLocatorRuleBoxEnabled(StoragePolicy policy, List<String> modules) {
        // Requires a non-null list.
        return policy != null && policy.getEnableProcessMultiUnit()
                && modules.contains(ModuleType.LOCATOR_RULE_BOX.name());
    }

    /**
     * 判断包含抽奖验货业务模块
     *
     * @param modules 模块列表
     * @return true 抽奖验货业务启用
     */
    private static boolean containsLotteryExamine(List<String> modules) {
        // Requires a non-null list.
        return modules.contains(ModuleType.LOTTERY_EXAMINE.name());
    }


    /**
     * 判断多人入库功能是否启用
     *
     * @param policy  存储参数策略
     * @param profile 用户存储档案
     * @param modules 模块列表
     * @return true 多人入库功能已启用
     */
    private static boolean isMultiStockInEnabled(StoragePolicy policy, UserProfile profile, List<String> modules) {
        // Needs a non-null policy with no check-in bill type, a non-null profile with the
        // multi-person flag set, and MULTI_STOCK_IN in the list; if any one is missing, the module
        // is hidden.
        return policy != null && policy.getCheckInBillType() == null && profile != null
                && profile.getEnableMultiPersonStockIn()
                && modules.contains(ModuleType.MULTI_STOCK_IN.name());
    }

    /**
     * 判断存储参数和模块列表是否启用波次拣货种子业务
     *
     * @param policy  存储参数策略
     * @param modules 模块类型列表
     * @return true 启用波次拣货种子，验货业务
     */
    private static boolean isSeedExamineEnabled(StoragePolicy policy, List<String> modules) {
        // True only when the policy exists with the seed-only flag off and the list holds either
        // seed code. A null policy gives false here and in isSeedOnlyMode, so filterModules drops
        // both seed codes.
        return !(policy == null || policy.getEnableSeedOnly()) && !(modules == null)
                && (modules.contains(ModuleType.SEED_EXAMINE.name()) || modules.contains(ModuleType.SEED_ONLY.name()));
    }
}
