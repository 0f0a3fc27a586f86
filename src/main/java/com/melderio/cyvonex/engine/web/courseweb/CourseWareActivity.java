/*
 * Shows a lesson's courseware either as swipeable images or as a web page. The router fills
 * scheduleCode, courseId and lessonId. initData then reads the stored token and asks the presenter
 * for the data. The presenter answers through onGetCourseWareSuccess or onGetCourseWareFailed.
 * Type 0 shows the image pager with left and right arrows. Any other type hides the pager and
 * shows the back button and the web view, which loads the first preview URL. goRefresh repeats the
 * whole fetch.
 */
package com.melderio.cyvonex.engine.web.courseweb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import router.Router;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/course/courseware")
@Instrumented
public class CourseWareActivity extends MVPBaseActivity<CourseWareInter, CourseWarePresenter> implements CourseWareInter {

    private int type = 0;//0:图片，其他：web
    /**
     * Filled only on a type-0 success; ImageAdapter reads it, and the adapter is created only
     * after it is assigned.
     */
    List<String> imageList;
    private View pptContainer;
    private ViewPager wareSwitcher;
    private ImageView leftArrow, rightArrow;
    private View ivBack;
    private HyperWebView webView;

    /**
     * Filled by Router.inject in initOtherData; initData reads them, so injection must happen
     * before the request is made.
     */
    @Autowired
    String scheduleCode, courseId, lessonId;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_course_ware;
    }

    @Override
    public void goRefresh() {
        super.goRefresh();
        // Sends the request again; the reply rebuilds the screen according to its type.
        initData();
    }

    @Override
    public void initData() {
        String accessToken;
        try {
            // The token read and the request share one try, so if either throws, the trace is
            // printed, no request is sent and neither view callback fires.
            accessToken = AccountManager.getInstance(mContext).getTokenPreference();
            // isPhone, from the base activity, makes the presenter pick the app endpoint and leave
            // courseId out.
            mPresenter.getCourseWareData(accessToken, courseId, lessonId, scheduleCode, isPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initOtherData() {
        super.initOtherData();
        Router.getInstance().inject(this);
    }

    @Override
    public void initView() {
        View rootView = findViewById(R.id.root_view);
        pptContainer = findViewById(R.id.course_ware_ppt_container);
        wareSwitcher = findViewById(R.id.ware_switch);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        webView = findViewById(R.id.dyam_ware);
        leftArrow = findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CourseWareActivity.class);
                // On the first page the click is tracked but the pager does not move.
                if (wareSwitcher.getCurrentItem() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                wareSwitcher.setCurrentItem(wareSwitcher.getCurrentItem() - 1, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        rightArrow = findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CourseWareActivity.class);
                PagerAdapter adapter = wareSwitcher.getAdapter();
                // On the last page (index count - 1) the click is tracked but the pager does not
                // move; for example, with 5 images, page 4 stays put.
                if (adapter != null && wareSwitcher.getCurrentItem() == adapter.getCount() - 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                wareSwitcher.setCurrentItem(wareSwitcher.getCurrentItem() + 1, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Phones get a plain white background; other devices get the ppt_bj drawable.
        rootView.setBackgroundResource(isPhone ? R.color.config_color_white : R.drawable.ppt_bj);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.load("");
    }

    @Override
    public void onGetCourseWareFailed(String errorNetMsg) {
        ShowUtils.showToast(this, errorNetMsg);
    }

    @Override
    public void onGetCourseWareSuccess(CourseWareBean courseWareBean) {
        // A null bean (no courseware data) leaves the screen as it is.
        if (courseWareBean == null) return;
        type = courseWareBean.getType();
        if (type != 0) {
            pptContainer.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            Map<String, String> extraHeaders = new HashMap<>();
            // Every web courseware load sends this referer header along with the URL.
            extraHeaders.put("referer", "http://www.cyvonex.com");
            List<String> editorPreviewUrl = courseWareBean.getEditorPreviewUrl();
            if (editorPreviewUrl != null && !editorPreviewUrl.isEmpty()) {
                // Only the first preview URL is used.
                String url = editorPreviewUrl.get(0);
                JSHookAop.loadUrl(webView, url, extraHeaders);
                if (webView instanceof Object) {
                    WebViewInstrumentation.loadUrl(webView, url, extraHeaders);
                } else {
                    webView.loadUrl(url, extraHeaders);
                }
            }
        } else {
            pptContainer.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // Only the first entry of the courseware URL list is used (none when it is empty). It is
            // cast to DbyCourseWareUrlData, and its main static URLs become the pages.
            if (courseWareBean.getDbycoursewareUrl().isEmpty()) return;
            CourseWareBean.DbyCourseWareUrlData dbyCourseWareUrlData = (CourseWareBean.DbyCourseWareUrlData) courseWareBean.getDbycoursewareUrl().get(0);
            imageList = dbyCourseWareUrlData.getMainStatic3Urls();
            wareSwitcher.setAdapter(new ImageAdapter());
            // Keeps up to 4 pages on each side alive; from page 5, pages 1 to 9 stay instantiated.
            wareSwitcher.setOffscreenPageLimit(4);
        }
    }

    @Override
    public CourseWarePresenter createPresenter() {
        return new CourseWarePresenter();
    }

    /**
     * Each page is a new ImageView filled by Glide from imageList. The view itself is the page
     * key, so isViewFromObject compares identity, and destroyItem removes that same view.
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Follows imageList's size; the list is assigned before this adapter is created.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(CourseWareActivity.this);
            Glide.with(CourseWareActivity.this).load(imageList.get(position)).into(imageView);
            // The view must be added to the container here, since the pager only shows views that
            // instantiateItem adds.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
