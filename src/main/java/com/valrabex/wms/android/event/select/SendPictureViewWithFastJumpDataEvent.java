/*
 * Extends BaseHolder and bundles one PictureViewExtData with two string lists, urls and thumbUrls.
 * The constructor runs BeanCopyUtils.deepCopy on each of the three arguments separately and stores
 * the results; the getters return those stored references without copying again.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPictureViewWithFastJumpDataEvent extends BaseHolder {

    private final PictureViewExtData pictureViewExtData;
    private final List<String> urls;
    private final List<String> thumbUrls;

    /**
     * Parameter order is extData, urls, thumbUrls; the two lists share a type, so swapping them
     * still compiles.
     */
    public SendPictureViewWithFastJumpDataEvent(PictureViewExtData pictureViewExtData, List<String> urls, List<String> thumbUrls) {
        this.pictureViewExtData = BeanCopyUtils.deepCopy(pictureViewExtData);
        this.urls = BeanCopyUtils.deepCopy(urls);
        this.thumbUrls = BeanCopyUtils.deepCopy(thumbUrls);
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public PictureViewExtData getPictureViewExtData() {
        return pictureViewExtData;
    }

    public List<String> getUrls() {
        return urls;
    }

}
