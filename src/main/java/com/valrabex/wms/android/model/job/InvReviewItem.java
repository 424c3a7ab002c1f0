/*
 * Review line item that adds four quantity strings to the shared detail base and redefines
 * equality by stock line. For SKU-type and box-type lines, two items match when their item key and
 * owner agree ignoring case, and their batch id, batch number, produce date and expire date agree
 * ignoring case, with null treated like empty. Other types, and objects of other classes, defer to
 * the base equality.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.inv.LocInvType;

public class InvReviewItem extends BaseDetail {
    private static final long serialVersionUID = -1606066659487935311L;

    private String num;
    private String previousNum;
    private String actualNum;
    private String diffNum;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InvReviewItem) {
            InvReviewItem detail = (InvReviewItem) obj;
            // A type mismatch returns false at once, so an SKU line never equals a box line even
            // when owner and batch agree.
            if (getType() != detail.getType()) {
                return false;
            } else if (LocInvType.SKU.key == getType()) {
                return StringUtils.isNotEmpty(getSkuId()) && StringUtils.isNotEmpty(detail.getSkuId()) && getSkuId().equalsIgnoreCase(detail.getSkuId())
                        && StringUtils.isNotEmpty(getOwnerId()) && StringUtils.isNotEmpty(detail.getOwnerId()) && getOwnerId().equalsIgnoreCase(detail.getOwnerId())
                        && (StringUtils.isNotEmpty(getProduceBatchId()) ? getProduceBatchId() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceBatchId()) ? detail.getProduceBatchId() : "")
                        && (StringUtils.isNotEmpty(getProduceBatchNo()) ? getProduceBatchNo() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceBatchNo()) ? detail.getProduceBatchNo() : "")
                        && (StringUtils.isNotEmpty(getProduceDate()) ? getProduceDate() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceDate()) ? detail.getProduceDate() : "")
                        && (StringUtils.isNotEmpty(getExpireDate()) ? getExpireDate() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getExpireDate()) ? detail.getExpireDate() : "");
            } else if (LocInvType.BOX.key == getType()) {
                return StringUtils.isNotEmpty(getBoxRuleId()) && StringUtils.isNotEmpty(detail.getBoxRuleId()) && getBoxRuleId().equalsIgnoreCase(detail.getBoxRuleId())
                        && StringUtils.isNotEmpty(getOwnerId()) && StringUtils.isNotEmpty(detail.getOwnerId()) && getOwnerId().equalsIgnoreCase(detail.getOwnerId())
                        && (StringUtils.isNotEmpty(getProduceBatchId()) ? getProduceBatchId() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceBatchId()) ? detail.getProduceBatchId() : "")
                        && (StringUtils.isNotEmpty(getProduceBatchNo()) ? getProduceBatchNo() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceBatchNo()) ? detail.getProduceBatchNo() : "")
                        && (StringUtils.isNotEmpty(getProduceDate()) ? getProduceDate() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getProduceDate()) ? detail.getProduceDate() : "")
                        && (StringUtils.isNotEmpty(getExpireDate()) ? getExpireDate() : "").equalsIgnoreCase(StringUtils.isNotEmpty(detail.getExpireDate()) ? detail.getExpireDate() : "");
            }
        }
        // Reached for non-InvReviewItem arguments and for types that are neither SKU nor box,
        // leaving the decision to the base class.
        return super.equals(obj);
    }

    /**
     * Unlike the other three quantity getters, this one returns the stored text as it is, so it
     * may be null or empty.
     */
    public String getActualNum() {
        return actualNum;
    }

    /**
     * Null or empty text reads back as "0", as in getNum and getPreviousNum, so callers can parse
     * the result without a null check.
     */
    public String getDiffNum() {
        return StringUtils.isNotEmpty(diffNum) ? diffNum : String.valueOf(0);
    }

    public String getNum() {
        return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
    }

    public String getPreviousNum() {
        return StringUtils.isNotEmpty(previousNum) ? previousNum : String.valueOf(0);
    }

    public void setActualNum(String actualNum) {
        this.actualNum = actualNum;
    }

    public void setDiffNum(String diffNum) {
        this.diffNum = diffNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPreviousNum(String previousNum) {
        this.previousNum = previousNum;
    }
}
