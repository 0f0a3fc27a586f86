/*
 * Wraps the vkg_phone_home_fragment_schedule_class layout, whose root FrameLayout is its only
 * bound view. bind does no child lookups: it rejects a null root and then stores the same
 * FrameLayout as both the getRoot value and fragmentContainer.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeFragmentScheduleClassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same view as the root returned by getRoot; no child is looked up for it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private VkgPhoneHomeFragmentScheduleClassBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater takes the XMLParseInstrumentation branch. Inflation never attaches, and
    // the addView below needs a non-null parent when attachToParent is true.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.vkg_phone_home_fragment_schedule_class, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_fragment_schedule_class, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleClassBinding bind(@NonNull View rootView) {
    // This explicit check gives a null root a NullPointerException with the message "rootView". It
    // is the only failure besides the cast below, because no child IDs are required.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other type throws ClassCastException here.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new VkgPhoneHomeFragmentScheduleClassBinding((FrameLayout) rootView, fragmentContainer);
  }
}
