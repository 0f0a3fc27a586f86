package ui.refresh;

/**
 * description：带刷新状态监听的接口
 */
public interface StateAwareRefreshListener extends RefreshLoadMoreListener, OnRefreshStateChangeListener {
}
