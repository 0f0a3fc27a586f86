/*
 * Binds vkg_phone_home_activity_free, a ConstraintLayout root holding a TabLayout and a
 * ViewPager2. The root is kept twice: privately as rootLayout, which getRoot returns, and publicly
 * in the field named rootView. Both are the same object. bind checks tabLayout and then viewPager,
 * and throws a NullPointerException naming the first missing ID.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.home.R;
import com.google.android.material.tabs.TabLayout;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeActivityFreeBinding implements ViewBinding {
  /**
   * getRoot returns this view; the public rootView field refers to the same view.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private VkgPhoneHomeActivityFreeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VkgPhoneHomeActivityFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeActivityFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. With attachToParent true, the addView below needs a
    // non-null parent.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.vkg_phone_home_activity_free, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_activity_free, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static VkgPhoneHomeActivityFreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The trailing underscore keeps this local apart from the parameter rootView. This local
      // becomes the public rootView field, while the parameter, cast again, becomes rootLayout.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new VkgPhoneHomeActivityFreeBinding((ConstraintLayout) rootView, rootView_, tabLayout,
          viewPager);
    }
    // id still holds the ID whose lookup returned null, either tabLayout or viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
