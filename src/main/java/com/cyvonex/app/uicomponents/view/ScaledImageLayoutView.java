/*
 * Wraps a ScaleImageView with loading and error overlays and fills it from a URL. setImageUrl
 * downloads the image to a local file with Glide on an RxJava io thread, then on the main thread
 * either hands the file path to the ScaleImageView and shows it or switches to the error state; a
 * decode failure reported by the ScaleImageView also switches to the error state. Clicks and long
 * clicks on the frame go to one listener, which is also given to the image view.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import listener.OnSingleClickListener;

import com.bumptech.glide.Glide;

@Instrumented
public class ScaledImageLayoutView extends FrameLayout {

    public ScaleImageView imageView;
    public View loadingView, errorView, errorLoadingView;
    /**
     * The downloaded file, or null after a failed download; set on the main thread when each
     * download completes.
     */
    public File file;
    public OnSingleClickListener clickListener;

    public File getFile() {
        return file;
    }

    public ScaledImageLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflated with attachToRoot true, so the layout's views become children of this frame and the
     * findViewById calls below can reach them.
     */
    public final void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.lib_ui_components_layout_scale_image, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_layout_scale_image, this, true);
        }
        imageView = findViewById(R.id.view_image);
        loadingView = findViewById(R.id.layout_loading);
        errorView = findViewById(R.id.view_error);
        errorLoadingView = findViewById(R.id.layout_error_loading);

        imageView.setOnErrorListener(new ScaleImageView.ErrorListener() {
            @Override
            public void onError(Exception e) {
                showErrorState();
            }
        });

        // Each new view starts in the loading state until setImageUrl delivers a result.
        showLoadingState();

        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScaledImageLayoutView.class);
                if (clickListener != null) {
                    clickListener.onSingleClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Forwarded only when the listener also implements the long-click interface;
                // returning false leaves the event unconsumed.
                if (clickListener != null && clickListener instanceof listener.OnLongClickListener) {
                    ((listener.OnLongClickListener) clickListener).onLongClick(view);
                }
                return false;
            }
        });
    }

    public final void showErrorState() {
        // INVISIBLE rather than GONE keeps the image view's layout space while the error overlay
        // shows.
        imageView.setVisibility(INVISIBLE);
        errorLoadingView.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public final void showImageState() {
        // Only errorLoadingView is hidden; loadingView and errorView keep their visibility.
        errorLoadingView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
    }

    public final void showLoadingState() {
        imageView.setVisibility(INVISIBLE);
        errorLoadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void setImageUrl(final String url) {
        Observable.just(url).asObservable()
                .map(new Func1<String, File>() {
                    @Override
                    public File call(final String url) {
                        // Any download failure, including the ten-second timeout, becomes null,
                        // which the subscriber turns into the error state.
                        try {
                            return downloadFile(url);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // Each call starts its own download, and results are applied in the order
                        // they arrive.
                        ScaledImageLayoutView.this.file = file;
                        if (file != null) {
                            ScaledImageLayoutView.this.showImageState();
                            imageView.setImageFile(file.getAbsolutePath());
                        } else {
                            showErrorState();
                        }
                    }
                });
    }

    public final File downloadFile(String url) throws InterruptedException, ExecutionException, TimeoutException {
        // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the file is not
        // resized; get waits at most ten seconds, then throws TimeoutException.
        return Glide.with(getContext()).downloadOnly().load(url)
                .submit(
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE)
                .get(10, TimeUnit.SECONDS);
    }

    public void setOnSingleClickListener(OnSingleClickListener clickListener) {
        this.clickListener = clickListener;
        // Also given to the image view, which reports taps through its own gesture detector.
        imageView.setOnSingleClickListener(clickListener);
    }

}
