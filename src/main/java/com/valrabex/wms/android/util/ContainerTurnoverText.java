/*
 * Builds the prompt shown when a scanned container is already in use, naming the business types it
 * may be switched to. describeTurnover reads the primary list first and falls back to the warning
 * list only when the primary list yields no names. Both lists produce the same formatted message,
 * and a null result means no prompt is shown.
 */
package com.valrabex.wms.android.util;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.equipment.ContainerStatus;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 提示文案工具类
 * <pre>
 */
public class ContainerTurnoverText {

    /**
     * <pre>
     * 设置容器条码对应的文字描述
     * <pre>
     *
     * @param context                       上下文环境
     * @param containerTurnover             容器流转信息
     * @param enableTurnOverTypes           可以装入的流转类型集合
     * @param enableTurnOverShowWaringTypes 可以装入但是提示警告的流转类型集合(可以替换掉装入)
     */
    public static String describeTurnover(Context context, ContainerTurnover containerTurnover, List<Integer> enableTurnOverTypes, List<Integer> enableTurnOverShowWaringTypes) {
        // A missing turnover record yields the fixed null-business-type text rather than null.
        if (containerTurnover == null) {
            return context.getString(R.string.container_business_type_null);
        }
        // An unbound container needs no prompt, so null is returned before either list is read.
        if (ContainerStatus.UNBIND.key == containerTurnover.getStatus()) {
            // 空容器
            return null;
        }

        // 可用的容器类型集合
        if (enableTurnOverTypes != null && enableTurnOverTypes.size() > 0) {
            // 能替换的容器类型
            List<String> enableTurnOverTypeList = new ArrayList<>();
            // Entries keep the order of the input list, and each is mapped to its localized name
            // through getValueByKey.
            for (Integer type : enableTurnOverTypes) {
                // Null entries, the container's current business type and any value outside the
                // six listed types add nothing to the list.
                if (type != null && !type.equals(containerTurnover.getBusinessType())) {
                    if (ContainerTurnoverBusinessType.BASKET_PICK.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.BASKET_PICK.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_STORAGE.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_STORAGE.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_PICK.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_PICK.key));
                    } else if (ContainerTurnoverBusinessType.WAIT_STOCK_IN.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.WAIT_STOCK_IN.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key));
                    } else if (ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key == type) {
                        enableTurnOverTypeList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key));
                    }
                }
            }
            // Example: the types BASKET_PICK and CONTAINER_PICK, with current type CONTAINER_PICK,
            // give the basket-pick name plus the replace question. If nothing was collected,
            // control continues to the warning list.
            if (enableTurnOverTypeList.size() > 0) {
                enableTurnOverTypeList.add(context.getString(R.string.whether_to_replace));
                // The replace question is the last list item, so it is joined with the same "/"
                // separator as the type names and inserted after the container code.
                return context.getString(R.string.container_turn_over_type_message, containerTurnover.getContainerCode(), StringUtils.joinList("/", enableTurnOverTypeList));
            }
        }

        // 可以装入但是提示警告的容器类型集合
        if (enableTurnOverShowWaringTypes != null && enableTurnOverShowWaringTypes.size() > 0) {
            // 可以替换的容器类型
            List<String> enableTurnOverShowWaringList = new ArrayList<>();
            // The filtering is the same as in the primary loop. This loop runs only when the
            // primary list was null, empty or yielded no names.
            for (Integer type : enableTurnOverShowWaringTypes) {
                if (type != null && !type.equals(containerTurnover.getBusinessType())) {
                    if (ContainerTurnoverBusinessType.BASKET_PICK.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.BASKET_PICK.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_STORAGE.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_STORAGE.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_PICK.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_PICK.key));
                    } else if (ContainerTurnoverBusinessType.WAIT_STOCK_IN.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.WAIT_STOCK_IN.key));
                    } else if (ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key));
                    } else if (ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key == type) {
                        enableTurnOverShowWaringList.add(ContainerTurnoverBusinessType.getValueByKey(context, ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key));
                    }
                }
            }
            if (enableTurnOverShowWaringList.size() > 0) {
                enableTurnOverShowWaringList.add(context.getString(R.string.whether_to_replace));
                // This uses the same message resource as the primary branch, so the text alone
                // does not show which list matched.
                return context.getString(R.string.container_turn_over_type_message, containerTurnover.getContainerCode(), StringUtils.joinList("/", enableTurnOverShowWaringList));
            }
        }

        // Neither list yielded a replaceable type, so no prompt is built.
        return null;
    }

}
