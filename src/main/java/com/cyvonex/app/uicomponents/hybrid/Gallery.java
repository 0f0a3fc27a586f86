/*
 * Exposes a "gallery" bridge method to web and Weex pages that opens the native image viewer. show
 * reduces the passed items to their image URLs, reads the start index from a JSON string, then
 * routes to "/app/gallery" with both as extras and logs the outcome to Tracker.
 */
package com.cyvonex.app.uicomponents.hybrid;

import androidx.annotation.Keep;

import tracker.Tracker;

import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.uicomponents.hybrid.model.GalleryInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

import router.Router;

import java.util.ArrayList;
import java.util.List;

@com.cyvonex.libs.hyper.Module(name = "gallery", forWebView = true, forWeex = true)
@Keep
@Instrumented
public class Gallery extends HyperModule {

    @JSMethod
    public void show(@Param("data") List<GalleryInfo.DataInfo> dataInfoList,
                     @Param("currentPage") String currentPageJson, JSCallback callback) {
        // A null or empty list opens nothing and only logs a failure with an empty-data message.
        if (dataInfoList != null && dataInfoList.size() != 0) {
            ArrayList<String> dataList = new ArrayList<>();
            for (GalleryInfo.DataInfo info : dataInfoList) {
                // Only null items are skipped; an item whose imageUrl is null still adds a null
                // entry.
                if (info != null) {
                    dataList.add(info.imageUrl);
                }
            }
            GalleryInfo.CurrentPage currentPage = null;
            try {
                currentPage = GsonInstrumentation.fromJson(new Gson(), currentPageJson, GalleryInfo.CurrentPage.class);
            } catch (Exception e) {
            }
            // Malformed or null JSON leaves currentPage null, so the viewer starts at index 0.
            int page = (currentPage != null ? currentPage.index : 0);
            Router.getInstance().build("/app/gallery")
                    .withObject("dataList", dataList)
                    .withInt("currentPage", page)
                    .withTransition(0, 0)
                    .navigation();
            Tracker.logSuccess("gallery/show");
        } else {
            Tracker.logFailure("gallery/show", "数据为空", "");
        }
    }
}
