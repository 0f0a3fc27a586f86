package ui.refresh;

import android.view.View;

/**
 * description：刷新与加载更多的检测器
 */
public interface LoadRefreshChecker {

    /**
     * 是否可以刷新
     */
    boolean canRefresh(View contentView);

    /**
     * 是否可以加载更多
     */
    boolean canLoadMore(View contentView);
}
