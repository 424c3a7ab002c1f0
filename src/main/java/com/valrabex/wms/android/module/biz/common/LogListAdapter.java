/*
 * Shows a list of Log entries in a RecyclerView, one row per entry with its creation time, user
 * and content. setData() only swaps the list reference. Callers must notify the adapter themselves
 * after calling it. Each row is inflated and then bound through ButterKnife in the holder's
 * constructor.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.common.Log;

import java.util.List;

public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.ViewHolder> {

  private Context context;

  /**
   * May be null before setData(); getItemCount() then reports zero rows, so onBindViewHolder is
   * never asked for an item.
   */
  private List<? extends Log> data;

  public LogListAdapter(Context context) {
    this.context = context;
  }

  public void setData(List<? extends Log> data) {
    this.data = data;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // With attachToRoot false, the RecyclerView adds the row itself while the parent still
    // supplies its layout params.
    View itemView = LayoutInflater.from(context).inflate(2131493172, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Log item = data.get(position);
    holder.mTvTime.setText(item.getCreateTime());
    holder.mTvUser.setText(item.getUser());
    holder.mTvContent.setText(item.getContent());
  }

  @Override
  public int getItemCount() {
    return data == null ? 0 : data.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_user)
    TextView mTvUser;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    ViewHolder(View itemView) {
      super(itemView);
      // Binds the three text fields from the row view once, so onBindViewHolder only sets their
      // text.
      ButterKnife.bind(this, itemView);
    }
  }
}
