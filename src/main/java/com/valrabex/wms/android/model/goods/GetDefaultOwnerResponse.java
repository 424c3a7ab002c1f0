/*
 * Response holding one default Owner; the getter and setter pass the reference straight through,
 * so it stays null until set.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 默认货主
 */
public class GetDefaultOwnerResponse extends BaseResponse {

    private static final long serialVersionUID = 3570759260811936937L;

    private Owner owner;

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }
}
