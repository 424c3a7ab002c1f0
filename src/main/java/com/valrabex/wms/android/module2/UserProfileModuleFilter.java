/*
 * Removes from the given list, in place, the module keys the user profile does not enable, and
 * returns that same list. Each of the three modules depends on one profile flag, and a null
 * profile removes all three.
 */
package com.valrabex.wms.android.module2;

import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.user.UserProfile;

import java.util.List;

public class UserProfileModuleFilter implements ModuleFilter {

    private final UserProfile userProfile;

    public UserProfileModuleFilter(UserProfile userProfile) {
        super();
        this.userProfile = userProfile;
    }

    @Override
    public List<String> filterModules(List<String> moduleKeyList) {
        // Null or empty input returns null instead of an empty list.
        if (moduleKeyList == null || moduleKeyList.size() == 0) {
            return null;
        }

        boolean disableExamineStockIn = !(this.userProfile != null
                && this.userProfile.getEnableExamineStockIn());
        if (disableExamineStockIn) {
            moduleKeyList.remove(ModuleType.EXAMINE_STOCK_IN.name());
        }
        // disableConvert is driven by the fast-process flag and controls only INV_FAST_PROCESS.
        boolean disableConvert = !(this.userProfile != null
                && this.userProfile.getEnableInvFastProcess());
        if (disableConvert) {
            moduleKeyList.remove(ModuleType.INV_FAST_PROCESS.name());
        }
        // Only GOODS_WEIGHT depends on the goods-info update flag.
        boolean disableUpdateGoodsInfo = !(userProfile != null
                && userProfile.getEnableUpdateGoodsInfo());
        if(disableUpdateGoodsInfo){
            moduleKeyList.remove(ModuleType.GOODS_WEIGHT.name());
        }
        return moduleKeyList;
    }

}
