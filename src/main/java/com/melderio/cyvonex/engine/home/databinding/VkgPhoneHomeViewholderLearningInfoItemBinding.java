/*
 * Binds a layout whose LinearLayout root holds six AppCompatTextView children. The root is also
 * exposed as learningInfoLinear. Both inflate overloads pass the inflated root to bind. bind looks
 * up the six text views in a fixed order and calls the private constructor only when all are
 * found. If one is missing, bind throws a NullPointerException naming the first missing id. A root
 * that is not a LinearLayout throws a ClassCastException instead.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeViewholderLearningInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind fills both from the root view.
   */
  @NonNull
  public final LinearLayout learningInfoLinear;

  @NonNull
  public final AppCompatTextView tvStudyDay;

  @NonNull
  public final AppCompatTextView tvStudyDaysThisWeek;

  @NonNull
  public final AppCompatTextView tvStudyLevel;

  @NonNull
  public final AppCompatTextView tvStudyThisLevel;

  @NonNull
  public final AppCompatTextView tvStudyTime;

  @NonNull
  public final AppCompatTextView tvStudyTimeThisWeek;

  private VkgPhoneHomeViewholderLearningInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout learningInfoLinear, @NonNull AppCompatTextView tvStudyDay,
      @NonNull AppCompatTextView tvStudyDaysThisWeek, @NonNull AppCompatTextView tvStudyLevel,
      @NonNull AppCompatTextView tvStudyThisLevel, @NonNull AppCompatTextView tvStudyTime,
      @NonNull AppCompatTextView tvStudyTimeThisWeek) {
    this.rootView = rootView;
    this.learningInfoLinear = learningInfoLinear;
    this.tvStudyDay = tvStudyDay;
    this.tvStudyDaysThisWeek = tvStudyDaysThisWeek;
    this.tvStudyLevel = tvStudyLevel;
    this.tvStudyThisLevel = tvStudyThisLevel;
    this.tvStudyTime = tvStudyTime;
    this.tvStudyTimeThisWeek = tvStudyTimeThisWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Because inflater is typed LayoutInflater, any non-null argument takes the
    // XMLParseInstrumentation.inflate branch. Both branches inflate without attaching.
    if (!(inflater instanceof LayoutInflater)){root = inflater.inflate(R.layout.vkg_phone_home_viewholder_learning_info_item, parent, false);} else{root = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_viewholder_learning_info_item, parent, false);};
    // Attaching happens only here, and needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This cast sits inside the labeled block, but a wrong root type throws a ClassCastException
      // instead of breaking. That case never reaches the missing-id message, and no lookup has run
      // yet.
      LinearLayout learningInfoLinear = (LinearLayout) rootView;

      // Each lookup first sets id, so a break reports the right view. For example, if
      // tv_study_level is absent, the first two lookups succeed, id becomes R.id.tv_study_level,
      // the error names it, and the last three views are never looked up.
      id = R.id.tv_study_day;
      AppCompatTextView tvStudyDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyDay == null) {
        break missingId;
      }

      id = R.id.tv_study_days_this_week;
      AppCompatTextView tvStudyDaysThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyDaysThisWeek == null) {
        break missingId;
      }

      id = R.id.tv_study_level;
      AppCompatTextView tvStudyLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyLevel == null) {
        break missingId;
      }

      id = R.id.tv_study_this_level;
      AppCompatTextView tvStudyThisLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyThisLevel == null) {
        break missingId;
      }

      id = R.id.tv_study_time;
      AppCompatTextView tvStudyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyTime == null) {
        break missingId;
      }

      id = R.id.tv_study_time_this_week;
      AppCompatTextView tvStudyTimeThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyTimeThisWeek == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every @NonNull field gets a real
      // view.
      return new VkgPhoneHomeViewholderLearningInfoItemBinding((LinearLayout) rootView,
          learningInfoLinear, tvStudyDay, tvStudyDaysThisWeek, tvStudyLevel, tvStudyThisLevel,
          tvStudyTime, tvStudyTimeThisWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
