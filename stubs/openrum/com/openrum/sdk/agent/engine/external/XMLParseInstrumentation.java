// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.XMLParseInstrumentation
// (no Maven artifact). Pass-through to LayoutInflater / View.inflate / getSharedPreferences.
package com.openrum.sdk.agent.engine.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class XMLParseInstrumentation {
    private XMLParseInstrumentation() {
    }

    /** inflater.inflate(resource, root, attachToRoot). */
    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(resource, root, attachToRoot);
    }

    /** inflater.inflate(resource, root). */
    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root) {
        return inflater.inflate(resource, root);
    }

    /** View.inflate(context, resource, root). */
    public static View inflate(Context context, int resource, ViewGroup root) {
        return View.inflate(context, resource, root);
    }

    /** context.getSharedPreferences(name, mode). */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
