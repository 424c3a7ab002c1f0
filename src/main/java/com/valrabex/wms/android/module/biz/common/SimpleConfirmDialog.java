package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;

import com.valrabex.wms.android.R;

/**
 * Holds four bound text views. The constructor passes the caller's context to the parent constructor.
 */
public class SimpleConfirmDialog extends AppCompatDialog {
    @BindView(R.id.tv_main_message)
    TextView mTvMainMessage;

    @BindView(R.id.tv_second_message)
    TextView mTvSecondMessage;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    protected SimpleConfirmDialog(Context context) {
        super(context);
    }
}
