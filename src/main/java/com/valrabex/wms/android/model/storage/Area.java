/*
 * Models a storage area node that may have a parent area and a list of child areas, along with
 * expansion flags for display. It also models synthetic "cross" and "unlimited" entries,
 * identified by the ids "-2" and "-1". The factory methods build those entries with labels from
 * string resources and fall back to built-in text when no Context is given. When a parent area is
 * passed, they copy its id, code and name into the parent fields. equals compares parent ids and
 * area ids while ignoring case. The label helpers choose their text by whether a parent id is
 * present.
 */
package com.valrabex.wms.android.model.storage;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

/**
 * 描述：库区
 */

public class Area extends BaseModel {
    /**
     * Every synthetic cross entry uses this id, and isCrossArea tests against it.
     */
    public static final String CROSS_AREA_ID = "-2";
    /**
     * Every synthetic unlimited entry uses this id. isUnlimitedArea also counts an empty id as
     * unlimited.
     */
    public static final String UNLIMITED_AREA_ID = "-1";
    private static final long serialVersionUID = 635572447366284975L;
    private String areaId;
    private String areaCode;
    private String areaName;
    private String parentId;
    private String parentCode;
    private String parentName;
    /**
     * The expansion flags hold display state only. Every factory method below sets isExpandable to
     * false.
     */
    private boolean isExpanded;
    private boolean isExpandable;
    private List<Area> children;

    public Area() {
    }

    public Area(String areaId, String areaCode, String areaName,
                String parentId, String parentCode, String parentName) {
        this.areaId = areaId;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.parentId = parentId;
        this.parentCode = parentCode;
        this.parentName = parentName;
    }

    /**
     * Builds a top-level cross entry with no parent. A non-null context is swapped for its
     * application context before the resource lookup, and a null context yields the built-in
     * label.
     */
    public static Area getCrossArea(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        Area area = new Area();
        area.setAreaCode(context != null ? context.getString(R.string.context_area_cross) : "跨库区");
        area.setAreaName(context != null ? context.getString(R.string.context_area_cross) : "跨库区");
        area.setAreaId(CROSS_AREA_ID);
        area.setParentId(null);
        area.setIsExpandable(false);
        return area;
    }

    /**
     * Builds a cross entry under the given area by copying the area's id, code and name into the
     * parent fields. When area is null, the entry has no parent and uses the default-region label
     * instead of the area label.
     */
    public static Area getCrossAreaWithParent(Area area, Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        Area subArea = new Area();
        if (area == null) {
            subArea.setAreaCode(context != null ? context.getString(R.string.context_area_cross_default) : "跨区域");
            subArea.setAreaName(context != null ? context.getString(R.string.context_area_cross_default) : "跨区域");
        } else {
            subArea.setAreaCode(context != null ? context.getString(R.string.context_area_cross) : "跨库区");
            subArea.setAreaName(context != null ? context.getString(R.string.context_area_cross) : "跨库区");
        }
        subArea.setAreaId(CROSS_AREA_ID);
        subArea.setParentId(area != null ? area.getAreaId() : null);
        subArea.setParentCode(area != null ? area.getAreaCode() : null);
        subArea.setParentName(area != null ? area.getAreaName() : null);
        subArea.setIsExpandable(false);
        return subArea;
    }

    /**
     * Builds a top-level unlimited entry. Unlike getCrossArea, it also clears the parent code and
     * parent name explicitly.
     */
    public static Area getUnlimitedArea(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        Area area = new Area();
        area.setAreaId(UNLIMITED_AREA_ID);
        area.setAreaCode(context != null ? context.getString(R.string.context_area_unlimited) : "不限");
        area.setAreaName(context != null ? context.getString(R.string.context_area_unlimited) : "不限");
        area.setParentId(null);
        area.setParentCode(null);
        area.setParentName(null);
        area.setIsExpandable(false);
        return area;
    }

    /**
     * Works like getCrossAreaWithParent but uses the unlimited id. A null area selects the default
     * label, and a non-null area selects the area-level label.
     */
    public static Area getUnlimitedAreaWithParent(Area area, Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        Area subArea = new Area();
        if (area == null) {
            subArea.setAreaCode(context != null ? context.getString(R.string.context_area_unlimited_default) : "不限区域");
            subArea.setAreaName(context != null ? context.getString(R.string.context_area_unlimited_default) : "不限区域");
        } else {
            subArea.setAreaCode(context != null ? context.getString(R.string.context_area_unlimited_area) : "不限库区");
            subArea.setAreaName(context != null ? context.getString(R.string.context_area_unlimited_area) : "不限库区");
        }
        subArea.setAreaId(UNLIMITED_AREA_ID);
        subArea.setParentId(area != null ? area.getAreaId() : null);
        subArea.setParentCode(area != null ? area.getAreaCode() : null);
        subArea.setParentName(area != null ? area.getAreaName() : null);
        subArea.setIsExpandable(false);
        return subArea;
    }

    /**
     * Returns true only for "-2", ignoring case. Null or empty ids give false.
     */
    public static boolean isCrossArea(String locatorAreaId) {
        return StringUtils.isNotEmpty(locatorAreaId) && CROSS_AREA_ID.equalsIgnoreCase(locatorAreaId);
    }

    /**
     * Unlike isCrossArea, this counts a null or empty id as unlimited, as well as "-1".
     */
    public static boolean isUnlimitedArea(String locatorAreaId) {
        return StringUtils.isEmpty(locatorAreaId) || UNLIMITED_AREA_ID.equalsIgnoreCase(locatorAreaId);
    }

    @Override
    public boolean equals(Object o) {
        // Two areas are equal when both parent ids are empty, or both are non-empty and match
        // ignoring case, and both area ids are non-empty and match ignoring case. As a result, two
        // areas with empty ids are never equal.
        if (o instanceof Area) {
            Area area = (Area) o;
            return (StringUtils.isEmpty(area.getParentId()) && StringUtils.isEmpty(parentId) ||
                    (StringUtils.isNotEmpty(area.getParentId()) && StringUtils.isNotEmpty(parentId)
                            && area.getParentId().equalsIgnoreCase(parentId)))
                    && StringUtils.isNotEmpty(area.getAreaId()) && StringUtils.isNotEmpty(areaId)
                    && area.getAreaId().equalsIgnoreCase(areaId);
        } else {
            // Any object that is not an Area is compared by the superclass equals.
            return super.equals(o);
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the area label when parentId is empty and the sub-area label otherwise.
     */
    public String getAreaType(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        try {
            return StringUtils.isEmpty(parentId) ? context.getString(R.string.context_capitalized_area) : context.getString(R.string.context_capitalized_area_sub);
        } catch (Exception e) {
            // When context is null, getString throws inside the try, and this branch returns the
            // built-in text with the same empty-parent rule.
            return StringUtils.isEmpty(parentId) ? "区域" : "库区";
        }
    }

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }

    public boolean getIsExpandable() {
        return isExpandable;
    }

    public void setIsExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * A top-level entry shows its own name. Under a real parent, a real area shows as the sub-area
     * label with its name in brackets. A synthetic child shows its name with the parent name in
     * brackets, e.g. name "Cross" under parent "Zone A" gives "Cross[Zone A]". A child whose
     * parent id is "-1" gets an empty string.
     */
    public String getPickAreaName(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        return StringUtils.isEmpty(parentId) ? areaName :
                (StringUtils.isNotEmpty(parentId) && !UNLIMITED_AREA_ID.equalsIgnoreCase(parentId) && !Area.UNLIMITED_AREA_ID.equalsIgnoreCase(parentId)) ?
                (StringUtils.isNotEmpty(areaId) && !UNLIMITED_AREA_ID.equalsIgnoreCase(areaId) && !CROSS_AREA_ID.equalsIgnoreCase(areaId) ? (context != null ? context.getString(R.string.context_capitalized_area_sub) : "库区") + "[" + areaName + "]" : areaName + "[" + parentName + "]") : "";
    }
}
