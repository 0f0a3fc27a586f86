/*
 * Connects one site row layout to typed fields. Bind finds its four child views by id, in the
 * order background, logo, description, name, and builds the binding only when all are present;
 * otherwise it throws with the first missing id. The inflate overloads only create the views and
 * pass the root to bind.
 */
package com.melderio.cyvonex.engine.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melderio.cyvonex.engine.business.R;

/**
 * Binds vkg_business_site_choice_item, one row of the site list, with a ConstraintLayout root.
 */
public final class VkgBusinessSiteChoiceItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivSiteLogo;

  @NonNull
  public final TextView tvSiteDesc;

  @NonNull
  public final TextView tvSiteName;

  /**
   * Only bind calls this, after checking that each view is non-null.
   */
  private VkgBusinessSiteChoiceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView ivSiteLogo, @NonNull TextView tvSiteDesc, @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivSiteLogo = ivSiteLogo;
    this.tvSiteDesc = tvSiteDesc;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgBusinessSiteChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A row inflated this way gets no layout parameters from its XML root until a container
    // assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgBusinessSiteChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; the view is added below only if
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.vkg_business_site_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgBusinessSiteChoiceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // If this lookup fails, id still holds iv_background, and the thrown message names it.
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_site_logo;
      ImageView ivSiteLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSiteLogo == null) {
        break missingId;
      }

      id = R.id.tv_site_desc;
      TextView tvSiteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteDesc == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root view is not a ConstraintLayout.
      return new VkgBusinessSiteChoiceItemBinding((ConstraintLayout) rootView, ivBackground, ivSiteLogo, tvSiteDesc, tvSiteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
