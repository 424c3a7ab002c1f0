/*
 * Adds no fields or methods to UserProfile; only the type differs.
 */
package com.valrabex.wms.android.model.user;

/**
 * 用户在当前仓库的配置：即该仓库下的用户配置（UserProfile）
 */
public class UserStorageProfile extends UserProfile {

    private static final long serialVersionUID = -4095401331041105121L;
}
