/*
 * Describes a basket cart: its ID and code, the user, time and wave it is bound to, and an int
 * status, each exposed through a getter and setter pair. No constructor is declared, so Java
 * supplies a no-arg one, and a new object starts with every string null and status 0.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 篮车模型
 */
public class Basket extends BaseModel {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3087546925457500295L;

    /**
     * 篮车ID
     */
    private String basketId;

    /**
     * 篮车编码
     */
    private String basketCode;

    /**
     * 绑定用户
     */
    private String bindUser;

    /**
     * 绑定时间
     */
    private String bindTime;

    /**
     * 绑定波次
     */
    private String bindWaveNo;

    /**
     * 状态
     */
    private int status;

    public String getBasketCode() {
        return basketCode;
    }

    public String getBasketId() {
        return basketId;
    }

    /**
     * The bind time is kept as text. Nothing here parses it or checks its format.
     */
    public String getBindTime() {
        return bindTime;
    }

    public String getBindUser() {
        return bindUser;
    }

    public String getBindWaveNo() {
        return bindWaveNo;
    }

    public int getStatus() {
        return status;
    }

    public void setBasketCode(String basketCode) {
        this.basketCode = basketCode;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public void setBindWaveNo(String bindWaveNo) {
        this.bindWaveNo = bindWaveNo;
    }

    /**
     * Any int is stored. No status enum is referenced here, so the value is not checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
