package com.valrabex.wms.android.model.common;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * <p>
 * 类「ScanContent」：单据条码扫描内容
 * </p>
 */
public enum ScanContent {

  /**
   * 条形码
   */
  BAR_CODE(0, R.string.const_scan_content_bar_code),

  /**
   * 箱码
   */
  BOX_CODE(1, R.string.const_scan_content_box_code),

  /**
   * 批次码
   */
  PRODUCE_BATCH_NO(2, R.string.const_scan_content_produce_batch_num),

  /**
   * SN码
   */
  SN(3, R.string.const_scan_content_sn_code),

  /**
   * 库位
   */
  LOCATOR_CODE(4, -1),

  /**
   * 耗材物料
   */
  CONSUMABLE_BARCODE(5, -1);

  /**
   * 编码
   */
  public int key;

  /**
   * 名称
   */
  private int resId;

  /**
   * 构造方法
   *
   * @param key             类型
   * @param resId           名称
   */
  ScanContent(int key, int resId) {
    // key is the numeric code both lookups compare against. A resId of -1 marks an entry with no
    // display name.
    this.key = key;
    this.resId = resId;
  }

  /**
   * 根据描述获取编码
   *
   * @param context 上下文
   * @param name    名称
   * @return 类型
   */
  public static int getKeyByValue(Context context, String name) {
    // Matches the localized display name, ignoring case. Entries with resId -1 are skipped. A null
    // or unknown name falls back to BAR_CODE's key, 0.
    for (ScanContent item : ScanContent.values()) {
      // 无名称资源的项不参与匹配
      if (item.resId != -1 && context.getString(item.resId).equalsIgnoreCase(name)) {
        return item.key;
      }
    }
    return BAR_CODE.key;
  }

  /**
   * 根据编码获取描述
   *
   * @param context 上下文
   * @param key     类型
   * @return 名称
   */
  public static String getValueByKey(Context context, int key) {
    for (ScanContent item : ScanContent.values()) {
      if (item.key == key && item.resId != -1) {
        return context.getString(item.resId);
      }
    }
    // Null when no entry uses the given key or the entry has no display name.
    return null;
  }

  /**
   * 获取名称
   *
   * @param context 上下文
   * @return 名称
   */
  public String getValue(Context context) {
    return context.getString(resId);
  }
}
