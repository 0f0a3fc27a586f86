/*
 * Inflates or wraps a layout with a LinearLayout root and keeps typed references to an ImageView,
 * a PageIndicatorView and a LoopingViewPager inside it. Both inflate overloads pass their result
 * to bind. bind looks up the three children by id in a fixed order and builds the binding only
 * when all are found. If one is missing, it throws a NullPointerException naming that id.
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

import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.indicator.PageIndicatorView;
import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeViewholderBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHk;

  @NonNull
  public final PageIndicatorView indicatorOfViewPager;

  @NonNull
  public final LoopingViewPager viewHkPagerBanner;

  private VkgPhoneHomeViewholderBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageHk, @NonNull PageIndicatorView indicatorOfViewPager,
      @NonNull LoopingViewPager viewHkPagerBanner) {
    this.rootView = rootView;
    this.imageHk = imageHk;
    this.indicatorOfViewPager = indicatorOfViewPager;
    this.viewHkPagerBanner = viewHkPagerBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeViewholderBannerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeViewholderBannerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Since inflater is declared LayoutInflater, any non-null argument takes the
    // XMLParseInstrumentation.inflate branch. Both branches inflate unattached.
    if (!(inflater instanceof LayoutInflater)){root = inflater.inflate(R.layout.vkg_phone_home_viewholder_banner_item, parent, false);} else{root = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_viewholder_banner_item, parent, false);};
    // The view is added here, after inflation. A null parent with attachToParent true makes
    // addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeViewholderBannerItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is updated before each lookup so the break leaves it on the failing id. For example, if
      // image_hk is found but indicator_of_view_pager is not, the error names
      // indicator_of_view_pager and view_hk_pager_banner is never looked up.
      id = R.id.image_hk;
      ImageView imageHk = ViewBindings.findChildViewById(rootView, id);
      if (imageHk == null) {
        break missingId;
      }

      id = R.id.indicator_of_view_pager;
      PageIndicatorView indicatorOfViewPager = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOfViewPager == null) {
        break missingId;
      }

      id = R.id.view_hk_pager_banner;
      LoopingViewPager viewHkPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewHkPagerBanner == null) {
        break missingId;
      }

      return new VkgPhoneHomeViewholderBannerItemBinding((LinearLayout) rootView, imageHk,
          indicatorOfViewPager, viewHkPagerBanner);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
