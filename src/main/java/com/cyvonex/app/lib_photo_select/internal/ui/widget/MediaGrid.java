/*
 * Square grid cell that shows one media item: a thumbnail loaded through the app-wide image
 * loader, a GIF badge, a video duration label, a check control and two overlay layers. Callers
 * must pass a GridState to setState before calling bind, because bind reads both the item and that
 * state. Clicks on the thumbnail or the check control go to the registered OnMediaClickListener,
 * together with the item and the view holder stored in the state. The remaining setters let the
 * adapter drive the check control and the overlays directly.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;
import config.AppConfig;

@Instrumented
public class MediaGrid extends SquareFrameLayout implements View.OnClickListener {

    public ImageView thumbnail;
    public CheckView checkView;
    public ImageView gifView;
    public TextView durationView;
    public View fontLayout;
    public View whiteLayout;

    /**
     * Item shown by this cell; it is null until bind runs, so clicks before binding pass null on
     * to the listener.
     */
    public Item media;
    /**
     * Per-adapter settings shared by every cell; setupCheckView, loadImage and onClick all read
     * it, so it must be set before bind or a click.
     */
    public GridState state;

    public OnMediaClickListener listener;

    public MediaGrid(Context context) {
        super(context);
        initViews(context);
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Check-status callback: true shows the front overlay and false hides it, so the overlay
     * follows the check state.
     */
    private void setFontLayoutVisible(boolean gone) {
        if (gone)
            fontLayout.setVisibility(VISIBLE);
        else
            fontLayout.setVisibility(GONE);
    }

    /**
     * Bundles the placeholder passed to the image loader, whether the check control shows a
     * number, and the holder that is reported back on clicks.
     */
    public static class GridState {
        public int placeholderResId;
        public Drawable placeholderDrawable;
        public boolean countable;
        public RecyclerView.ViewHolder viewHolder;

        public GridState(int placeholderResId, Drawable placeholderDrawable, boolean countable, RecyclerView.ViewHolder viewHolder) {
            this.placeholderResId = placeholderResId;
            this.placeholderDrawable = placeholderDrawable;
            this.countable = countable;
            this.viewHolder = viewHolder;
        }
    }

    /**
     * The order matters only in that each step reads the newly stored media, so media is assigned
     * first.
     */
    public void bind(Item item) {
        this.media = item;
        updateGifVisibility();
        setupCheckView();
        loadImage();
        updateVideoDuration();
    }

    /**
     * Inflates the cell content into this layout and caches its child views; it runs from both
     * constructors, so the view fields are set before any bind.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.lib_photo_select_media_grid_content, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.lib_photo_select_media_grid_content, this, true);
        }
        thumbnail = (ImageView) findViewById(R.id.media_thumbnail);
        checkView = (CheckView) findViewById(R.id.check_view);
        gifView =  findViewById(R.id.gif);
        durationView = (TextView) findViewById(R.id.video_duration);
        fontLayout = findViewById(R.id.media_font_layout);
        whiteLayout = findViewById(R.id.media_white_layout);
        // Only these two children report clicks, so onClick needs to tell apart just the thumbnail
        // and the check control.
        thumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    public final void setupCheckView() {
        checkView.setCountable(state.countable);
        // Replaces the listener on every bind, so a recycled cell never keeps a callback from an
        // earlier item.
        checkView.setOnCheckStatusChangeListener(this::setFontLayoutVisible);

    }

    public void setState(GridState state) {
        this.state = state;
    }

    public final void updateGifVisibility() {
        if (!media.isGif()) {
            gifView.setVisibility(GONE);
        } else {
            gifView.setVisibility(VISIBLE);
        }
    }

    public Item getMedia() {
        return media;
    }

    /**
     * GIFs and still images use different loader calls; both get the same placeholder and content
     * URI.
     */
    public final void loadImage() {
        if (media.isGif()) {
            AppConfig.getInstance().imageLoader.loadGifThumbnail(getContext(), state.placeholderResId, state.placeholderDrawable,
                    thumbnail, media.getContentUri());
        } else {
            AppConfig.getInstance().imageLoader.loadThumbnail(getContext(), state.placeholderResId, state.placeholderDrawable,
                    thumbnail, media.getContentUri());
        }
    }

    public final void updateVideoDuration() {
        if (!media.isVideo()) {
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and is cut down to whole seconds; for example 65000
            // becomes 65 and shows as 01:05.
            durationView.setText(DateUtils.formatElapsedTime(media.duration / 1000L));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, MediaGrid.class);
        // With no listener set, the click is not dispatched, but the tracking calls below still
        // run.
        if (listener != null) {
            if (v == thumbnail) {
                listener.onThumbnailClick(thumbnail, media, state.viewHolder);
            } else if (v == checkView) {
                listener.onCheckViewClick(checkView, media, state.viewHolder);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    // interface provided to media's functions
    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    /**
     * Public form of setFontLayoutVisible: true shows the front overlay and false hides it.
     */
    public void setFontVisiablity(boolean isGone) {
        if (isGone)
            fontLayout.setVisibility(VISIBLE);
        else
            fontLayout.setVisibility(GONE);
    }

    /**
     * True shows the white overlay and false hides it.
     */
    public void setMediaWhiteLayout(boolean isGone) {
        if (isGone)
            whiteLayout.setVisibility(VISIBLE);
        else
            whiteLayout.setVisibility(GONE);
    }

    public void setOnMediaGridClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks get the clicked view, the bound item and the holder from GridState, so the
     * receiver can find the adapter position.
     */
    public interface OnMediaClickListener {
        void onThumbnailClick(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClick(CheckView checkView, Item item, RecyclerView.ViewHolder holder);
    }

}
