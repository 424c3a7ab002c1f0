/*
 * Delivery option with id, name, code and a selection flag. Equality and hashing go by the id
 * alone, ignoring case, and fall back to object identity when no id is set. The selection flag and
 * name never affect equality.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

public class Delivery extends BaseModel {

    private static final long serialVersionUID = -7124910174856526983L;

    private String deliveryId;
    private String deliveryName;
    private String deliveryCode;

    private boolean isSelected;

    public Delivery() {
    }

    public Delivery(String deliveryId, String deliveryName) {
        this.deliveryId = deliveryId;
        this.deliveryName = deliveryName;
    }

    @Override
    public boolean equals(Object delivery) {
        if (delivery instanceof Delivery) {
            if (StringUtils.isNotEmpty(((Delivery) delivery).getDeliveryId())
                    && StringUtils.isNotEmpty(this.deliveryId)) {
                // Both ids are non-empty here, so the comparison ignores case, e.g. "D01" equals
                // "d01".
                return ((Delivery) delivery).getDeliveryId().equalsIgnoreCase(this.deliveryId);
            }
        }

        // Reached for null, a non-Delivery, or when either id is empty. BaseModel does not
        // override equals, so this is reference identity.
        return super.equals(delivery);
    }

    @Override
    public int hashCode() {
        if (StringUtils.isNotEmpty(this.deliveryId)) {
            int hash = 0;
            for (int i = 0; i < deliveryId.length(); i++) {
                // Upper- then lower-casing gives each letter one value for either case, which
                // keeps the hash in step with equalsIgnoreCase. For example, "Ab" gives 97, then
                // 31*97+98 = 3105, the same as for "aB".
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(deliveryId.charAt(i)));
            }
            return hash;
        }

        return super.hashCode();
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
