/*
 * Static helpers for an Android app's UI. They show a progress dialog and many custom dialogs, and
 * also convert values, format times, check the network, and query the device, screen and touch
 * events. Each custom dialog follows the same steps. It creates a Dialog and requests no title
 * before setContentView. It sets the window background to R.color.nothing, inflates a layout,
 * fills its views and wires the buttons. It then centers and sizes the window and shows it.
 * Callbacks run only after the dialog is dismissed, and only if it was still showing. The static
 * fields hold the progress dialog and two oral dialogs, so calls that share a field affect each
 * other.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the only shared state is the three dialog fields and the isDialogShow
 * flag below.
 */
@Instrumented
public class Tools {
	/**
	 * The single progress dialog created by ShowProgressDialog. A new call dismisses a showing one
	 * before overwriting it, and HideProgressDialog sets it back to null.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * The dialog last built by showOralFailDialog. Its click handlers read this field when
	 * clicked, so a later call that replaces the field redirects them to the newer dialog.
	 * HideralFailDialog dismisses through it.
	 */
	public static Dialog oralFaildialog;
	/**
	 * The dialog last built by showOralRedoDialog, which dismisses the previous one before
	 * replacing it. HideralRedoDialog and the redo dialog's own buttons act through this field.
	 */
	public static Dialog oraldialog;

    /** 进度dialog是否显示 */
    public static boolean isDialogShow = true;

    /**
     * 获取版本号
     * @return
     */
    public static String getVersion() {
        // The value is a fixed literal in code, not read from the installed package.
        return "4.17.4.4";
    }

	public static void ShowProgressDialog(Context context, String msg) {
		// Only one progress dialog exists at a time. A showing one is dismissed before the field
		// is overwritten, so it is not left on screen with no reference to close it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Uses the platform Holo light dialog theme. A null msg leaves the dialog with no message
		// text.
		progressDialog = new ProgressDialog(context, android.R.style.Theme_Holo_Light_Dialog);
		if (msg != null) {
			progressDialog.setMessage(msg);
		}
		// Neither outside touches nor the back key close it, so it stays until HideProgressDialog
		// is called.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		progressDialog.show();
		isDialogShow = true;
	}

	public static void HideProgressDialog() {
		// The null check makes repeated calls harmless. Clearing the field lets the next
		// ShowProgressDialog start fresh, and isDialogShow stays unchanged when nothing was shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
			isDialogShow = false;
			progressDialog = null;
		}
	}

	/**
	 * 获得屏幕宽
	 * @param act
	 * @return
	 */
	public static int getScreenWidth(Activity act) {
	    // Reads the default display through the activity's window manager. widthPixels is the
	    // width in pixels for the current orientation.
	    WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
	    int w_screen = dm.widthPixels;
	    return w_screen;
	}

	/**
	 * 获得屏幕高
	 * @param act
	 * @return
	 */
	public static int getScreenHeight(Activity act) {
		// The height comes from ScreenScale.getScreenHeight(), not from act's display.
		return ScreenScale.getScreenHeight();
	}



	/**
	 * 判断对象是否为true（Boolean 或非零数字）
	 * @param obj
	 * @return
	 */
	public static boolean isTure(Object obj) {
		// null, and any type other than Boolean or Number, gives false.
		boolean result = false;
		if (obj == null)
			return false;
		if (obj instanceof Boolean) {
			result = (Boolean) obj;
		} else {
			if (obj instanceof Number) {
				// Numbers are truncated through longValue before the test. So 0.5 becomes 0 and
				// gives false, while 1.9 becomes 1 and gives true. A Boolean is unboxed as is.
				long i = ((Number)obj).longValue();
				if(i != 0){
					result = true;
				}
			}

		}
		return result;
	}

	/**
	 * 网络判断
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null service or no active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Both isConnected and the CONNECTED state must hold, so a network that is still
			// connecting gives false.
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies a JSONObject into a HashMap key by key, so key order is not kept. Nested objects are
	 * converted recursively. Arrays and other values, including JSONObject.NULL, are stored
	 * exactly as get returns them.
	 */
	public static Map<String, Object> toMap(JSONObject json) throws JSONException {
		Map<String, Object> m = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object o = json.get(key);
			if (o instanceof JSONObject) {
				// Recursion follows the nesting depth. For example, {"a":{"b":1}} becomes a map
				// whose "a" entry is itself a map holding "b" mapped to 1.
				o = toMap((JSONObject) o);
			}
			m.put(key, o);
		}
		return m;
	}

	public static long toLong(Object obj) {
		// An Integer is widened and a String is parsed with Long.valueOf, which throws
		// NumberFormatException for text such as "12a". Every other value is cast to Long. So a
		// Double or Short throws ClassCastException, and null throws NullPointerException.
		return obj instanceof Integer ? ((Integer) obj).intValue() : (obj instanceof String ? Long.valueOf(obj.toString()) : ((Long) obj).longValue());
	}

	/**
	 * 毫秒变时间
	 * @param second
	 * @return
	 */
	public static String secToTime(long second) {
	    // The argument is milliseconds. Each unit comes from integer division, minus the larger
	    // units already taken. For example, 3725000 ms gives hours 1, minutes 62-60 = 2 and
	    // seconds 3725-3600-120 = 5.
	    long   hours   =   second/1000/60/60;
	    long   minutes   =   second/1000/60-hours*60;
	    long   seconds   =   second/1000-hours*60*60-minutes*60;
	    String s_hours = "";
	    String s_minutes = "";
	    String s_seconds = "";
	    // Each part is padded to two digits. Zero becomes "00", and hours of 100 or more keep all
	    // their digits.
	    if (hours == 0) {
	    	s_hours = "00";
		}else {
			if (hours >= 10) {
				s_hours = hours+"";
			}else {
				s_hours = "0"+hours;
			}
		}

	    if (minutes == 0) {
	    	s_minutes = "00";
		}else {
			if (minutes >= 10) {
				s_minutes = minutes+"";
			}else {
				s_minutes = "0"+minutes;
			}
		}

	    if (seconds == 0) {
	    	s_seconds = "00";
		}else {
			if (seconds >= 10) {
				s_seconds = seconds+"";
			}else {
				s_seconds = "0"+seconds;
			}
		}

	    // The hours part is dropped when it is zero. So 65000 ms gives "01:05", while 3725000 ms
	    // gives "01:02:05".
	    if (TextUtils.equals("00", s_hours)) {
	    	return s_minutes+":"+s_seconds;
		}
	    return s_hours+":"+s_minutes+":"+s_seconds;

	  }

	/**
	 * 判断字符串是否是数字
	 * @param str
	 * @return
	 */
	public static boolean isNumerStr(String str) {
		// The star allows zero digits, so an empty string counts as numeric. Only ASCII 0-9 match,
		// so signs, decimal points and spaces fail. A null str throws NullPointerException from
		// matcher.
		Pattern pa = Pattern.compile("[0-9]*");
		return pa.matcher(str).matches();
	}

	/**
	 *  . 设置 显示弹窗
	 * @param activity
	 */
	public static void showAlertDialog(Activity activity, String tips) {
		// The no-title feature must be requested before setContentView, because window features
		// cannot be changed once content is added.
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflates through the instrumented XMLParseInstrumentation.inflate wrapper. The root is
		// null, so the window attributes set below decide the dialog's size.
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_net_dialog, null);

		TextView tv_tips = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		tv_tips.setText(tips);

		// The close icon and the OK button both only dismiss. The isShowing check stops a second
		// quick tap from acting again. Each handler is wrapped in MethodInfo enter/end calls, with
		// the Sensors click tracking between them.
		v.findViewById(R.id.iv_close_popup).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The size is fixed: 300 by 160, converted through KeyBoardUtil.dp2px. The attributes are
		// written back before show, so the size applies when the window appears.
		lp.width = KeyBoardUtil.dp2px(activity, 300);
		lp.height = KeyBoardUtil.dp2px(activity, 160);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 *  . 设置 显示弹窗，按钮点击回调
	 * @param activity
	 */
	public static void showAlertDialog(Activity activity, String tips, final OnDialogClick dialogClick) {
		// Same dialog as the two-argument version, but the close icon and OK button both call
		// dialog_ok after dismissing. The caller cannot tell which one was pressed, and
		// dialogClick must not be null or a tap throws.
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_net_dialog, null);

		TextView tv_tips = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		tv_tips.setText(tips);

		v.findViewById(R.id.iv_close_popup).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Runs only while the dialog is still showing, so a fast double tap reports
					// once.
					dialogClick.dialog_ok(dialog);
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = KeyBoardUtil.dp2px(activity, 300);
		lp.height = KeyBoardUtil.dp2px(activity, 160);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Inflates the default layout and passes it to initDialog, which fills the texts, wires the
	 * buttons and sizes the window to half the screen width.
	 */
	public static void showDialog(Context context, int title_str_id, String messag_str, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_default_dialog, null); //加载自定义的布局文件
		initDialog(context, title_str_id, messag_str, v, dialogClick);
	}

	/**
	 * 显示dialog，自定义按钮文字
	 * @param context
	 * @param title_str_id
	 * @param messag_str
	 * @param cancle_str
	 * @param ok_str
	 */
	public static void showDialog(Context context, int title_str_id, String messag_str, String cancle_str, String ok_str, final OnDialogClick dialogClick) {
		// Uses the exit layout with caller-supplied button texts. Cancel only dismisses and never
		// reaches dialogClick; OK dismisses first, then calls dialog_ok.
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_exit_dialog, null);
		final TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		final TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		((Button) v.findViewById(R.id.bt_cancel_dialog)).setText(cancle_str);
		((Button) v.findViewById(R.id.bt_ok_dialog)).setText(ok_str);
		tv_title.setText(title_str_id);
		tv_message.setText(messag_str);
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Width is half the ScreenScale width, and height keeps a 500:314 ratio using integer
		// math. For example, width 1000 gives 314*1000/500 = 628.
		int width = ScreenScale.getScreenWidth() / 2;
		lp.width = width; // 宽度
		int height = 314 * width / 500;
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 显示dialog
	 * @param context
	 * @param title_str_id
	 * @param messag_str
	 * @param cancle_str
	 * @param ok_str
	 */
	public static void showDialog(Context context,int title_str_id, String messag_str, String cancle_str, String ok_str, Drawable drawable, final OnDialogClickListener dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_exit_dialog, null);
		final TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		final TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		Button btn_cancle = (Button) v.findViewById(R.id.bt_cancel_dialog);
		btn_cancle.setText(cancle_str);
		Button btn_ok = (Button) v.findViewById(R.id.bt_ok_dialog);
		btn_ok.setText(ok_str);
		// A null drawable keeps the OK background from the layout.
		if (drawable != null) {
			btn_ok.setBackground(drawable);

		}
		// A null or empty cancel_str hides the cancel button, leaving a single-button dialog.
		if(TextUtils.isEmpty(cancle_str)) {
			btn_cancle.setVisibility(View.GONE);
		}
		tv_title.setText(title_str_id);
		tv_message.setText(messag_str);
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Here cancel reaches dialog_cancle after dismissing. In the OnDialogClick
				// overload above, the cancel button only dismisses.
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_cancle(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Fixed size of 500 by 340 through dp2px, instead of a fraction of the screen.
		int width = KeyBoardUtil.dp2px(context, 500);
		int height = KeyBoardUtil.dp2px(context, 340);
		lp.width = width; // 宽度
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}


	/**
	 * Works like the drawable overload, with three differences. The OK background is always
	 * R.drawable.bg_3997f8_100. A title id of 0 keeps the layout's title. The dialog is returned
	 * so the caller can dismiss it later.
	 */
	public static Dialog showDialog(Context context, int title_str_id, String messag_str, String cancle_str, String ok_str, final OnDialogClickListener dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_exit_dialog, null);
		final TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		final TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		Button btn_cancle = (Button) v.findViewById(R.id.bt_cancel_dialog);
		btn_cancle.setText(cancle_str);
		Button btn_ok = (Button) v.findViewById(R.id.bt_ok_dialog);
		btn_ok.setBackgroundResource(R.drawable.bg_3997f8_100);
		btn_ok.setText(ok_str);
		if(TextUtils.isEmpty(cancle_str)) {
			btn_cancle.setVisibility(View.GONE);
		}

		// 0 is the platform's null resource id, so here it means "no title"; other methods in this
		// class use -1 for that.
		if(title_str_id != 0) {
			tv_title.setText(title_str_id);
		}
		tv_message.setText(messag_str);
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_cancle(dialog);
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		int width = KeyBoardUtil.dp2px(context, 500);
		int height = KeyBoardUtil.dp2px(context, 340);
		lp.width = width; // 宽度
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Passes no button text, so the OK label from the layout is kept.
	 */
	public static void showDialogOneButton(Context context, int title_str_id, String messag_str, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_default_dialog, null); //加载自定义的布局文件
		initDialogOneButton(context, title_str_id, messag_str, v, dialogClick);
	}

	/**
	 * 显示dialog 单个按钮
	 * @param context
	 * @param title_str_id
	 * @param messag_str
	 * @param ok_str
	 */
	public static void showDialogOneButton(Context context,int title_str_id, String messag_str, String ok_str, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_default_dialog, null); //加载自定义的布局文件
		// ok_str replaces the OK label unless it is null or empty.
		initDialogOneButton(context, title_str_id, messag_str, ok_str, v, dialogClick);
	}

	/**
	 * Uses the report layout. Passing -1 as title_str_id makes initDialogReport show a short
	 * notice that closes itself.
	 */
	public static void showDialogReportOneButton(Context context ,int title_str_id, String messag_str, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_report_dialog, null); //加载自定义的布局文件
		initDialogReport(context, title_str_id, messag_str, v, dialogClick);
	}

	/**
	 * The context must be an Activity, because initKickoutDialog casts it.
	 */
	public static void showKickoutDialog(Context context, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_kickout_dialog, null); //加载自定义的布局文件
		initKickoutDialog(context, v, dialogClick);
	}

	/**
	 * Same initDialog path as the four-argument showDialog; only the layout differs.
	 */
	public static void showExitClassDialog(Context context, int title_str_id, String messag_str, final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_exit_dialog, null); //加载自定义的布局文件
		initDialog(context, title_str_id, messag_str, v, dialogClick);
	}

        

	/**
	 * Only -1 is tested. Any other value leaves the layout's title untouched and puts the message
	 * in the message view.
	 */
	public static void initDialogReport(final Context context, int title_str_id, String messag_str, View v, final OnDialogClick dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		if(title_str_id == -1) {
			//没有title
			TextView tv_message = (TextView) v.findViewById(R.id.tv_dialog_title);
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setTextColor(Color.parseColor("#6F1A00"));
			tv_message.setText(messag_str);
			// With -1, the message is shown in the title view in a fixed color, and the dialog
			// closes itself after 2100 ms. The check skips the dismiss if the dialog is already
			// closed or the view has left its window.
			v.postDelayed(() -> {
				if (dialog.isShowing() && v.isAttachedToWindow()) {
					dialog.dismiss();
				}
			}, 2100);
		}else{
			TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
			tv_message.setText(messag_str);
		}
		// The buttons may be missing from the layout; a missing button is skipped instead of
		// causing a NullPointerException.
		if (null != v.findViewById(R.id.bt_cancel_dialog)) {
			v.findViewById(R.id.bt_cancel_dialog).setOnClickListener( new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, Tools.class);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
					MethodInfo.onClickEventEnd();
				}
			});
		}
		if (null != v.findViewById(R.id.bt_ok_dialog)) {
			v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, Tools.class);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialogClick.dialog_ok(dialog);
					}

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
					MethodInfo.onClickEventEnd();
				}
			});
		}
		dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The -1 notice wraps its content. Other report dialogs get half the screen width and the
		// 500:314 height ratio.
		if(title_str_id == -1) {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			int width = ScreenScale.getScreenWidth() / 2;
			lp.width = width; // 宽度
			int height = (int) (314 *width / 500);
			lp.height = height; // 高度
		}
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	private static void initKickoutDialog(final Context context, View v , final OnDialogClick dialogClick) {
		// Returns early for a null context. A context that is not an Activity throws
		// ClassCastException at the cast below.
		if (context == null) {
			return ;
		}
		// No dialog is built for an activity that is finishing or destroyed, so nothing is shown
		// over an activity that is going away.
		if (!((Activity) context).isFinishing()  && !((Activity)  context).isDestroyed() ) {
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
			if (null != v.findViewById(R.id.bt_ok_dialog)) {
				v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						MethodInfo.onClickEventEnter(v, Tools.class);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
						MethodInfo.onClickEventEnd();
					}
				});
			}

			// dialog_ok(null) fires on every dismissal, whether from the OK button, an outside
			// touch or the back key, and it receives null instead of the dialog. The OK click
			// itself calls no callback.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dialogClick != null) {
						dialogClick.dialog_ok(null);
					}
				}
			});
			// Unlike the other dialogs here, an outside touch closes this one, and that also
			// triggers the dismiss callback.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(v);

			Window dialogWindow = dialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// The window wraps the layout's content instead of taking a fraction of the screen.
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);
			dialog.show();
		}
		
	}
	/**
	 * 初始化dialog提示窗体 单个按钮
	 * @param v
	 */
	public static void initDialogOneButton(final Context context, int title_str_id, String messag_str , View v , final OnDialogClick dialogClick) {
		// Passes a null name, so the OK label stays as in the layout.
		initDialogOneButton(context,title_str_id, messag_str, null,v, dialogClick);
	}

	/**
	 * 初始化dialog提示窗体 单个按钮
	 * @param v
	 */
	public static void initDialogOneButton(final Context context, int title_str_id, String messag_str,String name, View v , final OnDialogClick dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		TextView btn_ok = v.findViewById(R.id.bt_ok_dialog);
		tv_title.setText(title_str_id);
		tv_message.setText(messag_str);
		// A null or empty name keeps the layout's label.
		if(!TextUtils.isEmpty(name)){
			btn_ok.setText(name);
		}
		int bt_cancel_dialog = R.id.bt_cancel_dialog;
		// The cancel button is hidden, leaving OK as the only visible button.
		v.findViewById(bt_cancel_dialog).setVisibility(View.GONE);
		v.findViewById(bt_cancel_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		btn_ok.setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Pads get a third of the screen width and other devices two fifths. Height follows from
		// lp.width at 500:314. For a 1200 px screen, a pad gets width 400 and height 251, and a
		// phone gets width 480 and height 301, with fractions dropped.
		if (isPad(context)) {
			int width = ScreenScale.getScreenWidth() / 3;
			lp.width = width; // 宽度
		}else{
			int width = ScreenScale.getScreenWidth() * 2 / 5;
			lp.width = width; // 宽度
		}
		int height = 314 * lp.width / 500;
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 初始化dialog提示窗体，title_str_id 为 -1 时不设置标题
	 * @param v
	 */
	public static void initDialog(Context context, int title_str_id, String messag_str , View v , final OnDialogClick dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		// -1 keeps the layout's title text; any other value must be a valid string resource id.
		if (title_str_id != -1) {
			tv_title.setText(title_str_id);
		}
		// The scrolling movement method lets a long message scroll inside the fixed-height window.
		tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_message.setText(messag_str);
		// These handlers call the Sensors click tracking but have no MethodInfo enter/end calls.
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Called only if the dialog was still showing, and only after it is dismissed.
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		int width = ScreenScale.getScreenWidth() / 2;
		lp.width = width; // 宽度
		int height = 314 *width / 500;
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Callback for dialogs with an OK action. dialog_cancle has an empty default body, so
	 * implementers only need dialog_ok. The kickout dialog calls dialog_ok with null.
	 */
	public interface OnDialogClick {
		void dialog_ok(Dialog dialog);
		default void dialog_cancle(Dialog dialog){

		}
	}

	/**
	 * Both callbacks must be implemented. Used by the dialogs whose cancel action is reported back
	 * to the caller.
	 */
	public interface OnDialogClickListener {
		void dialog_ok(Dialog dialog);
		void dialog_cancle(Dialog dialog);
	}

	/**
	 * The title view shows condition and the message view shows describe. The buttons are
	 * tk_cancel_dialog and tk_ok_dialog, and no size is set.
	 */
	public static void initProblemDialog(final Context context, String condition, String describe, View v, final OnDialogClick dialogClick) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);

		TextView tv_condition = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_describe = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		TextView tv_submit = (TextView) v.findViewById(R.id.tk_ok_dialog);
		tv_condition.setText(condition);
		tv_describe.setText(describe);
		v.findViewById(R.id.tk_cancel_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tv_submit.setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The attributes are written back with only the gravity changed to center.
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Both buttons dismiss, then report: cancel through dialog_cancle, which an OnDialogClick
	 * implementer may leave as the empty default.
	 */
	public static void showPermissionDialog(final Context context,String messag_str, final OnDialogClick dialogClick) {
		// Inflates through the Context overload of the wrapper instead of a LayoutInflater.
		View v = XMLParseInstrumentation.inflate(context, R.layout.tk_layout_permission_dialog, null);
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_message.setText(messag_str);
		v.findViewById(R.id.tk_cancel_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_cancle(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		v.findViewById(R.id.tk_ok_dialog).setOnClickListener( new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Shares the permission layout with initProblemDialog, which fills the title and message and
	 * wires the tk_ buttons.
	 */
	public static void showDialogError(Context context, String sec_title, String messag_str, final OnDialogClick dialogClick){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_permission_dialog, null); //加载自定义的布局文件
		initProblemDialog(context, sec_title, messag_str, v, dialogClick);
	}

	public static void showLocationPermissionDialog(final Context context, String messag_str, final OnDialogClickListener dialogClick) {
		View v = XMLParseInstrumentation.inflate(context, R.layout.tk_layout_permission_dialog, null);
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_message.setText(messag_str);
		// Cancel reports before dismissing, while OK dismisses before reporting. So a callback
		// that checks isShowing sees the dialog still showing on cancel but not on OK.
		v.findViewById(R.id.tk_cancel_dialog).setOnClickListener(v1 -> {
				if (dialog != null && dialog.isShowing()) {
					dialogClick.dialog_cancle(dialog);
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
			});
		v.findViewById(R.id.tk_ok_dialog).setOnClickListener(v12 -> {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialogClick.dialog_ok(dialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v12);
			});
		dialog.setContentView(v);
		// Not cancelable, so the back key does nothing and only the two buttons close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 判断是否是横屏
	 *
	 * @return
	 */
	public static boolean isLandscape(Activity activity) {
		// Compares only the requested orientation with SCREEN_ORIENTATION_LANDSCAPE. A sensor,
		// reverse or unspecified landscape request gives false, whatever the actual screen is.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}
	/**
	 * 判断是否是pad
	 *
	 * @return
	 */
	public static boolean isPad(Context context) {
	    // Masks the size bits of screenLayout. LARGE and XLARGE count as a pad; SMALL and NORMAL
	    // do not.
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= 
	            Configuration.SCREENLAYOUT_SIZE_LARGE;
	}


	public static boolean isMp4(String path) {

		if (path == null || path.isEmpty()) {
			return false;
		}else if ((path.toLowerCase()).endsWith("mp4")) {

			return true;
		}else if ((path.toLowerCase()).endsWith("webm")) {
			return true;
		}else if ((path.toLowerCase()).endsWith("mov")) {
			return true;
		}else if ((path.toLowerCase()).endsWith("wmv")) {
			return true;
		}else if ((path.toLowerCase()).endsWith("wav")) {
			return true;
		}else{

			return false;
		}
	}

	/**
	 * 判断触摸点是否落在 view 内（先按窗口坐标，再按屏幕原始坐标）
	 * @param event
	 * @param view
	 * @return
	 */
	public static boolean isInView(MotionEvent event, View view) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		// getLocationInWindow gives the view's top-left corner in window coordinates. getX/getY
		// are compared with it first; if they fall outside, getRawX/getRawY are tested against the
		// same box. The strict comparisons leave the edges out.
		view.getLocationInWindow(location);
		if (event.getX() > location[0] && event.getX() < location[0] + view.getWidth()
				&& event.getY() > location[1] && event.getY() < location[1] + view.getHeight()) {
			return true;
		}
		return event.getRawX() > location[0] && event.getRawX() < location[0] + view.getWidth()
				&& event.getRawY() > location[1] && event.getRawY() < location[1] + view.getHeight();
	}

	/**
	 * 两个触摸点之间的距离
	 * @param event
	 * @return
	 */
	public static float spacing(MotionEvent event) {
		// Returns the straight-line distance between the first two pointers; for example, offsets
		// of 3 and 4 give 5. A single pointer gives 0.
		if (event.getPointerCount() > 1) {
			float x = Math.abs(event.getX(0) - event.getX(1));
			float y = Math.abs(event.getY(0) - event.getY(1));
			return (float) Math.sqrt(x * x + y * y);
		}
		return 0.0f;
	}

	public static boolean phoneIsSony(Context context) {
		String brand = Build.BRAND;
		// Only "sony" is compared without regard to case; "KDDI" and "docomo" must match exactly.
		return TextUtils.equals(brand.toLowerCase(), "sony") || TextUtils.equals(brand, "KDDI") || TextUtils.equals(brand, "docomo");
	}

	/**
	 * 获取刘海区域数量
	 * @param context
	 * @return
	 */
	public static int getboundingRects(Context context) {
		// Returns 1 by default. It stays 1 below API level R, with no cutout, or with 0, 1 or more
		// than 3 bounding rects; only exactly 2 or 3 rects change the result.
		int type = 1;
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayCutout displayCutout = windowManager.getDefaultDisplay().getCutout();
			if (displayCutout != null) {
				List<Rect> list = displayCutout.getBoundingRects();
				if (list.size() > 1) {
					if(list.size() == 2)
					{
						type = 2;
					}else if (list.size() == 3) {
						type = 3;
					}

				}
			}
		}
		return  type;
	}

	/**
	 * 保留两位小数（四舍五入）
	 * @param context
	 * @return
	 */
	public static float aFloatFormat(float context) {
		// new BigDecimal(float) widens the float to double and uses its exact binary value, then
		// rounds half up to two places; for example, 3.14159f becomes 3.14. The result goes back
		// to float, which may not hold two decimals exactly.
		return new BigDecimal(context).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
	}


	/**
	 * 前往打开权限设置页面
	 * @param context
	 */
	public static void getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		// NEW_TASK allows the call from a context that is not an Activity.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// The package: URI selects this app's own details page in the system settings.
		localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		context.startActivity(localIntent);
	}


	public static void showOralFailDialog(final Context context, final int title_str_id, final String messag_str,  final OnDialogClick dialogClick){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_oral_fail_dialog, null);
		// The new dialog goes into the static field. Unlike showOralRedoDialog, a dialog already
		// held in the field is not dismissed first.
		oralFaildialog = new Dialog(context);
		oralFaildialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		oralFaildialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		ImageView img_clear = (ImageView) v.findViewById(R.id.img_close);
		if (isPad(context)) {
			// On pads, the close icon's top and right margins are set. The cast requires the
			// icon's layout params to be ConstraintLayout params.
			ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) img_clear.getLayoutParams();
			params.topMargin = ScreenScale.getdptopx(8);
			params.rightMargin = ScreenScale.getdptopx(20);
			img_clear.setLayoutParams(params);
		}

		img_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (oralFaildialog != null && oralFaildialog.isShowing()) {
					oralFaildialog.dismiss();
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		v.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, Tools.class);
					// OK dismisses without the isShowing check. When dialogClick is not null, it
					// reports the dialog held in the field at click time.
					oralFaildialog.dismiss();
					if (dialogClick != null) {
						dialogClick.dialog_ok(oralFaildialog);
					}

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
					MethodInfo.onClickEventEnd();
				}
		});
		oralFaildialog.setContentView(v);
		oralFaildialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = oralFaildialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Half the screen width, with the 500:314 height ratio.
		int width = ScreenScale.getScreenWidth() / 2;
		lp.width = width; // 宽度
		int height = (int) (314 *width / 500);
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		oralFaildialog.show();
	}

	public static void HideralFailDialog(){
		if (oralFaildialog != null && oralFaildialog.isShowing()) {
			// Assumes the dialog's context is a ContextWrapper. It dismisses only when the base
			// context is an Activity that is not finishing or destroyed; otherwise the dialog is
			// left as is.
			Context context = ((ContextWrapper) oralFaildialog.getContext()).getBaseContext();
			if (context != null && context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					oralFaildialog.dismiss();
				}
			}
		}
	}

	public static void showOralRedoDialog(final Context context, final int title_str_id, final String messag_str,  final OnDialogClick dialogClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_default_dialog, null);
		// Dismisses the previous redo dialog, so the field only ever holds one live dialog.
		if(null != oraldialog){
			oraldialog.dismiss();
		}
		oraldialog = new Dialog(context);
		oraldialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		oraldialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		tv_title.setText(title_str_id);
		tv_message.setText(messag_str);
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (oraldialog != null && oraldialog.isShowing()) {
					oraldialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		Button btn_ok = v.findViewById(R.id.bt_ok_dialog);
		// The OK label is replaced by R.string.oral_redo, whatever the layout says.
		btn_ok.setText(R.string.oral_redo);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (oraldialog != null && oraldialog.isShowing()) {
					oraldialog.dismiss();
					// Reports the dialog held in the field, after dismissing it.
					dialogClick.dialog_ok(oraldialog);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		oraldialog.setContentView(v);
		oraldialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = oraldialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		int width = ScreenScale.getScreenWidth() / 2;
		lp.width = width; // 宽度
		int height = (int) (314 *width / 500);
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		oraldialog.show();
	}

	public static void HideralRedoDialog(){
		if (oraldialog != null && oraldialog.isShowing()) {
			// Same guard as HideralFailDialog: it dismisses only while showing and while the base
			// Activity is still alive.
			Context context = ((ContextWrapper) oraldialog.getContext()).getBaseContext();
			if (context != null && context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					oraldialog.dismiss();
				}
			}
		}
	}

	/**
	 * The title and message keep the layout's text. Both buttons only dismiss, and OK is labelled
	 * with R.string.oral_redo.
	 */
	public static void showOralResult(Context context, boolean flag){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = XMLParseInstrumentation.inflate(inflater, R.layout.tk_layout_default_dialog, null);
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_exit_dialog_message);
		v.findViewById(R.id.bt_cancel_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		Button btn_ok = v.findViewById(R.id.bt_ok_dialog);
		btn_ok.setText(R.string.oral_redo);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, Tools.class);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Same half-width size and 500:314 ratio as the other default-layout dialogs.
		int width = ScreenScale.getScreenWidth() / 2;
		lp.width = width; // 宽度
		int height = (int) (314 *width / 500);
		lp.height = height; // 高度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

}
