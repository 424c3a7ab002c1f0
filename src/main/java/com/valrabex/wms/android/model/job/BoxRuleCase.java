/*
 * Holds one named set of box rules for a SKU: case and SKU ids, a default flag, the BoxRule list
 * and an expansion flag. GetBoxRuleCaseResponse carries a list of these. The getters and setters
 * store and return the values unchanged.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.BoxRule;

import java.util.List;

public class BoxRuleCase extends BaseModel {

    private static final long serialVersionUID = 2376680127407350111L;

    private String caseId;

    private String skuId;

    private String caseName;

    /**
     * Integer rather than int, so it stays null until set; this class gives no meaning to
     * particular values.
     */
    private Integer isDefault;

    private List<BoxRule> boxRuleList;

    /**
     * Primitive, so it starts false; it is reached through getIsExpand and setIsExpand rather than
     * the usual isX form.
     */
    private boolean isExpand;

    public List<BoxRule> getBoxRuleList() {
        return boxRuleList;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setBoxRuleList(List<BoxRule> boxRuleList) {
        this.boxRuleList = boxRuleList;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public void setIsDefault(Integer aDefault) {
        isDefault = aDefault;
    }

    public void setIsExpand(boolean expand) {
        isExpand = expand;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
