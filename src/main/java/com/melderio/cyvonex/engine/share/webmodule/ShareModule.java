/*
 * Exposes one method, under the name "share", to both WebView and Weex pages. Each page argument
 * is bound by its @Param name, and all of them go on to the ShareManager singleton together with
 * the module's context and the page's callback.
 */
package com.melderio.cyvonex.engine.share.webmodule;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.melderio.cyvonex.engine.share.manager.ShareManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * JS module "share": share(...) hands the page's share request to ShareManager.handleShare, which
 * answers {result: 0 success | 1 failed | 2 cancel, channel}.
 */
@Keep
@Module(forWebView = true, forWeex = true, name = "share")
public class ShareModule extends HyperModule {

    @JSMethod
    public void share(@Param("title") String title, @Param("description") String description,
                      @Param("thumbnail") String thumbnail, @Param("link") String link,
                      @Param("id") String id, @Param("path") String path,
                      @Param("hdImage") String hdImage, @Param("withShareTicket") boolean withShareTicket,
                      @Param("miniprogramType") int miniprogramType, @Param("channel") String channel,
                      @Param("type") String type, @Param("needTrack") int needTrack,
                      @Param("trackContent") String trackContent, @Param("sourcelinks") List<String> sourcelinks,
                      @Param("imgData") String imgData, JSCallback callback) {
        // A missing channel is turned into an empty string before the handover; every other
        // argument, including a null type or imgData, is passed on unchanged.
        ShareManager.getInstance().handleShare(getContext(), title, description, thumbnail, link, id, path,
                hdImage, withShareTicket, miniprogramType, channel == null ? "" : channel, type, needTrack,
                trackContent, sourcelinks, imgData, callback);
    }
}
