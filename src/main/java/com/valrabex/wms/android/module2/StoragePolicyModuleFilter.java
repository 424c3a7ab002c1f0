/*
 * Trims a list of module keys to those the storage policy and user profile allow, removing each
 * disallowed module's name from the caller's list in place and returning that same list. The
 * checks run in a fixed order: the inventory-in task and check-in bill type, then the pick,
 * examine, pack and weight trade stages, then the print-order dependency, the seed examine versus
 * seed-only choice, defective conversion and multi-unit processing. A null policy fails every
 * stage check, so all pick, examine, pack and weight modules are removed.
 */
package com.valrabex.wms.android.module2;

import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.UserProfile;

import java.util.List;

public class StoragePolicyModuleFilter implements ModuleFilter {

    private final StoragePolicy storagePolicy;

    private final UserProfile userProfile;

    public StoragePolicyModuleFilter(StoragePolicy storagePolicy, UserProfile userProfile) {
        super();
        this.storagePolicy = storagePolicy;
        this.userProfile = userProfile;
    }

    @Override
    public List<String> filterModules(List<String> moduleKeyList) {
        // Null or empty input yields null rather than an empty list, so callers must null-check
        // the result.
        if (moduleKeyList == null || moduleKeyList.size() == 0) {
            return null;
        }
        boolean enablePlanIn = (userProfile != null && userProfile.getEnableInvInTask());
        boolean disablePlanIn = !enablePlanIn;
        // PACK_BOX and MULTI_STOCK_IN are dropped only when the profile lacks the inventory-in
        // task flag and the policy has a check-in bill type set; a null policy keeps both.
        if (disablePlanIn) {
            if (this.storagePolicy != null && this.storagePolicy.getCheckInBillType() != null) {
                moduleKeyList.remove(ModuleType.PACK_BOX.name());
                moduleKeyList.remove(ModuleType.MULTI_STOCK_IN.name());
            }
        }
        // Each stage check below needs a non-empty process list containing that stage's
        // TradeStatus key, so a null policy or null list fails all four.
        List<Integer> processList = (this.storagePolicy == null ? null : this.storagePolicy.getTradeProcessList());
        boolean pick = (processList != null && processList.size() > 0 && processList.contains(TradeStatus.PICK.key));
        // Without the pick stage, PRINT_ORDER and every pick variant go.
        if (!pick) {
            moduleKeyList.remove(ModuleType.PRINT_ORDER.name());
            moduleKeyList.remove(ModuleType.FREE_PICK.name());
            moduleKeyList.remove(ModuleType.ORDER_PICK.name());
            moduleKeyList.remove(ModuleType.BATCH_PICK.name());
            moduleKeyList.remove(ModuleType.SEED_PICK.name());
            moduleKeyList.remove(ModuleType.BASKET_PICK.name());
            moduleKeyList.remove(ModuleType.CONTAINER_PICK.name());
            moduleKeyList.remove(ModuleType.SEED_PICK_TODO.name());
        }
        boolean examine = (processList != null && processList.size() > 0 && processList.contains(TradeStatus.EXAMINE.key));
        if (!examine) {
            moduleKeyList.remove(ModuleType.EXAMINE.name());
            moduleKeyList.remove(ModuleType.SEED_EXAMINE.name());
            moduleKeyList.remove(ModuleType.SEED_ONLY.name());
            moduleKeyList.remove(ModuleType.FAST_SEED_EXAMINE.name());
            moduleKeyList.remove(ModuleType.FAST_EXAMINE.name());
            moduleKeyList.remove(ModuleType.FREE_EXAMINE.name());
            moduleKeyList.remove(ModuleType.LOTTERY_EXAMINE.name());
        }
        boolean pack = (processList != null && processList.size() > 0 && processList.contains(TradeStatus.PACK.key));
        if (!pack) {
            moduleKeyList.remove(ModuleType.TRADE_PACK.name());
            moduleKeyList.remove(ModuleType.BATCH_PACK.name());
        }
        boolean weight = (processList != null && processList.size() > 0 && processList.contains(TradeStatus.WEIGHT.key));
        if (!weight) {
            moduleKeyList.remove(ModuleType.CHECK_WEIGHT.name());
            moduleKeyList.remove(ModuleType.BATCH_WEIGH.name());
        }
        // This runs after the stage checks, so PRINT_ORDER survives only if BATCH_PICK or
        // SEED_PICK is still present. Example: input holding only PRINT_ORDER and ORDER_PICK, with
        // pick enabled, still ends with PRINT_ORDER removed.
        if (!(moduleKeyList.contains(ModuleType.BATCH_PICK.name())
                || moduleKeyList.contains(ModuleType.SEED_PICK.name()))) {
            moduleKeyList.remove(ModuleType.PRINT_ORDER.name());
        }
        // Unless both are enabled, only one of seed examine and seed only is kept
        boolean seedOnly = (this.storagePolicy != null && this.storagePolicy.getEnableSeedOnly());
        boolean seedAndOnly = (this.storagePolicy != null && this.storagePolicy.getEnableSeedAndSeedOnly());
        // Cases: seedOnly true with seedAndOnly false removes SEED_EXAMINE; both false removes
        // SEED_ONLY; seedAndOnly true removes neither. Either may already be gone if the examine
        // stage failed above.
        if (seedOnly && !seedAndOnly) {
            moduleKeyList.remove(ModuleType.SEED_EXAMINE.name());
        } else if (!seedAndOnly) {
            moduleKeyList.remove(ModuleType.SEED_ONLY.name());
        }
        boolean convert = (this.storagePolicy != null
                && this.storagePolicy.getEnableDefectiveInventory());
        // Both inventory conversion modules hang on the defective-inventory flag alone.
        if (!convert) {
            moduleKeyList.remove(ModuleType.INV_CONVERT_DEFECTIVE.name());
            moduleKeyList.remove(ModuleType.INV_CONVERT_NORMAL.name());
        }
        boolean multiUnit = (this.storagePolicy != null
                && this.storagePolicy.getEnableProcessMultiUnit());
        if (!multiUnit) {
            moduleKeyList.remove(ModuleType.LOCATOR_RULE_BOX.name());
        }
        // Returns the mutated input list itself, so the list must support remove;
        // List.remove(Object) drops only the first match, so a duplicated key would keep one copy.
        return moduleKeyList;
    }

}
