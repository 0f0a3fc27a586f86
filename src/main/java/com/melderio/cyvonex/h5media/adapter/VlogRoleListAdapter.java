/*
 * Binds a list of role entries into a RecyclerView, showing each role's head picture as a circle
 * and marking the selected role. The public fields context and roles must be set before the
 * RecyclerView asks for counts or views, since getItemCount and binding read them directly.
 * onCreateViewHolder inflates the item layout, ViewHolder looks up its three views once, and
 * onBindViewHolder applies the image, the selection look and a click listener that reports to
 * analytics.
 */
package com.melderio.cyvonex.h5media.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.media.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.melderio.cyvonex.h5media.bean.VLogReviewResponse;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Instrumented
public class VlogRoleListAdapter extends RecyclerView.Adapter<VlogRoleListAdapter.ViewHolder> {

    /**
     * Used both for Glide image requests and for inflating item layouts.
     */
    public Context context;
    /**
     * Each entry's isSelect flag is read only at bind time, so the look changes only when the item
     * is rebound.
     */
    public List<VLogReviewResponse.RoleListDTO> roles;


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VLogReviewResponse.RoleListDTO roleListDTO = roles.get(position);
        // CenterCrop fills the square first and CircleCrop then clips it, so a non-square picture
        // is cropped rather than stretched into the circle.
        Glide.with(context)
                .load(roleListDTO.roleHeadPicUrl)
                .transform(new CenterCrop(), new CircleCrop())
                .into(holder.roleImage);

        // Both branches set scale and visibility because holders are recycled. Selected items show
        // at full size with the background; others shrink to 0.8 and use INVISIBLE, which keeps
        // the background's space so the row does not shift.
        if (roleListDTO.isSelect) {
            holder.roleImageParent.setScaleX(1f);
            holder.roleImageParent.setScaleY(1f);
            holder.roleImageBg.setVisibility(View.VISIBLE);
        } else {
            holder.roleImageParent.setScaleX(0.8f);
            holder.roleImageParent.setScaleY(0.8f);
            holder.roleImageBg.setVisibility(View.INVISIBLE);
        }

        // The position is the one captured when this holder was bound.
        holder.itemView.setOnClickListener(v -> {
            handleItemClick(holder, position, v);

        });
    }

    @SensorsDataInstrumented
    private void handleItemClick(ViewHolder holder, int position, View v) {
        // The click is only passed to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public VlogRoleListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.media_vlog_role_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView roleImage;
        public final View roleImageBg;
        public final View roleImageParent;


        /**
         * View lookups happen once per holder so binding does no findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            roleImage = itemView.findViewById(R.id.vlog_role_img);
            roleImageBg = itemView.findViewById(R.id.vlog_role_img_bg);
            roleImageParent = itemView.findViewById(R.id.vlog_role_img_parent);
        }
    }

}
