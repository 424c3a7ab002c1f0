/*
 * Maps priority levels 0 to 5 to their key and an icon drawable for display.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.R;

public enum JobPriority {
    LVL0(0, R.drawable.level_0),// 0级
    LVL1(1, R.drawable.level_1),// 1级
    LVL2(2, R.drawable.level_2), // 2级
    LVL3(3, R.drawable.level_3), // 3级
    LVL4(4, R.drawable.level_4),
    LVL5(5, R.drawable.level_5);
    public final int key;
    public final int iconResId;

    JobPriority(int key, int iconResId) {
        this.key = key;
        this.iconResId = iconResId;
    }

    /**
     * A linear scan over the six levels. A key outside 0 to 5 returns null, so callers must check
     * before reading iconResId.
     */
    public static JobPriority getPriorityByKey(int key) {
        for (JobPriority priority : values()) {
            if (priority.key == key) return priority;
        }
        return null;
    }
}
