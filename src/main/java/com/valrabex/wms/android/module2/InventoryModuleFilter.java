/*
 * Builds a new list holding only the inventory module codes that ModuleLauncher.containsModuleCode
 * finds in the given list, and leaves the input unchanged. The output order is fixed by the checks
 * below rather than by the input, and each code appears at most once.
 */
package com.valrabex.wms.android.module2;

import com.valrabex.wms.android.model.common.ModuleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存模块过滤器
 */
public class InventoryModuleFilter implements ModuleFilter {
    @Override
    public List<String> filterModules(List<String> modules) {
        // The order of these checks sets the result order: move, fast review, guide move, freeze,
        // unfreeze, exchange. Codes outside this set never pass through.
        List<String> result = new ArrayList<>();
        if (ModuleLauncher.containsModuleCode(ModuleType.INV_MOVE.name(), modules)) {
            result.add(ModuleType.INV_MOVE.name());
        }

        if (ModuleLauncher.containsModuleCode(ModuleType.INV_FAST_REVIEW.name(), modules)) {
            result.add(ModuleType.INV_FAST_REVIEW.name());
        }

        if (ModuleLauncher.containsModuleCode(ModuleType.GUIDE_MOVE.name(), modules)) {
            result.add(ModuleType.GUIDE_MOVE.name());
        }

        if (ModuleLauncher.containsModuleCode(ModuleType.INV_FREEZE.name(), modules)) {
            result.add(ModuleType.INV_FREEZE.name());
        }

        if (ModuleLauncher.containsModuleCode(ModuleType.INV_UNFREEZE.name(), modules)) {
            result.add(ModuleType.INV_UNFREEZE.name());
        }

        if (ModuleLauncher.containsModuleCode(ModuleType.INV_EXCHANGE.name(), modules)) {
            result.add(ModuleType.INV_EXCHANGE.name());
        }

        return result;
    }
}
