// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer: full screen and
// small window copies of the player. The copy is a new view of the same class, put over the activity's
// content; it takes over the manager's listener and gives it back when it is closed.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected int mSystemUiVisibility;
    protected boolean mActionBar = false;
    protected boolean mStatusBar = false;
    protected boolean mShowFullAnimation = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand = false;
    protected boolean mAutoFullWithSize = false;
    protected boolean mFullAnimEnd = true;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getFullId();

    public abstract int getSmallId();

    /**
     * Always 0 in this stub, so the check in resolveNormalVideoShow never changes the fullscreen
     * button's image; the library instead returns its own enlarge drawable when no image was set.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    /**
     * Also always 0 here, where the library returns its own shrink drawable when no image was set.
     */
    public int getShrinkImageRes() {
        return 0;
    }

    public boolean isVerticalVideo() {
        return getGSYVideoManager().getCurrentVideoHeight() > getGSYVideoManager().getCurrentVideoWidth();
    }

    private ViewGroup getViewGroup() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    private void removeVideo(ViewGroup vp, int id) {
        View old = vp.findViewById(id);
        if (old != null && old.getParent() != null) {
            vp.removeView((View) old.getParent());
        }
    }

    private GSYBaseVideoPlayer newCopy(Context context) throws Exception {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor =
                    getClass().getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, true);
        } catch (NoSuchMethodException e) {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class);
            return constructor.newInstance(context);
        }
    }

    /** Copies the play settings and state of one player view to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mHadPlay = from.mHadPlay;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mLockLand = from.mLockLand;
        to.mSpeed = from.mSpeed;
        to.mSoundTouch = from.mSoundTouch;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mStartAfterPrepared = from.mStartAfterPrepared;
        to.mHadPrepared = from.mHadPrepared;
        to.mActionBar = from.mActionBar;
        to.mStatusBar = from.mStatusBar;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mCurrentPosition = from.mCurrentPosition;
        to.setUp(from.mOriginUrl, from.mCache, from.mCachePath, from.mTitle);
        to.setStateAndUi(from.mCurrentState);
    }

    /**
     * The copy is added at once, with no transition and no turn to landscape; the library animates
     * this change when mShowFullAnimation is set and rotates the screen through its orientation
     * helper. Nothing here reads mShowFullAnimation, mRotateViewAuto, mLockLand or
     * mAutoFullWithSize beyond copying them and their getters and setters.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(final Context context, final boolean actionBar,
                                                    final boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        mSystemUiVisibility = activity == null ? 0 : activity.getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        if (mHideKey) {
            CommonUtil.hideNavKey(context);
        }
        mActionBar = actionBar;
        mStatusBar = statusBar;
        final ViewGroup vp = getViewGroup();
        if (vp == null) {
            return null;
        }
        removeVideo(vp, getFullId());
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        try {
            final GSYBaseVideoPlayer gsyVideoPlayer = newCopy(getActivityContext());
            gsyVideoPlayer.setId(getFullId());
            gsyVideoPlayer.setIfCurrentIsFullscreen(true);
            gsyVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);
            cloneParams(this, gsyVideoPlayer);
            if (gsyVideoPlayer.getFullscreenButton() != null) {
                gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> clearFullscreenLayout());
            }
            if (gsyVideoPlayer.getBackButton() != null) {
                gsyVideoPlayer.getBackButton().setVisibility(VISIBLE);
                gsyVideoPlayer.getBackButton().setOnClickListener(v -> clearFullscreenLayout());
            }
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(gsyVideoPlayer, lp);
            vp.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            gsyVideoPlayer.setVisibility(VISIBLE);
            gsyVideoPlayer.addTextureView();
            gsyVideoPlayer.startProgressTimer();
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(gsyVideoPlayer);
            if (mVideoAllCallBack != null) {
                Debuger.printfLog("onEnterFullscreen");
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
            }
            mIfCurrentIsFullscreen = true;
            return gsyVideoPlayer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /** Closes the full screen copy and gives the manager back to this view. */
    public void clearFullscreenLayout() {
        // This stub hands control back at once. The library first turns the screen back through
        // its orientation helper and posts the return to the normal view after the delay that this
        // takes.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        ViewGroup vp = getViewGroup();
        View oldF = vp == null ? null : vp.findViewById(getFullId());
        if (oldF instanceof GSYVideoPlayer) {
            ((GSYVideoPlayer) oldF).mIfCurrentIsFullscreen = false;
        }
        if (oldF instanceof GSYVideoPlayer) {
            resolveNormalVideoShow(oldF, vp, (GSYVideoPlayer) oldF);
        } else {
            resolveNormalVideoShow(null, vp, null);
        }
    }

    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) oldF.getParent();
            vp.removeView(viewGroup);
        }
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            mHadPlay = gsyVideoPlayer.mHadPlay;
            mHadPrepared = gsyVideoPlayer.mHadPrepared;
            mCurrentPosition = gsyVideoPlayer.mCurrentPosition;
            mSpeed = gsyVideoPlayer.mSpeed;
        }
        getGSYVideoManager().setListener(getGSYVideoManager().lastListener());
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        addTextureView();
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onQuitFullscreen");
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        mIfCurrentIsFullscreen = false;
        if (mHideKey) {
            CommonUtil.showNavKey(mContext, mSystemUiVisibility);
        }
        CommonUtil.showSupportActionBar(mContext, mActionBar, mStatusBar);
        if (getFullscreenButton() != null && getEnlargeImageRes() != 0) {
            getFullscreenButton().setImageResource(getEnlargeImageRes());
        }
    }

    /** A small window copy of the player in the activity's bottom right corner. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, final boolean actionBar, final boolean statusBar) {
        // No touch handler is set on the small copy, so it stays fixed in the corner; the library
        // attaches a drag handler to its small window.
        final ViewGroup vp = getViewGroup();
        if (vp == null) {
            return null;
        }
        removeVideo(vp, getSmallId());
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        try {
            GSYBaseVideoPlayer gsyVideoPlayer = newCopy(getActivityContext());
            gsyVideoPlayer.setId(getSmallId());
            FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
            lp.gravity = Gravity.BOTTOM | Gravity.END;
            frameLayout.addView(gsyVideoPlayer, lp);
            vp.addView(frameLayout, lpParent);
            cloneParams(this, gsyVideoPlayer);
            gsyVideoPlayer.setIsTouchWiget(false);
            gsyVideoPlayer.addTextureView();
            gsyVideoPlayer.onClickUiToggle(null);
            gsyVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(gsyVideoPlayer);
            return gsyVideoPlayer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.mShowFullAnimation = showFullAnimation;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    public void setLockLand(boolean lockLand) {
        this.mLockLand = lockLand;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.mAutoFullWithSize = autoFullWithSize;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.mRotateViewAuto = rotateViewAuto;
    }
}
