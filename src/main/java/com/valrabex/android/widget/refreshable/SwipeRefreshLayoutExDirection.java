package com.valrabex.android.widget.refreshable;

/**
 * <pre>
 * SwipeRefreshLayoutEx 的刷新方向
 * TOP: 顶部下拉刷新; BOTTOM: 底部上拉加载更多; BOTH: 两者皆可
 * </pre>
 */
public enum SwipeRefreshLayoutExDirection {

    TOP,

    BOTTOM,

    BOTH
}
