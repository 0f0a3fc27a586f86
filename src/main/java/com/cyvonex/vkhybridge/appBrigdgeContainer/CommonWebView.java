/*
 * A WebView subclass with JavaScript turned on, every client wrapped, and bridge state kept per
 * page. On each attach to a window it registers three JsApiHandler objects with the AppBridge
 * singleton, and on detach it unregisters those same objects. Names from addJsEvent answer
 * containsEvent, and callbacks from addNativeCallBack fire once through callBackFormJs.
 * onWebLinkChange empties both collections and clears the ready flag.
 */
package com.cyvonex.vkhybridge.appBrigdgeContainer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.WebViewInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import bridge.AppBridge;
import bridge.JsApiHandler;
import bridge.JsCallback;
import bridge.JsResponse;

import org.json.JSONObject;

import webclient.WrappedWebChromeClient;
import webclient.WrappedWebViewClient;

import app.util2.WebViewBridge;

/**
 * 带 JsBridge 支持的基础 WebView
 */
@Instrumented
public class CommonWebView extends WebView {
	/**
	 * Created lazily by the first non-empty addJsEvent, so it stays null until then.
	 */
	private Set<String> mJsEventList;

	/**
	 * False until notifyJsBridgeReady is called; onWebLinkChange resets it.
	 */
	private boolean isJsBridgeReady;

	/**
	 * Holds one pending callback per name, so adding the same name again replaces the earlier
	 * callback.
	 */
	private Map<String, JsCallback> mNativeCallBackMap;

	/**
	 * Kept so that detach unregisters the exact instances that were registered on attach.
	 */
	private JsApiHandler loadingStartMethod;
	private JsApiHandler loadingStopMethod;
	private JsApiHandler historyBackMethod;

	public CommonWebView(Context context) {
		super(context);
		init();
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// These null calls go through the overrides below, so the view starts with wrapper clients
		// around null.
		setWebChromeClient(null);
		setWebViewClient(null);
		WebViewBridge.appendUserAgent(settings, AppBridge.getInstance().getTrustedUrls());
	}

	private void registLoadingStart() {
		// Each attach builds a new handler bound to this view and overwrites the field.
		loadingStartMethod = new JsApiHandler("loading/start", this) {
			@Override
			public void onCalledFromJs(JSONObject data, JsResponse respRegistry) {
			}
		};
		AppBridge.getInstance().registerApi(loadingStartMethod);
	}

	private void registLoadingStop() {
		loadingStopMethod = new JsApiHandler("loading/stop", this) {
			@Override
			public void onCalledFromJs(JSONObject data, JsResponse respRegistry) {
			}
		};
		AppBridge.getInstance().registerApi(loadingStopMethod);
	}

	private void registHistoryBack() {
		historyBackMethod = new JsApiHandler("history/back", this) {
			@Override
			public void onCalledFromJs(JSONObject data, JsResponse respRegistry) {
				// On a page with no history, the call is ignored.
				if (canGoBack()) {
					goBack();
				}
			}
		};
		AppBridge.getInstance().registerApi(historyBackMethod);
	}

	/**
	 * mark the js bridge of the current page as ready
	 */
	public void notifyJsBridgeReady() {
		isJsBridgeReady = true;
	}

	/**
	 * js bridge of the current page ready ? then return true
	 */
	public boolean isJsBridgeReady() {
		return isJsBridgeReady;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registLoadingStart();
		registLoadingStop();
		registHistoryBack();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppBridge.getInstance().unregisterApi(loadingStartMethod);
		AppBridge.getInstance().unregisterApi(loadingStopMethod);
		AppBridge.getInstance().unregisterApi(historyBackMethod);
	}

	/**
	 * 记录需要 AndroidBridge 接收的方法集合
	 */
	public void addJsEvent(String jsEventName) {
		// Null or empty names are ignored and never cause the set to be allocated.
		if (TextUtils.isEmpty(jsEventName)) {
			return;
		}
		if (mJsEventList == null) {
			mJsEventList = new HashSet<>();
		}
		mJsEventList.add(jsEventName);
	}

	/**
	 * 用于存储回调后的js事件用于js回调
	 */
	public void addNativeCallBack(String jsEventName, JsCallback jsCallback) {
		// Both a non-empty name and a callback are required; otherwise nothing is stored.
		if (TextUtils.isEmpty(jsEventName) || jsCallback == null) {
			return;
		}

		if (mNativeCallBackMap == null) {
			mNativeCallBackMap = new HashMap<>();
		}

		mNativeCallBackMap.put(jsEventName, jsCallback);
	}

	/**
	 * js　异步方法回调
	 */
	public void callBackFormJs(String jsEventName, JSONObject jsonObject) {
		if (mNativeCallBackMap == null || mNativeCallBackMap.isEmpty() || TextUtils.isEmpty(jsEventName)) {
			return;
		}

		// Using remove makes each callback fire at most once. For example, after
		// addNativeCallBack("pay", cb), two callBackFormJs("pay", data) calls run cb once, and the
		// second call finds nothing.
		JsCallback jsCallback = mNativeCallBackMap.remove(jsEventName);
		if (jsCallback != null) {
			jsCallback.onCallBackFormJs(jsonObject);
		}
	}

	/**
	 * 同步事件
	 */
	public boolean containsEvent(String jsEventName) {
		if (TextUtils.isEmpty(jsEventName)) {
			return false;
		}
		// If no names have been added since the last reset, every lookup returns false.
		if (mJsEventList == null || mJsEventList.size() == 0) {
			return false;
		} else {
			return mJsEventList.contains(jsEventName);
		}
	}

	/**
	 * 重置当前webView 的标记，可由子类重写
	 */
	public void onWebLinkChange(String url) {
		// The collections stay allocated, and pending callbacks are dropped without being run.
		if (mJsEventList != null) {
			mJsEventList.clear();
		}
		if (mNativeCallBackMap != null) {
			mNativeCallBackMap.clear();
		}
		isJsBridgeReady = false;
	}

	@Override
	public void loadUrl(String url) {
		WebViewInstrumentation.loadUrlInOverride(this, url);
		super.loadUrl(url);
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Any argument, null included, is wrapped before it reaches the WebView.
		super.setWebChromeClient(new WrappedWebChromeClient(client));
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(new WrappedWebViewClient(client));
	}

	public interface OnJsCalledListener {
	}

	/**
	 * JS 方法监听器
	 */
	private OnJsCalledListener mOnJsCalledListener;

	public void setOnJsCalledListener(OnJsCalledListener listener) {
		mOnJsCalledListener = listener;
	}
}
