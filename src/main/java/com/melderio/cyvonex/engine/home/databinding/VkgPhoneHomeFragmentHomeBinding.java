/*
 * Binds vkg_phone_home_fragment_home, a RelativeLayout root holding a message bar, a main
 * RecyclerView, an error view, a refresh layout with its footer, and a tab layout. inflate creates
 * the tree and passes it to bind. bind resolves six child IDs in a fixed order, stops at the first
 * one missing, and throws a NullPointerException that names it. Once construction succeeds every
 * field is non-null, so callers need no null checks on them.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.commonui.view.FooterLoading;
import com.melderio.cyvonex.engine.commonui.view.VKSmartRefreshLayout;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.push.widget.AppMessageBar;
import com.google.android.material.tabs.TabLayout;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppMessageBar appMessageBar;

  @NonNull
  public final RecyclerView mainRecyclerview;

  @NonNull
  public final CommonErrorView noNetworkView;

  @NonNull
  public final FooterLoading refreshFooter;

  @NonNull
  public final VKSmartRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout stickyVideoTabLayout;

  private VkgPhoneHomeFragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppMessageBar appMessageBar, @NonNull RecyclerView mainRecyclerview,
      @NonNull CommonErrorView noNetworkView, @NonNull FooterLoading refreshFooter,
      @NonNull VKSmartRefreshLayout refreshLayout, @NonNull TabLayout stickyVideoTabLayout) {
    this.rootView = rootView;
    this.appMessageBar = appMessageBar;
    this.mainRecyclerview = mainRecyclerview;
    this.noNetworkView = noNetworkView;
    this.refreshFooter = refreshFooter;
    this.refreshLayout = refreshLayout;
    this.stickyVideoTabLayout = stickyVideoTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For any non-null inflater the negated instanceof test is false, so
    // XMLParseInstrumentation.inflate is used. Attaching is left to the addView below, which
    // requires a non-null parent when attachToParent is true.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.vkg_phone_home_fragment_home, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_fragment_home, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared. For example, if refresh_footer is missing,
    // the first three lookups succeed, id is left as R.id.refresh_footer, and refresh_layout and
    // sticky_video_tab_layout are never searched.
    missingId: {
      id = R.id.app_message_bar;
      AppMessageBar appMessageBar = ViewBindings.findChildViewById(rootView, id);
      if (appMessageBar == null) {
        break missingId;
      }

      id = R.id.main_recyclerview;
      RecyclerView mainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerview == null) {
        break missingId;
      }

      id = R.id.no_network_view;
      CommonErrorView noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }

      id = R.id.refresh_footer;
      FooterLoading refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      VKSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sticky_video_tab_layout;
      TabLayout stickyVideoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyVideoTabLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all six lookups succeed, so a wrong root type
      // that has every child fails here with ClassCastException.
      return new VkgPhoneHomeFragmentHomeBinding((RelativeLayout) rootView, appMessageBar,
          mainRecyclerview, noNetworkView, refreshFooter, refreshLayout, stickyVideoTabLayout);
    }
    // Converts the failed ID into its resource name so the exception identifies the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
