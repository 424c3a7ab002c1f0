/*
 * Shows a dialog holding a vertical list of stock-in drafts and a section that can be shown or
 * hidden. The constructor inflates the view and attaches the list adapter, setDrafts hands a list
 * to that adapter, and toggleExpanded and setExpanded switch the section's visibility together
 * with the negative button's label.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;

import java.util.List;

class StockInDraftDialog extends CustomAlertDialog {

    private StockInDraftUserAdapter userAdapter;
    private View draftLayout;
    /**
     * Starts false, but draftLayout's visibility is only changed once setExpanded runs, so until
     * then the inflated layout's own state holds.
     */
    private boolean expanded = false;

    StockInDraftDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * Runs from the constructor, so userAdapter and draftLayout are set before setDrafts or
     * setExpanded can be called.
     */
    private void applyWindowLayout() {
        View dialogView = LayoutInflater.from(context).inflate(2131493325, null);

        draftLayout = dialogView.findViewById(R.id.layout_draft);

        RecyclerView rvClientList = (RecyclerView) dialogView.findViewById(R.id.rv_view);
        rvClientList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvClientList.setHasFixedSize(true);

        userAdapter = new StockInDraftUserAdapter(context);
        rvClientList.setAdapter(userAdapter);

        setCustomView(dialogView);
    }

    void setDrafts(List<StockInApply> applies) {
        userAdapter.setApplies(applies);
        userAdapter.notifyDataSetChanged();
    }

    void toggleExpanded() {
        setExpanded(!expanded);
    }

    void setExpanded(boolean flag) {
        this.expanded = flag;
        draftLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        mTvNegative.setText(this.expanded ? 2131755085 : 2131755124);
    }
}
