/*
 * Dialog that lists integer option codes in a vertical RecyclerView and lets the user reorder them
 * by dragging or remove them by swiping. The adapter owns the list. A touch on any row starts a
 * drag through the shared ItemTouchHelper, whose callback reports moves and swipes back to the
 * adapter. setOptions copies the given codes in and shows the dialog. getOptions returns the
 * adapter's live list in its current order. The two constructor flags only change how code 0 is
 * labelled.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ItemDragListener;
import com.valrabex.wms.android.widget.ItemTouchCallback;
import com.valrabex.wms.android.widget.ItemTouchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 可排序选项的对话框
 */
public class SortableOptionDialog extends CustomAlertDialog {

    /**
     * 选项列表
     */
    private RecyclerView optionList;

    /**
     * 适配器
     */
    private OptionAdapter optionAdapter;

    /**
     * 项拖曳
     */
    private ItemTouchHelper touchHelper;

    /**
     * 排序可用
     */
    private boolean sortEnabled;

    /**
     * 是否升序
     */
    private boolean ascending;

    /**
     * Both flags are assigned before applyWindowLayout, so they are already set when any row is
     * bound.
     */
    public SortableOptionDialog(Context context, boolean sortEnabled, boolean ascending) {
        super(context);
        this.sortEnabled = sortEnabled;
        this.ascending = ascending;
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        View container = LayoutInflater.from(context).inflate(2131493036, null);

        optionList = (RecyclerView) container.findViewById(R.id.rvOptionList);
        optionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        optionList.setHasFixedSize(true);
        optionAdapter = new OptionAdapter();
        optionList.setAdapter(optionAdapter);

        // The callback is given the adapter as its drag listener, so moves and swipes reported by
        // the helper reach onItemMove and onItemSwiped.
        touchHelper = new ItemTouchHelper(new ItemTouchCallback(context, optionAdapter));
        touchHelper.attachToRecyclerView(optionList);

        setCustomView(container);
    }

    /**
     * Returns the adapter's own list, not a copy, so a later drag or swipe also changes the list
     * the caller holds.
     */
    public List<Integer> getOptions() {
        if (optionAdapter != null) {
            return optionAdapter.getOptions();
        }
        return null;
    }

    /**
     * Always shows the dialog, even when no adapter exists; callers need no separate show call.
     */
    public void setOptions(List<Integer> options) {
        if (optionAdapter != null) {
            optionAdapter.setOptions(options);
        }
        show();
    }

    /**
     * 选项列表适配器
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder>
                                                implements ItemDragListener {

        /**
         * 数据
         */
        private List<Integer> options = new ArrayList<>();

        public List<Integer> getOptions() {
            return options;
        }

        /**
         * Copies the elements into the adapter's own list, so later moves and swipes leave the
         * caller's list unchanged. The argument must not be null, since ArrayList.addAll throws on
         * null.
         */
        public void setOptions(List<Integer> options) {
            this.options.clear();
            this.options.addAll(options);
            notifyDataSetChanged();
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131493184, parent, false));
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            int option = options.get(position);
            // The index label is 1-based and tied to position; for example, position 0 shows "1.".
            // This is why onDragFinished rebinds every row after a reorder.
            holder.indexText.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            // Code 0 takes one of three labels from sortEnabled and ascending. Codes 1 and 2 have
            // fixed labels, and any other code sets no name text.
            if (option == 0) {
                if (sortEnabled) {
                    if (ascending) {
                        holder.nameText.setText(context.getString(2131756320));
                    } else {
                        holder.nameText.setText(context.getString(2131756319));
                    }
                } else {
                    holder.nameText.setText(context.getString(2131756318));
                }
            } else if (option == 1) {
                holder.nameText.setText(context.getString(2131756538));
            } else if (option == 2) {
                holder.nameText.setText(context.getString(2131755749));
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public boolean isItemMovable(int position) {
            // ItemTouchUtils decides, for this adapter and position, whether the row may be
            // dragged.
            return ItemTouchUtils.allowDrag(this, position);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Remove-then-insert shifts the elements in between by one place. For example, [0,1,2]
            // moving position 0 to 2 becomes [1,2] and then [1,2,0].
            Integer option = options.get(fromPosition);
            options.remove(fromPosition);
            options.add(toPosition, option);
            // Only the moved row is animated, so the index labels of shifted rows stay stale until
            // onDragFinished.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onDragFinished() {
            // A full rebind renumbers every row once the drag ends.
            notifyDataSetChanged();
        }

        @Override
        public void onItemSwiped(int position) {
            // Swiping removes the code from the same list that getOptions returns.
            options.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * 选项视图容器
         */
        protected class OptionViewHolder extends RecyclerView.ViewHolder
                                                 implements View.OnTouchListener {

            /**
             * 序号
             */
            TextView indexText;

            /**
             * 选项名
             */
            TextView nameText;

            public OptionViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.tvIndex);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                itemView.setOnTouchListener(this);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts on the first press of a row; the helper is checked because it is
                // assigned after the adapter is created.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchHelper != null) {
                        touchHelper.startDrag(this);
                    }
                }
                // Returning false leaves the event unconsumed, so the row's other touch handling
                // still runs.
                return false;
            }

        }

    }

}
