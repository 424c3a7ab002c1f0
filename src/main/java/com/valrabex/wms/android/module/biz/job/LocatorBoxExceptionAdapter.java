/*
 * Draws each LocatorBoxException as a numbered row with a position label, a combined locator and
 * SKU line, and the error message. setExceptions does not notify, so the caller must notify
 * afterwards, as LocatorBoxExceptionActivity.refreshList does.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.LocatorBoxException;

import java.util.List;
import java.util.Locale;

public class LocatorBoxExceptionAdapter extends RecyclerView.Adapter<LocatorBoxExceptionAdapter.ViewHolder> {
  private Context context;
  private List<LocatorBoxException> exceptions;

  LocatorBoxExceptionAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LocatorBoxException exception = exceptions.get(position);
    // The label is one-based with a trailing dot, so position 0 shows "1." and position 4 shows
    // "5.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    // Each part is a fixed label followed by the code, or null when that code is empty.
    String locatorCode = StringUtils.isNotEmpty(exception.getLocatorCode()) ? "\u5e93\u4f4d\uff1a" + exception.getLocatorCode() : null;
    String skuCode = StringUtils.isNotEmpty(exception.getSkuCode()) ? "\u5546\u54c1\u6761\u7801\uff1a" + exception.getSkuCode() : null;
    // Both parts go to joinNonEmpty with a comma separator, and either part may be null.
    holder.mTvJob.setText(StringUtils.joinNonEmpty(",", locatorCode, skuCode));
    holder.mTvMessage.setText(exception.getErrorMsg());
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(2131493161, parent, false);
    return new ViewHolder(view);
  }

  void setExceptions(List<LocatorBoxException> exceptions) {
    this.exceptions = exceptions;
  }

  @Override
  public int getItemCount() {
    // A null list, which is the state before setExceptions is called, gives zero rows.
    return exceptions == null ? 0 : exceptions.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_job)
    TextView mTvJob;
    @BindView(R.id.tv_message)
    TextView mTvMessage;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
