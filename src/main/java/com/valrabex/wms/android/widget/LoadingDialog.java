/*
 * Full-screen, non-cancellable dialog that spins one image around its centre while it is shown.
 * The constructor sets the content view before binding the image field. The rotation is built once
 * in setupWindow and restarted in each onStart.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valrabex.wms.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LoadingDialog extends androidx.appcompat.app.AppCompatDialog {

    @BindView(R.id.pic_loading)
    ImageView mIvLoading;

    private RotateAnimation rotateAnimation = null;
    public LoadingDialog(Context context) {
        super(context, 2131820557);
        setContentView(2131493149);
        // Binding needs the content view to be set first, since the image view is looked up inside
        // it.
        ButterKnife.bind(this);
        setupWindow();
    }

    private void setupWindow() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Neither the back key nor touches outside close the dialog; it closes only when code
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Rotates from 0 to 359 degrees about the image's centre, repeating indefinitely at one
        // turn per second and constant speed.
        rotateAnimation = new RotateAnimation(0,359, RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }


    @Override
    public void dismiss() {
        super.dismiss();
        mIvLoading.destroyDrawingCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIvLoading.setImageResource(2131558497);
        mIvLoading.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }
}
