/*
 * Shows the favourite modules as a two-column grid whose order the user can change by long-press
 * and drag. Callers push data in through setModules, setShortcutModules, updateModules and
 * mergeModules. These all edit the shared mModules list, which getModules returns and onMove
 * reorders in place. A placeholder "add" tile is kept at the end only while the number of
 * favourites is below the number of shortcut modules. A gesture detector fed by an item touch
 * listener turns a long press into an edit event and a manual ItemTouchHelper drag. The list
 * methods skip their adapter work until initListeners has created the adapter.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.EditFavModuleListEvent;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavModuleFragment extends BaseFragment {

    @BindView(R.id.rv_module_list)
    RecyclerView mRvModuleList;

    private FavModuleAdapter mAdapter;
    /**
     * Gates both reordering in onMove and click forwarding in onSingleTapUp.
     */
    private boolean mEditable = false;
    /**
     * Receives every touch the RecyclerView sees, from the item touch listener added in
     * setupTouchListener.
     */
    private GestureDetectorCompat mGestureDetector;
    /**
     * Drags are started only by hand from onLongPress, because long-press dragging is turned off
     * in its callback.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fav_module;
    }

    @Override
    protected void initData() {
        // 刷新模块列表
        if (mRvModuleList != null && mAdapter != null) {
            // Pushes mModules exactly as stored, which may be null or may lack the add tile if
            // setModules ran before the views existed.
            mAdapter.setData(mModules);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Two columns; onMove allows drag in all four directions because of this grid.
        mRvModuleList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvModuleList.setHasFixedSize(true);
        mAdapter = new FavModuleAdapter(getActivity());
        mRvModuleList.setAdapter(mAdapter);

        // Runs after the adapter is set, because the drag setup attaches to this RecyclerView.
        initDragSort();
    }

    /**
     * The list on screen, possibly ending with the add placeholder; onMove moves elements within
     * it and the list methods edit it in place.
     */
    private List<Module> mModules;
    /**
     * Only its size is read here, as the cap that decides whether the add tile is shown.
     */
    private List<Module> mShortcutModules;

    public List<Module> getModules() {
        // Returns the live list, so the caller sees the add placeholder if present and any drag
        // order.
        return mModules;
    }

    public void setModules(List<Module> modules) {
        // Deep-copies the input so later edits here leave the caller's list untouched; the copy is
        // stored even when the views are not ready yet.
        mModules = BeanCopyUtils.deepCopy(modules);
        if (mRvModuleList != null && mAdapter != null) {
            if (mModules == null) {
                mModules = new ArrayList<>();
            }
            Module addModule = Module.getAddModule();
            // Removes any existing placeholder first, so at most one add tile ever ends up in the
            // list.
            mModules.remove(addModule);
            int sCount = (mShortcutModules != null) ? mShortcutModules.size() : 0;
            // Example: 3 favourites and 5 shortcuts gives 3 < 5, so the add tile is appended for 4
            // entries; with 5 of each it is left out.
            if (mModules.size() < sCount) {
                mModules.add(addModule);
            }
            mAdapter.setData(mModules);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setShortcutModules(List<Module> modules) {
        // Only stores the list; the add tile is re-evaluated on the next setModules, updateModules
        // or mergeModules call.
        mShortcutModules = BeanCopyUtils.deepCopy(modules);
    }

    public void startEdit() {
        setEditMode(true);
    }

    public void cancelEdit() {
        setEditMode(false);
    }

    /**
     * Replaces the shortcut list with fav, drops the given module from the shown list, then
     * re-decides the add tile against the new shortcut count.
     */
    public void updateModules(List<Module> fav, Module module) {
        mShortcutModules = BeanCopyUtils.deepCopy(fav);
        if (mRvModuleList != null && mAdapter != null) {
            if (mModules == null) {
                mModules = new ArrayList<>();
            }
            Module addModule = Module.getAddModule();
            mModules.remove(addModule);
            mModules.remove(module);
            int sCount = (mShortcutModules != null) ? mShortcutModules.size() : 0;
            if (mModules.size() < sCount) {
                mModules.add(addModule);
            }
            // Only notifies, without calling setData again.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends each incoming module not already shown (compared with equals) and not the
     * placeholder, keeping the existing order. Example: shown [A, B, add] with incoming [B, C] and
     * 4 shortcuts gives [A, B, C], then 3 < 4 adds the tile, giving [A, B, C, add], and the view
     * scrolls to index 3. The modules argument is iterated directly, so it must not be null.
     */
    public void mergeModules(List<Module> modules) {
        if (mRvModuleList != null && mAdapter != null) {
            if (mModules == null) {
                mModules = new ArrayList<Module>();
            }
            Module addModule = Module.getAddModule();
            mModules.remove(addModule);
            for (Module module : modules) {
                if (!mModules.contains(module) && !module.isAddModule()) {
                    mModules.add(module);
                }
            }
            int sCount = (mShortcutModules != null) ? mShortcutModules.size() : 0;
            if (mModules.size() < sCount) {
                mModules.add(addModule);
            }
            mAdapter.notifyDataSetChanged();
            int lastIndex = mModules.size() - 1;
            // An empty list gives -1, so there is no scroll.
            if (lastIndex > -1) {
                mRvModuleList.scrollToPosition(lastIndex);
            }
        }
    }

    /**
     * Needs mAdapter, so it must run only after initListeners.
     */
    private void setEditMode(boolean isEditMode) {
        mEditable = isEditMode;
        mAdapter.setSelectMode(isEditMode);
        // Notifies every current item with the "editable" payload instead of doing a full data
        // refresh.
        mAdapter.notifyItemRangeChanged(0, mModules != null ? mModules.size() : 0, "editable");
    }

    private void initDragSort() {
        // The helper must exist first: onLongPress calls startDrag on it and setupTouchListener
        // attaches it.
        createItemTouchHelper();
        createGestureDetector();
        setupTouchListener();
    }

    private void createGestureDetector() {
        mGestureDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRvModuleList.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // Reads the Module kept as the tapped view's tag; a view with no tag is
                    // ignored.
                    Module module = (Module) child.getTag();
                    // The placeholder tile can never be dragged.
                    if(module != null && !module.isAddModule()) {
                        EventBus.getDefault().post(new EditFavModuleListEvent());
                        FeedbackUtils.vibrate(getActivity());
                        RecyclerView.ViewHolder viewHolder = mRvModuleList.getChildViewHolder(child);
                        // A manual start is needed because isLongPressDragEnabled returns false.
                        mItemTouchHelper.startDrag(viewHolder);
                    }
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRvModuleList.findChildViewUnder(e.getX(), e.getY());
                // Forwards a tap as a click on the tile only in edit mode; the event is reported
                // as handled either way.
                if (child != null && mEditable) {
                    child.performClick();
                }
                return true;
            }
        });
    }

    private void setupTouchListener() {
        mRvModuleList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false lets the RecyclerView and its children still handle the event;
                // the detector only watches it.
                mGestureDetector.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                mGestureDetector.onTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Attached after the listener is added.
        mItemTouchHelper.attachToRecyclerView(mRvModuleList);
    }

    private void createItemTouchHelper() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // A dragged tile is dimmed to 0.8. clearView() below restores alpha 1, so the two must
                // stay paired or tiles stay dimmed.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG
                        && viewHolder instanceof FavModuleAdapter.ViewHolder) {
                    FavModuleAdapter.ViewHolder holder = (FavModuleAdapter.ViewHolder) viewHolder;
                    // Clears the pressed highlight left by the long press before the tile is
                    // dimmed.
                    holder.mLayoutModule.setPressed(false);
                    holder.mLayoutModule.setAlpha(0.8f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof FavModuleAdapter.ViewHolder) {
                    FavModuleAdapter.ViewHolder holder = (FavModuleAdapter.ViewHolder) viewHolder;
                    holder.mLayoutModule.setAlpha(1f);
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // All four directions are allowed because tiles sit in a 2-column grid. Swipe is
                // 0, so onSwiped is never reached with a swipe.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.START | ItemTouchHelper.END;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // Example: mModules is [A, B, C, D, add] and A is dragged from 0 onto the add tile at
            // 4. The index is 4, so toPos becomes min(4, 3) = 3. Removing A gives [B, C, D, add],
            // and inserting it at 3 gives [B, C, D, A, add]. Items 0 through 3 are then notified.
            @Override
            public boolean onMove(RecyclerView recyclerView,
                             RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

                // Outside edit mode every move is refused, so the grid keeps its order.
                if (!mEditable) {
                    return false;
                }

                int fromPos = source.getAdapterPosition();
                int toPos = target.getAdapterPosition();

                // 添加按钮固定在末尾，模块不能拖到它之后
                Module addModule = Module.getAddModule();
                if (mModules.contains(addModule)) {
                    int index = mModules.indexOf(addModule);
                    // If the placeholder sits at index 0 or 1, every move is refused.
                    if (index < 2) {
                        return false;
                    }
                    toPos = Math.min(toPos, index - 1);
                }

                // Removing then inserting shifts every item between the two positions by one, so
                // the adapter must be told about the whole span.
                Module source0 = mModules.remove(fromPos);
                mModules.add(toPos, source0);

                int min = Math.min(fromPos, toPos);
                int max = Math.max(fromPos, toPos);
                mAdapter.notifyItemMoved(fromPos, toPos);
                // The count covers both ends, so for positions 0 and 3 it is 3 - 0 + 1 = 4.
                mAdapter.notifyItemRangeChanged(min, max - min + 1, "background");
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
    }
}
