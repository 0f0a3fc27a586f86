/*
 * Binds a layout whose LinearLayout root contains one ImageView. The root is stored both as
 * rootView and as containerFreeBanner. Both inflate overloads hand the inflated root to bind. bind
 * fails with a NullPointerException naming iv_banner if that view is absent.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeViewholderFreeBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerFreeBanner;

  @NonNull
  public final ImageView ivBanner;

  private VkgPhoneHomeViewholderFreeBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerFreeBanner, @NonNull ImageView ivBanner) {
    this.rootView = rootView;
    this.containerFreeBanner = containerFreeBanner;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeViewholderFreeBannerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeViewholderFreeBannerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // For any non-null inflater the instanceof test is true, so the
    // XMLParseInstrumentation.inflate branch runs, inflating without attaching.
    if (!(inflater instanceof LayoutInflater)){root = inflater.inflate(R.layout.vkg_phone_home_viewholder_free_banner_item, parent, false);} else{root = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_viewholder_free_banner_item, parent, false);};
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeViewholderFreeBannerItemBinding bind(@NonNull View rootView) {
    // The root itself is containerFreeBanner, so this field and getRoot return the same
    // LinearLayout. If the root is another type, this cast throws a ClassCastException before
    // iv_banner is looked up.
    LinearLayout containerFreeBanner = (LinearLayout) rootView;

    int id;
    missingId: {
      // iv_banner is the only lookup, so it is the only id the error message can name.
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      return new VkgPhoneHomeViewholderFreeBannerItemBinding((LinearLayout) rootView,
          containerFreeBanner, ivBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
