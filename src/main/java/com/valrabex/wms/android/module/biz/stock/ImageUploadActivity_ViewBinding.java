/*
 * Connects the activity's fields to their views by id and sets click handlers. A tap on the left
 * layout calls back, and the take-photo and select-photo views call their own methods. unbind
 * clears the fields and listeners again and can run only once.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ImageUploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected.
     */
    private ImageUploadActivity target;
    private View leftLayoutView;
    private View takePhotoView;
    private View selectPhotoView;

    public ImageUploadActivity_ViewBinding(ImageUploadActivity target, View source) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        // Fetched as a plain View first because the same view is both a bound field and the click
        // source for back.
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(layoutLeft, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        leftLayoutView = layoutLeft;
        // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap
        // does not run the action twice.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);

        // Like the left layout, this view is kept in a field so unbind can remove its listener.
        View takePhoto = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'mTvTakePhoto' and method 'takePhoto'");
        target.mTvTakePhoto = Utils.castView(takePhoto, R.id.tv_take_photo, "field 'mTvTakePhoto'", TextView.class);
        this.takePhotoView = takePhoto;
        takePhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto();
            }
        });

        View selectPhoto = Utils.findRequiredView(source, R.id.tv_select_photo, "field 'mTvSelectPhoto' and method 'selectPhoto'");
        target.mTvSelectPhoto = Utils.castView(selectPhoto, R.id.tv_select_photo, "field 'mTvSelectPhoto'", TextView.class);
        this.selectPhotoView = selectPhoto;
        selectPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPhoto();
            }
        });

        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        // Throws IllegalStateException if bindings were already cleared. Otherwise it nulls every
        // view field on the activity.
        ImageUploadActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mRvPic = null;
        target.mTvTakePhoto = null;
        target.mTvSelectPhoto = null;
        target.mTvEmpty = null;

        // The click views are held in this class's own fields because the activity's fields were
        // just set to null.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        selectPhotoView.setOnClickListener(null);
        selectPhotoView = null;
    }
}
