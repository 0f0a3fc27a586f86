package com.melderio.cyvonex.vlogmedia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.media.player.IjkVlogPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;

import vlog.media.VlogMediaPresenter;

/**
 * The vlog feed's pages, one IjkVlogPlayer each. All pages of one feed share the list tag and this
 * feed's vlog tag, so they play through one manager: starting a page ends the page played before.
 */
public class VlogListPagerAdapter extends RecyclerView.Adapter<VlogListPagerAdapter.MyHolder> {

    public final Context context;
    public final ArrayList<StudyVideoItem> items;
    public final VlogMediaPresenter presenter;
    public final String vlogTag;

    public VlogListPagerAdapter(Context context, ArrayList<StudyVideoItem> items, VlogMediaPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
        // Derived from the context's identity, so every page of this adapter carries the same vlog
        // tag.
        this.vlogTag = "vlog" + System.identityHashCode(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.media_vlog_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        updateHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the page's vlog. A page that is not the one to play, or that held another vlog, is set
     * up afresh, which stops what it was playing.
     */
    public void updateHolder(MyHolder holder, int position, StudyVideoItem item) {
        IjkVlogPlayer player = holder.videoPlayer;
        // Everything is set on each bind because holders are recycled across positions.
        player.setPresenter(presenter);
        player.setVlogTag(vlogTag);
        player.setPlayTag("TAG_VLOG_LIST");
        player.setPlayPosition(position);
        player.setTopProgress(holder.titleText);
        // A page that is to play and already holds this URL is left alone, so rebinding it does
        // not restart playback.
        if (!item.getNeedPlay() || !TextUtils.equals(item.getVideoUrl(), player.getUrl())) {
            player.setUp(item.getVideoUrl(), true, item.getEnglishName());
        }
        player.bindStudyItem(item);
        holder.titleText.setText(item.getEnglishName());
    }

    /** Starts the shown page's vlog unless it is already under way. */
    public void playCurrentVideo() {
        ViewPager2 pager = presenter.getPager();
        // ViewPager2's only child is its internal RecyclerView, and holders are looked up there.
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        // Null while the current page is not laid out yet, in which case nothing starts.
        MyHolder holder = (MyHolder) recyclerView.findViewHolderForAdapterPosition(pager.getCurrentItem());
        if (holder == null || holder.videoPlayer.studyItem == null || !holder.videoPlayer.studyItem.getNeedPlay()) {
            return;
        }
        // Only a player still in its initial state is started; a preparing, playing or paused one
        // is left as it is.
        if (holder.videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
            holder.videoPlayer.startPlayLogic();
        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public final IjkVlogPlayer videoPlayer;
        public final TextView titleText;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout must contain both ids.
            videoPlayer = itemView.findViewById(R.id.vlog_item_player);
            titleText = itemView.findViewById(R.id.vlog_item_title);
            // a landscape vlog's button plays it on in full screen (bindStudyItem hides it for portrait ones)
            videoPlayer.getFullscreenButton().setOnClickListener(
                    v -> videoPlayer.startWindowFullscreen(videoPlayer.getContext(), true, true));
        }
    }
}
