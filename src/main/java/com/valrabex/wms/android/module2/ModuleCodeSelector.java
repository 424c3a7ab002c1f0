/*
 * Keeps only those codes in the input that belong to a fixed set of ten inventory operations. The
 * set is guide move, fast review, move, freeze, unfreeze, the two property conversions, patrol
 * replenish and the two boxing modes. The result follows the order of the checks below, not the
 * input order. Each check adds its code at most once, so repeated input codes still give a single
 * entry.
 */
package com.valrabex.wms.android.module2;

import com.valrabex.wms.android.model.common.ModuleType;

import java.util.ArrayList;
import java.util.List;

public class ModuleCodeSelector implements ModuleFilter {
	
	@Override
	public List<String> filterModules(List<String> codeList) {
		// The result is an empty list, never null. When codeList is null or empty,
		// containsModuleCode returns false for every check and nothing is added.
		List<String> targetCodeList = new ArrayList<>();
		ModuleType moduleType = ModuleType.GUIDE_MOVE;
		// The match is by exact enum name, because containsModuleCode uses List.contains, so
		// "guide_move" in codeList is not kept. When adding a new operation, change both the
		// reassignment and its check together.
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) {
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_FAST_REVIEW;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //快速复核
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_MOVE;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //货品移库
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_FREEZE;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //货品冻结
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_UNFREEZE;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //货品解冻
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_CONVERT_NORMAL;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //良次转化
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.INV_CONVERT_DEFECTIVE;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //次品转正常
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.PATROL_REPLENISH;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //巡检补货
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.LOCATOR_BOX;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //按入库库位装箱
			targetCodeList.add(moduleType.name());
		}
		moduleType = ModuleType.LOCATOR_RULE_BOX;
		if (ModuleLauncher.containsModuleCode(moduleType.name(), codeList)) { //按入库预排规则装箱
			targetCodeList.add(moduleType.name());
		}
		return targetCodeList;
	}

}
