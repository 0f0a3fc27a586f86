/*
 * Dialog that shows one advert image with a close button and reports show, click and close events
 * through AdvertisingTrace. Only the constructor taking an AdvertisingBean fills the context,
 * image URL, link and key. The other constructors leave them null.
 */
package com.melderio.cyvonex.engine.advertising.advertisingdialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.advertising.R;
import com.melderio.cyvonex.engine.advertising.advertisingdialog.data.AdvertisingBean;
import com.melderio.cyvonex.engine.advertising.config.AdvertisingTrace;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import router.Router;

@Instrumented
public class AdvertisingDialog extends Dialog implements View.OnClickListener {
    /** 广告图片 */
    private ImageView mImageContent;
    /** 广告关闭 */
    private ImageButton mButtonCancel;
    

    /**
     * Loaded with Glide into the content view.
     */
    String imageUrl;
    /**
     * The link opened in the "/app/browser" route. Empty means tapping the image does nothing but
     * tracking.
     */
    String webUrl;
    /** 广告id */
    String key;
    private Context mContext;

    public AdvertisingDialog(@NonNull Context context) {
        super(context);
    }

    public AdvertisingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AdvertisingDialog(@NonNull Context context, int themeResId, AdvertisingBean bean) {
        super(context, themeResId);
        mContext = context;
        imageUrl = bean.getImage();
        webUrl = bean.getLink();
        key = bean.getKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_ad_layout);
        initView();
        initData();
    }

    private void initData() {
        // The show event is reported whenever the dialog is created, before the image finishes
        // loading.
        AdvertisingTrace.upPop(mContext, webUrl, key);
        Glide.with(mContext).load(imageUrl).into(mImageContent);
    }

    private void initView() {
        mImageContent = (ImageView) findViewById(R.id.activity_image_content);
        mButtonCancel = (ImageButton) findViewById(R.id.activity_button_cancel);

        mImageContent.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        // Touching outside does not close it, so the close button or a successful navigation are
        // the ways out.
        setCanceledOnTouchOutside(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // MethodInfo enter/end and the Sensors call wrap every click, including ones on other
        // views.
        MethodInfo.onClickEventEnter(v, AdvertisingDialog.class);
        if(v.getId() == R.id.activity_image_content){
            if(!TextUtils.isEmpty(webUrl)){
                Router.getInstance().build("/app/browser")
                        .withString("url", webUrl)
                        .withBoolean("needBack", true)
                        .navigation(mContext, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // Dismissal waits for the router to report arrival, so a failed
                                // navigation leaves the dialog open.
                                AdvertisingDialog.this.dismiss();
                            }
                        });

                AdvertisingTrace.clickPop(mContext, webUrl, key);
            }
        }else if(v.getId() == R.id.activity_button_cancel){
            AdvertisingTrace.clickFinish(mContext, webUrl, key);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
