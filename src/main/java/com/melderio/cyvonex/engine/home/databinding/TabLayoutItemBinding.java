/*
 * Binds the tab_layout_item layout, a LinearLayout root holding an icon and a title, to typed
 * fields. inflate creates the view tree and hands it to bind. bind finds iv_menu_item and then
 * tv_title, and throws a NullPointerException naming the first one that is absent.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class TabLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuItem;

  @NonNull
  public final TextView tvTitle;

  private TabLayoutItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenuItem,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMenuItem = ivMenuItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. The optional attach happens below, which requires a
    // non-null parent when attachToParent is true.
    final View view = (!(inflater instanceof LayoutInflater))?inflater.inflate(R.layout.tab_layout_item, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.tab_layout_item, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TabLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the missing view. If
    // iv_menu_item is absent, tv_title is never searched.
    missingId: {
      id = R.id.iv_menu_item;
      ImageView ivMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-LinearLayout root that has both
      // children fails here with ClassCastException.
      return new TabLayoutItemBinding((LinearLayout) rootView, ivMenuItem, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
