/*
 * Gives typed access to the views of the layout vkg_parent_mine_fragment_mine_free, whose root is
 * a ScrollView. inflate creates the layout, attaches it to a parent only on request, and hands the
 * root to bind. bind looks up fifteen child ids in a fixed order and wraps the layout_header child
 * in its own VkgParentMineLayoutHeaderBinding. It then either builds the object through the
 * private constructor or throws naming the first id it could not find.
 */
package com.melderio.cyvonex.engine.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager;
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.indicator.PageIndicatorView;
import com.melderio.cyvonex.engine.mine.R;
import com.melderio.cyvonex.engine.mine.widget.MenuItemView;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public final class VkgParentMineFragmentMineFreeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PageIndicatorView bannerIndicator;

  @NonNull
  public final LoopingViewPager bannerViewpager;

  @NonNull
  public final LinearLayout btnActionCall;

  @NonNull
  public final AppCompatTextView btnActionCallTxt;

  @NonNull
  public final LinearLayout btnActionWechat;

  @NonNull
  public final AppCompatTextView btnActionWechatTxt;

  @NonNull
  public final CardView customerCard;

  /**
   * Holds a binding for the included header layout rather than a view. The header's inner views
   * are reached through this object, whose root is the view found under R.id.layout_header.
   */
  @NonNull
  public final VkgParentMineLayoutHeaderBinding layoutHeader;

  @NonNull
  public final MenuItemView menuAbout;

  @NonNull
  public final CardView menuCard;

  @NonNull
  public final MenuItemView menuReport;

  @NonNull
  public final MenuItemView menuSettings;

  @NonNull
  public final MenuItemView menuTaskCenter;

  @NonNull
  public final Space menuTopSpace;

  /**
   * The same id, mine_tv_call_phone, is also bound in VkgParentMineFragmentMineBinding. Lookups
   * are made under each binding's own root, so each binding gets the copy inside its own layout.
   */
  @NonNull
  public final TextView mineTvCallPhone;

  private VkgParentMineFragmentMineFreeBinding(@NonNull ScrollView rootView,
      @NonNull PageIndicatorView bannerIndicator, @NonNull LoopingViewPager bannerViewpager,
      @NonNull LinearLayout btnActionCall, @NonNull AppCompatTextView btnActionCallTxt,
      @NonNull LinearLayout btnActionWechat, @NonNull AppCompatTextView btnActionWechatTxt,
      @NonNull CardView customerCard, @NonNull VkgParentMineLayoutHeaderBinding layoutHeader,
      @NonNull MenuItemView menuAbout, @NonNull CardView menuCard, @NonNull MenuItemView menuReport,
      @NonNull MenuItemView menuSettings, @NonNull MenuItemView menuTaskCenter,
      @NonNull Space menuTopSpace, @NonNull TextView mineTvCallPhone) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewpager = bannerViewpager;
    this.btnActionCall = btnActionCall;
    this.btnActionCallTxt = btnActionCallTxt;
    this.btnActionWechat = btnActionWechat;
    this.btnActionWechatTxt = btnActionWechatTxt;
    this.customerCard = customerCard;
    this.layoutHeader = layoutHeader;
    this.menuAbout = menuAbout;
    this.menuCard = menuCard;
    this.menuReport = menuReport;
    this.menuSettings = menuSettings;
    this.menuTaskCenter = menuTaskCenter;
    this.menuTopSpace = menuTopSpace;
    this.mineTvCallPhone = mineTvCallPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view given to bind, typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static VkgParentMineFragmentMineFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the inflated view detached, and no parent layout params are
    // applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgParentMineFragmentMineFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For any non-null inflater the instanceof test holds, so inflation goes through
    // XMLParseInstrumentation.inflate, with attaching always deferred to the next step.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.vkg_parent_mine_fragment_mine_free, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.vkg_parent_mine_fragment_mine_free, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgParentMineFragmentMineFreeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The order of lookups decides which id is reported. For example, if banner_indicator,
    // banner_viewpager and btn_action_call exist but btn_action_call_txt does not, id stops at
    // R.id.btn_action_call_txt and none of the eleven later ids are checked.
    missingId: {
      id = R.id.banner_indicator;
      PageIndicatorView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_viewpager;
      LoopingViewPager bannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewpager == null) {
        break missingId;
      }

      id = R.id.btn_action_call;
      LinearLayout btnActionCall = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCall == null) {
        break missingId;
      }

      id = R.id.btn_action_call_txt;
      AppCompatTextView btnActionCallTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCallTxt == null) {
        break missingId;
      }

      id = R.id.btn_action_wechat;
      LinearLayout btnActionWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnActionWechat == null) {
        break missingId;
      }

      id = R.id.btn_action_wechat_txt;
      AppCompatTextView btnActionWechatTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnActionWechatTxt == null) {
        break missingId;
      }

      id = R.id.customer_card;
      CardView customerCard = ViewBindings.findChildViewById(rootView, id);
      if (customerCard == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Fetched as a plain View because its own children are resolved by the nested binding in the
      // next step.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // This runs before menu_about and the ids after it are checked. Anything the nested bind
      // raises therefore surfaces ahead of a missing-id error for those later views.
      VkgParentMineLayoutHeaderBinding binding_layoutHeader = VkgParentMineLayoutHeaderBinding.bind(layoutHeader);

      id = R.id.menu_about;
      MenuItemView menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menu_card;
      CardView menuCard = ViewBindings.findChildViewById(rootView, id);
      if (menuCard == null) {
        break missingId;
      }

      id = R.id.menu_report;
      MenuItemView menuReport = ViewBindings.findChildViewById(rootView, id);
      if (menuReport == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      MenuItemView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_task_center;
      MenuItemView menuTaskCenter = ViewBindings.findChildViewById(rootView, id);
      if (menuTaskCenter == null) {
        break missingId;
      }

      id = R.id.menu_top_space;
      Space menuTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (menuTopSpace == null) {
        break missingId;
      }

      id = R.id.mine_tv_call_phone;
      TextView mineTvCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (mineTvCallPhone == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; another root type throws
      // ClassCastException.
      return new VkgParentMineFragmentMineFreeBinding((ScrollView) rootView, bannerIndicator,
          bannerViewpager, btnActionCall, btnActionCallTxt, btnActionWechat, btnActionWechatTxt,
          customerCard, binding_layoutHeader, menuAbout, menuCard, menuReport, menuSettings,
          menuTaskCenter, menuTopSpace, mineTvCallPhone);
    }
    // The message carries the package:type/entry name of the first missing id, for example one
    // ending in id/btn_action_call_txt in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
