/*
 * Holds typed references to the views of the card_viewpager_view_itme layout, so callers can reach
 * them without their own ID lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up eight child IDs in a fixed order and builds the instance only when every one
 * is found. Otherwise it throws a NullPointerException naming the first ID it could not find. The
 * root RelativeLayout is stored twice, as the private root behind getRoot and as the public
 * constraintLayout field, so both refer to the same view.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class CardViewpagerViewItmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final ImageView imgJump;

  @NonNull
  public final LinearLayout linearButton;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStudy;

  @NonNull
  public final TextView tvText;

  private CardViewpagerViewItmeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout constraintLayout, @NonNull ImageView imageHead,
      @NonNull ImageView imgJump, @NonNull LinearLayout linearButton, @NonNull TextView tvCourseName,
      @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvStudy,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageHead = imageHead;
    this.imgJump = imgJump;
    this.linearButton = linearButton;
    this.tvCourseName = tvCourseName;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvStudy = tvStudy;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewpagerViewItmeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewpagerViewItmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For any non-null inflater the instanceof test is true, so the negated condition is false and
    // inflation goes through XMLParseInstrumentation.inflate. Attach is always passed as false
    // here, and the optional attach is done below.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.card_viewpager_view_itme, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.card_viewpager_view_itme, parent, false);

    // Attaching here instead of during inflation means the returned view is always the layout root
    // itself. When attachToParent is true, parent must be non-null because it is dereferenced.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CardViewpagerViewItmeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found,
    // so the message below names it. For example, a missing tv_date leaves id = R.id.tv_date after
    // four successful lookups, and tv_name, tv_study and tv_text are never searched.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-ID message.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      id = R.id.image_head;
      ImageView imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.img_jump;
      ImageView imgJump = ViewBindings.findChildViewById(rootView, id);
      if (imgJump == null) {
        break missingId;
      }

      id = R.id.linear_button;
      LinearLayout linearButton = ViewBindings.findChildViewById(rootView, id);
      if (linearButton == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_study;
      TextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new CardViewpagerViewItmeBinding((RelativeLayout) rootView, constraintLayout,
          imageHead, imgJump, linearButton, tvCourseName, tvDate, tvName, tvStudy, tvText);
    }
    // getResourceName turns the numeric ID of the failed lookup into its resource name, making the
    // exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
