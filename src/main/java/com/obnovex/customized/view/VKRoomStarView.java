/*
 * Shows a row of five star slots and animates adding a star. addStar plays a sound and a Lottie
 * lightning animation; the fifth star has its own animation. When that lightning ends or is
 * cancelled, the shared listener hides it and launches a star image along a curve from the centre
 * of moveAnimLayout to the target slot. When the flight ends, the slots are refreshed from
 * starCount and a short "back" animation plays on them. starCount is read at every stage, and star
 * size comes from a pre-draw listener on the first slot.
 */
package com.obnovex.customized.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.effect.SoundManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.KeyBoardUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.obnovex.customized.R;

import java.util.ArrayList;

@Instrumented
public class VKRoomStarView extends RelativeLayout {


    /**
     * Exactly five slot containers in order, so index i is star i + 1; many methods index this
     * list with starCount - 1.
     */
    public ArrayList<View> starViews;
    /**
     * Number of lit stars; addStar and removeStar keep it within 0..5, but setStarCount stores any
     * value, and updateStarViews needs it to be at most five.
     */
    public int starCount;
    /**
     * starWidth and starHeight are measured from the first slot on each pre-draw pass and stay 0
     * until the first pass.
     */
    public int starWidth;
    public int starHeight;
    public LottieAnimationView starLottieView;
    public LottieAnimationView fiveStarLottieView;
    /**
     * Holds the temporary flying star image, and is visible only while a flight is running.
     */
    public RelativeLayout moveAnimLayout;
    public LinearLayout starLayout;
    /**
     * A new moveAnimator and a new starSetAnimator are created for every flight, so these fields
     * always point at the latest one.
     */
    public ValueAnimator moveAnimator;
    public AnimatorSet starSetAnimator;
    public final Context context;
    public int oneStarSoundId;
    public int fiveStarSoundId;
    /**
     * One listener shared by both Lottie views; it is kept so onAttachedToWindow can re-register
     * it after onDetachedFromWindow has stripped all listeners.
     */
    private Animator.AnimatorListener lightningListener;

    public VKRoomStarView(Context context) {
        super(context);
        this.context = context;
        // Only this constructor loads the sound ids; the other two leave both ids at 0.
        loadSoundIds();
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 加载音效
    public void loadSoundIds() {
        oneStarSoundId = SoundManager.getInstance().load(R.raw.lightning_one_star);
        fiveStarSoundId = SoundManager.getInstance().load(R.raw.lightning_five_star);
    }

    public final void initView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vk_star_layout, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vk_star_layout, this, true);
        }
        moveAnimLayout = findViewById(R.id.rl_move_anim);
        //测量topMargin 是为适配文件中写死高度和 动态gravity 调整后的偏差
        starLayout = findViewById(R.id.ll_star);
        RelativeLayout.LayoutParams starParams = (RelativeLayout.LayoutParams) starLayout.getLayoutParams();
        // Centres the 40dp star row inside a band of width-scaled height 48; for example, a 144px
        // band and a 120px row give a 12px top margin.
        starParams.topMargin = (ScreenScale.getScaleValueByWidth(48) - KeyBoardUtil.dp2px(context, 40f)) / 2;
        starLayout.setLayoutParams(starParams);
        starLottieView = findViewById(R.id.lottieview_star);
        fiveStarLottieView = findViewById(R.id.lottieview_star_five);
        starViews = new ArrayList<>();
        starViews.add(findViewById(R.id.title_star1));
        starViews.add(findViewById(R.id.title_star2));
        starViews.add(findViewById(R.id.title_star3));
        starViews.add(findViewById(R.id.title_star4));
        starViews.add(findViewById(R.id.title_star5));
        // The Lottie views must already be found here, because setupLottie registers listeners on
        // both.
        setupLottie();
        setupPreDrawListener();

    }

    /**
     * Called once the single-star composition has loaded, so the five-star asset is set only after
     * that first load.
     */
    private void setupFiveStarLottie(LottieComposition composition) {
        fiveStarLottieView.setImageAssetsFolder("star_lottie_loader_five");
        fiveStarLottieView.setAnimation("star_lottie_animation_five.json");
    }

    // 动态适配添加星星条目之前的元素数据
    private boolean measureStarViews() {
        // Returns true so the pre-draw pass goes on; the listener is never removed, so the size is
        // read again before every draw.
        starHeight = starViews.get(0).getMeasuredHeight();
        starWidth = starViews.get(0).getMeasuredWidth();
        return true;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        updateStarViews();
    }

    /**
     * Clears every slot, then selects the first starCount slots; for example, 3 selects slots
     * 0..2, and 0 or a negative value leaves all unselected.
     */
    public final void updateStarViews() {

        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i)
                    .findViewById(R.id.iv_room_star)
                    .setSelected(false);
        }

        if (starCount <= 0) {
            return;
        }

        for (int i = 0; i < starCount; i++) {
            starViews.get(i)
                    .findViewById(R.id.iv_room_star)
                    .setSelected(true);
        }
    }

    // 加星星
    public void addStar() {

        // A sixth star is ignored; the count goes up before the lightning, so the later flight
        // targets the new slot while the slots stay unlit until the flight ends.
        if (starCount == 5) {

            return;
        }

        starCount += 1;
        playLightning(starCount);
    }

    // 去星星
    public void removeStar() {
        // Removing a star updates the slots at once, with no animation.
        if (starCount == 0) {
            return;
        }

        starCount -= 1;
        updateStarViews();
    }

    /**
     * 改变starLayout 的gravity
     */
    public void layoutStars(final int w, final int h) {
        // Right gravity plus padding sets the row's position; for example, w=1080, starWidth=100,
        // h=200, starHeight=80 gives a top padding of 140 and a right padding of 290. If no height
        // has been measured yet, the padding is set in a post on the first slot, so the sizes are
        // read when it runs.
        starLayout.setGravity(Gravity.RIGHT);
        // 通过w,h来适配layout，让此控件居于屏幕右上角
        if (starHeight == 0) {
            starViews.get(0)
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            starLayout.setPadding(0, (h / 2) + (starHeight / 2), (w - (starWidth * 5)) / 2, 0);
                        }
                    });

        } else {
            starLayout.setPadding(0, (h / 2) + (starHeight / 2), (w - (starWidth * 5)) / 2, 0);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the listener before adding it stops a repeated attach from registering it
        // twice.
        if (lightningListener != null) {
            starLottieView.removeAnimatorListener(lightningListener);
            starLottieView.addAnimatorListener(lightningListener);
            fiveStarLottieView.removeAnimatorListener(lightningListener);
            fiveStarLottieView.addAnimatorListener(lightningListener);
        }
    }

    // 生命周期回收资源
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (starLottieView != null) {
            starLottieView.cancelAnimation();
            starLottieView.clearAnimation();
            starLottieView.removeAllAnimatorListeners();
            starLottieView.removeAllUpdateListeners();
            starLottieView.removeAllLottieOnCompositionLoadedListener();
        }

        if (fiveStarLottieView != null) {
            fiveStarLottieView.cancelAnimation();
            fiveStarLottieView.clearAnimation();
            fiveStarLottieView.removeAllUpdateListeners();
            fiveStarLottieView.removeAllAnimatorListeners();
            fiveStarLottieView.removeAllLottieOnCompositionLoadedListener();
        }

        // The animators are not cancelled here; they only lose their listeners, so onFlyFinished
        // and finishStarBack no longer run for a flight in progress.
        if (starSetAnimator != null) {
            starSetAnimator.removeAllListeners();
        }

        if (moveAnimator != null) {
            moveAnimator.removeAllListeners();
            moveAnimator.removeAllUpdateListeners();
        }

    }

    // 开始播放星星闪电
    public final void playLightning(int starCount) {

        // Reaching five stars uses its own sound and its own Lottie view; stopLightning later
        // hides both views either way.
        if (starCount == 5) {
            SoundManager.getInstance().play(fiveStarSoundId);
            fiveStarLottieView.setVisibility(VISIBLE);
            fiveStarLottieView.playAnimation();
        } else {
            SoundManager.getInstance().play(oneStarSoundId);
            starLottieView.setVisibility(VISIBLE);
            starLottieView.playAnimation();
        }


    }

    public final void setupPreDrawListener() {
        starViews.get(0).getViewTreeObserver().addOnPreDrawListener(() -> measureStarViews());
    }

    public final void setupLottie() {
        starLottieView.setImageAssetsFolder("star_lottie_loader");
        starLottieView.setAnimation("star_lottie_animation.json");
        starLottieView.addLottieOnCompositionLoadedListener(composition -> setupFiveStarLottie(composition));
        // 闪电动画结束或取消后关闭闪电
        lightningListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                stopLightning();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopLightning();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                stopLightning();
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }
        };
        starLottieView.addAnimatorListener(lightningListener);
        fiveStarLottieView.addAnimatorListener(lightningListener);
    }

    public final void stopLightning() {

        // Uses the starCount field as it is now, which is why addStar increments before playing.
        if (starLottieView != null && fiveStarLottieView != null) {
            // 关闭闪电
            fiveStarLottieView.setVisibility(View.GONE);
            starLottieView.setVisibility(View.GONE);
            // 开始星星飞行
            flyStar(starCount);
        }
    }

    public final void flyStar(int starCount) {
        startFlyStar(starCount);
    }

    /**
     * Gives a point on a quadratic Bezier curve, (1-t)²·start + 2t(1-t)·control + t²·end,
     * truncated to whole pixels. For example, at t=0.5 with start x=0, control x=300 and end
     * x=200, x = 0 + 150 + 50 = 200.
     */
    public static class CurvePointEvaluator implements TypeEvaluator<PointF> {
        public final PointF controlPoint;

        public CurvePointEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x);
            int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y);
            return new PointF(x, y);
        }
    }

    public final void startFlyStar(int starCount) {
        // Rejects counts outside 1..5, because the target slot is starViews[starCount - 1].
        if (starCount <= 0 || starCount > 5) {
            return;
        }


        ImageView iv_move_star = new ImageView(context);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The flying image takes the measured slot size, which is 0 if no pre-draw pass has run
        // yet.
        imgLp.width = starWidth;
        imgLp.height = starHeight;

        iv_move_star.setImageDrawable(context.getResources().getDrawable(R.drawable.vk_star_move_icon, null));

        // Start point is the image centred in moveAnimLayout; ">> 1" halves the value, so a width
        // of 1080 and a starWidth of 100 give x = 490.
        PointF startPosition = new PointF((moveAnimLayout.getWidth() - starWidth) >> 1, (moveAnimLayout.getHeight() - starHeight) >> 1);
        int[] positionInWindow = new int[2];
        starViews.get(starCount - 1).getLocationInWindow(positionInWindow);
        // End point is the target slot's top-left corner in window coordinates.
        PointF endPosition = new PointF(positionInWindow[0], positionInWindow[1]);
        // The control point overshoots 1.5 times the horizontal distance and two-thirds of the
        // vertical distance, which bends the arc outward. For example, start (490, 900) and end
        // (800, 100) give control (955, about 366.7).
        PointF controlPoint = new PointF(startPosition.x + (endPosition.x - startPosition.x) * 3 / 2, startPosition.y + (endPosition.y - startPosition.y) / 3 * 2);
        moveAnimator = new ValueAnimator();
        moveAnimator.setObjectValues(startPosition, endPosition);
        moveAnimator.setEvaluator(new CurvePointEvaluator(controlPoint));
        moveAnimator.setInterpolator(new AccelerateInterpolator());
        moveAnimator.setDuration(500);


        // The lambda captures this call's starCount, so completion uses the count at launch even
        // if the field changes during the flight.
        moveAnimator.addUpdateListener((animation) -> updateFlyStar(iv_move_star, starCount, animation));
        moveAnimLayout.addView(iv_move_star, imgLp);
        moveAnimator.start();
        moveAnimLayout.setVisibility(View.VISIBLE);

    }

    @SuppressLint("Recycle")
    private void updateFlyStar(ImageView iv_move_star, int starCount, ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        iv_move_star.setX(point.x);
        iv_move_star.setY(point.y);
        // Scale shrinks linearly with the fraction, from 5 at the start to 1 at the end; at
        // fraction 0.5 it is 3.
        iv_move_star.setScaleX(1 + 4 * (1 - animation.getAnimatedFraction()));
        iv_move_star.setScaleY(1 + 4 * (1 - animation.getAnimatedFraction()));

        // Completion is detected on the update frame whose fraction is exactly 1, not by an end
        // listener.
        if (animation.getAnimatedFraction() == 1) {
            onFlyFinished(starCount);
        }
    }

    public final void onFlyFinished(int starCount) {

        updateStarViews();
        // Removing the update listener stops later frames from running this completion step a
        // second time.
        moveAnimator.removeAllListeners();
        moveAnimator.removeAllUpdateListeners();
        moveAnimLayout.removeAllViews();
        moveAnimLayout.setVisibility(View.GONE);

        // 展示小星星
        playStarBackAnimation(starCount);
    }

    @SuppressLint("Recycle")
    public final void playStarBackAnimation(int starCount) {
        // The 500 ms duration set on the set applies to each child animator.
        starSetAnimator = new AnimatorSet();
        starSetAnimator.setDuration(500);
        starSetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 恢复状态,等待下次飞行
                finishStarBack(starCount);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // At five stars, all five icons wobble together through 0°, 30°, -30° and back to 0°;
        // otherwise only the new slot's back image grows from scale 0 to 1.
        if (starCount == 5) {
            ArrayList<Animator> rs = new ArrayList<>();

            for (int i = 0; i < starViews.size(); i++) {
                View iv = starViews.get(i).findViewById(R.id.iv_room_star);
                ObjectAnimator oj = ObjectAnimator.ofFloat(iv, "rotation", 0f, 30f, -30f, 0f);
                rs.add(oj);
            }

            starSetAnimator.playTogether(rs);
        } else {
            ImageView iv = (ImageView) starViews.get(starCount - 1).findViewById(R.id.iv_room_star_back);
            iv.setVisibility(View.VISIBLE);
            ObjectAnimator oj1 = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1f);
            ObjectAnimator oj2 = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1f);
            starSetAnimator
                    .play(oj1)
                    .with(oj2);
        }

        starSetAnimator.start();
    }

    public final void finishStarBack(int starCount) {
        // The five-star wobble ends at rotation 0, so nothing needs hiding; otherwise the back
        // image becomes invisible again, ready for the next flight.
        starSetAnimator.removeAllListeners();

        if (starCount == 5) {
            return;
        }

        starViews.get(starCount - 1).findViewById(R.id.iv_room_star_back).setVisibility(View.INVISIBLE);
    }

}
