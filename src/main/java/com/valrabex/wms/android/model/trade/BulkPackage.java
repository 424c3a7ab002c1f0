/*
 * Holds one package of a bulk trade. It carries package, trade and express numbers and ids, the
 * packer and pack time, dimensions, weights and volumes, SKU counts, the consumables used,
 * per-item detail lines and a Bluetooth print config. Every measurement and count is a String,
 * including the calculated weight and volume, so any arithmetic or formatting happens outside this
 * class. Accessors store and return values and lists exactly as given, so a caller that edits a
 * returned list changes this package. The only boolean, packageRepeatWeight, defaults to false
 * until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;

import java.util.List;

public class BulkPackage extends BaseModel {

    /**
     * Consumables used for this package; null until set.
     */
    private List<Consumable> consumableList;
    private String expressNo;
    private String height;
    private String length;
    /**
     * A raw string with no date parsing here.
     */
    private String packTime;
    private String packageCode;
    /**
     * Detail lines of the package. Null until set, and not checked against skuSize or skuTypes.
     */
    private List<BulkPackageDetail> packageDetailList;
    /**
     * packageId, packageNo and packageCode are independent strings; setting one never updates
     * another.
     */
    private String packageId;
    private String packageNo;
    /**
     * Read through isPackageRepeatWeight, the standard boolean getter form, and false unless set.
     */
    private boolean packageRepeatWeight;
    private String packer;
    /**
     * Carried with the package as given; no method here reads or changes it.
     */
    private BtPrintConfig printConfig;
    /**
     * skuSize and skuTypes are strings that nothing in this class derives from packageDetailList.
     */
    private String skuSize;
    private String skuTypes;
    private String tradeId;
    private String tradeNo;
    private String volume;
    /**
     * Held apart from volume so a measured value and a calculated value can both be kept. Nothing
     * here checks that the two agree.
     */
    private String volumeCalculate;
    private String weight;
    /**
     * Kept next to weight in the same way; no comparison between the two is made here.
     */
    private String weightCalculate;
    private String width;

    private static final long serialVersionUID = 7495070034326544139L;

    public List<Consumable> getConsumableList() {
        return consumableList;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getHeight() {
        return height;
    }

    public String getLength() {
        return length;
    }

    public String getPackTime() {
        return packTime;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public List<BulkPackageDetail> getPackageDetailList() {
        return packageDetailList;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getPacker() {
        return packer;
    }

    public BtPrintConfig getPrintConfig() {
        return printConfig;
    }

    public String getSkuSize() {
        return skuSize;
    }

    public String getSkuTypes() {
        return skuTypes;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeCalculate() {
        return volumeCalculate;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightCalculate() {
        return weightCalculate;
    }

    public String getWidth() {
        return width;
    }

    public boolean isPackageRepeatWeight() {
        return packageRepeatWeight;
    }

    public void setConsumableList(List<Consumable> consumableList) {
        this.consumableList = consumableList;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setPackTime(String packTime) {
        this.packTime = packTime;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    /**
     * Replaces the list reference outright; earlier detail lines are not merged in.
     */
    public void setPackageDetailList(
            List<BulkPackageDetail> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public void setPackageRepeatWeight(boolean packageRepeatWeight) {
        this.packageRepeatWeight = packageRepeatWeight;
    }

    public void setPacker(String packer) {
        this.packer = packer;
    }

    public void setPrintConfig(BtPrintConfig printConfig) {
        this.printConfig = printConfig;
    }

    public void setSkuSize(String skuSize) {
        this.skuSize = skuSize;
    }

    public void setSkuTypes(String skuTypes) {
        this.skuTypes = skuTypes;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeCalculate(String volumeCalculate) {
        this.volumeCalculate = volumeCalculate;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightCalculate(String weightCalculate) {
        this.weightCalculate = weightCalculate;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
