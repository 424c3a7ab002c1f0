package com.valrabex.wms.android.model.storage;

/**
 * 库存生成批次号场景枚举
 */
public enum ProduceBatchCodeGenScene {

  /**
   * Keys group by hundreds: 1xx inbound kinds, 200 inventory count, 300 in-warehouse processing.
   */
  IN_PURCHASE(101), // 采购入库

  IN_REFUND(102), // 销售退货

  IN_TRANSFER(103), // 调拨入库

  IN_OTHER(104), // 其他入库

  INV_REVIEW(200), // 盘点

  STORE_PROCESS(300); // 仓内加工

  public final int key;


  ProduceBatchCodeGenScene(int key) {
    this.key = key;
  }
}
