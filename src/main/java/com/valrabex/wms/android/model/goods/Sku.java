/*
 * Carries the data of one goods SKU as a mutable bean: each value sits in a private field with its
 * own getter and setter, and the only method that reads more than one field is getSkuValue, which
 * joins skuValue1 and skuValue2 through StringUtils.joinNonEmpty with "/". Getters come in two
 * kinds. Guarded ones, such as getGoodsName, getSkuCode, getProperty1 to getProperty20 and the
 * five skuValue getters, return an empty string when StringUtils.isNotEmpty rejects the field. The
 * rest return the field exactly as stored, null included, except getSalePrice and getTagPrice,
 * which turn a null price into 0. Lists and the print configuration are stored and handed out by
 * reference, never copied, and no setter checks its argument, so values can be set in any order.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;

import java.util.List;

/**
 * 商品信息
 */
public class Sku extends BaseModel {

    /**
     * Fixed stream id for Java serialization of Sku; if instances are serialized that way,
     * changing this number makes data written with the old id fail to read back.
     */
    private static final long serialVersionUID = 1873111833617962476L;

    /**
     * Plain getter: the field comes back exactly as set, so a Sku whose article number was never
     * filled returns null here, unlike guarded getters such as getBarCode.
     */
    public String getArticleNumber() {
        return articleNumber;
    }

    /**
     * Guarded getter: returns barCode only when StringUtils.isNotEmpty accepts it, and an empty
     * string otherwise, so an unset or empty bar code reads as "" and callers can concatenate or
     * compare without a null check on that path.
     */
    public String getBarCode() {
        return StringUtils.isNotEmpty(barCode) ? barCode : "";
    }

    /**
     * brandId and brandName have separate setters and nothing in this class keeps them consistent,
     * so a caller that changes one must set the other itself.
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * Not guarded, unlike getCategoryName below, so display code must handle a null brand name
     * itself.
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * Guarded the same way as getBarCode: falls back to an empty string whenever
     * StringUtils.isNotEmpty rejects categoryName.
     */
    public String getCategoryName() {
        return StringUtils.isNotEmpty(categoryName) ? categoryName : "";
    }

    /**
     * Primitive boolean, so a Sku built without calling setEnableInBatchSn reports false rather
     * than an unknown state.
     */
    public boolean getEnableInBatchSn() {
        return enableInBatchSn;
    }

    /**
     * enableOuterBox and perOuterBoxQuantity are independent fields; turning the flag on does not
     * fill a box quantity, which can still be null.
     */
    public boolean getEnableOuterBox() {
        return enableOuterBox;
    }

    /**
     * Like the other enable flags, this boolean starts false and changes only through its setter.
     */
    public boolean getEnableProduceBatchSn() {
        return enableProduceBatchSn;
    }

    /**
     * Nothing here ties enableSn to the other SN settings, so enableSnFixed or
     * enableSnCustomRemark can be true while this is false; callers decide how the flags combine.
     */
    public boolean getEnableSn() {
        return enableSn;
    }

    /**
     * Independent of snRemarkId and snRemarkName; enabling the custom remark does not require or
     * fill either of them.
     */
    public boolean getEnableSnCustomRemark() {
        return enableSnCustomRemark;
    }

    /**
     * Read together with snFixType, snFixedIgnoreLength, snPrefix and snSpacer by callers; this
     * class stores each of them separately and checks none of them.
     */
    public boolean getEnableSnFixed() {
        return enableSnFixed;
    }

    /**
     * Kept as a String and never parsed or checked here, so its format is whatever the setter
     * received; it is not computed from produceDate and shelfLife.
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this Sku; it is
     * null until setExtBarCodeList is called.
     */
    public List<String> getExtBarCodeList() {
        return extBarCodeList;
    }

    /**
     * Guarded: an empty string replaces any value that StringUtils.isNotEmpty rejects.
     */
    public String getGoodsCode() {
        return StringUtils.isNotEmpty(goodsCode) ? goodsCode : "";
    }

    /**
     * Guarded like getGoodsCode, so a missing goods id reads as "" rather than null.
     */
    public String getGoodsId() {
        return StringUtils.isNotEmpty(goodsId) ? goodsId : "";
    }

    /**
     * Guarded like getGoodsCode; an unset name reads as "".
     */
    public String getGoodsName() {
        return StringUtils.isNotEmpty(goodsName) ? goodsName : "";
    }

    /**
     * Plain getter; the remark may be null.
     */
    public String getGoodsRemark() {
        return goodsRemark;
    }

    /**
     * Plain getter returning the type as a raw String, null when unset.
     */
    public String getGoodsType() {
        return goodsType;
    }

    /**
     * Dimensions are Strings and are not parsed here; there is a lengthUnit, weightUnit and
     * volumeUnit but no separate unit field for width or height.
     */
    public String getHeight() {
        return height;
    }

    /**
     * inBatchId and inBatchNo are set independently; neither is derived from the other.
     */
    public String getInBatchId() {
        return inBatchId;
    }

    public String getInBatchNo() {
        return inBatchNo;
    }

    /**
     * Primitive int, so an unset inventory property reads as 0.
     */
    public int getInventoryProperty() {
        return inventoryProperty;
    }

    /**
     * A selection flag stored on the model itself; it starts false and, being private, is changed
     * only through setIsSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Raw String, possibly null; the unit for this number is read separately through
     * getLengthUnit.
     */
    public String getLength() {
        return length;
    }

    /**
     * Primitive int, so it reads 0 until setLengthUnit is called.
     */
    public int getLengthUnit() {
        return lengthUnit;
    }

    /**
     * levelId and levelName are separate fields with no link kept between them.
     */
    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Plain getter; orderNo has no fallback and may be null.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Single owner name, kept apart from ownerNames below; neither is built from the other.
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * A separate String from ownerName; setting one leaves the other unchanged.
     */
    public String getOwnerNames() {
        return ownerNames;
    }

    /**
     * Boxed Integer, so it can be null; unboxing it straight into an int in calling code throws
     * NullPointerException when unset.
     */
    public Integer getPerOuterBoxQuantity() {
        return perOuterBoxQuantity;
    }

    /**
     * Primitive double, so an unset price reads as 0.0, while salePrice and tagPrice are boxed and
     * get their 0 from the getters' own fallback.
     */
    public double getPrice() {
        return price;
    }

    /**
     * Returns the shared BtPrintConfig reference; changes made through it show up in this Sku.
     */
    public BtPrintConfig getPrintConfig() {
        return printConfig;
    }

    /**
     * Boxed Integer; null means no alarm day was supplied.
     */
    public Integer getProduceBatchAlarmDay() {
        return produceBatchAlarmDay;
    }

    /**
     * Reads the goodsIndustryExtPropList field; this class has no field named
     * produceBatchExtPropList, so this getter and setProduceBatchExtPropList are the only
     * accessors for that list.
     */
    public List<GoodsIndustryExtProp> getProduceBatchExtPropList() {
        return goodsIndustryExtPropList;
    }

    /**
     * produceBatchId and produceBatchNo are filled independently of each other and of the inbound
     * batch fields.
     */
    public String getProduceBatchId() {
        return produceBatchId;
    }

    public String getProduceBatchNo() {
        return produceBatchNo;
    }

    /**
     * A raw String; nothing here derives expireDate from it.
     */
    public String getProduceDate() {
        return produceDate;
    }

    /**
     * property1 to property20 are guarded and fall back to ""; property21 to property50 are
     * returned raw and may be null, so code that loops over all fifty must treat the two ranges
     * differently.
     */
    public String getProperty1() {
        return StringUtils.isNotEmpty(property1) ? property1 : "";
    }

    /**
     * Guarded like getProperty1; the getters are ordered by name text, so property10 to property19
     * sit between 1 and 2.
     */
    public String getProperty10() {
        return StringUtils.isNotEmpty(property10) ? property10 : "";
    }

    public String getProperty11() {
        return StringUtils.isNotEmpty(property11) ? property11 : "";
    }

    public String getProperty12() {
        return StringUtils.isNotEmpty(property12) ? property12 : "";
    }

    public String getProperty13() {
        return StringUtils.isNotEmpty(property13) ? property13 : "";
    }

    public String getProperty14() {
        return StringUtils.isNotEmpty(property14) ? property14 : "";
    }

    public String getProperty15() {
        return StringUtils.isNotEmpty(property15) ? property15 : "";
    }

    public String getProperty16() {
        return StringUtils.isNotEmpty(property16) ? property16 : "";
    }

    public String getProperty17() {
        return StringUtils.isNotEmpty(property17) ? property17 : "";
    }

    public String getProperty18() {
        return StringUtils.isNotEmpty(property18) ? property18 : "";
    }

    public String getProperty19() {
        return StringUtils.isNotEmpty(property19) ? property19 : "";
    }

    public String getProperty2() {
        return StringUtils.isNotEmpty(property2) ? property2 : "";
    }

    /**
     * Last of the guarded property getters; getProperty21 and above skip the empty-string
     * fallback.
     */
    public String getProperty20() {
        return StringUtils.isNotEmpty(property20) ? property20 : "";
    }

    /**
     * First of the raw property getters: after setProperty21(null) this returns null, whereas
     * setProperty20(null) still reads back from getProperty20 as "".
     */
    public String getProperty21() {
        return property21;
    }

    public String getProperty22() {
        return property22;
    }

    public String getProperty23() {
        return property23;
    }

    public String getProperty24() {
        return property24;
    }

    public String getProperty25() {
        return property25;
    }

    public String getProperty26() {
        return property26;
    }

    public String getProperty27() {
        return property27;
    }

    public String getProperty28() {
        return property28;
    }

    public String getProperty29() {
        return property29;
    }

    /**
     * Guarded, although it sits among the raw getters because of name ordering; numbers 1 to 20
     * are guarded wherever they appear.
     */
    public String getProperty3() {
        return StringUtils.isNotEmpty(property3) ? property3 : "";
    }

    public String getProperty30() {
        return property30;
    }

    public String getProperty31() {
        return property31;
    }

    public String getProperty32() {
        return property32;
    }

    public String getProperty33() {
        return property33;
    }

    public String getProperty34() {
        return property34;
    }

    public String getProperty35() {
        return property35;
    }

    public String getProperty36() {
        return property36;
    }

    public String getProperty37() {
        return property37;
    }

    public String getProperty38() {
        return property38;
    }

    public String getProperty39() {
        return property39;
    }

    /**
     * Also guarded, like getProperty3, despite being placed between the raw getters for 39 and 40.
     */
    public String getProperty4() {
        return StringUtils.isNotEmpty(property4) ? property4 : "";
    }

    public String getProperty40() {
        return property40;
    }

    public String getProperty41() {
        return property41;
    }

    public String getProperty42() {
        return property42;
    }

    public String getProperty43() {
        return property43;
    }

    public String getProperty44() {
        return property44;
    }

    public String getProperty45() {
        return property45;
    }

    public String getProperty46() {
        return property46;
    }

    public String getProperty47() {
        return property47;
    }

    public String getProperty48() {
        return property48;
    }

    public String getProperty49() {
        return property49;
    }

    /**
     * Guarded; falls back to "".
     */
    public String getProperty5() {
        return StringUtils.isNotEmpty(property5) ? property5 : "";
    }

    /**
     * Raw getter; may return null.
     */
    public String getProperty50() {
        return property50;
    }

    /**
     * Guarded, as are getProperty7 to getProperty9 below.
     */
    public String getProperty6() {
        return StringUtils.isNotEmpty(property6) ? property6 : "";
    }

    public String getProperty7() {
        return StringUtils.isNotEmpty(property7) ? property7 : "";
    }

    public String getProperty8() {
        return StringUtils.isNotEmpty(property8) ? property8 : "";
    }

    public String getProperty9() {
        return StringUtils.isNotEmpty(property9) ? property9 : "";
    }

    /**
     * Separate from the numbered property fields; setting this list does not fill property1 to
     * property50, and setting them does not change this list.
     */
    public List<SkuProperty> getPropertyList() {
        return propertyList;
    }

    /**
     * Plain getter; recommendUnit is a String and may be null.
     */
    public String getRecommendUnit() {
        return recommendUnit;
    }

    /**
     * Boxed Integer, null when not supplied.
     */
    public Integer getRejectLifecycle() {
        return rejectLifecycle;
    }

    /**
     * The Double and the int literal in the conditional both become double, so a null salePrice
     * yields 0.0 and, for example, 12.5 yields 12.5; the result is never null, and an unset price
     * cannot be told apart from a price of 0.
     */
    public Double getSalePrice() {
        return salePrice != null ? salePrice : 0;
    }

    /**
     * shelfLife, shelfLifeUnit and shelfLifeStartDateType are independent boxed Integers; any of
     * them can be null on its own.
     */
    public Integer getShelfLife() {
        return shelfLife;
    }

    public Integer getShelfLifeStartDateType() {
        return shelfLifeStartDateType;
    }

    public Integer getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    /**
     * Plain getter; shortName may be null.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Guarded: returns "" whenever StringUtils.isNotEmpty rejects skuCode.
     */
    public String getSkuCode() {
        return StringUtils.isNotEmpty(skuCode) ? skuCode : "";
    }

    /**
     * Returns the stored list by reference, null until setSkuFractUnitList is called.
     */
    public List<SkuFractUnit> getSkuFractUnitList() {
        return skuFractUnitList;
    }

    /**
     * Guarded like getSkuCode.
     */
    public String getSkuId() {
        return StringUtils.isNotEmpty(skuId) ? skuId : "";
    }

    /**
     * Plain getter; skuPic is stored as given.
     */
    public String getSkuPic() {
        return skuPic;
    }

    /**
     * Computed on each call from skuValue1 and skuValue2 only, with "/" passed to
     * StringUtils.joinNonEmpty; skuValue3 to skuValue5 never take part, and there is no setter
     * because nothing is stored.
     */
    public String getSkuValue() {
        return StringUtils.joinNonEmpty("/", skuValue1, skuValue2);
    }

    /**
     * Guarded; reads the raw field, so getSkuValue sees the stored value rather than this
     * fallback.
     */
    public String getSkuValue1() {
        return StringUtils.isNotEmpty(skuValue1) ? skuValue1 : "";
    }

    public String getSkuValue2() {
        return StringUtils.isNotEmpty(skuValue2) ? skuValue2 : "";
    }

    /**
     * Guarded like getSkuValue1 but not part of the combined value from getSkuValue; the same
     * holds for getSkuValue4 and getSkuValue5.
     */
    public String getSkuValue3() {
        return StringUtils.isNotEmpty(skuValue3) ? skuValue3 : "";
    }

    public String getSkuValue4() {
        return StringUtils.isNotEmpty(skuValue4) ? skuValue4 : "";
    }

    public String getSkuValue5() {
        return StringUtils.isNotEmpty(skuValue5) ? skuValue5 : "";
    }

    /**
     * Primitive int, so it reads 0 until setSnFixType is called.
     */
    public int getSnFixType() {
        return snFixType;
    }

    /**
     * Boxed Integer; null when no ignore length was supplied.
     */
    public Integer getSnFixedIgnoreLength() {
        return snFixedIgnoreLength;
    }

    /**
     * snPrefix and snSpacer are plain Strings returned as stored, possibly null.
     */
    public String getSnPrefix() {
        return snPrefix;
    }

    public String getSnRemarkId() {
        return snRemarkId;
    }

    /**
     * snRemarkName is kept separately from snRemarkId, and nothing here keeps the two in step.
     */
    public String getSnRemarkName() {
        return snRemarkName;
    }

    public String getSnSpacer() {
        return snSpacer;
    }

    /**
     * Same fallback as getSalePrice: a null tagPrice reads as 0.0 and the method never returns
     * null.
     */
    public Double getTagPrice() {
        return tagPrice != null ? tagPrice : 0;
    }

    /**
     * Stored as its own list; nothing in this class builds it from barCode and extBarCodeList, so
     * it holds whatever was last set.
     */
    public List<String> getTotalBarCodeList() {
        return totalBarCodeList;
    }

    /**
     * Plain getter for the unit String; it is unrelated to skuFractUnitList.
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Raw String paired with the int volumeUnit, which reads 0 when unset.
     */
    public String getVolume() {
        return volume;
    }

    public int getVolumeUnit() {
        return volumeUnit;
    }

    /**
     * Raw String; the unit comes separately from getWeightUnit.
     */
    public String getWeight() {
        return weight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    /**
     * Raw String like height and length; no parsing is done here.
     */
    public String getWidth() {
        return width;
    }

    /**
     * Setters store the argument as given, with no trimming or validation; the guarded getters
     * apply their fallback only when the value is read.
     */
    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    /**
     * Does not update totalBarCodeList. setBarCode("") reads back as "" through getBarCode
     * whichever way the guard treats it.
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEnableInBatchSn(boolean enableInBatchSn) {
        this.enableInBatchSn = enableInBatchSn;
    }

    public void setEnableOuterBox(boolean enableOuterBox) {
        this.enableOuterBox = enableOuterBox;
    }

    public void setEnableProduceBatchSn(boolean enableProduceBatchSn) {
        this.enableProduceBatchSn = enableProduceBatchSn;
    }

    public void setEnableSn(boolean enableSn) {
        this.enableSn = enableSn;
    }

    public void setEnableSnCustomRemark(boolean enableSnCustomRemark) {
        this.enableSnCustomRemark = enableSnCustomRemark;
    }

    public void setEnableSnFixed(boolean enableSnFixed) {
        this.enableSnFixed = enableSnFixed;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list are visible
     * through getExtBarCodeList.
     */
    public void setExtBarCodeList(List<String> extBarCodeList) {
        this.extBarCodeList = extBarCodeList;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInBatchId(String inBatchId) {
        this.inBatchId = inBatchId;
    }

    public void setInBatchNo(String inBatchNo) {
        this.inBatchNo = inBatchNo;
    }

    public void setInventoryProperty(int inventoryProperty) {
        this.inventoryProperty = inventoryProperty;
    }

    /**
     * Writes the isSelected field; the parameter name differs, but the effect is a plain
     * assignment.
     */
    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerNames(String ownerNames) {
        this.ownerNames = ownerNames;
    }

    /**
     * Accepts null, which getPerOuterBoxQuantity then returns as is.
     */
    public void setPerOuterBoxQuantity(Integer perOuterBoxQuantity) {
        this.perOuterBoxQuantity = perOuterBoxQuantity;
    }

    /**
     * Takes a primitive, so price cannot be set to null; use 0 for no price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrintConfig(BtPrintConfig printConfig) {
        this.printConfig = printConfig;
    }

    public void setProduceBatchAlarmDay(Integer produceBatchAlarmDay) {
        this.produceBatchAlarmDay = produceBatchAlarmDay;
    }

    /**
     * Stores into goodsIndustryExtPropList, the field read by getProduceBatchExtPropList, keeping
     * the list reference.
     */
    public void setProduceBatchExtPropList(List<GoodsIndustryExtProp> goodsIndustryExtPropList) {
        this.goodsIndustryExtPropList = goodsIndustryExtPropList;
    }

    public void setProduceBatchId(String produceBatchId) {
        this.produceBatchId = produceBatchId;
    }

    public void setProduceBatchNo(String produceBatchNo) {
        this.produceBatchNo = produceBatchNo;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    /**
     * Each property setter stores its value raw; whether an empty or missing value reads back as
     * "" or as null depends only on whether its number is 20 or below.
     */
    public void setProperty1(String property1) {
        this.property1 = property1;
    }

    public void setProperty10(String property10) {
        this.property10 = property10;
    }

    public void setProperty11(String property11) {
        this.property11 = property11;
    }

    public void setProperty12(String property12) {
        this.property12 = property12;
    }

    public void setProperty13(String property13) {
        this.property13 = property13;
    }

    public void setProperty14(String property14) {
        this.property14 = property14;
    }

    public void setProperty15(String property15) {
        this.property15 = property15;
    }

    public void setProperty16(String property16) {
        this.property16 = property16;
    }

    public void setProperty17(String property17) {
        this.property17 = property17;
    }

    public void setProperty18(String property18) {
        this.property18 = property18;
    }

    public void setProperty19(String property19) {
        this.property19 = property19;
    }

    public void setProperty2(String property2) {
        this.property2 = property2;
    }

    public void setProperty20(String property20) {
        this.property20 = property20;
    }

    /**
     * A null stored here comes back as null from getProperty21, with no fallback.
     */
    public void setProperty21(String property21) {
        this.property21 = property21;
    }

    public void setProperty22(String property22) {
        this.property22 = property22;
    }

    public void setProperty23(String property23) {
        this.property23 = property23;
    }

    public void setProperty24(String property24) {
        this.property24 = property24;
    }

    public void setProperty25(String property25) {
        this.property25 = property25;
    }

    public void setProperty26(String property26) {
        this.property26 = property26;
    }

    public void setProperty27(String property27) {
        this.property27 = property27;
    }

    public void setProperty28(String property28) {
        this.property28 = property28;
    }

    public void setProperty29(String property29) {
        this.property29 = property29;
    }

    public void setProperty3(String property3) {
        this.property3 = property3;
    }

    public void setProperty30(String property30) {
        this.property30 = property30;
    }

    public void setProperty31(String property31) {
        this.property31 = property31;
    }

    public void setProperty32(String property32) {
        this.property32 = property32;
    }

    public void setProperty33(String property33) {
        this.property33 = property33;
    }

    public void setProperty34(String property34) {
        this.property34 = property34;
    }

    public void setProperty35(String property35) {
        this.property35 = property35;
    }

    public void setProperty36(String property36) {
        this.property36 = property36;
    }

    public void setProperty37(String property37) {
        this.property37 = property37;
    }

    public void setProperty38(String property38) {
        this.property38 = property38;
    }

    public void setProperty39(String property39) {
        this.property39 = property39;
    }

    public void setProperty4(String property4) {
        this.property4 = property4;
    }

    public void setProperty40(String property40) {
        this.property40 = property40;
    }

    public void setProperty41(String property41) {
        this.property41 = property41;
    }

    public void setProperty42(String property42) {
        this.property42 = property42;
    }

    public void setProperty43(String property43) {
        this.property43 = property43;
    }

    public void setProperty44(String property44) {
        this.property44 = property44;
    }

    public void setProperty45(String property45) {
        this.property45 = property45;
    }

    public void setProperty46(String property46) {
        this.property46 = property46;
    }

    public void setProperty47(String property47) {
        this.property47 = property47;
    }

    public void setProperty48(String property48) {
        this.property48 = property48;
    }

    public void setProperty49(String property49) {
        this.property49 = property49;
    }

    public void setProperty5(String property5) {
        this.property5 = property5;
    }

    public void setProperty50(String property50) {
        this.property50 = property50;
    }

    public void setProperty6(String property6) {
        this.property6 = property6;
    }

    public void setProperty7(String property7) {
        this.property7 = property7;
    }

    public void setProperty8(String property8) {
        this.property8 = property8;
    }

    public void setProperty9(String property9) {
        this.property9 = property9;
    }

    /**
     * Keeps the given list reference; the numbered property fields are not touched.
     */
    public void setPropertyList(List<SkuProperty> propertyList) {
        this.propertyList = propertyList;
    }

    public void setRecommendUnit(String recommendUnit) {
        this.recommendUnit = recommendUnit;
    }

    public void setRejectLifecycle(Integer rejectLifecycle) {
        this.rejectLifecycle = rejectLifecycle;
    }

    /**
     * Null is allowed and later reads back as 0.0 through getSalePrice.
     */
    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setShelfLife(Integer shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setShelfLifeStartDateType(Integer shelfLifeStartDateType) {
        this.shelfLifeStartDateType = shelfLifeStartDateType;
    }

    public void setShelfLifeUnit(Integer shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Stores the list reference without copying or checking its entries.
     */
    public void setSkuFractUnitList(List<SkuFractUnit> skuFractUnitList) {
        this.skuFractUnitList = skuFractUnitList;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }

    /**
     * setSkuValue1 and setSkuValue2 change what getSkuValue returns on its next call, since that
     * value is computed rather than stored.
     */
    public void setSkuValue1(String skuValue1) {
        this.skuValue1 = skuValue1;
    }

    public void setSkuValue2(String skuValue2) {
        this.skuValue2 = skuValue2;
    }

    /**
     * Has no effect on getSkuValue, which uses only the first two values.
     */
    public void setSkuValue3(String skuValue3) {
        this.skuValue3 = skuValue3;
    }

    public void setSkuValue4(String skuValue4) {
        this.skuValue4 = skuValue4;
    }

    public void setSkuValue5(String skuValue5) {
        this.skuValue5 = skuValue5;
    }

    /**
     * Stores the int as given; no range is checked.
     */
    public void setSnFixType(int snFixType) {
        this.snFixType = snFixType;
    }

    public void setSnFixedIgnoreLength(Integer snFixedIgnoreLength) {
        this.snFixedIgnoreLength = snFixedIgnoreLength;
    }

    public void setSnPrefix(String snPrefix) {
        this.snPrefix = snPrefix;
    }

    public void setSnRemarkId(String snRemarkId) {
        this.snRemarkId = snRemarkId;
    }

    public void setSnRemarkName(String snRemarkName) {
        this.snRemarkName = snRemarkName;
    }

    public void setSnSpacer(String snSpacer) {
        this.snSpacer = snSpacer;
    }

    /**
     * Null is allowed and later reads as 0.0 through getTagPrice.
     */
    public void setTagPrice(Double tagPrice) {
        this.tagPrice = tagPrice;
    }

    /**
     * Replaces the merged list without checking it against barCode or extBarCodeList.
     */
    public void setTotalBarCodeList(List<String> totalBarCodeList) {
        this.totalBarCodeList = totalBarCodeList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * No range check; any int is stored as the volume unit.
     */
    public void setVolumeUnit(int volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * Stored raw as a String, like length and height.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * 货号
     */
    private String articleNumber;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * 货品编码
     */
    private String goodsCode;
    /**
     * 货品备注
     */
    private String goodsRemark;
    /**
     * 规格值1
     */
    private String skuValue1;
    /**
     * 规格值2
     */
    private String skuValue2;
    /**
     * 规格值3
     */
    private String skuValue3;
    /**
     * 规格值4
     */
    private String skuValue4;
    /**
     * 规格值5
     */
    private String skuValue5;
    /**
     * 规格ID
     */
    private String skuId;
    /**
     * 条码
     */
    private String barCode;
    /**
     * 外部条码
     */
    private List<String> extBarCodeList;
    /**
     * 合并条码列表
     */
    private List<String> totalBarCodeList;
    /**
     * 规格图片
     */
    private String skuPic;
    /**
     * 规格编码
     */
    private String skuCode;
    /**
     * 货主ID
     */
    private String ownerId;
    /**
     * 货主名称
     */
    private String ownerName;
    /**
     * 货品类型
     */
    private String goodsType;
    /**
     * 品牌ID
     */
    private String brandId;
    /**
     * 品牌名称
     */
    private String brandName;
    /**
     * 商品类目
     */
    private String categoryName;
    /**
     * 规格现价
     */
    private double price;
    /**
     * 标签价
     */
    private Double tagPrice;
    /**
     * 库存属性
     */
    private int inventoryProperty;
    /**
     * 启用分批次
     * true: 分批次
     * false：不分批次
     */
    private boolean enableInBatchSn;
    /**
     * 入库批次ID
     */
    private String inBatchId;
    /**
     * 入库批次
     */
    private String inBatchNo;
    /**
     * 货位
     */
    private String levelId;
    /**
     * 货位名称
     */
    private String levelName;
    /**
     * 过期时间
     */
    private String expireDate;
    /**
     * 长
     */
    private String length;
    /**
     * 长单位
     */
    private int lengthUnit;
    /**
     * 宽
     */
    private String width;
    /**
     * 高
     */
    private String height;
    /**
     * 重量
     */
    private String weight;
    /**
     * 重量单位
     */
    private int weightUnit;
    /**
     * 体积
     */
    private String volume;
    /**
     * 体积单位
     */
    private int volumeUnit;
    /**
     * 货主名称(多个货主)
     */
    private String ownerNames;
    /**
     * 选中状态
     */
    private boolean isSelected;
    /**
     * 单号
     */
    private String orderNo;
    /**
     * 保质期单位
     */
    private Integer shelfLifeUnit;
    /**
     * 拒收周期
     */
    private Integer rejectLifecycle;
    /**
     * 保质期
     */
    private Integer shelfLife;
    /**
     * 简称
     */
    private String shortName;
    /**
     * 零售价
     */
    private Double salePrice;
    /**
     * 生产批次警戒天数
     */
    private Integer produceBatchAlarmDay;

    /**
     * 启用SN码
     */
    private boolean enableSn;

    /**
     * SN前缀
     */
    private String snPrefix;

    /**
     * SN分隔符
     */
    private String snSpacer;

    /**
     * SN固定忽略长度
     */
    private Integer snFixedIgnoreLength;

    /**
     * 固定类型
     */
    private int snFixType;

    /**
     * 启用固定SN
     */
    private boolean enableSnFixed;

    /**
     * SN备注ID
     */
    private String snRemarkId;

    /**
     * SN备注
     */
    private String snRemarkName;

    /**
     * 推荐单位
     */
    private String recommendUnit;

    /**
     * 启用SN自定义备注
     */
    private boolean enableSnCustomRemark;

    /**
     * 启用生产批次SN
     */
    private boolean enableProduceBatchSn;

    /**
     * 生产批次ID
     */
    private String produceBatchId;

    /**
     * 生产批次
     */
    private String produceBatchNo;

    /**
     * 保质期起始日期类型
     */
    private Integer shelfLifeStartDateType;

    /**
     * 生产日期
     */
    private String produceDate;

    /**
     * 打印配置
     */
    private BtPrintConfig printConfig;

    /**
     * 启用外箱
     */
    private boolean enableOuterBox;

    /**
     * 单箱数量
     */
    private Integer perOuterBoxQuantity;

    /**
     * 货品属性1
     */
    private String property1;
    /**
     * 货品属性2
     */
    private String property2;
    /**
     * 货品属性3
     */
    private String property3;
    /**
     * 货品属性4
     */
    private String property4;
    /**
     * 货品属性5
     */
    private String property5;
    /**
     * 货品属性6
     */
    private String property6;
    /**
     * 货品属性7
     */
    private String property7;
    /**
     * 货品属性8
     */
    private String property8;
    /**
     * 货品属性9
     */
    private String property9;
    /**
     * 货品属性10
     */
    private String property10;
    /**
     * 货品属性11
     */
    private String property11;
    /**
     * 货品属性12
     */
    private String property12;
    /**
     * 货品属性13
     */
    private String property13;
    /**
     * 货品属性14
     */
    private String property14;
    /**
     * 货品属性15
     */
    private String property15;
    /**
     * 货品属性16
     */
    private String property16;
    /**
     * 货品属性17
     */
    private String property17;
    /**
     * 货品属性18
     */
    private String property18;
    /**
     * 货品属性19
     */
    private String property19;
    /**
     * 货品属性20
     */
    private String property20;
    /**
     * 货品属性21
     */
    private String property21;
    /**
     * 货品属性22
     */
    private String property22;
    /**
     * 货品属性23
     */
    private String property23;
    /**
     * 货品属性24
     */
    private String property24;
    /**
     * 货品属性25
     */
    private String property25;
    /**
     * 货品属性26
     */
    private String property26;
    /**
     * 货品属性27
     */
    private String property27;
    /**
     * 货品属性28
     */
    private String property28;
    /**
     * 货品属性29
     */
    private String property29;
    /**
     * 货品属性30
     */
    private String property30;
    /**
     * 货品属性31
     */
    private String property31;
    /**
     * 货品属性32
     */
    private String property32;
    /**
     * 货品属性33
     */
    private String property33;
    /**
     * 货品属性34
     */
    private String property34;
    /**
     * 货品属性35
     */
    private String property35;
    /**
     * 货品属性36
     */
    private String property36;
    /**
     * 货品属性37
     */
    private String property37;
    /**
     * 货品属性38
     */
    private String property38;
    /**
     * 货品属性39
     */
    private String property39;
    /**
     * 货品属性40
     */
    private String property40;
    /**
     * 货品属性41
     */
    private String property41;
    /**
     * 货品属性42
     */
    private String property42;
    /**
     * 货品属性43
     */
    private String property43;
    /**
     * 货品属性44
     */
    private String property44;
    /**
     * 货品属性45
     */
    private String property45;
    /**
     * 货品属性46
     */
    private String property46;
    /**
     * 货品属性47
     */
    private String property47;
    /**
     * 货品属性48
     */
    private String property48;
    /**
     * 货品属性49
     */
    private String property49;
    /**
     * 货品属性50
     */
    private String property50;

    /**
     * 商品属性
     */
    private List<SkuProperty> propertyList;

    /**
     * 行业扩展属性
     */
    private List<GoodsIndustryExtProp> goodsIndustryExtPropList;

    /**
     * 货品规格（辅助单位）
     */
    private List<SkuFractUnit> skuFractUnitList;

    /**
     * 单位
     */
    private String unit;

}
