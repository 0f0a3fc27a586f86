package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.home.R;

/**
 * View binding of layout vkg_phone_home_fragment_home_free; homeFreeRoot is the root view.
 */
public final class VkgPhoneHomeFragmentHomeFreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as getRoot(), because the root view carries this id.
   */
  @NonNull
  public final FrameLayout homeFreeRoot;

  @NonNull
  public final CommonErrorView noNetworkView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private VkgPhoneHomeFragmentHomeFreeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homeFreeRoot, @NonNull CommonErrorView noNetworkView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.homeFreeRoot = homeFreeRoot;
    this.noNetworkView = noNetworkView;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand, so the binding's root is always the layout's root.
    View root = inflater.inflate(R.layout.vkg_phone_home_fragment_home_free, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeFragmentHomeFreeBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out with id still naming it for the exception.
    missingId: {
      // The root is not looked up. A root that is not a FrameLayout throws ClassCastException
      // here, before any child is checked.
      FrameLayout homeFreeRoot = (FrameLayout) rootView;

      id = R.id.no_network_view;
      CommonErrorView noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new VkgPhoneHomeFragmentHomeFreeBinding((FrameLayout) rootView, homeFreeRoot,
          noNetworkView, tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
