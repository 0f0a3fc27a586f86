/*
 * Fills a grid of shortcut icons from DiamondBean items using ListAdapter, which diffs each
 * submitted list through DiffCallback. Each bind sets the title and loads the icon through Glide,
 * decoding GIF icons as animations. It then installs a click handler that logs the click and sends
 * the user to login when the item needs it. Otherwise http(s) links go to the in-app browser and
 * any other link goes to RouterProxy.
 */
package com.melderio.cyvonex.engine.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.home.PhoneHomeTrace;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.DiamondBean;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;
import com.bumptech.glide.Glide;

@Instrumented
public class DiamondAdapter extends ListAdapter<DiamondBean, DiamondAdapter.DiamondViewHolder> {

    public DiamondAdapter() {
        // Items arrive through ListAdapter.submitList, and DiffCallback decides which rows
        // changed.
        super(new DiffCallback());
    }

    @Override
    public void onBindViewHolder(@NonNull DiamondViewHolder holder, int position) {
        DiamondBean diamondBean = getItem(position);
        holder.mTextView.setText(diamondBean.getBtnText());
        String iconLink = diamondBean.getIconLink();
        // A null or empty icon link skips image loading entirely; only the title is set.
        if (iconLink != null && !iconLink.equals("")) {
            RequestOptions requestConfig;
            // GIF URLs are centre-cropped, their decoded resource is cached on disk, and an error
            // drawable is set. Other icons load with Glide defaults using the icon view's own
            // context.
            if (iconLink.contains(".gif")) {
                requestConfig = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.vkg_phone_home_banner_load_error);
                Glide.with(OkDownloadProvider.context).asGif().load(iconLink).apply(requestConfig).into(holder.mIconView);
            } else {
                Glide.with(holder.mIconView.getContext()).load(diamondBean.getIconLink()).into(holder.mIconView);
            }
        }

        holder.itemView.setOnClickListener((v) -> {
            String link = diamondBean.getLink();
            // A null or empty link only records the click and skips the diamond click event.
            if (TextUtils.isEmpty(link)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //金刚区点击埋点
            PhoneHomeTrace.getInstance().eventDiamondClick(String.valueOf(diamondBean.getId()), diamondBean.getBtnText(), diamondBean.getLink());
            boolean needLogin = diamondBean.getNeedLogin();
            // Login is required only when the bean asks for it and the stored token is empty. The
            // link itself is not opened in that case.
            if (needLogin && AccountManager.getInstance().getToken().isEmpty()) {
                Router.getInstance().build("/user/login").navigation();
            } else if (link.startsWith("http:") || link.startsWith("https:")) {
                Router.getInstance().build("/app/browser")
                        .withBoolean("needBack", true)
                        .withString("url", link)
                        .navigation();
            } else {
                RouterProxy.disPatcherRouteNavigation(link);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public DiamondViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The instanceof test routes inflation through XMLParseInstrumentation, and the view is
        // returned unattached to parent.
        View rootView = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.vkg_phone_home_viewholder_diamond_grid_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_viewholder_diamond_grid_item, parent, false);
        return new DiamondViewHolder(rootView);
    }

    public static class DiamondViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIconView;
        public TextView mTextView;

        public DiamondViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iv_icon);
            mTextView = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * areItemsTheSame treats two entries as the same row only when they are the same object. Once
     * matched, areContentsTheSame compares their ids to decide whether the row needs rebinding.
     */
    public static class DiffCallback extends DiffUtil.ItemCallback<DiamondBean> {
        @Override
        public boolean areItemsTheSame(@NonNull DiamondBean oldItem, @NonNull DiamondBean newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull DiamondBean oldItem, @NonNull DiamondBean newItem) {
            return oldItem.getId() == newItem.getId();
        }
    }
}
