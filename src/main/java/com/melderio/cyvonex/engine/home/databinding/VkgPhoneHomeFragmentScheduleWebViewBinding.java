/*
 * Inflates or wraps a layout whose root is a LinearLayout and holds typed references to a
 * HyperWebView, two CommonErrorView instances and a ProgressBar found inside it. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and hands them to the
 * private constructor. Every instance is therefore built with all four views present. A layout
 * lacking one of them fails in bind with a NullPointerException naming that id, and a root of
 * another type fails with a ClassCastException.
 */
package com.melderio.cyvonex.engine.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melderio.cyvonex.engine.commonui.view.CommonErrorView;
import com.melderio.cyvonex.engine.home.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.libs.hyper.webview.HyperWebView;

@Instrumented
public final class VkgPhoneHomeFragmentScheduleWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HyperWebView hyperWebView;

  @NonNull
  public final CommonErrorView noLoginView;

  @NonNull
  public final CommonErrorView noNetworkView;

  @NonNull
  public final ProgressBar progressBar;

  private VkgPhoneHomeFragmentScheduleWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull HyperWebView hyperWebView, @NonNull CommonErrorView noLoginView,
      @NonNull CommonErrorView noNetworkView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.hyperWebView = hyperWebView;
    this.noLoginView = noLoginView;
    this.noNetworkView = noNetworkView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleWebViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleWebViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The parameter is declared LayoutInflater, so the instanceof test holds for any non-null
    // inflater and the XMLParseInstrumentation.inflate branch runs. Both branches pass false for
    // attaching, so attaching is left to the step below.
    if (!(inflater instanceof LayoutInflater)){root = inflater.inflate(R.layout.vkg_phone_home_fragment_schedule_web_view, parent, false);} else{root = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_phone_home_fragment_schedule_web_view, parent, false);};
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkgPhoneHomeFragmentScheduleWebViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id whose view was
      // not found. For example, if no_login_view is absent, id ends as R.id.no_login_view, the
      // HyperWebView already found is dropped, and the message names no_login_view.
      id = R.id.hyper_web_view;
      HyperWebView hyperWebView = ViewBindings.findChildViewById(rootView, id);
      if (hyperWebView == null) {
        break missingId;
      }

      id = R.id.no_login_view;
      CommonErrorView noLoginView = ViewBindings.findChildViewById(rootView, id);
      if (noLoginView == null) {
        break missingId;
      }

      id = R.id.no_network_view;
      CommonErrorView noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, if every child is found
      // but the root is not a LinearLayout.
      return new VkgPhoneHomeFragmentScheduleWebViewBinding((LinearLayout) rootView, hyperWebView,
          noLoginView, noNetworkView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
