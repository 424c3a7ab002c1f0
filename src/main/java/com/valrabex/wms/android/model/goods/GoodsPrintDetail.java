/*
 * Builds a printable detail line from either a Sku or a BoxRule by copying their fields into
 * BaseDetail setters and tagging the line as LocInvType.SKU or LocInvType.BOX. The single-argument
 * constructors delegate with a null production batch. The box form also keeps the whole BoxRule in
 * box, while the SKU form leaves box null. The quantity is set separately and reads back as "0"
 * until then.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;

public class GoodsPrintDetail extends BaseDetail {

    private static final long serialVersionUID = -106833032017776106L;

    private BoxRule box;
    private String num;
    private ProduceBatch produceBatch;

    /**
     * Delegates with a null batch, so getProduceBatch returns null for lines built this way.
     */
    public GoodsPrintDetail(Sku sku) {
        this(sku, null);
    }

    /**
     * sku must be non-null because every field is read from it; the batch may be null. Values are
     * copied exactly as the Sku getters return them, so nulls carry over unchanged.
     */
    public GoodsPrintDetail(Sku sku, ProduceBatch produceBatch) {
        super();

        setType(LocInvType.SKU.key);
        setSkuId(sku.getSkuId());
        setBarCode(sku.getBarCode());
        setSkuCode(sku.getSkuCode());
        setSkuPic(sku.getSkuPic());
        setGoodsCode(sku.getGoodsCode());
        setGoodsName(sku.getGoodsName());
        setShortName(sku.getShortName());
        setSkuValue1(sku.getSkuValue1());
        setSkuValue2(sku.getSkuValue2());
        setSkuValue3(sku.getSkuValue3());
        setSkuValue4(sku.getSkuValue4());
        setSkuValue5(sku.getSkuValue5());
        setUnit(sku.getUnit());
        setBrandName(sku.getBrandName());
        setGoodsType(sku.getGoodsType());
        setLevelName(sku.getLevelName());
        setArticleNumber(sku.getArticleNumber());
        setLevelId(sku.getLevelId());
        setLevelName(sku.getLevelName());
        setPrice(sku.getPrice());
        setCategoryName(sku.getCategoryName());
        setSalePrice(sku.getSalePrice());
        setTagPrice(sku.getTagPrice());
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
        setPrintConfig(sku.getPrintConfig());
        setEnableInBatchSn(sku.getEnableInBatchSn());
        setEnableProduceBatchSn(sku.getEnableProduceBatchSn());
        setEnableSn(sku.getEnableSn());
        setProduceBatch(produceBatch);
    }

    public GoodsPrintDetail(BoxRule rule) {
        this(rule, null);
    }

    /**
     * rule must be non-null. Only box attributes and the picture are copied, so SKU fields such as
     * barcode or goods name keep whatever BaseDetail starts with.
     */
    public GoodsPrintDetail(BoxRule rule, ProduceBatch produceBatch) {
        super();

        setType(LocInvType.BOX.key);
        setBoxType(rule.getBoxType());
        setBoxRuleId(rule.getRuleId());
        setBoxUnit(rule.getBoxUnit());
        // getBoxCode, getBoxTime and getBoxer are BoxRule's defaulting getters, so these setters
        // receive an empty string instead of null when the rule lacks a value.
        setBoxCode(rule.getBoxCode());
        setSkuTypeNum(rule.getSkuTypeNum());
        setSkuNum(rule.getSkuNum());
        setBoxSpec(rule.getBoxSpec());
        setBoxTime(rule.getBoxTime());
        setBoxer(rule.getBoxer());
        setBoxStatus(rule.getBoxStatus());
        setSkuPic(rule.getPic());
        // Keeps a reference to the same BoxRule object, so later changes to that rule show through
        // getBox.
        setBox(rule);
        setProduceBatch(produceBatch);
    }

    public BoxRule getBox() {
        return box;
    }

    /**
     * Example: a line built from a Sku and never given setNum returns "0", while an explicitly set
     * empty string is returned as is.
     */
    public String getNum() {
        if (num == null) {
            return String.valueOf(0);
        }
        return num;
    }

    public ProduceBatch getProduceBatch() {
        return produceBatch;
    }

    public void setBox(BoxRule box) {
        this.box = box;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setProduceBatch(ProduceBatch produceBatch) {
        this.produceBatch = produceBatch;
    }
}
