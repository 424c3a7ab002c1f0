/*
 * Holds one user's goods-card display settings as plain fields: which content fills the main,
 * second and third slots, the content range, the font size, the line limit and which configuration
 * to use. Values are integer codes passed through the accessors unchanged, with no validation.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 用户设置商品卡片
 * <p>
 * 用户个人设置
 */
public class UserGoodsCardConfig extends BaseModel {

  /**
   * Null until set. The getter returns this same list, so edits the caller makes change the
   * config.
   */
  private List<Integer> goodsCardContentRangeList; // 卡片内容范围

  private int goodsCardFontSizeType; // 字体大小类型

  /**
   * The main and second slots each hold one int code, while the third slot holds a list, so
   * several codes can be chosen for it.
   */
  private int goodsCardMainContent; // 主要内容

  private int goodsCardSecondContent; // 第二内容

  private List<Integer> goodsCardThirdContentList; // 第三内容

  /**
   * Like the other int settings, this is 0 when unset, because no constructor assigns defaults.
   */
  private int maxLinesType; // 最多行数类型

  private int useConfigType; // 使用配置类型

  public List<Integer> getGoodsCardContentRangeList() {
    return goodsCardContentRangeList;
  }

  public int getGoodsCardFontSizeType() {
    return goodsCardFontSizeType;
  }

  public int getGoodsCardMainContent() {
    return goodsCardMainContent;
  }

  public int getGoodsCardSecondContent() {
    return goodsCardSecondContent;
  }

  public List<Integer> getGoodsCardThirdContentList() {
    return goodsCardThirdContentList;
  }

  public int getMaxLinesType() {
    return maxLinesType;
  }

  public int getUseConfigType() {
    return useConfigType;
  }

  public void setGoodsCardContentRangeList(List<Integer> goodsCardContentRangeList) {
    this.goodsCardContentRangeList = goodsCardContentRangeList;
  }

  public void setGoodsCardFontSizeType(int goodsCardFontSizeType) {
    this.goodsCardFontSizeType = goodsCardFontSizeType;
  }

  public void setGoodsCardMainContent(int goodsCardMainContent) {
    this.goodsCardMainContent = goodsCardMainContent;
  }

  public void setGoodsCardSecondContent(int goodsCardSecondContent) {
    this.goodsCardSecondContent = goodsCardSecondContent;
  }

  public void setGoodsCardThirdContentList(List<Integer> goodsCardThirdContentList) {
    this.goodsCardThirdContentList = goodsCardThirdContentList;
  }

  public void setMaxLinesType(int maxLinesType) {
    this.maxLinesType = maxLinesType;
  }

  public void setUseConfigType(int useConfigType) {
    this.useConfigType = useConfigType;
  }

}
