/*
 * RecyclerView adapter that lists operators numbered from 1 and shows each one's code and
 * nickname. It highlights the row whose user id matches the selected operator, ignoring case.
 * Callers supply data through setOperators and setSelectedOperator, neither of which notifies the
 * view, so they must call notifyDataSetChanged afterwards. Each bound row stores its User as the
 * item view's tag, and the click handler reads that tag to report the operator to the listener.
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
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class CommonOperatorListAdapter extends RecyclerView.Adapter<CommonOperatorListAdapter.ViewHolder> {

	private Context context;

	/**
	 * Held by reference, not copied. A null list counts as empty, so getItemCount returns 0.
	 */
	private List<User> operators;

	/**
	 * Compared by user id only. A null selection or an empty id leaves every row unhighlighted.
	 */
	private User selectedOperator;

	private OperatorClickListener listener;

	public CommonOperatorListAdapter(Context context, OperatorClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_common_operator_list, viewGroup, false);

		ViewHolder holder = new ViewHolder(view);
		// The listener is attached once per holder, and the operator is read from the tag at click
		// time, so a recycled holder reports the row it currently shows.
		holder.itemView.setOnClickListener(v -> onItemClicked(v));
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		User operator = null;
		if (null != operators) {
			operator = operators.get(position);
		}

		// A null list or null entry returns before anything is set, so the recycled row keeps its
		// previous text, colours and tag.
		if (null == operator) {
			return;
		}

		String code = operator.getUserCode();
		String name = operator.getUserNick();
		String id = operator.getUserId();

		holder.mTvNo.setVisibility(View.VISIBLE);
		// Numbers are 1-based: position 0 shows "1.", position 9 shows "10.".
		holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));

		if (StringUtils.isNotEmpty(code)) {
			holder.mTvOperatorCode.setVisibility(View.VISIBLE);
			// The code is followed by a full-width colon, so a code "A01" shows as "A01：" in front
			// of the name.
			holder.mTvOperatorCode.setText(String.format(Locale.getDefault(), "%s：", code));
		} else {
			holder.mTvOperatorCode.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(name)) {
			holder.mTvOperatorName.setVisibility(View.VISIBLE);
			holder.mTvOperatorName.setText(name);
		} else {
			holder.mTvOperatorName.setVisibility(View.GONE);
		}

		boolean checked = false;
		if (null != selectedOperator && StringUtils.isNotEmpty(selectedOperator.getUserId())) {
			// A null id on the row's operator makes equalsIgnoreCase return false, so that row
			// stays unchecked.
			checked = selectedOperator.getUserId().equalsIgnoreCase(id);
		}
		holder.mTvNo.setTextColor(checked ? context.getResources().getColor(R.color.ptr_theme_color) : context.getResources().getColor(R.color.item_text_unchecked));
		holder.mTvOperatorCode.setTextColor(checked ? context.getResources().getColor(R.color.ptr_theme_color) : context.getResources().getColor(R.color.item_text_unchecked));
		holder.mTvOperatorName.setTextColor(checked ? context.getResources().getColor(R.color.ptr_theme_color) : context.getResources().getColor(R.color.item_text_unchecked));

		// Read back in onItemClicked, so the tag must be set on every successful bind.
		holder.itemView.setTag(operator);
	}

	private void onItemClicked(View view) {
		User operator = (User) view.getTag();
		if (null != listener && null != operator) {
			listener.onOperatorClick(operator);
		}
	}

	/**
	 * Takes effect only after the adapter is notified.
	 */
	public void setSelectedOperator(User selectedOperator) {
		this.selectedOperator = selectedOperator;
	}

	public void setOperators(List<User> operators) {
		this.operators = operators;
	}

	@Override
	public int getItemCount() {
		return null != operators ? operators.size() : 0;
	}

	/**
	 * The three fields are filled by the generated binding when ButterKnife.bind runs in the
	 * constructor.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_no)
		TextView mTvNo;
		@BindView(R.id.tv_operator_code)
		TextView mTvOperatorCode;
		@BindView(R.id.tv_operator_name)
		TextView mTvOperatorName;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public interface OperatorClickListener {
		void onOperatorClick(User operator);
	}
}
