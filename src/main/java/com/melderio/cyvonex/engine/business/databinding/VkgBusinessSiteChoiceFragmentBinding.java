/*
 * Connects the site choice dialog layout to typed fields. Inflate builds the views and passes the
 * root to bind. Bind looks up nine child views by id in a fixed order, then either builds the
 * binding from all of them or throws with the first id it could not find. The fields are final, so
 * a binding keeps the views it was built with.
 */
package com.melderio.cyvonex.engine.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melderio.cyvonex.engine.business.R;
import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;

/**
 * Binds vkg_business_site_choice_fragment, the site choice dialog, with a ConstraintLayout root.
 */
public final class VkgBusinessSiteChoiceFragmentBinding implements ViewBinding {
  /**
   * Private, so callers reach it through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CommonErrorView errorView;

  /**
   * A ConstraintLayout Group holds no views itself; it applies its visibility and elevation to the
   * views it references, so toggling it shows or hides them together.
   */
  @NonNull
  public final Group groupNormal;

  @NonNull
  public final ImageView ivBusinessClose;

  @NonNull
  public final ImageView ivIntroduceClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlIntroduceContainer;

  @NonNull
  public final TextView tvBusinessHint;

  @NonNull
  public final TextView tvBusinessIntroduce;

  /**
   * Private, so a binding can only come from bind, after every argument was found.
   */
  private VkgBusinessSiteChoiceFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm, @NonNull CommonErrorView errorView, @NonNull Group groupNormal, @NonNull ImageView ivBusinessClose, @NonNull ImageView ivIntroduceClose, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlIntroduceContainer, @NonNull TextView tvBusinessHint, @NonNull TextView tvBusinessIntroduce) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.errorView = errorView;
    this.groupNormal = groupNormal;
    this.ivBusinessClose = ivBusinessClose;
    this.ivIntroduceClose = ivIntroduceClose;
    this.recyclerView = recyclerView;
    this.rlIntroduceContainer = rlIntroduceContainer;
    this.tvBusinessHint = tvBusinessHint;
    this.tvBusinessIntroduce = tvBusinessIntroduce;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout parameters on the XML root are dropped until a
   * container assigns new ones.
   */
  @NonNull
  public static VkgBusinessSiteChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgBusinessSiteChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets the inflater make layout parameters for
    // that parent without adding the view, so the view is attached below only when asked.
    View root = inflater.inflate(R.layout.vkg_business_site_choice_fragment, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgBusinessSiteChoiceFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each lookup must succeed before the next one runs; a break skips the constructor call and
    // goes to the error at the end.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.group_normal;
      Group groupNormal = ViewBindings.findChildViewById(rootView, id);
      if (groupNormal == null) {
        break missingId;
      }

      id = R.id.iv_business_close;
      ImageView ivBusinessClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBusinessClose == null) {
        break missingId;
      }

      id = R.id.iv_introduce_close;
      ImageView ivIntroduceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduceClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_introduce_container;
      RelativeLayout rlIntroduceContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlIntroduceContainer == null) {
        break missingId;
      }

      id = R.id.tv_business_hint;
      TextView tvBusinessHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessHint == null) {
        break missingId;
      }

      id = R.id.tv_business_introduce;
      TextView tvBusinessIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessIntroduce == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new VkgBusinessSiteChoiceFragmentBinding((ConstraintLayout) rootView, btnConfirm, errorView, groupNormal, ivBusinessClose, ivIntroduceClose, recyclerView, rlIntroduceContainer, tvBusinessHint, tvBusinessIntroduce);
    }
    // Turns the id into its full resource name, in the form package:id/entry, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
