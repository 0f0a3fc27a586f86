/*
 * Collects a new child's avatar, English name, birthday and gender, then submits them through
 * AddChildPresenter. initData asks the presenter for avatar choices, and gotHeaderSuccess fills a
 * grid through HeaderAdapter, whose taps set mPickUrl. Every input change (text watchers, gender
 * taps, avatar taps) calls updateSubmitState, which enables the next and confirm buttons only
 * while doValidationInfo passes. doSubmit repeats the checks with a toast per failure before
 * sending. submitChildInfoSuccess then stores the new child in AccountManager and routes onward
 * according to finishDest and isFinish.
 */
package com.melderio.cyvonex.engine.children.addchild;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.children.ChildrenListTrace;
import com.melderio.cyvonex.engine.children.ChildrenResConfig;
import com.melderio.cyvonex.engine.children.R;
import com.melderio.cyvonex.engine.children.dto.ChildAvatarsResp;
import com.melderio.cyvonex.engine.children.dto.ChildCreateDataResp;
import com.melderio.cyvonex.engine.children.inter.AddChildInter;
import com.melderio.cyvonex.engine.children.presenter.AddChildPresenter;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.VkEditext;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import router.Router;
import com.ralrazo.calendar.DatePickDialog;
import com.ralrazo.calendar.DateSureListener;
import com.bumptech.glide.Glide;

/**
 * 创建子女(创建孩子的基本信息)
 */

@Route(path = "/addchild/create")
@Instrumented
public class ChildCreateActivity extends MVPBaseActivity<AddChildInter, AddChildPresenter> implements AddChildInter, View.OnClickListener {

    private VkEditext mEnglishName;
    private VkEditext mBirthday;

    private ViewGroup mMale;
    private ImageView mMaleImg;
    private ImageView mMaleState;

    private ViewGroup mFemale;
    private ImageView mFemaleImg;
    private ImageView mFemaleState;

    private Button mNextButton;
    private Button mConfirmButton;

    /**
     * Image URL of the chosen avatar; only an avatar tap in HeaderAdapter sets it. While it is
     * empty the form cannot be submitted.
     */
    private String mPickUrl = "";
    /**
     * -1 means no gender chosen yet; a male tap sets 0 and a female tap sets 1. doSubmit sends the
     * value as the string "0" or "1".
     */
    private int isMale = -1;
    private RecyclerView mAvatarList;

    /**
     * Read from the "isFinish" extra. When it is true and finishDest is empty, a successful submit
     * just closes this screen instead of going to the home route.
     */
    @Autowired(name = "isFinish")
    public boolean isFinish;

    /**
     * Read from the "dest" extra. When non-empty, a successful submit opens the finish page and
     * passes this value as its "destination" string.
     */
    @Autowired(name = "dest")
    public String finishDest;

    /**
     * Splits a fixed column gap evenly across a grid, so every item gives up the same width, and
     * adds a row gap above every row except the first.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpanCount;
        private int mRowSpacing;
        private int mColumnSpacing;

        public ItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
            mSpanCount = spanCount;
            mRowSpacing = rowSpacing;
            mColumnSpacing = columnSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // Example with spanCount 4 and columnSpacing 40: columns 0..3 get left 0,10,20,30 and
            // right 30,20,10,0. Each item loses 30 px, and each right-plus-next-left pair adds up
            // to a 40 px gap.
            int column = position % mSpanCount;
            outRect.left = column * mColumnSpacing / mSpanCount;
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
            // Positions below mSpanCount form the first row, which gets no top offset.
            if (position >= mSpanCount) {
                outRect.top = mRowSpacing;
            }
        }
    }

    @Override
    public AddChildPresenter createPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance.
        if (super.mPresenter == null) {
           super.mPresenter =  new AddChildPresenter();
        }
        return mPresenter;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_children_activity_child_create;
    }

    @Override
    public void initBeforeOnCreateSuper() {
        super.initBeforeOnCreateSuper();
        // When isPhone is true the screen locks to portrait; otherwise it follows the sensor
        // between the two landscape orientations.
        setRequestedOrientation(isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void initData() {
        // The avatar list comes back later through gotHeaderSuccess or gotHeaderFail.
        mPresenter.getChildHeaders();
    }

    @Override
    public void initView() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        ImageView logo = findViewById(R.id.iv_logo);
        if (logo != null) {
            logo.setImageResource(ChildrenResConfig.getBackgroundLogo());
        }

        ViewGroup background = findViewById(R.id.root_container);
        if (background != null) {
            background.setBackgroundResource(ChildrenResConfig.getBackground());
        }

        mAvatarList = findViewById(R.id.rv_avatar);
        // The column count comes from resources, so it can differ between device configurations;
        // the same value must feed both the layout manager and the decoration for the spacing to
        // line up.
        int spanCount = getResources().getInteger(R.integer.vkg_children_avatar_span_count);
        int columnSpacing = getResources().getDimensionPixelSize(R.dimen.vkg_children_avatar_column_spacing);

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Rows are 30 dp apart, converted to pixels for the current screen density.
        mAvatarList.addItemDecoration(new ItemDecoration(spanCount, DisplayUtil.dip2px(this, 30.0f), columnSpacing));
        mAvatarList.setLayoutManager(layoutManager);

        mEnglishName = findViewById(R.id.english_name);
        mEnglishName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so this trace event is sent once per change, not once per
                // field.
                ChildrenListTrace.getInstance().eventAddChildInfoENameApp();
                updateSubmitState();
            }
        });

        ViewGroup mBirthdayDate = findViewById(R.id.rl_birthday);
        mBirthday = findViewById(R.id.birthday);
        mBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ChildrenListTrace.getInstance().eventAddChildInfoBirthdayApp();
                updateSubmitState();
            }
        });
        // Tapping either the birthday field or the row around it opens the date picker.
        mBirthday.setOnClickListener(this);
        mBirthdayDate.setOnClickListener(this);

        mMale = findViewById(R.id.male);
        mMale.setOnClickListener(this);
        mMaleImg = findViewById(R.id.male_img);
        mMaleState = findViewById(R.id.male_state);

        mFemale = findViewById(R.id.female);
        mFemale.setOnClickListener(this);
        mFemaleImg = findViewById(R.id.female_img);
        mFemaleState = findViewById(R.id.female_state);

        mNextButton = findViewById(R.id.next);
        // Each button is set up only if the current layout contains it; both start disabled until
        // the form is valid.
        if(mNextButton != null) {
            mNextButton.setOnClickListener(this);
            mNextButton.setEnabled(false);
            mNextButton.setBackgroundResource(CommonUIConfig.getBtnCircleSecondary());
        }

        mConfirmButton = findViewById(R.id.confirm);
        if(mConfirmButton != null) {
            mConfirmButton.setOnClickListener(this);
            mConfirmButton.setEnabled(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, ChildCreateActivity.class);
        int id = view.getId();

        if (id == R.id.rl_birthday || id == R.id.birthday) {//生日
            showDatePickDialog(1, 2, 4);
        } else if (id == R.id.male) {//男生
            // Both gender views are updated together so exactly one is highlighted. The chosen
            // icon is tinted white and the other keeps its own gender colour.
            mMale.setActivated(true);
            mFemale.setActivated(false);
            ChildrenListTrace.getInstance().eventAddChildInfoSexApp();
            if(mMaleState != null) {
                mMaleState.setVisibility(View.VISIBLE);
            }

            if(mFemaleState != null) {
                mFemaleState.setVisibility(View.GONE);
            }

            if(mMaleImg != null) {
                mMaleImg.setImageTintList(ColorStateList.valueOf(getColor(R.color.config_color_white)));
            }

            if(mFemaleImg != null) {
                mFemaleImg.setImageTintList(ColorStateList.valueOf(getColor(R.color.vkg_children_gender_girl)));
            }

            isMale = 0;
            updateSubmitState();
        } else if (id == R.id.female) {//女生
            mMale.setActivated(false);
            mFemale.setActivated(true);
            ChildrenListTrace.getInstance().eventAddChildInfoSexApp();
            if(mFemaleState != null) {
                mFemaleState.setVisibility(View.VISIBLE);
            }

            if(mMaleState != null) {
                mMaleState.setVisibility(View.GONE);
            }

            if(mMaleImg != null) {
                mMaleImg.setImageTintList(ColorStateList.valueOf(getColor(R.color.vkg_children_gender_boy)));
            }

            if(mFemaleImg != null) {
                mFemaleImg.setImageTintList(ColorStateList.valueOf(getColor(R.color.config_color_white)));
            }

            // A female tap stores 1; a male tap stores 0.
            isMale = 1;
            updateSubmitState();
        } else if (id == R.id.confirm || id == R.id.next){
            doSubmit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Offers dates from 50 years ago up to the current moment and opens at today. A confirmed date
     * is written into the birthday field, which fires its text watcher and so revalidates the
     * form.
     */
    private void showDatePickDialog(int... types) {
        Calendar selectedDate = Calendar.getInstance();

        //起始时间
        Calendar startDate = Calendar.getInstance();
        // startDate holds the current moment and becomes the picker's latest allowed date;
        // minStartDate, 50 years earlier, becomes the earliest.
        Calendar minStartDate = Calendar.getInstance();

        minStartDate.add(Calendar.YEAR, -50);
        long currentTime = 0;
        Date today = new Date();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing drops the time of day: 14:30 today becomes 00:00 today in
        // the default time zone. If parsing fails, currentTime stays 0 and the picker opens at the
        // epoch.
        String curDay = dateFormat.format(today);

        try {
            currentTime = dateFormat.parse(curDay).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        new DatePickDialog.Builder().setType(types).setDate(new Date(currentTime)).setStartDate(minStartDate.getTime()).setEndDate(startDate.getTime()).setOnSureListener(new DateSureListener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = sdf.format(date);
                // The birthday is stored as text in yyyy-MM-dd form, and that text is what
                // doSubmit sends.
                mBirthday.setText(dateStr);
            }
        }).show(this);
    }

    /**
     * Silent form check, with no messages: an avatar, a name, a birthday and a gender are all
     * required. The raw text of each field is checked without trimming.
     */
    private boolean doValidationInfo() {
        // 验证配置信息的完整性
        if(StringUtil.isEmpty(mPickUrl)) {
            return false;
        }

        if(StringUtil.isEmpty(mEnglishName.getText().toString())) {
            return false;
        }

        if(StringUtil.isEmpty(mBirthday.getText().toString())) {
            return false;
        }

        if(isMale == -1) {
            return false;
        }

        return true;
    }

    /**
     * Keeps both buttons in step with the validation result; the next button also switches between
     * the primary and secondary backgrounds.
     */
    private void updateSubmitState() {
        if(doValidationInfo()) {
            if(mNextButton != null) {
                mNextButton.setEnabled(true);
                mNextButton.setBackgroundResource(CommonUIConfig.getBtnCirclePrimary());
            }

            if(mConfirmButton != null) {
                mConfirmButton.setEnabled(true);
            }
        } else {
            if(mNextButton != null) {
                mNextButton.setEnabled(false);
                mNextButton.setBackgroundResource(CommonUIConfig.getBtnCircleSecondary());
            }

            if(mConfirmButton != null) {
                mConfirmButton.setEnabled(false);
            }
        }
    }

    private void doSubmit() {
        // Drops a second tap that comes too close to the first, so one submission does not become
        // two requests.
        if (ShowUtils.isFastDoubleClick()) {
            return;
        }

        // The network check comes first, so nothing is sent while offline.
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            ShowUtils.showToast(getApplicationContext(), getString(R.string.config_net_work_not_avai));
            return;
        }

        // Checks the same fields in the same order as doValidationInfo, but stops at the first
        // failure and shows its own message for it.
        if (StringUtil.isEmpty(mPickUrl)) {
            ShowUtils.showToast(getApplicationContext(), getString(R.string.least_one_header_icon));
            return;
        }

        if (StringUtil.isEmpty(mEnglishName.getText().toString())) {
            ShowUtils.showToast(this, getString(R.string.english_name_cannot_null));
            return;
        }

        if (StringUtil.isEmpty(mBirthday.getText().toString())) {
            ShowUtils.showToast(this, getString(R.string.birthday_cannot_null));
            return;
        }

        if (isMale == -1) {
            ShowUtils.showToast(this, getString(R.string.please_select_sex));
            return;
        }

        ChildAvatarsResp.ChildInfo childInfo = new ChildAvatarsResp.ChildInfo();
        childInfo.setAvatar(mPickUrl);
        // The name and birthday are trimmed here, although validation ran on the untrimmed text.
        childInfo.setEnglishName(mEnglishName.getText().toString().trim());
        childInfo.setBirthday(mBirthday.getText().toString().trim());
        childInfo.setGender(isMale + "");
        mPresenter.submitChildInfo(childInfo);
    }

    @Override
    public void gotHeaderSuccess(ChildAvatarsResp.Data resp) {
        List<ChildAvatarsResp.Avatars> list = resp.getAvatars();
        if(list == null || list.size() < 1) {
            return;
        }

        // A new adapter is built on each successful load; any earlier mPickUrl is kept.
        HeaderAdapter adapter = new HeaderAdapter(this, list);
        mAvatarList.setAdapter(adapter);
    }

    @Override
    public void gotHeaderFail(String message) {
        // The server message is ignored and a fixed network-error text is shown instead.
        ShowUtils.showToast(this, getString(R.string.login_app_tips_net_work_not_avai));
    }

    @Instrumented
    public class HeaderAdapter extends RecyclerView.Adapter<HeaderViewholder> {
        private Context context;
        private List<ChildAvatarsResp.Avatars> avaters;
        private int lastPosition;

        /**
         * Maps each bound position to its holder so changeHeadStatus can reach every visible item.
         * Because holders are recycled, an entry may point at a holder now bound to another
         * position.
         */
        private Map<Integer, HeaderViewholder> mHolderMap = new HashMap<>();
        public HeaderAdapter(Context context, List<ChildAvatarsResp.Avatars> list) {
            this.context = context;
            this.avaters = list;
        }

        public void changeHeadStatus(int position) {
            for(Map.Entry<Integer, HeaderViewholder> entry : mHolderMap.entrySet()) {
                HeaderViewholder holder = entry.getValue();
                // Skips entries whose holder has since been re-bound to a different position, so
                // no unrelated item is dimmed.
                if(holder.getBindingAdapterPosition() != entry.getKey()) {
                    continue;
                }

                // The selected avatar stays fully opaque and all others drop to 0.3 alpha.
                holder.mHeader.setAlpha(entry.getKey() == position ? 1.0f : 0.3f);
            }
        }

        @Override
        public int getItemCount() {
            return avaters.size();
        }

        @Override
        public void onBindViewHolder(HeaderViewholder holder, int position) {
            int pos = holder.getBindingAdapterPosition();
            holder.bindData(pos, avaters);
            // Every bind resets the alpha to fully opaque, so an item re-bound after scrolling
            // shows undimmed until the next avatar tap.
            holder.mHeader.setAlpha(1.0f);
            mHolderMap.put(pos, holder);

            holder.mHeader.setOnClickListener(view -> {
                // The listener captures pos at bind time, so each tap picks the avatar that was
                // bound to this holder.
                mPickUrl = avaters.get(pos).getImgUrl();
                changeHeadStatus(pos);
                updateSubmitState();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public HeaderViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A non-null inflater is always a LayoutInflater, so the instrumented inflate branch
            // is the one taken.
            View view = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.vkg_children_header_item, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_children_header_item, parent, false);
            return new HeaderViewholder(view, context);
        }
    }

    @Override
    public void submitChildInfoFail(String msg) {
        // A null message produces an empty toast.
        ShowUtils.showToast(getApplicationContext(), (msg == null ? "" : msg));
    }

    @Override
    public void submitChildInfoSuccess(ChildCreateDataResp data) {
        // A result that arrives after the screen has started closing is ignored.
        if(isFinishing())
            return;

        try {
            // Stores the new child as the account's child flag, default child, latest student id,
            // display name and avatar URL before any navigation.
            AccountManager.getInstance(getApplicationContext()).saveChildStatus(true);
            AccountManager.getInstance(mContext).saveDefaultChild(data.getStudentId());
            AccountManager.getInstance(mContext).setLatestStudentId(data.getStudentId());
            AccountManager.getInstance(mContext).saveSName(mEnglishName.getText().toString().trim());
            AccountManager.getInstance(mContext).saveHeaderUrl(mPickUrl);

            // With no destination, isFinish decides between simply closing and opening the home
            // route. With a destination, the finish page opens. In both navigation cases this
            // screen closes only once the next page has arrived.
            if(TextUtils.isEmpty(finishDest)) {
                if(isFinish) {
                    finish();
                } else {
                    Router.getInstance().build("/app/home").navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                }
            } else {
                Router.getInstance().build("/addchild/finish").withString("destination", finishDest).navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //埋点
        ChildrenListTrace.getInstance().eventAddChildIconApp();
    }

    /**
     * Holds one avatar image view; bindData loads the image at the given list position into it
     * with Glide.
     */
    public static class HeaderViewholder extends RecyclerView.ViewHolder {
        private ImageView mHeader;
        private Context context;

        public HeaderViewholder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            mHeader = itemView.findViewById(R.id.iv_header);
        }

        public void bindData(int pos, List<ChildAvatarsResp.Avatars> list) {
            Glide.with(context).load(list.get(pos).getImgUrl()).into(mHeader);
        }
    }
}
