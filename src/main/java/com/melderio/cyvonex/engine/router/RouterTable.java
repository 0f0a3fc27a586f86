/*
 * Holds the route path constants used across the app, grouped by feature into nested classes whose
 * paths are HOST plus a suffix, together with the parameter keys some routes read. It also keeps a
 * static set of registered URL prefixes that RouterProxy.navigation rewrites to the vkgstudy
 * scheme.
 */
package com.melderio.cyvonex.engine.router;

import androidx.collection.ArraySet;

/**
 * 路由表，同时具备路由注册的功能
 **/
public class RouterTable {

    /**
     * Static and shared by every caller. Because it is a set, registering the same prefix twice
     * keeps one entry. RouterProxy.navigation iterates it by index.
     */
    private static final ArraySet<String> supportRouter = new ArraySet<>();

    /**
     * Replacement scheme for registered prefixes. disPatcherRouteNavigation strips it, in the form
     * vkgstudy:/, before matching paths.
     */
    public static final String SUPPORT_SCHEME = "vkgstudy";

    /**
     * Prefixes should be added before URLs that use them are navigated; nothing here removes them.
     */
    public static void addSupportRouter(String routerName) {
        supportRouter.add(routerName);
    }

    /**
     * Returns the live field rather than a copy, so changes made through it affect every later
     * navigation.
     */
    public static ArraySet<String> getSupportRouter() {
        return supportRouter;
    }

    /**
     * 媒体相关路由地址
     */
    public static class Media {
        /**
         * Shares the /media host with VideoPlayer, so paths in both classes must stay distinct.
         */
        public final static String HOST = "/media";
        public final static String MEDIA_ROOM = HOST + "/mediaroom";
    }

    /**
     * 媒体播放相关路由地址
     */
    public static class VideoPlayer {
        public final static String HOST = "/media";

        /**
         * One of the paths disPatcherRouteNavigation rebuilds without its query before adding the
         * query pairs as extras.
         */
        public final static String PLAYER_ENTRANCE = HOST + "/playvideo";
        public final static String VLOG_ENTRANCE = HOST + "/vlog";
        public final static String VIDEO_PLAY_ENTRANCE = HOST + "/videoPlayer";
    }

    public static class AddChild {
        public final static String HOST = "/addchild";
        /**
         * Resolves to /addchild/finish, which is distinct from Account.REGFINISH_ENTRANCE at
         * /user/finish.
         */
        public final static String ADD_FINISH_ENTRANCE = HOST + "/finish";
        public final static String CREATE_ENTRANCE = HOST + "/create";
    }


    /**
     * 账号登录注册相关路由地址
     */
    public static class Account {
        public final static String HOST = "/user";
        public final static String USER_GUIDE = HOST + "/guide";
        // 登录
        public final static String USER_ENTRANCE = HOST + "/login";
        // 注册
        public final static String REGISTER_ENTRANCE = HOST + "/register";
        // 注册完成
        public final static String REGFINISH_ENTRANCE = HOST + "/finish";
        // 设置密码
        public final static String SETPW_ENTRANCE = HOST + "/setpw";
        // 重置密码
        public final static String RESETPW_ENTRANCE = HOST + "/resetpw";
        // 找回密码
        public final static String FINDPW_ENTRANCE = HOST + "/findpw";
        // 孩子列表
        public final static String CHILD_LIST_ENTRANCE = HOST + "/childreninfolist";

        // 选择孩子 selector
        public final static String PICK_CHILD_ENTRANCE = HOST + "/childlist";
        // 登出
        public final static String LOGOUT_ENTRANCE = HOST + "/logout";
        /**
         * These two are extra key names for the logout route, not paths, even though they sit
         * among the path constants.
         */
        public final static String LOGOUT_ENTRANCE_PARAMS_BUSINESS = "needToBusiness";
        public final static String LOGOUT_ENTRANCE_PARAMS_REQUEST = "needRequestLogout";

        // kakao 登录
        public final static String KAKAO_LOGIN = HOST + "/kakaoLogin";

        // 输入手机号
        public final static String KAKAO_BIND_TEL = HOST + "/kakaoBindTel";

        // 一键登录
        public final static String ONE_KEY_LOGIN = HOST + "/oneKeyLogin";

        public final static String CHANGE_USER_PHONE_NUMBER = HOST + "/changeUserPhoneNumber";

        public final static String USER_CHOOSE_COUNTRY = HOST + "/choose_country";

        public final static String VERIFY_CODE_ENTRANCE = HOST + "/verify_code_entrance";

        public final static String ACCOUNT_MANAGER_ENTRANCE = HOST + "/accountManager";

        /**
         * Extra key names read by account screens; they are plain keys, not paths.
         */
        public static class ParamsKey {
            /*是否是邮箱登录*/
            public static final String KEY_IS_EMAIL = "isEmail";
            /*国家/地区是否变更*/
            public static final String KEY_SITE_CHANGED = "siteChanged";
            /* 是否重置临时密码 */
            public static final String KEY_IS_RESET_TEMP_PASSWORD = "isResetTempPassword";
            /* 验证码 token */
            public static final String KEY_TOKEN = "token";
            /* 是否禁用站点切换入口 */
            public static final String KEY_DISABLE_SITE_CHANGE_ENTRANCE = "disableSiteChangeEntrance";
            /* 是否显示站点切换 */
            public static final String KEY_DISPLAY_SITE_CHOICE = "displaySiteChoice";
            // 是否显示登录注册的关闭按钮
            public final static String KEY_SHOW_CLOSE = "showClose";
        }


    }

    /**
     * 课程相关路由地址
     */
    public static class Course {
        /**
         * Every course path sits under /course. COURSE_DETAIL_ENTRANCE is also a case in
         * disPatcherRouteNavigation's switch, so it must stay a compile-time constant.
         */
        public final static String HOST = "/course";
        public final static String COURSE_TYPE_LESSON_LIST = HOST + "/courselist";
        public final static String COURSE_DETAIL_ENTRANCE = HOST + "/detail";
        public final static String COURSE_MY = HOST + "/mycourse";
        public final static String COURSEWARE_ENTRANCE = HOST + "/courseware";
        //        评价入口
        public final static String COURSE_COMMENT_ENTRANCE = HOST + "/comment";
        public final static String COURSE_EXTEND_LEARN_ENTRANCE = HOST + "/extendHome";

    }

    /**
     * 课堂相关路由地址
     * {@link com.melderio.cyvonex.engine.router.interfaces.EnterClassroomInterface}
     */
    public static class ClassRoom {
        public final static String HOST = "/classroom";

        public final static String ROOM_ENTRANCE = HOST + "/online";
        //进入课堂dialog相关页面
        public final static String ENTER_CLASSROOM_DIALOG = HOST + "/dialog";
        /**
         * A URL with this path and a query is never navigated as is. It opens the dialog route
         * instead, and the second query segment is passed to showDialog.
         */
        public final static String ENTER_CLASSROOM_ENTRANCE = HOST + "/enterroom";
        /**
         * Rebuilt without its query by disPatcherRouteNavigation, like the other switch paths.
         */
        public final static String PLAYBACK_ENTRANCE = HOST + "/playback";
    }

    /**
     * 应用相关
     */
    public static class APP {
        public final static String HOST = "/app";

        public final static String DEBUG = HOST + "/debug";

        public final static String HOMEPAGES_ENTRANCE = HOST + "/home";

        public final static String HOMEPAGES_FREE_ENTRANCE = HOST + "/homeFree";

        public final static String HOMEPAGE_FRAGMENT = HOST + "/homeFragment";

        public final static String PHONE_HOMEPAGE_FRAGMENT = HOST + "/phoneHomeFragment";
        public final static String PHONE_HOMEPAGE_FREE_FRAGMENT = HOST + "/phoneHomeFreeFragment";
        public final static String BOOK_PAGES_FRAGMENT_ENTRANCE = HOST + "/book";

        public final static String SCHEDULE_PAGES_FRAGMENT_ENTRANCE = HOST + "/classschedule";

        public final static String MINE_PAGES_FRAGMENT_ENTRANCE = HOST + "/mine";

        //免费课首页-我的
        public final static String MINE_FREE_PAGES_FRAGMENT_ENTRANCE = HOST + "/freeMine";

        public final static String LANGUAGE_CHANGE_ENTRANCE = HOST + "/languageChange";

        /**
         * Also a switch case in disPatcherRouteNavigation; the URL's query pairs, including
         * needBack, become extras on this route.
         */
        public final static String BROWSER = HOST + "/browser";

        public final static String REPORT_CONTENT_ENTRANCE = HOST + "/reportContent";

        public final static String PDF_VIEWER_ENTRANCE = HOST + "/materialspreview";

        public final static String VERIFY_PARENT_ENTRANCE = HOST + "/verifyparent";

        public final static String CHOOSE_BUSINESS_ENTRANCE = HOST + "/business";

        public final static String UP_GRADE_ENTRANCE = HOST + "/upgrade";
        public final static String UP_GRADE_ACTIVITY_ENTRANCE = HOST + "/upgradeactivity";

        public final static String ALI_LOG_ENTRANCE = HOST + "/aliLog";


        // 课程跳转匹配字段
        public final static String SCHEDULE_WEB_VIEW_FRAGMENT_ENTRANCE = HOST + "/scheduleweb";

        public final static String SETTINGS_ENTRANCE = HOST + "/setting";

        public final static String ABOUT_ENTRANCE = HOST + "/about";

        /**
         * Extra keys for app routes such as the browser. Values parsed from URL queries arrive as
         * strings, except needBack, which is turned into a boolean.
         */
        public static class ParamsKey {

            /**
             * Web 页面url
             */
            public static final String KEY_URL = "url";
            /**
             * 加载内容
             */
            public static final String KEY_PDF_MATERIAL_URL = "materialUrl";
            /**
             * pdf 标题
             */
            public final static String KEY_PDF_TITLE = "pdf_file_title";
            /**
             * 标题
             */
            public static final String KEY_TITLE = "title";
            /**
             * 横竖屏
             */
            public static final String KEY_LANDSCAPE = "landscape";
            public static final String KEY_HIDE_NAVIGATION = "hideNavigation";
            /**
             * 是否需要返回
             */
            public static final String KEY_NEED_BACK = "needBack";


        }
    }

    public static class Share {
        /**
         * Named PATH rather than HOST but built the same way, so every share route starts with
         * /share, including the two-segment /share/open/miniprogram.
         */
        public final static String PATH = "/share";
        public final static String SELECTOR = PATH + "/selector";
        // 微信好友
        public final static String TO_WECHAT = PATH + "/wechat";
        // 微信小程序
        public final static String TO_MINIPROGRAM = PATH + "/open/miniprogram";
        // QQ空间
        public final static String TO_QZONE = PATH + "/qzone";
        // 新浪微博
        public final static String TO_SINA = PATH + "/sina";
        // 抖音
        public final static String TO_DOUYIN = PATH + "/douyin";
    }

    /**
     * 通知相关页面路由地址
     */
    public static class NoticeActivity {
        public final static String HOST = "/notice";
        public final static String BOOK_ENTRANCE = HOST + "/toBook";
    }

    /**
     * 广告相关
     */
    public static class Advert {
        /**
         * Routing matches the path strings, such as /advert/launchAdvertisingActivity, not the
         * constant names.
         */
        public final static String HOST = "/advert";

        public final static String AD_POPUP_ENTRANCE = HOST + "/adPopup";

        public final static String UP_ADVERTINTING_ENTRANCE = HOST + "/advertisting";

        public final static String LACNCH_ADVERTINTING_ACTIVITY_ENTRANCE = HOST + "/launchAdvertisingActivity";

        public final static String LACNCH_ADVERTINTING_MANAGER = HOST + "/advertisingManager";
    }

    public static class Loading {
        public final static String HOST = "/loading";
        /**
         * Host and suffix are both loading, giving /loading/loading.
         */
        public final static String LOADING = HOST + "/loading";
    }
}
