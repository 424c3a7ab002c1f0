/*
 * A single line of a box rule that extends Sku with a box code, rule and detail ids, and a
 * quantity. It also holds three serial-number lists: the expected values as plain strings, and the
 * input and current entries as SerialNumber objects.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.inv.SerialNumber;

import java.util.List;

public class BoxRuleDetail extends Sku {

    private static final long serialVersionUID = -1036480557106296246L;

    private String boxCode;
    private String detailId;
    private List<String> expectSnList;
    private List<SerialNumber> inputSnList;
    /**
     * Starts false on every new instance, and only setSnIllegal changes it.
     */
    private boolean isSnIllegal = false;
    private String num;
    private String ruleId;
    /**
     * Kept separate from num; getSkuNum has no default and may return null.
     */
    private String skuNum;
    private List<SerialNumber> snList;

    public String getBoxCode() {
        return boxCode;
    }

    public String getDetailId() {
        return detailId;
    }

    public List<String> getExpectSnList() {
        return expectSnList;
    }

    public List<SerialNumber> getInputSnList() {
        return inputSnList;
    }

    /**
     * Returns "0" only for a null quantity. An empty or non-numeric string is returned as stored,
     * so callers that parse it must handle those cases themselves.
     */
    public String getNum() {
        if (num == null) {
            return String.valueOf(0);
        }
        return num;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public List<SerialNumber> getSnList() {
        return snList;
    }

    public boolean isSnIllegal() {
        return isSnIllegal;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExpectSnList(List<String> expectSnList) {
        this.expectSnList = expectSnList;
    }

    public void setInputSnList(List<SerialNumber> inputSnList) {
        this.inputSnList = inputSnList;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public void setSnIllegal(boolean snIllegal) {
        isSnIllegal = snIllegal;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }
}
