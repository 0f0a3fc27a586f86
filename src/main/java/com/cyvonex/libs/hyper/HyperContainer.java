/*
 * Lifecycle-observing page host: modules step back through it with canGoBack and goBack, or close
 * it through its finish listener.
 */
package com.cyvonex.libs.hyper;

import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;

import androidx.lifecycle.LifecycleObserver;

public interface HyperContainer extends LifecycleObserver {

    boolean canGoBack();

    void goBack();

    FinishListener getFinishListener();
    LoadingListener getLoadingListener();
}
