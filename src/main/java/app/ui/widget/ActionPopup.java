/*
 * Shows a popup across the bottom of an Activity with an action label and a cancel label, dimming
 * the window behind it until it closes. show builds a new PopupWindow whenever none is showing,
 * wires both labels to dismiss it and then report to the ActionListener, and restores full window
 * alpha from the dismiss listener through setWindowAlpha. The popupWindow field is the shared
 * state: it stops a second popup from stacking and is what both click handlers dismiss.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonex.app.uicomponents.R;

public class ActionPopup {

    public PopupWindow popupWindow;

    public ActionPopup() {

    }

    /**
     * Returns early when the context is not an Activity, since the popup is anchored to the
     * activity's decor view, or when the text is null or empty. Calling show twice while the first
     * popup is open shows only one popup.
     */
    public void show(final Context context, String textAction, final ActionListener listener) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(textAction)) {
            return;
        }
        if (popupWindow == null || !popupWindow.isShowing()) {
            final Activity activity = (Activity) context;
            View popupView = LayoutInflater.from(context)
                    .inflate(R.layout.lib_ui_components_layout_window, null);
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Dimming is undone only by the dismiss listener set below, which runs on every
            // dismiss, including one from an outside touch or a label tap.
            setWindowAlpha(activity, 0.5f);
            popupWindow.setAnimationStyle(R.style.lib_ui_components_pop_animation);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            TextView txvAction = (TextView) popupView.findViewById(R.id.txv_action);
            txvAction.setText(textAction);
            txvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener hears about the choice; a null
                    // listener just closes the popup.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            popupView.findViewById(R.id.txv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1f);
                }
            });
        }
    }

    /**
     * Only exactly 1f clears FLAG_DIM_BEHIND; any other value, such as the 0.5f used by show, sets
     * it. Passing the changed attributes back through setAttributes is what applies them to the
     * window.
     */
    public final void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

}
