/*
 * Holds branding strings for a logo, a display name and a splash value, with plain accessors and
 * two constructors.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

public class Customization extends BaseModel {

    /** logo */
    private String logo;
    /** 名称 */
    private String name;
    private String splash;

    private static final long serialVersionUID = -9089998073686298666L;

    public Customization() {
        super();
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSplash() {
        return splash;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    /**
     * The parameter order is name, logo, splash, which differs from the field order; all three are
     * Strings, so swapped arguments still compile.
     */
    public Customization(String name, String logo, String splash) {
        this.name = name;
        this.logo = logo;
        this.splash = splash;
    }

}
