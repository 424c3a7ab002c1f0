/*
 * Holds an owner's id, code and name plus a selection flag, and defines a sentinel "unlimited"
 * owner whose id is "-1". getUnlimitedOwner builds that sentinel with the same localized label as
 * both code and name, and isUnlimitedOwner recognises it by id alone.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

/**
 * 货主
 */
public class Owner extends BaseModel {
  
  private static final long serialVersionUID = 4421673142863069812L;
  
  private static final String UNLIMITED_OWNER_ID = "-1";
  
  public static Owner getUnlimitedOwner(Context context) {
    // Labels are read from the application context when one is given.
    if (context != null)
      context = context.getApplicationContext();
    // A null context makes getString throw a NullPointerException, which is caught here, so the
    // hard-coded label is used instead.
    try {
      return new Owner("-1", context.getString(2131756506), context.getString(2131756506));
    } catch (final Exception e) {
      return new Owner("-1", "不限", "不限");
    }
  }
  
  public static boolean isUnlimitedOwner(String ownerId) {
    // The emptiness check rejects null first. Digits and a hyphen have no case, so the comparison
    // acts as an exact match on "-1".
    return StringUtils.isNotEmpty(ownerId) && "-1".equalsIgnoreCase(ownerId);
  }
  
  private String ownerCode;
  
  /**
   * Starts false and changes only through setIsSelected.
   */
  private boolean isSelected = false;
  
  private String ownerId;
  
  private String ownerName;
  
  public Owner() {
    super();
  }
  
  /**
   * Delegates with a null owner code.
   */
  public Owner(String ownerId, String ownerName) {
    this(ownerId, null, ownerName);
  }
  
  public Owner(String ownerId, String ownerCode, String ownerName) {
    super();
    this.ownerId = ownerId;
    this.ownerCode = ownerCode;
    this.ownerName = ownerName;
  }
  
  public boolean getIsSelected() {
    return isSelected;
  }
  
  public String getOwnerCode() {
    return ownerCode;
  }
  
  public String getOwnerId() {
    return ownerId;
  }
  
  public String getOwnerName() {
    return ownerName;
  }
  
  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
  
  public void setOwnerCode(String ownerCode) {
    this.ownerCode = ownerCode;
  }
  
  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }
  
  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }
}
