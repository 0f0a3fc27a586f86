/*
 * Runs the tap-to-send gift effect as a process-wide singleton. Each onTap shows a centred
 * overlay, plays a sound, takes one from the remaining count and sends a gift to peerId. A lone
 * tap flies the overlay away 2 seconds later. Further taps within 2 seconds show an "x N" counter
 * and push the hide back by 2 seconds each time. flyAway shrinks and moves the overlay toward the
 * tapped view's window position, then hides it. setCount mirrors the remaining count into an
 * optional TextView.
 */
package app.effect;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.SoundPlayUtils;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.customized.R;

import java.util.HashMap;

/*
 * 闪电礼物管理
 * */
public class LoveGiftManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile LoveGiftManager instance = null;

    public TextView countView;

    /**
     * Window position of the last tapped view, filled in onTap; flyAway uses it as the target.
     */
    public int[] location = new int[2];
    public LinearLayout container;
    /**
     * Pending resetContainer runnable for a multi-tap run, kept so the next tap can cancel it.
     */
    public Runnable hideTask;
    /**
     * Taps in the current run; reset to 0 when the overlay flies away.
     */
    public int tapCount;
    public String peerId;

    public final int actionSoundId;
    public final int flyawaySoundId;

    //闪电数量,默认10个
    public int remaining = 10;
    /**
     * Indexed by tapCount - 2: tap 2 shows index 0 and tap 9 shows index 7. From tap 10 on, the
     * image stays at the last one set.
     */
    public int[] numberDrawables = new int[]{
            R.drawable.lightning_loving_number_2,
            R.drawable.lightning_loving_number_3,
            R.drawable.lightning_loving_number_4,
            R.drawable.lightning_loving_number_5,
            R.drawable.lightning_loving_number_6,
            R.drawable.lightning_loving_number_7,
            R.drawable.lightning_loving_number_8,
            R.drawable.lightning_loving_number_9,
    };
    /**
     * True from the start of flyAway until its animation ends.
     */
    public boolean animating;

    /**
     * Fails if a singleton already exists. Both sounds are loaded once here, and their ids are
     * kept for the life of the instance.
     */
    public LoveGiftManager() {

        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }

        this.actionSoundId = SoundPlayUtils.getInstance().loadSoundPlayer(R.raw.lightning_loving_action);
        this.flyawaySoundId = SoundPlayUtils.getInstance().loadSoundPlayer(R.raw.lightning_loving_flyaway);
    }

    public static LoveGiftManager getInstance() {

        if (instance == null) {
            synchronized (LoveGiftManager.class) {
                if (instance == null) {
                    instance = new LoveGiftManager();
                }
            }
        }

        return instance;
    }

    public int getCount() {
        return this.remaining;
    }

    //检测动画状态
    public boolean isAnimating() {
        // Lets callers check whether the overlay is still flying away.
        return animating;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public void setCount(int count) {
        // Negative counts are stored as 0.
        this.remaining = count < 0 ? 0 : count;

        if(this.countView != null) {
            this.countView.setText(String.valueOf(LoveGiftManager.getInstance().getCount()));
            // At zero the count view gets the disabled background and stops taking clicks; any
            // other value restores both.
            if (LoveGiftManager.getInstance().getCount() == 0) {
                this.countView.setBackgroundResource(R.drawable.teacher_heart_disable);
                this.countView.setClickable(false);
            } else {
                this.countView.setClickable(true);
                this.countView.setBackgroundResource(R.drawable.vip_teacher_xin);
            }
        }

    }

    /**
     * Builds the overlay: a lightning image, an "x" sign and a number image, in that order. onTap
     * and resetContainer reach the last two by child index 1 and 2, so the order must stay. The
     * overlay is centred in parent, and its sizes go through ScreenScale.getScaleValueByWidth.
     */
    public LinearLayout createContainer(RelativeLayout parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);


        ImageView lightning = new ImageView(parent.getContext());
        lightning.setBackgroundResource(R.drawable.lightning_loving_number_anim);

        ImageView x = new ImageView(parent.getContext());
        x.setImageResource(R.drawable.lightning_loving_number_x);
        x.setVisibility(View.GONE);

        ImageView n = new ImageView(parent.getContext());
        n.setImageResource(R.drawable.lightning_loving_number_2);
        n.setVisibility(View.GONE);

        // Views are added before their layout params are read, so the parent has already given
        // them params of its own layout type and the casts below hold.
        parent.addView(container);
        container.addView(lightning);
        container.addView(x);
        container.addView(n);

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        containerLp.height = ScreenScale.getScaleValueByWidth(120);
        container.setLayoutParams(containerLp);

        LinearLayout.LayoutParams lightningLp = (LinearLayout.LayoutParams) lightning.getLayoutParams();
        lightningLp.width = ScreenScale.getScaleValueByWidth(136);
        lightningLp.height = ScreenScale.getScaleValueByWidth(120);
        lightning.setLayoutParams(lightningLp);

        LinearLayout.LayoutParams xLp = (LinearLayout.LayoutParams) x.getLayoutParams();
        xLp.width = ScreenScale.getScaleValueByWidth(41);
        xLp.height = ScreenScale.getScaleValueByWidth(41);
        x.setLayoutParams(xLp);

        LinearLayout.LayoutParams numLp = (LinearLayout.LayoutParams) n.getLayoutParams();
        numLp.width = ScreenScale.getScaleValueByWidth(46);
        numLp.height = ScreenScale.getScaleValueByWidth(50);
        n.setLayoutParams(numLp);

        return container;
    }

    public final void sendGift2(int count) {
        // onTap decrements remaining before calling this. A tap made when remaining was 0 brings
        // it to -1 and sends nothing.
        if (remaining < 0) {
            return;
        }

        RoomUser user = new RoomUser();
        user.setPeerId(peerId);
        if(RoomInfo.getInstance().getVipTeacher()!=null) {
            user.setNickName(RoomInfo.getInstance().getVipTeacher().getNickName());
        }
        // The gift goes to a one-entry map keyed by peerId. The receiver carries the VIP teacher's
        // nickname when one is set.
        HashMap<String,RoomUser> rs = new HashMap<>();
        rs.put(peerId,user);
        RoomOperation.getInstance().sendGift(rs,null,null);

    }

    /**
     * Returns at once for a null view; otherwise animating stays true until the animation ends.
     */
    public final void flyAway(final LinearLayout view) {
        if (view == null) {
            return;
        }
        animating=true;
        float x = view.getLeft();
        float y = view.getTop();

        // Pivot type is relative to self, and the pivot is the centre.
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(false);

        // Moves the view from its left/top to the tapped position. Example: left 300, top 500 and
        // location (100, 50) give dx = -200 and dy = -450.
        Animation translateAnimation = new TranslateAnimation(0, location[0] - x, 0, -(y - location[1]));
        translateAnimation.setDuration(600);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(false);
        animationSet.setRepeatMode(Animation.RESTART);
        animationSet.setRepeatCount(1);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fillAfter is false, so the view snaps back to its place. It is hidden here so
                // the snap-back is not seen.
                view.setVisibility(View.GONE);
                animating=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    public void setPeerId(String id){
        peerId = id;

        // An empty or null id falls back to the VIP teacher's receive id, when there is a VIP
        // teacher.
        if (TextUtils.isEmpty(peerId) && RoomInfo.getInstance().getVipTeacher() != null) {
            this.peerId = RoomInfo.getInstance().getVipTeacher().getReceiveId();
        }
    }

    /**
     * Posted 2 seconds after the first tap of a run and never cancelled. It acts only if no second
     * tap came (tapCount still 1); otherwise hideTask ends the run.
     */
    private void onFirstTapTimeout() {
        if (tapCount == 1) {
            SoundPlayUtils.getInstance().playSound(flyawaySoundId);
            tapCount = 0;
            flyAway(container);
        }
    }

    /**
     * Ends a multi-tap run: it hides the "x" and number, plays the fly-away sound, clears tapCount
     * and flies the overlay away.
     */
    private void resetContainer() {
        if (container != null) {
            container.getChildAt(1).setVisibility(View.GONE);
            container.getChildAt(2).setVisibility(View.GONE);
            SoundPlayUtils.getInstance().playSound(flyawaySoundId);
            tapCount = 0;
            flyAway(container);
        }
    }

    public void reset() {
        // Drops the overlay and the singleton, so the next getInstance builds a new manager and
        // loads the sounds again.
        container = null;
        instance = null;
    }

    public void onTap(RelativeLayout parent, View view) {
        // Records where the tap happened before anything else, so flyAway aims at this view.
        view.getLocationInWindow(this.location);

        if (this.container == null) {
            this.container = createContainer(parent);
        }

        // Shown again because a previous flyAway left it GONE.
        this.container.setVisibility(View.VISIBLE);

        SoundPlayUtils.getInstance().playSound(this.actionSoundId);

        this.tapCount++;
        this.remaining--;

        // Example run: a tap at 0 ms sends the gift and posts the timeout for 2000 ms. A tap at
        // 500 ms shows "x 2" and posts resetContainer for 2500 ms. At 2000 ms the timeout sees
        // tapCount 2 and does nothing. At 2500 ms the overlay flies away.
        if (this.tapCount == 1) {
            this.sendGift2(1);

            this.container.postDelayed(() -> onFirstTapTimeout(), 2000);

        } else {
            this.container.getChildAt(1).setVisibility(View.VISIBLE);
            ImageView number = (ImageView) this.container.getChildAt(2);
            number.setVisibility(View.VISIBLE);
            if (tapCount <= 9) {
                number.setImageResource(this.numberDrawables[this.tapCount - 2]);
            }
            // Each further tap cancels the previous hide so the run stays open for another 2
            // seconds.
            if (this.hideTask != null) {
                container.removeCallbacks(this.hideTask);
            }

            this.hideTask = () -> resetContainer();
            this.sendGift2(this.tapCount);

            container.postDelayed(hideTask, 2000);
        }
    }
}
