/*
 * Gives typed access to the views of the layout vkg_parent_mine_fragment_mine, whose root is a
 * ConstraintLayout. The inflate overloads create the layout, attach it to a parent only on
 * request, and pass the root to bind. bind looks up nine child ids in a fixed order, then either
 * builds the object through the private constructor or throws naming the first id it could not
 * find. Instances hold only these view references.
 */
package com.melderio.cyvonex.engine.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.mine.R;
import com.melderio.cyvonex.engine.push.widget.AppMessageBar;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * The only way to get an instance is bind, which checks each view for null before construction, so
 * callers can use the public fields without null checks.
 */
@Instrumented
public final class VkgParentMineFragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView adList;

  @NonNull
  public final AppMessageBar appMessageBar;

  @NonNull
  public final RecyclerView classHourList;

  @NonNull
  public final ImageView header;

  @NonNull
  public final RelativeLayout headerForegroundContainer;

  @NonNull
  public final TextView mineTvCallPhone;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlHeader;

  private VkgParentMineFragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView adList, @NonNull AppMessageBar appMessageBar,
      @NonNull RecyclerView classHourList, @NonNull ImageView header,
      @NonNull RelativeLayout headerForegroundContainer, @NonNull TextView mineTvCallPhone,
      @NonNull TextView name, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlHeader) {
    this.rootView = rootView;
    this.adList = adList;
    this.appMessageBar = appMessageBar;
    this.classHourList = classHourList;
    this.header = header;
    this.headerForegroundContainer = headerForegroundContainer;
    this.mineTvCallPhone = mineTvCallPhone;
    this.name = name;
    this.recyclerView = recyclerView;
    this.rlHeader = rlHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static VkgParentMineFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated view is left detached and a parent's layout
    // params are not applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgParentMineFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflater is declared as LayoutInflater, so the instanceof test holds for any non-null
    // inflater and the XMLParseInstrumentation.inflate branch is taken. The attach flag is always
    // false here, and attaching is done by hand below.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.vkg_parent_mine_fragment_mine, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_parent_mine_fragment_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgParentMineFragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookups run in field order, so when several views are absent the error names the
    // earliest one. For example, with ad_list, app_message_bar and class_hour_list present but
    // header missing, id ends as R.id.header and the later ids are never checked.
    missingId: {
      id = R.id.ad_list;
      RecyclerView adList = ViewBindings.findChildViewById(rootView, id);
      if (adList == null) {
        break missingId;
      }

      id = R.id.app_message_bar;
      AppMessageBar appMessageBar = ViewBindings.findChildViewById(rootView, id);
      if (appMessageBar == null) {
        break missingId;
      }

      id = R.id.class_hour_list;
      RecyclerView classHourList = ViewBindings.findChildViewById(rootView, id);
      if (classHourList == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_foreground_container;
      RelativeLayout headerForegroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerForegroundContainer == null) {
        break missingId;
      }

      id = R.id.mine_tv_call_phone;
      TextView mineTvCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (mineTvCallPhone == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VkgParentMineFragmentMineBinding((ConstraintLayout) rootView, adList,
          appMessageBar, classHourList, header, headerForegroundContainer, mineTvCallPhone, name,
          recyclerView, rlHeader);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads as a
    // name such as id/header rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
