/*
 * Renders each GoodsError as one text row, numbered from 1 in list order. The list set through
 * setErrors appears only after the caller notifies the adapter, and a null list counts as zero
 * rows.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.model.goods.GoodsError;

import java.util.List;
import java.util.Locale;

public class ExceptionGoodsInfoAdapter extends RecyclerView.Adapter<ExceptionGoodsInfoAdapter.ViewHolder> {
	private Context context;

	private List<GoodsError> errors;

	public ExceptionGoodsInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(2131493059, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * Positions start at 0, so the first row reads "1." followed by its message. errors is
	 * non-null here because a null list gives zero rows.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GoodsError error = errors.get(position);
		String message = String.format(Locale.getDefault(), "%d.", (position + 1));
		message += error.getErrMsg();
		holder.mTvMessage.setText(message);
	}

	/**
	 * Stores the list reference itself without copying it. The caller must notify the adapter for
	 * the rows to redraw.
	 */
	public void setErrors(List<GoodsError> errors) {
		this.errors = errors;
	}

	@Override
	public int getItemCount() {
		return errors != null ? errors.size() : 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_message)
		TextView mTvMessage;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
