/*
 * Reports each transition of a RefreshLayout between RefreshState values, passing both the
 * previous and the new state; RestrictTo limits onStateChanged to library and subclass use.
 */
package ui.refresh;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * description：刷新状态改变回调
 */
public interface OnRefreshStateChangeListener {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout,
                        @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
