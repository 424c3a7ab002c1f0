package com.valrabex.wms.android.model.equipment;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * <p>
 * 类「ContainerBusinessType」：业务类型
 * </p>
 */
public enum ContainerBusinessType {

  /**
   * 筐拣
   */
  BASKET_PICK(1, R.string.equipment_container_business_type_basket_pick),
  /**
   * 容器入库
   */
  CONTAINER_STORAGE(2, R.string.equipment_container_business_type_storage),
  /**
   * 容器拣货
   */
  CONTAINER_PICK(3, R.string.equipment_container_business_type_pick),
  /**
   * 待入库
   */
  WAIT_STOCK_IN(4, R.string.equipment_container_business_type_wait_stock_in),
  /**
   * 摘果
   */
  CONTAINER_GET_SEED_PICK(5, R.string.equipment_container_business_type_get_seed_pick);

  /**
   * 编码
   */
  public int key;

  /**
   * 名称
   */
  public int resId;

  /**
   * 构造方法
   *
   * @param key   编码
   * @param resId 名称
   */
  ContainerBusinessType(int key, int resId) {
    // Keys run from 1 to 5 and are unique. The static lookup and equalTo both rely on this.
    this.key = key;
    this.resId = resId;
  }

  /**
   * 根据编码获取描述
   *
   * @param context 上下文
   * @param key     类型
   * @return 名称
   */
  public static String getValueByKey(Context context, int key) {
    for (ContainerBusinessType item : ContainerBusinessType.values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // Null when no entry has the given key.
    return null;
  }

  /**
   * 判断类型是否一致
   *
   * @param status 类型编码
   * @return 布尔
   */
  public boolean equalTo(Integer status) {
    // A null code never matches. It is checked first because comparing an int with a null Integer
    // would throw on unboxing.
    if (status == null) {
      return false;
    }
    return (this.key == status);
  }
}
