/*
 * Keeps the lit-star count and star size in a singleton, and applies them to one VKRoomStarView
 * that attach creates inside a given RelativeLayout. Values set before attach are stored and
 * applied once the view exists. Later calls forward changes straight to the view. reset drops both
 * the view and the singleton.
 */
package app.effect;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.obnovex.customized.view.VKRoomStarView;

/*
 * 统一管理VKRoomStarView UI
 * */
public class StarViewManager {


    /**
     * volatile for the double-checked locking in getInstance.
     */
    public static volatile StarViewManager instance = null;

    /**
     * Last size passed to setStarSize; 0 means no size has been set yet.
     */
    public int starWidth;
    public int starHeight;
    public int starCount;

    public VKRoomStarView starView;

    public StarViewManager() {

        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }

    }

    public static StarViewManager getInstance() {

        if (instance == null) {
            synchronized (StarViewManager.class) {
                if (instance == null) {
                    instance = new StarViewManager();
                }
            }
        }

        return instance;
    }

    /**
     * The view is added before its params are read, so they are RelativeLayout params and the cast
     * holds.
     */
    public final VKRoomStarView createStarView(RelativeLayout parent) {
        VKRoomStarView starView = new VKRoomStarView(parent.getContext());
        parent.addView(starView);
        starView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams starLp = (RelativeLayout.LayoutParams) starView.getLayoutParams();
        starLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        starLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        return starView;
    }

    public void attach(RelativeLayout parent) {

        // The view is created only on the first attach after construction or reset, and the stored
        // size is applied only if both width and height are non-zero.
        if (starView == null) {
            this.starView = createStarView(parent);

            if (this.starWidth != 0 && this.starHeight != 0) {
                starView.layoutStars(starWidth, starHeight);
            }
        }

        // The stored count is pushed on every attach, so counts set before attach show up.
        starView.setStarCount(starCount);
    }

    public void reset() {
        // Clearing instance makes the next getInstance build a fresh manager with zero count and
        // size.
        this.starView = null;
        instance = null;
    }

    /*
     * 主动设置亮星星数目
     * */
    public void setStarCount(int count) {

        // The count is clamped to the range 0 to 5. Before attach it is only stored, and attach
        // applies it to the view.
        if (count > 5) {
            count = 5;
        }
        if (count <= 0) {
            count = 0;
        }
        this.starCount = count;
        if (this.starView != null) {
            this.starView.setStarCount(this.starCount);
        }
        // Called with the clamped count, whether or not a view is attached.
        this.onStarCountChanged(this.starCount);
    }

    /*
    * 点亮或者暗淡一颗星星
    *
    * @param: lit=true，表示点亮星星；lit=false，表示暗淡
    * */
    public void setStarLit(boolean lit) {
        // Acts only when a view is attached. Unlike setStarCount, it neither clamps the count nor
        // calls onStarCountChanged.
        if (this.starView != null) {
            if (lit) {
                starCount++;
                this.starView.addStar();
            } else {
                this.starView.removeStar();
                starCount--;
            }
        }
    }

    /*
     * 获取亮星星数目
     * */
    public int getStarCount() {
        // Returns the stored count, which can differ from the view only if setStarLit pushed it
        // outside the 0 to 5 range.
        return this.starCount;
    }

    /*
     * 设置尺寸，相同的话，不会重复设置
     * */
    public void setStarSize(int width, int height) {
        // Only width is compared. Example: setStarSize(40, 40) followed by setStarSize(40, 60)
        // leaves the height at 40.
        if (this.starWidth != width) {
            this.starWidth = width;
            this.starHeight = height;

            if (this.starView != null) {
                this.starView.layoutStars(width, height);
            }
        }
    }

    public void stop(){
        if(starView!=null) {
            starView.loadSoundIds();
        }
    }

    /*
     * 设置星星布局可视属性
     * */
    public void setVisibility(int visibility) {
        // Before attach, the visibility is not stored and is lost.
        if (this.starView != null) {
            this.starView.setVisibility(visibility);
        }
    }

    /*
     * 当星星数目改变的时候，通知实现类
     * */
    public void onStarCountChanged(int count) {
        // do nothing
    }

}
