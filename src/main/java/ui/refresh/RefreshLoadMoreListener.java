package ui.refresh;

/**
 * description：刷新和加载更多接口
 */
public interface RefreshLoadMoreListener extends OnRefreshListener2, OnLoadMoreListener {
}
