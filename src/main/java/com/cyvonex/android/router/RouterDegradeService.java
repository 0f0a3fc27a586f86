/*
 * Handles ARouter navigations whose route is missing. It picks a replacement Postcard from the
 * degrade strategies held on the shared Router instance and navigates to it. The lost card's uri
 * is resolved, turned into a "/host/path" key and matched against the strategy keys by longest "/"
 * prefix, falling back to the strategy stored under the empty key. Before navigating, the
 * replacement is linked to the lost card through Router's pre-protocol record, and that chain is
 * walked to refuse a replacement that returns to an earlier route.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;

import routing.DegradeStrategy;
import router.Router;
import routing.UriResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 降级服务
 *
 */
@Route(path = "/__router__/degrade")
public class RouterDegradeService implements DegradeService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * ARouter's entry point: it asks this service only for a lost route navigated without a
     * callback (with one, ARouter reports onLost to it directly), so there is no callback to pass on.
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        onLost(context, postcard, null);
    }

    /**
     * Returns what the replacement card's navigation returns. It returns null when nothing is
     * navigated: no strategies, no card from any strategy, a NO_OP result, or a detected loop. In
     * those null cases the callback gets onLost, except for NO_OP, where it gets onFound.
     */
    public Object onLost(final Context context, final Postcard card, final NavigationCallback navigationCallback) {
        // The extras key is ARouter's raw-uri key, set only for routes that were found; when it is
        // empty or absent the card's own uri is resolved instead, or for a card built from a route
        // path (which has no uri) that path, so the strategies are never handed a null uri.
        String uriString = card.getExtras().getString("NTeRQWvye18AkPd6G");
        Uri extraUri = TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
        Uri cardUri = card.getUri() != null ? card.getUri() : Uri.parse(card.getPath());
        Uri uri = UriResolver.resolve(card.getExtras(), extraUri != null ? extraUri : cardUri);

        if (Router.getInstance().degradeStrategies.isEmpty()) {
            Router.getInstance().log("No degrade strategy ![" + (uri != null ? uri.toString() : null) + "]");
            if (navigationCallback != null) {
                navigationCallback.onLost(card);
            }
            return null;
        }

        //获取路由
        String routerUrl = uri == null ? "" : TextUtils.isEmpty(uri.getHost()) ? uri.getPath() : new StringBuilder().append("/").append(uri.getHost()).append(uri.getPath()).toString();

        Postcard protocolDegradeService = null;
        // A uri with neither host nor path can only use the default strategy stored under the
        // empty key.
        if (TextUtils.isEmpty(routerUrl)) {
            DegradeStrategy defaultStrategy = Router.getInstance().degradeStrategies.get("");
            if (defaultStrategy != null) {
                protocolDegradeService = defaultStrategy.resolveDegrade(uri);
            }
        } else {
            DegradeStrategy cd = getMatchedDegradeStrategyWithDomain(routerUrl);
            if (cd != null) {
                Router.getInstance().log("Use custome degrade strategy ![" + card.toString() + "]");
                protocolDegradeService = cd.resolveDegrade(uri);
            } else {
                DegradeStrategy defaultStrategy = Router.getInstance().degradeStrategies.get("");
                if (defaultStrategy != null) {
                    protocolDegradeService = defaultStrategy.resolveDegrade(uri);
                }
            }
        }

        if (protocolDegradeService == null) {
            Router.getInstance().log("No default degrade strategy ![" + (uri != null ? uri.toString() : null) + "]");
            if (navigationCallback != null) {
                navigationCallback.onLost(card);
            }
            return null;
        } else if (protocolDegradeService == DegradeStrategy.NO_OP) {
            // 标记结果：只回调 onFound，不再跳转
            Router.getInstance().setPreProtocol(protocolDegradeService, card);
            if (navigationCallback != null) {
                navigationCallback.onFound(protocolDegradeService);
            }
            return null;
        } else {
            // The link is recorded before the loop check because hasDeadLoop reaches the lost card
            // and its ancestors through getPreProtocol, starting from the replacement.
            Router.getInstance().setPreProtocol(protocolDegradeService, card);
            if (hasDeadLoop(protocolDegradeService)) {
                Router.getInstance().log("Appear Dead Cycle : " + protocolDegradeService.toString() + " .");
                if (navigationCallback != null) {
                    // The replacement card is reported here, not the original, so the callback can
                    // see which route closed the loop.
                    navigationCallback.onLost(protocolDegradeService);
                }
                return null;
            } else {
                // Because a callback is always passed here, a lost replacement is reported through
                // it to the caller's callback rather than handed back to the degrade service by
                // ARouter.
                return protocolDegradeService.navigation(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        if (navigationCallback != null) {
                            navigationCallback.onArrival(postcard);
                        }
                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        if (navigationCallback != null) {
                            navigationCallback.onFound(postcard);
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        if (navigationCallback != null) {
                            navigationCallback.onInterrupt(postcard);
                        }
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        if (navigationCallback != null) {
                            navigationCallback.onLost(postcard);
                        }
                    }
                });
            }
        }
    }

    /**
     * Starting from postcard's predecessor, this follows getPreProtocol links and collects the
     * route string of each card further back. It reports a loop when postcard's route is among
     * them. With the links set above: if A was lost and degraded to B, and B is then lost and
     * degraded to C, the walk passes B and collects A, so C is refused when it has A's route. The
     * immediate predecessor is never collected.
     */
    private boolean hasDeadLoop(Postcard postcard) {
        if (postcard == null) {
            return false;
        }
        List<String> stringList = new ArrayList<>();
        Postcard preCard = Router.getInstance().getPreProtocol(postcard);
        while (preCard != null && Router.getInstance().getPreProtocol(preCard) != null) {
            preCard = Router.getInstance().getPreProtocol(preCard);
            stringList.add(getRouterStringFromPostCard(preCard));
        }
        if (stringList.isEmpty()) {
            return false;
        } else {
            return stringList.contains(getRouterStringFromPostCard(postcard));
        }
    }

    private String getRouterStringFromPostCard(Postcard postcard) {
        if (postcard == null) {
            return null;
        }
        Uri uri = postcard.getUri();
        if (uri == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Query and fragment are left out, so two routes that differ only in them compare equal. A
        // card without a uri yields null, which matches a null entry left by an ancestor that also
        // has no uri.
        sb.append(uri.getScheme()).append("://");
        sb.append(uri.getAuthority()).append(uri.getPath());
        return sb.toString();
    }

    /**
     * Tries the path and then each shorter prefix cut at the last "/": "/user/profile/edit" checks
     * "/user/profile/edit", then "/user/profile", then "/user". Cutting "/user" leaves "" and ends
     * the loop, so the empty-key default is never returned here. A path without any "/" is not
     * looked up.
     */
    private DegradeStrategy getMatchedDegradeStrategyWithDomain(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Set<String> patterns = Router.getInstance().degradeStrategies.keySet();
        while (!TextUtils.isEmpty(path) && path.lastIndexOf("/") >= 0) {
            if (patterns.contains(path)) {
                return Router.getInstance().degradeStrategies.get(path);
            }
            path = path.substring(0, path.lastIndexOf('/'));
        }
        return null;
    }


}
