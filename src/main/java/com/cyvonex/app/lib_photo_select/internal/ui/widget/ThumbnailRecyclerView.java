/*
 * Horizontal strip that shows thumbnails of the currently selected items and marks the one whose
 * URI matches selectedUri. setData stores the collection and the highlighted URI, hides the strip
 * when the collection is empty, and refreshes the built-in adapter. Each bind reads the item list
 * from the collection's bundle, and a row click reports its position to the OnItemClickListener.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.MediaCollection;

import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;
import config.AppConfig;

import java.util.ArrayList;

/**
 * 选择图展示的地方
 */
public class ThumbnailRecyclerView extends RecyclerView {

    public Context context;
    /**
     * Source of the selection; it stays null until setData, and getItemCount reports zero while it
     * is null.
     */
    public MediaCollection dataProvider;
    /**
     * URI that gets the highlighted stroke; binding compares it with each row, so setData must run
     * before any bind.
     */
    public Uri selectedUri;
    public OnItemClickListener itemClickListener;

    public ThumbnailRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ThumbnailRecyclerView(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailRecyclerView(@NonNull Context context,@Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The adapter field initializer has already run after super returned, so a non-null
        // adapter is attached here.
        setAdapter(adapter);
    }

    public void setData(MediaCollection cursor, Item selectedUri) {
        // The strip is hidden when the collection is empty and shown for any other count, but the
        // data is stored in both cases.
        if (cursor.count() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        this.dataProvider = cursor;
        // Only the URI is kept, so the item passed in must be non-null.
        this.selectedUri = selectedUri.uri;
        adapter.notifyDataSetChanged();
    }

    public Adapter adapter = new Adapter() {

        @Override
        public int getItemCount() {
            // The row count comes from the collection's count, while binding reads the bundle
            // list, so the two must agree in size.
            return dataProvider == null ? 0 : dataProvider.count();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The bundle is rebuilt on every bind, and the selection list is read under the
            // "state_selection" key.
            Bundle data = dataProvider.toBundle();
            ArrayList<Item> mList = data.getParcelableArrayList("state_selection");
            // A missing list leaves the recycled row as it was, without a new image or stroke
            // state.
            if (mList == null) return;
            Uri imageUri = mList.get(position).uri;
            ImageView thumbnail = holder.itemView.findViewById(R.id.img_thumbnail);
            AppConfig.getInstance().imageLoader.loadThumbnail(context, getResources()
                    .getDimensionPixelSize(R.dimen.media_grid_size), null, thumbnail, imageUri);
            View stroke = holder.itemView.findViewById(R.id.thumbnail_stroke);
            // The stroke is set both ways, so a reused row clears a highlight left from its
            // earlier position.
            if (selectedUri.equals(imageUri)) {
                stroke.setSelected(true);
            } else {
                stroke.setSelected(false);
            }

            // The lambda captures the position at bind time, so it stays correct only until the
            // data is rebound.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.lib_photo_select_thumbnail_recyclerview_item, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.lib_photo_select_thumbnail_recyclerview_item,
                    parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // views are looked up again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };

        }
    };

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
