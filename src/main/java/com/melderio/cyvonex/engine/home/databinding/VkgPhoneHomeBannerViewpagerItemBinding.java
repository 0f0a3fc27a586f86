/*
 * Binds vkg_phone_home_banner_viewpager_item, a FrameLayout root wrapping a single ImageView, and
 * exposes that image as bannerItem. inflate builds the tree and passes it to bind. bind throws a
 * NullPointerException naming banner_item if that child is absent.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeBannerViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bannerItem;

  private VkgPhoneHomeBannerViewpagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bannerItem) {
    this.rootView = rootView;
    this.bannerItem = bannerItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeBannerViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeBannerViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater always takes the XMLParseInstrumentation branch. Attaching is deferred
    // to the addView below, which requires a non-null parent.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.vkg_phone_home_banner_viewpager_item, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_banner_viewpager_item, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static VkgPhoneHomeBannerViewpagerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so any failure message names banner_item.
      id = R.id.banner_item;
      ImageView bannerItem = ViewBindings.findChildViewById(rootView, id);
      if (bannerItem == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup, so a wrong root type that still has
      // banner_item fails here with ClassCastException.
      return new VkgPhoneHomeBannerViewpagerItemBinding((FrameLayout) rootView, bannerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
