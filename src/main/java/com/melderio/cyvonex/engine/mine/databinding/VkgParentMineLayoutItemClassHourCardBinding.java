/*
 * Gives typed access to the views of the layout vkg_parent_mine_layout_item_class_hour_card, whose
 * root is a CardView. inflate creates the layout, attaches it to a parent only on request, and
 * passes the root to bind. bind checks six child ids in order, then either builds the object or
 * throws naming the first id that is missing.
 */
package com.melderio.cyvonex.engine.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.mine.R;
import com.melderio.cyvonex.engine.mine.widget.ClassHourPieceView;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgParentMineLayoutItemClassHourCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast; splitLine is
   * typed the same way.
   */
  @NonNull
  public final View classHourLine;

  @NonNull
  public final ClassHourPieceView classHourOne;

  @NonNull
  public final ClassHourPieceView classHourTwo;

  @NonNull
  public final RelativeLayout rlClassHourCardTop;

  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView tvClassHourTitle;

  private VkgParentMineLayoutItemClassHourCardBinding(@NonNull CardView rootView,
      @NonNull View classHourLine, @NonNull ClassHourPieceView classHourOne,
      @NonNull ClassHourPieceView classHourTwo, @NonNull RelativeLayout rlClassHourCardTop,
      @NonNull View splitLine, @NonNull TextView tvClassHourTitle) {
    this.rootView = rootView;
    this.classHourLine = classHourLine;
    this.classHourOne = classHourOne;
    this.classHourTwo = classHourTwo;
    this.rlClassHourCardTop = rlClassHourCardTop;
    this.splitLine = splitLine;
    this.tvClassHourTitle = tvClassHourTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the view given to bind, typed as CardView.
    return rootView;
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false leaves the view detached, with no parent layout params applied to
    // its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Because inflater is declared as LayoutInflater, any non-null inflater passes the instanceof
    // test and takes the XMLParseInstrumentation.inflate branch.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.vkg_parent_mine_layout_item_class_hour_card, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_parent_mine_layout_item_class_hour_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // For example, if only split_line is absent, the four ids before it resolve, id stops at
    // R.id.split_line, and tv_class_hour_title is never looked up.
    missingId: {
      id = R.id.class_hour_line;
      View classHourLine = ViewBindings.findChildViewById(rootView, id);
      if (classHourLine == null) {
        break missingId;
      }

      id = R.id.class_hour_one;
      ClassHourPieceView classHourOne = ViewBindings.findChildViewById(rootView, id);
      if (classHourOne == null) {
        break missingId;
      }

      id = R.id.class_hour_two;
      ClassHourPieceView classHourTwo = ViewBindings.findChildViewById(rootView, id);
      if (classHourTwo == null) {
        break missingId;
      }

      id = R.id.rl_class_hour_card_top;
      RelativeLayout rlClassHourCardTop = ViewBindings.findChildViewById(rootView, id);
      if (rlClassHourCardTop == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.tv_class_hour_title;
      TextView tvClassHourTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassHourTitle == null) {
        break missingId;
      }

      // rootView must be a CardView, or the cast throws ClassCastException.
      return new VkgParentMineLayoutItemClassHourCardBinding((CardView) rootView, classHourLine,
          classHourOne, classHourTwo, rlClassHourCardTop, splitLine, tvClassHourTitle);
    }
    // Resolves the failing int id to its package:type/entry name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
