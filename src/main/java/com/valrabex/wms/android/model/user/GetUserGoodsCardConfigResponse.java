/*
 * Wraps a single UserGoodsCardConfig in a BaseResponse subclass; the getter returns null until the
 * setter has stored a value.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;

public class GetUserGoodsCardConfigResponse extends BaseResponse {

    private UserGoodsCardConfig userGoodsCardConfig;

    public UserGoodsCardConfig getUserGoodsCardConfig() {
        return userGoodsCardConfig;
    }

    public void setUserGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig) {
        this.userGoodsCardConfig = userGoodsCardConfig;
    }
}
