/*
 * Describes a warehouse: id, code and name identify it, and the other fields hold a contact
 * person, two phone numbers and a postal address split into province, city, district, street
 * address and zip. Every field is a string with no validation, so any of them may be null or
 * empty.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 仓库
 */
public class Storage extends BaseModel {

    private static final long serialVersionUID = 2091907314238299370L;

    private String storageId;
    private String storageCode;
    private String storageName;
    private String contacts;
    private String phone;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private String zip;

    /**
     * Leaves every field null; keep it when changing constructors, since declaring any constructor
     * removes the implicit no-argument one.
     */
    public Storage() {
    }

    /**
     * Fills only the identifying trio; contacts, phone, mobile and all address fields stay null.
     */
    public Storage(String storageId, String storageCode, String storageName) {
        this.storageId = storageId;
        this.storageCode = storageCode;
        this.storageName = storageName;
    }

    /**
     * Callers comparing warehouses should use this id; no equals or hashCode is declared here, so
     * two instances with the same id are not equal by that alone.
     */
    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getStorageCode() {
        return storageCode;
    }

    public void setStorageCode(String storageCode) {
        this.storageCode = storageCode;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }
}
