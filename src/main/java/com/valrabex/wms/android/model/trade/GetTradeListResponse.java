/*
 * Response carrying a list of trades together with the wave they belong to and a separate list of
 * trades that failed. Each part is set independently, so the wave may be null while the lists are
 * filled, or the reverse.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 订单列表（及所属波次、异常订单）
 */
public class GetTradeListResponse extends BaseResponse {

    private static final long serialVersionUID = 5892562674136226071L;

    private Wave wave;
    private List<Trade> tradeList;
    private List<ExceptionTrade> tradeErrorList;
    /**
     * Boxed Boolean, so besides true and false it can be null; unboxing a null inside a boolean
     * condition throws NullPointerException.
     */
    private Boolean needCoverTradeList;

    public Wave getWave() {
        return wave;
    }

    public void setWave(Wave wave) {
        this.wave = wave;
    }

    public List<Trade> getTradeList() {
        return tradeList;
    }

    public void setTradeList(List<Trade> tradeList) {
        this.tradeList = tradeList;
    }

    public List<ExceptionTrade> getTradeErrorList() {
        return tradeErrorList;
    }

    public void setTradeErrorList(List<ExceptionTrade> tradeErrorList) {
        this.tradeErrorList = tradeErrorList;
    }

    public Boolean getNeedCoverTradeList() {
        return needCoverTradeList;
    }

    public void setNeedCoverTradeList(Boolean needCoverTradeList) {
        this.needCoverTradeList = needCoverTradeList;
    }
}
