/*
 * Holds five package measurements as strings, set once by the constructor and read back unchanged;
 * nothing parses them as numbers.
 */
package com.valrabex.wms.android.event.trade;

/**
 * 批量打包包裹信息（重量、长宽高、体积）修改事件
 */
public class UpdateBulkPackageInfoEvent {

    private final String weight;

    private final String length;

    private final String width;

    private final String height;

    private final String volume;

    /**
     * Volume is passed separately and is never derived from or checked against length times width
     * times height; null or empty values are stored as given.
     */
    public UpdateBulkPackageInfoEvent(String weight, String length, String width, String height, String volume) {
        this.weight = weight;
        this.length = length;
        this.width = width;
        this.height = height;
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getVolume() {
        return volume;
    }

}
