/*
 * Makes a view draggable inside its parent and remembers where it was dropped, keyed by a
 * DragViewType, through AppPreferences. bindDrag checks its arguments and then registers a global
 * layout listener. That listener moves the view back to its saved bounds when they lie inside the
 * parent, and shifts its margins so later layout passes keep the position. bindDrag also posts to
 * the parent so the touch listener is attached once the parent has a size. That listener moves the
 * view on each finger move, keeps it within the parent's width and height, and saves the final
 * bounds when a gesture travelled more than 5 pixels.
 */
package com.valrabex.wms.android.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.valrabex.wms.android.service2.AppPreferences;

/**
 * 用于应用拖动效果，设置移动位置，并保存
 *
 */
public class DragViewHelper {

    private static final String TAG = DragViewHelper.class.getSimpleName();

    /**
     * Each constant names one draggable button and is the identifier passed to AppPreferences when
     * bounds are read or saved; key is the string each constant carries.
     */
    public enum DragViewType {
        STOCK_IN_ON("stockInOn"), // 上架按钮
        STOCK_IN_REMARK("stockInRemark"), // 备注按钮
        ORIGIN_TRADE_STOCK_IN_REMARK("originTradeStockInRemark"), //源单按钮
        FAST_STOCK_IN_REMARK("fastStockInRemark"), //快捷收货辅助备注
        INV_FAST_PROCESS_REMARK("invFastProcessRemark"), //快速作业辅助备注
        EXAMINE_STOCK_IN_ON("examineStockInOn"),//验货按钮
        EXAMINE_STOCK_IN_REMARK("examineStockInRemark"),
        PUZZLE_STOCK_IN_ON("puzzleStockInOn"),//拼箱按钮
        PUZZLE_STOCK_IN_REMARK("puzzleStockInRemark"),
        MULTI_STOCK_IN_REMARK("multiStockInRemark"),
        MULTI_STOCK_IN_ON("multiStockInOn"),
        RECEIPT_STOCK_IN_REMARK("receiptStockInRemark"),
        RECEIPT_STOCK_IN_ON("receiptStockInOn"),

        // 验货/复核
        SEED_EXAMINE_REPLAY("seedExamineReplay"),
        SEED_EXAMINE_QUERY("seedExamineQuery"),
        BATCH_SEED_EXAMINE_REPLAY("batchSeedExamineReplay"),
        BATCH_SEED_EXAMINE_QUERY("batchSeedExamineQuery"),
        PICK_REPLAY("pickReplay"), // 拣货-重播
        PICK_LOCATE("pickLocate"), // 拣货-货位
        PICK_BEFORE_SEED_PICK_LOCATE("pickBeforeSeedPickLocate"), // 先拣后播 - 拣货
        PICK_BEFORE_SEED_SEED_REPLAY("pickBeforeSeedSeedReplay"), // 先拣后播 - 播种
        BULK_PICK_LOCATE("bulkPickLocate"), // 批量拣货-货位
        GUIDE_MOVE_OFF_ADD("guideMoveOffAdd"), // 引导移库-复添加箱
        CREATE_MOVE_TASK_OFF_ADD("createMoveTaskOffAdd"), //生成移库任务-辅助功能

        INV_PROP_CONVERT_OFF_ADD("invPropConvertOffAdd"), // 库存属性转换-添加箱

        SKU_LOCATOR("skuLocator"),//货品货位

        INV_REVIEW_REMARK("invReviewRemark"),//库存复核-辅助备注
        INV_FAST_REVIEW_REMARK("invFastReviewRemark"),//快速复核-辅助备注
        INV_FAST_REVIEW_ADD("invFastReviewAdd"),//快速复核-补加按钮
        INV_FAST_PROCESS_LOCK("invFastProcessLock"),
        PATROL_REPLENISH("patrolReplenish"), // 现场巡库 - 中间的按钮补加

        LOCATOR_PACK_BOX("locatorPackBox"), //货位按箱打包 - 中间的按钮补加
        FREE_SORTING_REPLAY("freeSortingReplay"), //自由播种-重播
        LOCATOR_RULE_BOX_ADD("locator_rule_box_add"), // 按箱拣货-中间按钮补加
        CONTAINER_PICK_LOCATOR("container_pick_locator"), //按容器拣货-货位
        PATROL_TRANSACTION_ADD("patrol_transaction_add"),
        BATCH_PICK_PRINT("batch_pick_print"), // 批量拣货-打印
        CHECK_WEIGHT_SCALE("check_weight_scale"),    //复核 - 中间添加按钮辅助功能【称重】
        BATCH_WEIGHT_SCALE("batch_weight_scale"),    // 批量打包-中间添加按钮辅助功能【称重】
        BULK_WEIGHT_SCALE("bulk_weight_scale"), // 散件打号-复核/打包页 - 辅助功能按钮
        BULK_PACKAGE_PRINT("bulk_package_print"), // 打包-打印
        BULK_PACKAGED_BOX_PRINT("bulk_packaged_box_print"), // 已打包打箱-打印
        BULK_PACKAGE_PACKAGED("bulk_package_packaged_button"),
        BULK_PACKAGED_DELETE_ALL("bulk_packaged_delete_all"),
        PRE_PACKAGE_LOCK("pre_package_lock_button"), // 预打包辅助备注锁死
        PROCESS_PICK_LOCATE("processPickLocate"), // 加工领料-货位

        GOODS_WEIGHT_SCALE("goods_weight_scale"),//称重
        FAST_JUMP_LOC_INV("fast_jump_loc_inv"),//快捷跳转-货位调货
        FAST_JUMP_SKU_LOC("fast_jump_sku_loc"),//快捷跳转-货品找货
        FAST_JUMP_GOODS_INFO("fast_jump_goods_info"),//快捷跳转-货品资料
        FAST_JUMP_GOODS_PRINT("fast_jump_goods_print"),//快捷跳转-货品码打印
        FAST_JUMP_LOC_BOX("fast_jump_loc_box"),//快捷跳转-货位建箱

        CODE_PRINT("code_print"), //单品码打印
        BOX_CODE_PRINT("box_code_print"), // 箱码打印

        PICK_AND_SEED_REPLAY("pick_and_seed_replay"), // 拣播-重播
        PICK_AND_SEED_LOCATE("pick_and_seed_locate"), // 拣播-货位

        NO_APPLY_REMARK("no_apply_btn_remark"), //备注
        NO_APPLY_ON("no_apply_btn_on"), //未通知

        LOCATOR_BOX_PRINT("locator_box_print"), // 播种-箱打印
        GUIDE_MOVE_ON_FAST_LOCATE("guide_move_on_fast_locate"), // 引导移库-快速定位
        REPLENISH_TASK_ON_FAST_LOCATE("replenish_task_on_fast_locate"), // 补货任务-快速定位
        REPLENISH_BOX_TASK_LOCATOR_ON_FAST_LOCATE("replenish_box_task_locator_on_fast_locate"), // 补货箱任务-箱号
        REPLENISH_BOX_TASK_ON_FAST_LOCATE("replenish_box_task_on_fast_locate"), // 补货箱任务-箱码
        MOVE_TASK_ON_FAST_LOCATE("move_task_on_fast_locate"), // 移库任务-快速定位
        MOVE_BOX_TASK_LOCATOR_ON_FAST_LOCATE("move_box_task_locator_on_fast_locate"), // 移库箱任务-箱号
        MOVE_BOX_TASK_ON_FAST_LOCATE("move_box_task_on_fast_locate"), // 移库箱任务-箱码
        INV_MOVE_ON_FAST_LOCATE("inv_move_on_fast_locate"), // 库存调整-移动-快速定位
        CONTAINER_MOVE_ON_FAST_LOCATE("container_move_on_fast_locate"), // 容器移动-快速定位
        CREATE_MOVE_TASK_ON_FAST_LOCATE("create_move_task_on_fast_locate"), // 生成移库任务-快速定位
        CONTAINER_DEPOSIT_REMARK("container_deposit_remark"), // 容器存放-备注
        NORMAL_STOCK_IN_MOVE_ON_FAST_LOCATE("normal_stock_in_move_on_fast_locate"), // 普通入库-移动-快速定位
        ON_MODE_STOCK_IN_MOVE_ON_FAST_LOCATE("on_mode_stock_in_move_on_fast_locate"), // 上架模式-移动-快速定位
        INV_TRANSFER_PRINT("inv_transfer_print"), // 调整跨仓-辅助功能:打印
        INV_TRANSFER_ON_FAST_LOCATE("inv_transfer_on_fast_locate"), // 调整跨仓-辅助功能:快速定位
        PACK_BOX_PRINT("pack_box_print"), // 打包建箱-辅助功能：打印
        INVENTORY_PACK_BOX_PRINT("inventory_pack_box_print"), // 库存打包建箱-辅助功能：打印
        ;

        public final String key;

        DragViewType(String key) {
            this.key = key;
        }
    }

    /**
     * Receives the view's bounds in parent coordinates once a gesture counts as a drag.
     */
    public interface OnDragFinishedListener {
        void onDragFinished(int left, int top, int right, int bottom);
    }

    /**
     * maxWidth and maxHeight are fixed when the listener is attached and act as the right and
     * bottom limits. Setting this listener replaces any touch listener the view already had.
     */
    private static void attachTouchListener(View view, final int maxWidth, final int maxHeight,
                                            final OnDragFinishedListener listener) {
        if (view == null) {
            return;
        }
        View.OnTouchListener mListener = new View.OnTouchListener() {

            // The listener keeps its own state between events; each ACTION_DOWN resets it from the
            // finger position and the view's current bounds.
            private float lastRawX = 0, lastRawY = 0, downRawX = 0, downRawY = 0;
            private int left = 0, right = 0, top = 0, bottom = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        downRawX = lastRawX;
                        downRawY = lastRawY;

                        left = v.getLeft();
                        right = v.getRight();
                        top = v.getTop();
                        bottom = v.getBottom();
                        // Returning false lets the view handle the press itself, so taps still
                        // work as clicks.
                        return false;
                    case MotionEvent.ACTION_UP:
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // The tracked bounds are applied again here so the view stays where the
                        // last move left it.
                        v.layout(left, top, right, bottom);
                        // Both axes use a 5-pixel threshold. A press at (100,200) released at
                        // (103,204) is a tap, returns false, and the click goes through. A release
                        // at (110,200) is a drag: the bounds are saved, and returning true
                        // consumes the release.
                        if (Math.abs(rawX - downRawX) > 5 || Math.abs(rawY - downRawY) > 5) {
                            if (listener != null) {
                                listener.onDragFinished(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            }
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // The change is measured from the previous event and cut to an int.
                        // Because lastRaw is then set to the exact raw position, any fractional
                        // part is lost on each move.
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);
                        left += dx;
                        right += dx;
                        top += dy;
                        bottom += dy;
                        // 修正一次，确保范围不越界
                        if (left < 0) {
                            left = 0;
                            right = v.getWidth();
                        }
                        if (right > maxWidth) {
                            right = maxWidth;
                            left = maxWidth - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = v.getHeight();
                        }
                        if (bottom > maxHeight) {
                            bottom = maxHeight;
                            top = maxHeight - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        // These are updated only after a move, so the next move's change is
                        // measured from here.
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                }
                return false;
            }
        };
        view.setOnTouchListener(mListener);
    }

    /**
     * Does nothing, apart from a log, when checkBindArgs rejects the arguments.
     */
    public static void bindDrag(View view, final AppPreferences dataSource, final DragViewType type) {
        if (!checkBindArgs(view, dataSource, type)) {
            return;
        }
        // checkBindArgs has already made sure the parent is not null.
        final View parent = (View) view.getParent();
        parent.getLocalVisibleRect(new Rect());
        // The listener stays registered, and checks again on every layout pass, until saved bounds
        // inside the parent are found and applied.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = dataSource.getDragViewBounds(type);
                if (rect != null && isRectInside(parent, rect)) {
                    int oldLeft = view.getLeft();
                    int oldTop = view.getTop();
                    int newLeft = rect.left;
                    int newTop = rect.top;
                    // The layout call moves the view at once, and the margin shift keeps the next
                    // layout pass from putting it back. For example, an old left of 20 and a saved
                    // left of 120 give a dx of 100.
                    view.layout(newLeft, newTop, rect.right, rect.bottom);
                    offsetMargins(view, newLeft - oldLeft, newTop - oldTop);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Posting waits until the parent has been laid out, so its width and height are real when
        // they are captured as the drag limits.
        parent.post(new Runnable() {
            @Override
            public void run() {
                attachTouchListener(view, parent.getWidth(), parent.getHeight(), new OnDragFinishedListener() {
                    @Override
                    public void onDragFinished(int left, int top, int right, int bottom) {
                        // Only the final bounds of a gesture that passed the 5-pixel threshold are
                        // stored, under this type.
                        dataSource.setDragViewBounds(type, new Rect(left, top, right, bottom));
                    }
                });
            }
        });
    }

    /**
     * Margins are changed from the edge the view is aligned to. For a RelativeLayout child aligned
     * to the parent's end or right edge, moving right by 30 lowers rightMargin from 50 to 20;
     * otherwise leftMargin rises by 30.
     */
    private static void offsetMargins(View view, int dx, int dy) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            int[] rules = lp.getRules();
            if (rules[RelativeLayout.ALIGN_PARENT_END] == RelativeLayout.TRUE
                    || rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
                lp.rightMargin -= dx;
            } else {
                lp.leftMargin += dx;
            }
            if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
                lp.bottomMargin -= dy;
            } else {
                lp.topMargin += dy;
            }
            view.setLayoutParams(lp);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            lp.setMargins(lp.leftMargin + dx, lp.topMargin + dy, 0, 0);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Returns false, with a log message, for the first check that fails: a null view, layout
     * params without margins (which offsetMargins needs), a null parent, data source or type.
     */
    private static boolean checkBindArgs(View view, AppPreferences dataSource, DragViewType type) {
        // view
        if (view == null) {
            Log.e(TAG, "bind view is null");
            return false;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            Log.e(TAG, "unsupported parent layout");
            return false;
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            // do nothing
        } else {
            // do nothing
        }
        // parent view
        final View parent = (View) view.getParent();
        if (parent == null) {
            Log.e(TAG, "bind parent view is null");
            return false;
        }
        // data source
        if (dataSource == null) {
            Log.e(TAG, "dataSource is null");
            return false;
        }
        // type
        if (type == null) {
            Log.e(TAG, "drag type is null");
            return false;
        }
        return true;
    }

    /**
     * Every edge must fall inside the view's visible rect, bounds included; null for either
     * argument gives false. With a visible rect of (0,0,720,1200), a saved rect whose right edge
     * is 760 fails, so it is not restored.
     */
    private static boolean isRectInside(View view, Rect rect) {
        if (view == null || rect == null) {
            return false;
        }
        Rect viewRect = new Rect();
        view.getLocalVisibleRect(viewRect);
        return rect.left >= viewRect.left && rect.left <= viewRect.right
                && rect.right >= viewRect.left && rect.right <= viewRect.right
                && rect.top >= viewRect.top && rect.top <= viewRect.bottom
                && rect.bottom >= viewRect.top && rect.bottom <= viewRect.bottom;
    }

}
