/*
 * Gives typed access to the tv_count and tv_title views of the layout
 * vkg_parent_mine_layout_item_class_hour_text, whose root is a ConstraintLayout. inflate creates
 * the layout and hands the root to bind, which checks both ids in order and throws on the first
 * one missing.
 */
package com.melderio.cyvonex.engine.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.mine.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgParentMineLayoutItemClassHourTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private VkgParentMineLayoutItemClassHourTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached; no parent's layout params reach its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Any non-null inflater passes the instanceof test, so this takes the
    // XMLParseInstrumentation.inflate branch.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.vkg_parent_mine_layout_item_class_hour_text, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_parent_mine_layout_item_class_hour_text, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgParentMineLayoutItemClassHourTextBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // tv_count is checked first, so if both views are missing the error names tv_count and
    // tv_title is never looked up.
    missingId: {
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new VkgParentMineLayoutItemClassHourTextBinding((ConstraintLayout) rootView, tvCount,
          tvTitle);
    }
    // The int id is turned into its package:type/entry name for the message, for example one
    // ending in id/tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
