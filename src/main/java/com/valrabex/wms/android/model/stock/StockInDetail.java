/*
 * Models one line of a stock-in order: the SKU and box attributes inherited from BaseDetail,
 * quantities kept as strings, serial number lists, production batches, the target locator and
 * several validation flags. A line is built empty, copied from a BoxRule for a boxed line, or
 * copied from a Sku for a goods line, and is then filled through setters. Quantity getters turn
 * missing values into "0" and derive remaining quantities by subtraction through NumberUtil.toInt.
 * Two details are equal when their detail ids match and they agree on whether the stock is
 * defective.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class StockInDetail extends BaseDetail {

    private static final long serialVersionUID = 2186645570406509315L;

    /**
     * Extended inventory-property entries; this class only stores them through its accessors.
     */
    private List<InvPropExtProp> invPropExtPropList;

    /**
     * Three batch lists are kept apart: this one, the stock-out list below and produceBatchList
     * further down are each set on their own, and nothing here keeps them in step.
     */
    private List<StockInProduceBatch> stockInProduceBatchList;

    private List<StockOutProduceBatch> stockOutProduceBatchList;

    private List<String> actualSnList;// 存储时录入的序列号

    /**
     * Serial number lists kept alongside actualSnList; this class stores them and never compares
     * them.
     */
    private List<String> exactSnList;

    private List<String> expectSnList;

    private boolean isSnIllegal = false;// SN是否不合理

    private String applyId;

    private String detailId;

    private int no; // 序号，不是detailId

    /**
     * Quantities are stored as strings exactly as set. Read them through the getters, which
     * substitute "0" for missing values and feed the balance calculations.
     */
    private String totalNum;

    private String receivedNum;

    private String waitConfirmNum; // 待确认数量

    /**
     * Unlike the other quantities, getStockNum also clamps a negative parsed value to 0.
     */
    private String stockNum;

    private String oriRemark;

    private String remark;

    /**
     * snList and remarkSnList hold SerialNumber objects, unlike the plain string lists above.
     */
    private List<SerialNumber> snList;

    private List<SerialNumber> remarkSnList;

    /**
     * Stays null until set; getLocatorRoutePriority then reports 100000 instead of null.
     */
    private Integer locatorRoutePriority;

    private String locatorCode;

    private String locatorId;

    private String locatorUseMode;

    /**
     * Like every boolean flag here, this starts false and changes only through its setter; nothing
     * in this class sets any flag itself.
     */
    private boolean isLocatorVerified = false;

    /**
     * Batches of this line; both the BoxRule and the Sku constructors leave it null.
     */
    private List<StockInProduceBatch> produceBatchList;

    private boolean isContainBox = false;

    private boolean isDiffSku;

    private boolean isOnLocatorChanged = false;

    private boolean isProduceBatchSnIllegal = false;

    private boolean isIllegal = false;

    private boolean isGoodsInfoChecked;

    private boolean isGoodsInfoIllegal;

    /**
     * Defective quantity, which both balance getters subtract.
     */
    private String defectiveStockNum;

    private String tradeId;

    /**
     * Copies box attributes from a box rule, including the rule's picture as skuPic and the
     * enableInBatchSn and enableProduceBatchSn switches. SKU identity fields stay unset, and a
     * null rule gives an empty detail, just like the no-arg constructor.
     */
    public StockInDetail(BoxRule rule) {
        if (rule != null) {
            setBoxType(rule.getBoxType());
            setBoxRuleId(rule.getRuleId());
            setBoxCode(rule.getBoxCode());
            setBoxUnit(rule.getBoxUnit());
            setSkuTypeNum(rule.getSkuTypeNum());
            setSkuNum(rule.getSkuNum());
            setBoxSpec(rule.getBoxSpec());
            setBoxTime(rule.getBoxTime());
            setBoxer(rule.getBoxer());
            setBoxStatus(rule.getBoxStatus());
            setSkuPic(rule.getPic());
            setUnit(rule.getUnit());
            setEnableInBatchSn(rule.getEnableInBatchSn());
            setEnableProduceBatchSn(rule.getEnableProduceBatchSn());
        }
    }

    /**
     * Copies SKU identity, goods info, shelf-life settings, serial number switches, outer-box
     * settings and other SKU settings from a Sku. Quantities, locator and batches stay unset, and
     * a null sku leaves an empty detail.
     */
    public StockInDetail(Sku sku) {
        if (sku != null) {
            setSkuId(sku.getSkuId());
            setBarCode(sku.getBarCode());
            setExtBarCodeList(sku.getExtBarCodeList());
            setTotalBarCodeList(sku.getTotalBarCodeList());
            setSkuFractUnitList(sku.getSkuFractUnitList());
            setSkuCode(sku.getSkuCode());
            setGoodsId(sku.getGoodsId());
            setGoodsCode(sku.getGoodsCode());
            setGoodsName(sku.getGoodsName());
            setSkuPic(sku.getSkuPic());
            setSkuValue1(sku.getSkuValue1());
            setSkuValue2(sku.getSkuValue2());
            setUnit(sku.getUnit());
            setBrandId(sku.getBrandId());
            setArticleNumber(sku.getArticleNumber());
            setLevelId(sku.getLevelId());
            setLevelName(sku.getLevelName());
            setGoodsRemark(sku.getGoodsRemark());
            setShelfLife(sku.getShelfLife());
            setShelfLifeUnit(sku.getShelfLifeUnit());
            setShelfLifeStartDateType(sku.getShelfLifeStartDateType());
            setSnPrefix(sku.getSnPrefix());
            setEnableSn(sku.getEnableSn());
            setEnableInBatchSn(sku.getEnableInBatchSn());
            setEnableProduceBatchSn(sku.getEnableProduceBatchSn());
            setEnableOuterBox(sku.getEnableOuterBox());
            setPerOuterBoxQuantity(sku.getPerOuterBoxQuantity());
            setRejectLifecycle(sku.getRejectLifecycle());
            setProduceBatchAlarmDay(sku.getProduceBatchAlarmDay());

            // All fifty custom properties are copied one by one and then the list form is copied,
            // so a new property slot on Sku needs its own line here.
            setProperty1(sku.getProperty1());
            setProperty2(sku.getProperty2());
            setProperty3(sku.getProperty3());
            setProperty4(sku.getProperty4());
            setProperty5(sku.getProperty5());
            setProperty6(sku.getProperty6());
            setProperty7(sku.getProperty7());
            setProperty8(sku.getProperty8());
            setProperty9(sku.getProperty9());
            setProperty10(sku.getProperty10());
            setProperty11(sku.getProperty11());
            setProperty12(sku.getProperty12());
            setProperty13(sku.getProperty13());
            setProperty14(sku.getProperty14());
            setProperty15(sku.getProperty15());
            setProperty16(sku.getProperty16());
            setProperty17(sku.getProperty17());
            setProperty18(sku.getProperty18());
            setProperty19(sku.getProperty19());
            setProperty20(sku.getProperty20());
            setProperty21(sku.getProperty21());
            setProperty22(sku.getProperty22());
            setProperty23(sku.getProperty23());
            setProperty24(sku.getProperty24());
            setProperty25(sku.getProperty25());
            setProperty26(sku.getProperty26());
            setProperty27(sku.getProperty27());
            setProperty28(sku.getProperty28());
            setProperty29(sku.getProperty29());
            setProperty30(sku.getProperty30());
            setProperty31(sku.getProperty31());
            setProperty32(sku.getProperty32());
            setProperty33(sku.getProperty33());
            setProperty34(sku.getProperty34());
            setProperty35(sku.getProperty35());
            setProperty36(sku.getProperty36());
            setProperty37(sku.getProperty37());
            setProperty38(sku.getProperty38());
            setProperty39(sku.getProperty39());
            setProperty40(sku.getProperty40());
            setProperty41(sku.getProperty41());
            setProperty42(sku.getProperty42());
            setProperty43(sku.getProperty43());
            setProperty44(sku.getProperty44());
            setProperty45(sku.getProperty45());
            setProperty46(sku.getProperty46());
            setProperty47(sku.getProperty47());
            setProperty48(sku.getProperty48());
            setProperty49(sku.getProperty49());
            setProperty50(sku.getProperty50());
            setPropertyList(sku.getPropertyList());

        }
    }

    /**
     * Leaves every field at its default; callers fill it through setters.
     */
    public StockInDetail() {
    }

    /**
     * Equality needs a non-empty detail id on both sides, matched ignoring case, and the same
     * inventory property once every non-defective property is folded into NORMAL. For example, ids
     * "A1" and "a1" with one line DEFECTIVE and the other NORMAL are not equal. The same pair with
     * NORMAL and any other non-defective property are equal. A detail lacking a detail id is equal
     * to no detail, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        // Any other type falls back to the superclass comparison.
        if (!(o instanceof StockInDetail)) {
            return super.equals(o);
        }
        StockInDetail detail = (StockInDetail) o;
        // 非次品的库存属性一律按正品比较
        int selfProperty = getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? getInventoryProperty() : LocInvProperty.NORMAL.key;
        int destProperty = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key;
        return StringUtils.isNotEmpty(getDetailId()) &&
                StringUtils.isNotEmpty(detail.getDetailId()) &&
                getDetailId().equalsIgnoreCase(detail.getDetailId()) &&
                selfProperty == destProperty;
    }

    public List<String> getActualSnList() {
        return actualSnList;
    }

    public String getApplyId() {
        return applyId;
    }

    /**
     * Remaining quantity is the total minus the received, stocked and defective quantities, each
     * parsed by NumberUtil.toInt. With total 10, received 3, stock 2 and defective 1 it returns
     * "4". Nothing clamps the result, so larger deductions give a negative string.
     */
    public String getBalanceNum() {
        return String.valueOf(NumberUtil.toInt(getTotalNum()) -
                NumberUtil.toInt(getReceivedNum()) -
                NumberUtil.toInt(getStockNum()) -
                NumberUtil.toInt(getDefectiveStockNum()));
    }

    /**
     * A stored value that StringUtils.isNotEmpty rejects reads as "0" for the balance getters.
     */
    public String getDefectiveStockNum() {
        return StringUtils.isNotEmpty(defectiveStockNum) ? defectiveStockNum : String.valueOf(0);
    }

    /**
     * When this is null or empty, equals treats the line as unequal to every detail.
     */
    public String getDetailId() {
        return detailId;
    }

    public List<String> getExactSnList() {
        return exactSnList;
    }

    public List<String> getExpectSnList() {
        return expectSnList;
    }

    public List<InvPropExtProp> getInvPropExtPropList() {
        return invPropExtPropList;
    }

    public boolean getIsContainBox() {
        return isContainBox;
    }

    public boolean getIsDiffSku() {
        return isDiffSku;
    }

    public boolean getIsGoodsInfoChecked() {
        return isGoodsInfoChecked;
    }

    public boolean getIsGoodsInfoIllegal() {
        return isGoodsInfoIllegal;
    }

    public boolean getIsIllegal() {
        return isIllegal;
    }

    public boolean getIsLocatorVerified() {
        return isLocatorVerified;
    }

    public boolean getIsOnLocatorChanged() {
        return isOnLocatorChanged;
    }

    public boolean getIsProduceBatchSnIllegal() {
        return isProduceBatchSnIllegal;
    }

    public boolean getIsSnIllegal() {
        return isSnIllegal;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    /**
     * An unset priority reads as 100000, so callers can unbox or compare the result without a null
     * check.
     */
    public Integer getLocatorRoutePriority() {
        return null == locatorRoutePriority ? 100000 : locatorRoutePriority;
    }

    public String getLocatorUseMode() {
        return locatorUseMode;
    }

    public int getNo() {
        return no;
    }

    public String getOriRemark() {
        return oriRemark;
    }

    public List<StockInProduceBatch> getProduceBatchList() {
        return produceBatchList;
    }

    /**
     * Works like getBalanceNum but does not subtract stockNum. With total 10, received 3 and
     * defective 1 it returns "6", whatever the stock quantity.
     */
    public String getRealBalanceNum() {
        return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getReceivedNum()) - NumberUtil.toInt(getDefectiveStockNum()));
    }

    /**
     * Falls back to "0", like the other quantity getters.
     */
    public String getReceivedNum() {
        return StringUtils.isNotEmpty(receivedNum) ? receivedNum : String.valueOf(0);
    }

    public String getRemark() {
        return remark;
    }

    public List<SerialNumber> getRemarkSnList() {
        return remarkSnList;
    }

    public List<SerialNumber> getSnList() {
        return snList;
    }

    public List<StockInProduceBatch> getStockInProduceBatchList() {
        return stockInProduceBatchList;
    }

    /**
     * Parses the stored value with NumberUtil.toInt and clamps it at zero. A negative parsed
     * quantity therefore reads as "0" and cannot raise the balance that getBalanceNum subtracts it
     * from.
     */
    public String getStockNum() {
        int baseNum = StringUtils.isNotEmpty(stockNum) ? NumberUtil.toInt(stockNum) : 0;
        return String.valueOf(Math.max(baseNum, 0));
    }

    public List<StockOutProduceBatch> getStockOutProduceBatchList() {
        return stockOutProduceBatchList;
    }

    /**
     * A missing total reads as "0", so a line without a total shows a negative balance once
     * anything is received.
     */
    public String getTotalNum() {
        return StringUtils.isNotEmpty(totalNum) ? totalNum : String.valueOf(0);
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * Pending-confirmation quantity, defaulting to "0"; neither balance getter uses it.
     */
    public String getWaitConfirmNum() {
        return StringUtils.isNotEmpty(waitConfirmNum) ? waitConfirmNum : String.valueOf(0);
    }

    public void setActualSnList(List<String> actualSnList) {
        this.actualSnList = actualSnList;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setDefectiveStockNum(String defectiveStockNum) {
        this.defectiveStockNum = defectiveStockNum;
    }

    /**
     * equals depends on this id, so changing it changes which details this line equals, including
     * in list lookups.
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExactSnList(List<String> exactSnList) {
        this.exactSnList = exactSnList;
    }

    public void setExpectSnList(List<String> expectSnList) {
        this.expectSnList = expectSnList;
    }

    public void setInvPropExtPropList(List<InvPropExtProp> invPropExtPropList) {
        this.invPropExtPropList = invPropExtPropList;
    }

    public void setIsContainBox(boolean containBox) {
        isContainBox = containBox;
    }

    public void setIsDiffSku(boolean diffSku) {
        isDiffSku = diffSku;
    }

    public void setIsGoodsInfoChecked(boolean goodsInfoChecked) {
        isGoodsInfoChecked = goodsInfoChecked;
    }

    public void setIsGoodsInfoIllegal(boolean goodsInfoIllegal) {
        isGoodsInfoIllegal = goodsInfoIllegal;
    }

    public void setIsIllegal(boolean illegal) {
        this.isIllegal = illegal;
    }

    public void setIsLocatorVerified(boolean locatorVerified) {
        isLocatorVerified = locatorVerified;
    }

    public void setIsOnLocatorChanged(boolean onLocatorChanged) {
        isOnLocatorChanged = onLocatorChanged;
    }

    public void setIsProduceBatchSnIllegal(boolean produceBatchSnIllegal) {
        isProduceBatchSnIllegal = produceBatchSnIllegal;
    }

    public void setIsSnIllegal(boolean snIllegal) {
        this.isSnIllegal = snIllegal;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    /**
     * Passing null brings back the getter's 100000 reading.
     */
    public void setLocatorRoutePriority(Integer locatorRoutePriority) {
        this.locatorRoutePriority = locatorRoutePriority;
    }

    public void setLocatorUseMode(String locatorUseMode) {
        this.locatorUseMode = locatorUseMode;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOriRemark(String oriRemark) {
        this.oriRemark = oriRemark;
    }

    public void setProduceBatchList(List<StockInProduceBatch> produceBatchList) {
        this.produceBatchList = produceBatchList;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkSnList(List<SerialNumber> remarkSnList) {
        this.remarkSnList = remarkSnList;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }

    public void setStockInProduceBatchList(List<StockInProduceBatch> stockInProduceBatchList) {
        this.stockInProduceBatchList = stockInProduceBatchList;
    }

    /**
     * Stored as given; clamping happens only when the value is read.
     */
    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setStockOutProduceBatchList(List<StockOutProduceBatch> stockOutProduceBatchList) {
        this.stockOutProduceBatchList = stockOutProduceBatchList;
    }

    public void setTotalNum(String totalNum) {
        // Stored as given; getTotalNum substitutes "0" only when reading.
        this.totalNum = totalNum;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setWaitConfirmNum(String waitConfirmNum) {
        this.waitConfirmNum = waitConfirmNum;
    }
}
