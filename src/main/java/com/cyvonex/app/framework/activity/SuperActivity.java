/*
 * Activity that places each page inside a shared shell layout. setContentView(int) installs the
 * shell through the base class, which wraps it for draw tracking, then inflates the page and adds
 * it to the shell's base_parent_view at full size.
 */
package com.cyvonex.app.framework.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.R;

import logging.Logger;

@Instrumented
public abstract class SuperActivity extends BaseActivity {

    /**
     * A single params object shared by every instance and every page view added.
     */
    public static final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public View inflatedView;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        Logger.debug("SuperActivity", "setContentView: ");
        super.setContentView(R.layout.lib_framework_activity_super);
        LinearLayout layout = findViewById(R.id.base_parent_view);
        if (inflatedView != null) {
            layout.removeView(inflatedView);
        }
        LayoutInflater inflater = getLayoutInflater();
        View inflate;
        if (!(inflater instanceof LayoutInflater)) {
            inflate = inflater.inflate(layoutResID, null);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, layoutResID, null);
        }
        // Keeps the root of the page inflated by the latest call, so subclasses can reach it.
        inflatedView = inflate;
        layout.addView(inflate, matchParentParams);
    }

}
