/*
 * Receives whether pull-to-refresh and load-more should each be enabled.
 */
package ui.refresh;

/**
 * description：看看要不要更新一下我们的协调器（更新页面是否可以上下滑动）
 */
public interface CoordinatorUpdateListener {
    void onCoordinatorUpdate(boolean isEnableRefresh, boolean isEnableLoadMore);
}
