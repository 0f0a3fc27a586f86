package app.refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.RefreshLayout;

/**
 * 刷新状态监听器
 */
public interface RefreshStateListener {

    /**
     * Listener when refreshState changed 当状态改变是触发
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}
