/*
 * Shows a swipeable full-screen gallery of image URLs passed in as route extras, with a dot
 * indicator tracking the page and an optional save feature. onCreate closes at once when the list
 * is null or empty; otherwise it builds the pager, clamps the starting page and creates the
 * SavePresenter. Save requests from the button or a long press go to the presenter, whose
 * permission callback calls saveCurrentImage on success. That method loads the current image as a
 * bitmap on an IO thread through Glide and writes it to the system album, reporting the outcome
 * with toasts.
 */
package com.cyvonex.app.uicomponents.controller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import toast.ErrorToast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.adapter.ImageAdapter;
import com.cyvonex.app.uicomponents.view.PointsView;
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import logging.Logger;

import app.tracking.ClickTracker;

import photoalbum.PermissionCallback;

import photoalbum.SavePresenter;

import app.ui.widget.ActionPopup;

import listener.OnLongClickListener;

import com.bumptech.glide.Glide;

import app.media.MediaHelper;

@Route(path = "/app/gallery")
public class GalleryActivity extends BaseAppCompatActivity {
    /**
     * Route extras declared for ARouter injection; the save flag is read from the key canSavaPic
     * as written and starts out true.
     */
    @Autowired(name = "dataList")
    List<String> dataList;
    @Autowired(name = "currentPage")
    int currentPage;
    @Autowired(name = "canSavaPic")
    boolean canSavePic = true;
    private ViewPager viewPager;
    private PointsView pointsView;
    private TextView saveButton;
    private ImageAdapter imageAdapter;
    private SavePresenter savePresenter;
    private OnLongClickListener clickListener = new OnLongClickListener() {
        @Override
        public void onSingleClick(View v) {
            finish();
        }

        @Override
        public void onLongClick(View v) {
            if (!canSavePic) {
                return;
            }
            // The popup offers one save action; confirming it goes through the presenter and its
            // permission callback, just as the save button does.
            new ActionPopup().show(GalleryActivity.this, "保存", new ActionPopup.ActionListener() {
                @Override
                public void onConfirm() {
                    savePresenter.requestSave();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MethodInfo.onPageSelectedEnter(position, GalleryActivity.class);
            // Keeps the dot indicator in step with swipes; the MethodInfo calls around it only
            // trace the event.
            pointsView.setCurrentPosition(position);
            MethodInfo.onPageSelectedEnd();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private PermissionCallback permissionListener = new PermissionCallback() {
        @Override
        public void photoAlbumPermissionSucceed() {
            Logger.log("GalleryActivity", "photoAlbumPermissionSucceed");
            saveCurrentImage();
        }

        @Override
        public void photoAlbumPermissionFailed() {
            Logger.log("GalleryActivity", "photoAlbumPermissionFailed");
            // Failure shows a toast asking the user to enable album permission; the ask-again case
            // only logs.
            ErrorToast.show(GalleryActivity.this, "图片保存失败,请开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            Logger.log("GalleryActivity", "photoAlbumPermissionAskAgain");
        }
    };

    private void saveCurrentImage() {

        // getCurrentView is null until the pager has set a primary item, which makes the file
        // lookup below fall back to the URL.
        ScaledImageLayoutView currentView = (ScaledImageLayoutView) imageAdapter.getCurrentView();
        // Observable.just evaluates getFile on the calling thread; only the flatMap function runs
        // on the IO scheduler.
        Observable.just(currentView == null ? null : currentView.getFile()).flatMap(new Func1<File, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(File file) {
                        // With no cached file, the URL at the pager's current position is loaded
                        // instead; Integer.MIN_VALUE for both sides is Glide's original-size
                        // request, and get blocks until the bitmap is ready, which is why this
                        // runs off the main thread.
                        if (file == null) {
                            try {
                                return Observable.just(Glide.with(GalleryActivity.this).asBitmap().load(dataList.get(viewPager.getCurrentItem())).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        } else {
                            try {
                                return Observable.just(Glide.with(GalleryActivity.this).asBitmap().load(file).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribeOn(Schedulers.io())  // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        Logger.log("GalleryActivity", "onCompleted");
                        ErrorToast.show(GalleryActivity.this, "已保存到系统相册");
                        ClickTracker.Builder.of("parent_app_click_picture_ability_tab_button")
                                .put("content", "save")
                                .build().track(GalleryActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Glide failure from the flatMap lands here and shows a generic
                        // save-failed toast.
                        Logger.log("GalleryActivity", "onError==" + e.toString());
                        ErrorToast.show(GalleryActivity.this, "图片保存失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        Logger.log("GalleryActivity", "onNext");

                        // The file name is the current time in milliseconds plus .jpg, so saves
                        // made at different milliseconds get distinct names.
                        MediaHelper.saveBitmapAndScan(GalleryActivity.this, bitmap, System.currentTimeMillis() + ".jpg");
                    }
                });
    }

    private boolean checkData() {
        // Guards initView, which reads dataList.size() and indexes the list; an empty list would
        // leave nothing to show.
        return dataList != null && dataList.size() > 0;
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.lib_ui_components_activity_gallery);
        pointsView = findViewById(R.id.pointsView);
        viewPager = findViewById(R.id.vp_gallery);
        saveButton = findViewById(R.id.txv_save_img);
        if (canSavePic) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, GalleryActivity.class);
                    savePresenter.requestSave();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        // The same click listener closes on tap and offers saving on long press only when
        // canSavePic allows it.
        imageAdapter = new ImageAdapter(dataList, clickListener);
        viewPager.setAdapter(imageAdapter);
        // One dot per image, matching the adapter's page count.
        pointsView.setPointCount(dataList.size());
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Out-of-range start pages fall back to the first image; for example, currentPage 5 with
        // three images becomes 0, as does -1.
        if (currentPage < 0 || currentPage >= dataList.size()) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
        pointsView.setCurrentPosition(currentPage);
        // Created last; the save button and popup reach it only through user actions that come
        // after onCreate.
        savePresenter = new SavePresenter(this, permissionListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Closing before initView avoids building a pager over a null or empty list.
        if (!checkData()) {
            finish();
            return;
        }
        initView();
    }
}
