/*
 * Binds a layout whose RelativeLayout root holds an AppCompatImageView, a RecyclerView and an
 * AppCompatTextView. The root is also exposed as learningInfoRela. Both inflate overloads end in
 * bind, which checks the children in a fixed order and builds the binding only if all three are
 * found. A missing child ends in a NullPointerException naming its id. A root that is not a
 * RelativeLayout throws a ClassCastException when the cast between lookups is reached.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgPhoneHomeViewholderLearningInfoListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView learningInfoImgIcon;

  @NonNull
  public final RecyclerView learningInfoRecycler;

  /**
   * Same object as rootView and as getRoot's result.
   */
  @NonNull
  public final RelativeLayout learningInfoRela;

  @NonNull
  public final AppCompatTextView learningInfoTvName;

  private VkgPhoneHomeViewholderLearningInfoListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView learningInfoImgIcon, @NonNull RecyclerView learningInfoRecycler,
      @NonNull RelativeLayout learningInfoRela, @NonNull AppCompatTextView learningInfoTvName) {
    this.rootView = rootView;
    this.learningInfoImgIcon = learningInfoImgIcon;
    this.learningInfoRecycler = learningInfoRecycler;
    this.learningInfoRela = learningInfoRela;
    this.learningInfoTvName = learningInfoTvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Any non-null inflater passes the instanceof test, so inflation goes through
    // XMLParseInstrumentation.inflate, without attaching.
    if (!(inflater instanceof LayoutInflater)){root = inflater.inflate(R.layout.vkg_phone_home_viewholder_learning_info_list_item, parent, false);} else{root = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_viewholder_learning_info_list_item, parent, false);};
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeViewholderLearningInfoListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id tracks the current lookup so the message names the view that was not found. For
      // example, if learning_info_recycler is missing, the icon is found first, then the break
      // leaves id on the recycler's id.
      id = R.id.learning_info_img_icon;
      AppCompatImageView learningInfoImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (learningInfoImgIcon == null) {
        break missingId;
      }

      id = R.id.learning_info_recycler;
      RecyclerView learningInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (learningInfoRecycler == null) {
        break missingId;
      }

      // This cast comes between lookups. If the root is not a RelativeLayout, the first two
      // lookups run and then a ClassCastException is thrown before learning_info_tv_name is
      // checked.
      RelativeLayout learningInfoRela = (RelativeLayout) rootView;

      id = R.id.learning_info_tv_name;
      AppCompatTextView learningInfoTvName = ViewBindings.findChildViewById(rootView, id);
      if (learningInfoTvName == null) {
        break missingId;
      }

      return new VkgPhoneHomeViewholderLearningInfoListItemBinding((RelativeLayout) rootView,
          learningInfoImgIcon, learningInfoRecycler, learningInfoRela, learningInfoTvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
