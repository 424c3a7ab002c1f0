package com.valrabex.wms.android.model.user;

/**
 * 试用状态
 */

public enum UserGoodsCardTrialStatus {
    CAN_TRIAL(0),//可以试用
    TRIAL(1),//试用中
    END_TRIAL_NOTICE(2),//试用即将结束
    END_TRIAL(3),//试用结束提示
    IGNORE_TRIAL(11),//不打扰可以试用
    NO_CAN_TRIAL(12);//放弃了试用

    /**
     * Codes jump from 3 to 11, so never map them through ordinal().
     */
    public final int key;

    UserGoodsCardTrialStatus(int key) {
        this.key = key;
    }
}
