package com.valrabex.wms.android.goodscard;

import android.view.View;

import com.valrabex.wms.android.model.goods.Sku;

/**
 * Callbacks for one SKU row. Each call receives the view that raised it and the Sku bound to that
 * row.
 */
public interface SkuActionListener {

  /**
   * 触发点击SKU事件
   *
   * @param view 当前视图
   * @param sku  点击的item数据
   */
  public void onSkuClick(View view, Sku sku);

  /**
   * 长按SKU事件
   *
   * @param view 当前视图
   * @param sku  点击的item数据
   */
  void onSkuLongClick(View view, Sku sku);

  /**
   * 选中事件
   *
   * @param view   当前视图
   * @param sku    点击的item数据
   */
  void onSkuSelect(View view, Sku sku);

  /**
   * 编辑SKU
   *
   * @param view  当前视图
   * @param sku   点击的item数据
   */
  void onSkuEdit(View view, Sku sku);

  /**
   * 删除SKU
   *
   * @param view 当前视图
   * @param sku  点击的item数据
   */
  void onSkuDelete(View view, Sku sku);

}
