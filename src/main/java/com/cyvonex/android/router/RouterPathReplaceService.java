/*
 * Rewrites uris before ARouter routes them. The longest "/" prefix of "/host/path" found among
 * Router's replace strategies selects a strategy, and the empty-key strategy is the fallback.
 * Every result, rewritten or not, is normalised by packageUri, while plain path strings pass
 * through unchanged.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.utils.TextUtils;

import routing.PathReplaceStrategy;
import router.Router;

import java.util.Set;

/**
 * 路径重写服务
 *
 */
@Route(path = "/__router__/replace")
public class RouterPathReplaceService implements PathReplaceService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        if (uri == null) {
            return uri;
        }
        if (!Router.getInstance().replaceStrategies.isEmpty()) {
            PathReplaceStrategy pathReplaceStrategy = null;
            Set<String> patterns = Router.getInstance().replaceStrategies.keySet();
            String path = uri.getHost() + uri.getPath();
            path = "/" + path;
            while (path.lastIndexOf("/") >= 0) {
                if (patterns.contains(path)) {
                    pathReplaceStrategy = Router.getInstance().replaceStrategies.get(path);
                    break;
                } else {
                    path = path.substring(0, path.lastIndexOf('/'));
                }
            }
            if (pathReplaceStrategy == null) {
                pathReplaceStrategy = Router.getInstance().replaceStrategies.get("");
            }
            if (pathReplaceStrategy == null) {
                Router.getInstance().log("No default replace strategy ![" + uri.toString() + "]");
                return packageUri(uri);
            } else {
                Uri newUri = pathReplaceStrategy.replace(uri);
                Router.getInstance().log("Use custom replace strategy ![" + uri.toString() + "]==>[" + newUri.toString() + "]");
                return packageUri(newUri);
            }
        } else {
            Router.getInstance().log("No replace strategy ![" + uri.toString() + "]");
            return packageUri(uri);
        }
    }

    private Uri packageUri(Uri uri) {
        Uri.Builder uriBuilder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getScheme())) {
            uriBuilder.scheme(Router.getInstance().defaultScheme);
        }
        if (TextUtils.isEmpty(uri.getHost())) {
            uriBuilder.authority("__router__group");
        } else if (!uri.getHost().contains(".")) {
            uriBuilder.path(uri.getHost() + uri.getPath()).authority("__router__group");
        }
        return uriBuilder.build();
    }
}
