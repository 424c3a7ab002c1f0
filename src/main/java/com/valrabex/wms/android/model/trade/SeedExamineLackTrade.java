/*
 * An examine-lack trade for seeding that also holds examine details, an expanded flag and a
 * position, and compares two such trades by trade ID.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class SeedExamineLackTrade extends ExamineLackTrade {
    private static final long serialVersionUID = -7316566510062225612L;
    private List<ExamineDetail> detailList;
    private boolean isExpanded;
    private String position;

    /** 两者订单ID均非空且忽略大小写相等时视为同一订单 */
    @Override
    public boolean equals(Object o) {
        // If either trade ID is null or empty the result is false, even when o is this same
        // object; IDs "AB12" and "ab12" compare equal. Any other type falls back to the parent's
        // equals.
        if(o instanceof SeedExamineLackTrade){
            SeedExamineLackTrade trade = (SeedExamineLackTrade) o;
            return StringUtils.isNotEmpty(this.getTradeId())
                    && StringUtils.isNotEmpty(trade.getTradeId())
                    && this.getTradeId().equalsIgnoreCase(trade.getTradeId());
        }
        return super.equals(o);
    }

    public List<ExamineDetail> getDetailList() {
        return detailList;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public String getPosition() {
        return position;
    }

    public void setDetailList(List<ExamineDetail> detailList) {
        this.detailList = detailList;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
