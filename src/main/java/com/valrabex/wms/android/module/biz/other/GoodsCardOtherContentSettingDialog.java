/*
 * Shows a bottom-anchored dialog that lists every goods card content type. The user toggles which
 * types are selected and drags selected rows into a new order. Toggles arrive as ValueHolder
 * events on EventBus while the dialog is started. Drags go through an ItemTouchHelper that swaps
 * entries in allTypes. On submit, the selected types are passed to the confirm listener in
 * allTypes' current order, and the dialog closes.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.ValueHolder;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.widget.ItemDragListener;
import com.valrabex.wms.android.widget.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsCardOtherContentSettingDialog extends BaseDialog {

    /**
     * Receives the selected types in list order after a submit.
     */
    public interface OnConfirmListener {
        void onConfirm(List<Integer> selected);
    }

    private OnConfirmListener clickSubmitHandler;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.rv_type)
    RecyclerView mRvType;

    /**
     * Stored by reference from setTypes or showWithTypes, so toggles also change the caller's
     * list.
     */
    private List<Integer> selectedTypes;

    /**
     * Also shared with the caller; drags reorder it in place.
     */
    private List<Integer> allTypes;

    private GoodsCardContentTypeListAdapter typeAdapter;

    public GoodsCardOtherContentSettingDialog(Context context) {
        super(context, R.style.BottomMenuDialog);
        setContentView(R.layout.dialog_goods_card_other_content_setting);
        // Must follow setContentView, since binding looks views up in the content;
        // initRecyclerView then needs the bound mRvType.
        ButterKnife.bind(this);
        initRecyclerView(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the check guards against a second
        // start while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Subscribe
    public void onToggleGoodsCardContentTypeEvent(ValueHolder event) {
        Integer type = event.getValue();
        if (type == null) {
            return;
        }
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<Integer>();
        }
        // remove(type) receives an Integer object, so it removes that value rather than an index.
        if (selectedTypes.contains(type)) {
            selectedTypes.remove(type);
        } else {
            selectedTypes.add(type);
        }
        typeAdapter.setSelectedTypes(selectedTypes);
        typeAdapter.notifyDataSetChanged();
    }

    public void setConfirmListener(OnConfirmListener listener) {
        clickSubmitHandler = listener;
    }

    public void setTypes(List<Integer> allTypes, List<Integer> selectedTypes) {
        this.allTypes = allTypes;
        this.selectedTypes = selectedTypes;
        refreshAdapter();
    }

    public void setTitleRes(int titleResId) {
        mTvTitle.setText(titleResId);
    }

    @OnClick
    public void submit() {
        if (clickSubmitHandler != null) {
            List<Integer> selected = collectSelected();
            clickSubmitHandler.onConfirm(selected);
        }
        // Closes whether or not a listener is set.
        dismiss();
    }

    /**
     * Keeps the current allTypes order and replaces only the selection.
     */
    public void showWithTypes(List<Integer> selectedTypes) {
        this.selectedTypes = selectedTypes;
        refreshAdapter();
        show();
    }

    private ItemTouchHelper createItemTouchHelper(Context context) {
        return new ItemTouchHelper(new ItemTouchCallback(context, new ItemDragListener() {

            @Override
            public boolean isItemMovable(int position) {
                Integer type = null;
                // A missing list, or a position past the end of allTypes, is not movable.
                if (!(allTypes == null || position >= allTypes.size())) {
                    type = allTypes.get(position);
                }
                // Only selected types can be dragged.
                return type != null && selectedTypes.contains(type);
            }

            @Override
            public void onItemMove(int srcPosition, int dstPosition) {
                // Swapping the backing list together with notifyItemMoved keeps row positions and
                // data aligned during the drag.
                Collections.swap(allTypes, srcPosition, dstPosition);
                typeAdapter.notifyItemMoved(srcPosition, dstPosition);
            }

            @Override
            public void onItemSwiped(int position) {

            }

            @Override
            public void onDragFinished() {
                // Full rebind after the drop, so each row redraws from the reordered list.
                typeAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Filters allTypes, so the result follows drag order, not toggle order: allTypes [5, 2, 7]
     * with selected [7, 5] gives [5, 7]. An empty or null allTypes gives an immutable empty list.
     */
    private List<Integer> collectSelected() {
        if (allTypes == null || allTypes.size() == 0) {
            return Collections.emptyList();
        }
        List<Integer> selected = new ArrayList<Integer>();
        for (Integer type : allTypes) {
            if (selectedTypes != null && selectedTypes.size() > 0 && selectedTypes.contains(type)) {
                selected.add(type);
            }
        }
        return selected;
    }

    private void initRecyclerView(Context context) {
        Window window = getWindow();
        // Without a window, the layout, the adapter and the drag helper are all skipped.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.BottomMenuAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, natural height and bottom gravity make the dialog sit as a sheet along the
        // screen's lower edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        mRvType.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter = new GoodsCardContentTypeListAdapter(context);
        mRvType.setAdapter(typeAdapter);
        ItemTouchHelper helper = createItemTouchHelper(context);
        helper.attachToRecyclerView(mRvType);
    }

    private void refreshAdapter() {
        typeAdapter.setAllTypes(allTypes);
        typeAdapter.setSelectedTypes(selectedTypes);
        typeAdapter.notifyDataSetChanged();
    }

}
