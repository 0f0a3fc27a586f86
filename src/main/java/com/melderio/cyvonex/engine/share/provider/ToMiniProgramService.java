/*
 * Router-registered provider that opens a mini program, with init storing the context that
 * tominiprogram later needs. tominiprogram returns silently on an empty id, shows an error toast
 * and stops when the com.tencent.mm package is not installed, and replaces a null path with an
 * empty string. It then hands path and id to WeChatWrapper.
 */
package com.melderio.cyvonex.engine.share.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import toast.ErrorToast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.melderio.cyvonex.engine.share.R;
import com.melderio.cyvonex.engine.share.wechat.WeChatWrapper;

@Route(path = "/share/open/miniprogram")
public class ToMiniProgramService implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Keep
    public void tominiprogram(String miniId, String miniPath) {
        if (TextUtils.isEmpty(miniId)) {
            return;
        }
        try {
            // Only the NameNotFoundException matters here; the returned package info is not read.
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorToast.show(mContext, mContext.getString(R.string.lib_share_errcode_no_weixin_app));
            return;
        }
        if (null == miniPath) {
            miniPath = "";
        }

        WeChatWrapper.INSTANCE.toMiniProgramWX(miniPath, miniId);
    }
}
