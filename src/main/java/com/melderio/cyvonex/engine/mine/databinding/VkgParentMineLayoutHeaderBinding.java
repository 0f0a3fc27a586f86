package com.melderio.cyvonex.engine.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.mine.R;

/**
 * Binds R.layout.vkg_parent_mine_layout_header (the avatar and name at the top of the free Mine
 * page, included there as layout_header), with a RelativeLayout root. It needs exactly iv_header
 * and tv_name.
 */
public final class VkgParentMineLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvName;

  private VkgParentMineLayoutHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHeader, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgParentMineLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the header's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgParentMineLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the header itself and not the parent that inflate
    // returns on attach.
    View root = inflater.inflate(R.layout.vkg_parent_mine_layout_header, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgParentMineLayoutHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Labelled block: each missing view breaks out with its id for the error below.
    missingId: {
      id = R.id.iv_header;
      // Searches only the descendants of rootView.
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a RelativeLayout.
      return new VkgParentMineLayoutHeaderBinding((RelativeLayout) rootView, ivHeader, tvName);
    }
    // Full resource name, e.g. "package:id/tv_name", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
