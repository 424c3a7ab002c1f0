/*
 * A trade detail line used when splitting a trade: quantity, status, expected and scanned serial
 * numbers, and the unweave size and codes. It builds a composite key from box rule or SKU,
 * inventory property, type and production batch, and derives a balance as num minus unweave size,
 * with an empty num or unweave size read as 0.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class SplitTradeDetail extends BaseDetail {
    private String detailId;
    private String tradeId;
    private int status;
    private String num;
    private List<String> expectSnList;
    private boolean isSnIllegal = false;
    private List<SerialNumber> snList;
    private String unweaveSize;
    private String unweaveSnCodes;


    public String getDetailId() {
        return detailId;
    }

    public List<String> getExpectSnList() {
        return expectSnList;
    }

    /**
     * The first part is the box rule ID when the type equals LocInvType.BOX.key, else the SKU ID;
     * for SKU S1, inventory property 0, a non-box type 1 and batch B7, the parts S1, "0", "1" and
     * B7 go to joinNonEmpty with "_".
     */
    public String getKeyId() {
        // 箱规明细以箱规ID为键，否则以商品ID为键
        String boxOrSkuId = (getType() == LocInvType.BOX.key ? getBoxRuleId() : getSkuId());
        String invPropValue = String.valueOf(getInventoryProperty());
        String produceBatchId = getProduceBatchId();
        return StringUtils.joinNonEmpty("_",
                boxOrSkuId,
                invPropValue,
                String.valueOf(getType()),
                produceBatchId
        );
    }

    public String getNum() {
        // Never null or empty: a missing num reads as "0".
        return StringUtils.isNotEmpty(num) ?  num : String.valueOf(0);
    }

    public String getRealBalanceNum() {
        // getNum and getUnweaveSize already fall back to "0", so both values are non-empty when
        // NumberUtil.toInt parses them; num "10" and unweave size "3" give "7", and an unweave
        // size larger than num gives a negative result.
        int detailNum = StringUtils.isNotEmpty(getNum()) ? NumberUtil.toInt(getNum()) : 0;
        int undoSize = StringUtils.isNotEmpty(getUnweaveSize()) ? NumberUtil.toInt(getUnweaveSize()) : 0;
        return String.valueOf(detailNum - undoSize);
    }
    public List<SerialNumber> getSnList() {
        return snList;
    }

    public int getStatus() {
        return status;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getUnweaveSize() {
        // Like getNum, falls back to "0" when unweaveSize is null or empty.
        return StringUtils.isNotEmpty(unweaveSize) ? unweaveSize : String.valueOf(0);
    }

    public String getUnweaveSnCodes() {
        return unweaveSnCodes;
    }

    public boolean isSnIllegal() {
        return isSnIllegal;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExpectSnList(List<String> expectSnList) {
        this.expectSnList = expectSnList;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSnIllegal(boolean snIllegal) {
        isSnIllegal = snIllegal;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setUnweaveSize(String unweaveSize) {
        this.unweaveSize = unweaveSize;
    }

    public void setUnweaveSnCodes(String unweaveSnCodes) {
        this.unweaveSnCodes = unweaveSnCodes;
    }
}
