package com.valrabex.wms.android.module.biz.common;

import android.widget.TextView;

import androidx.appcompat.app.d_2;

import butterknife.BindView;

/**
 * Holds four bound text views. The constructor passes null to the parent constructor.
 */
public class SimpleConfirmDialog extends d_2 {
    @BindView
    TextView mTvMainMessage;

    @BindView
    TextView mTvSecondMessage;

    @BindView
    TextView mTvConfirm;

    @BindView
    TextView mTvTitle;

    protected SimpleConfirmDialog() {
        super(null);
    }
}
