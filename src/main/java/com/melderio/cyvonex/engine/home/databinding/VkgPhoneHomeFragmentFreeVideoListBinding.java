package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.indicator.PageIndicatorView;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.commonui.view.VKSmartRefreshLayout;
import com.melderio.cyvonex.engine.home.R;

/**
 * View binding of layout vkg_phone_home_fragment_free_video_list.
 */
public final class VkgPhoneHomeFragmentFreeVideoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PageIndicatorView bannerIndicator;

  @NonNull
  public final LoopingViewPager bannerViewpager;

  @NonNull
  public final CommonErrorView noNetworkView;

  @NonNull
  public final VKSmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView videoListView;

  private VkgPhoneHomeFragmentFreeVideoListBinding(@NonNull FrameLayout rootView,
      @NonNull PageIndicatorView bannerIndicator, @NonNull LoopingViewPager bannerViewpager,
      @NonNull CommonErrorView noNetworkView, @NonNull VKSmartRefreshLayout refreshLayout,
      @NonNull RecyclerView videoListView) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewpager = bannerViewpager;
    this.noNetworkView = noNetworkView;
    this.refreshLayout = refreshLayout;
    this.videoListView = videoListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeFragmentFreeVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeFragmentFreeVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand. This way the binding's root is always the layout's
    // root and not the parent.
    View root = inflater.inflate(R.layout.vkg_phone_home_fragment_free_video_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeFragmentFreeVideoListBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each missing child breaks out with id still holding that child's id.
    // That id is then named in the exception.
    missingId: {
      id = R.id.banner_indicator;
      // findChildViewById searches the root's children only, not the root itself.
      PageIndicatorView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_viewpager;
      LoopingViewPager bannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewpager == null) {
        break missingId;
      }

      id = R.id.no_network_view;
      CommonErrorView noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      VKSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.video_list_view;
      RecyclerView videoListView = ViewBindings.findChildViewById(rootView, id);
      if (videoListView == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new VkgPhoneHomeFragmentFreeVideoListBinding((FrameLayout) rootView, bannerIndicator,
          bannerViewpager, noNetworkView, refreshLayout, videoListView);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
