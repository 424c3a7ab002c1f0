/*
 * Dialog announcing the goods card setting, sized and centred in the constructor. Its close and
 * ignore controls only dismiss it, while the try control dismisses it and then opens
 * GoodsCardSettingActivity. The onPrimaryKeyUp and onSecondaryKeyUp hooks reach the same handlers
 * through performClick, so key presses and touches follow one path.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.module.biz.other.GoodsCardSettingActivity;

/**
 * 商品卡片更新提示: tells that the goods card can be configured. "Try" opens the goods card
 * settings; close and ignore only dismiss the dialog.
 */
public class GoodsCardUpdateDialog extends BaseDialog {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_to_try)
    TextView mTvToTry;
    @BindView(R.id.tv_ignore)
    TextView mTvIgnore;

    public GoodsCardUpdateDialog(Context context) {
        super(context, R.style.PopupDialog);
        setContentView(R.layout.dialog_goods_card_update);
        // Binding must come after setContentView so the views exist. It must also come before the
        // listener calls below, which would otherwise meet unbound, null fields.
        ButterKnife.bind(this);
        initWindow();
        mIvClose.setOnClickListener(v -> dismiss());
        mTvIgnore.setOnClickListener(v -> dismiss());
        mTvToTry.setOnClickListener(v -> toTry());
    }

    /**
     * Sets full width, height fitted to content and centred gravity. If no window exists yet, the
     * defaults stay.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 去体验：打开商品卡片设置
     */
    private void toTry() {
        dismiss();
        GoodsCardSettingActivity.launch(context);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key ignores the update, like the ignore button.
        if (mTvIgnore.getVisibility() == View.VISIBLE) {
            mTvIgnore.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The key triggers the try button only while it is visible, matching the guard on the
        // primary key.
        if (mTvToTry.getVisibility() == View.VISIBLE) {
            mTvToTry.performClick();
        }
    }
}
