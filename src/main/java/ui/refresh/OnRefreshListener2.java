/*
 * Receives the RefreshLayout being refreshed, letting the handler act on that same layout.
 */
package ui.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * description：刷新接口
 */
public interface OnRefreshListener2 {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
