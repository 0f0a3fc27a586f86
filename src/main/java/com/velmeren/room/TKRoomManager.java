/*
 * Public entry point of the room SDK. It is a lazily created singleton with no instance state, and
 * each of its methods calls TKRoomManagerImpl.getInstance(), passing arguments, int status codes
 * and returned objects through unchanged. A few methods add one step first: a null check, a fixed
 * argument, or a sync/async branch. Setup goes through init, either with the deprecated HashMap
 * form or with a Builder whose TkRoomParams is handed over. joinRoom then uses what init set, and
 * destroy tears down the impl and clears the singleton so that the next getInstance builds a fresh
 * facade.
 */
package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.listener.OnGetUserListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class TKRoomManager {

    /**
     * These public String fields are filled from the matching fields of TKRoomManagerImpl once,
     * when this class is initialized. If either side's field is reassigned later, the other keeps
     * its old value, because only the reference was copied.
     */
    public static String AudioSource = TKRoomManagerImpl.audioSource; //音频采集源
    public static String max_reconnect_count = TKRoomManagerImpl.maxReconnectCount; //最大重连次数
    public static String useSecureSocket = TKRoomManagerImpl.useSecureSocket; // 强制使用加密socket
    public static String enctryptMediaData = TKRoomManagerImpl.encryptMediaData; //强制开启媒体流加密
    public static String tkHost = TKRoomManagerImpl.tkHost; //自定义房间服务器地址
    public static String tkPort = TKRoomManagerImpl.tkPort; //自定义房间服务器端口
    public static String hasWhiteboard = TKRoomManagerImpl.hasWhiteboard; // 是否有白板
    public static String isAutoDisconnect =TKRoomManagerImpl.isAutoDisconnect; //是否自动断开连接
    public static String isDisableAGC =TKRoomManagerImpl.isDisableAGC; //是否关闭底层的agc功能
    public static String tkRoomType =TKRoomManagerImpl.tkRoomType; //房间类型
    public static String tkVideocodec =TKRoomManagerImpl.tkVideocodec; //视频编码类型
    public static String tkAutoCloseCamera =TKRoomManagerImpl.tkAutoCloseCamera; //是否在App切换后台时自动关闭摄像头
    public static String tkAudioStereo =TKRoomManagerImpl.tkAudioStereo; //是否使用立体声音频编码
    public static String tkCheckroomInterrupt =TKRoomManagerImpl.tkCheckroomInterrupt; //获取服务器地址是否允许中断请求
    public static String tkUiVersion =TKRoomManagerImpl.tkUiVersion; //设置UI版本号
    public static String tkUiUniformVersion =TKRoomManagerImpl.tkUiUniformVersion; //设置UI统一版本号
    public static String companyDomain =TKRoomManagerImpl.companyDomain;  //设置企业域名
    public static String tkGetRoomFile =TKRoomManagerImpl.tkGetRoomFile;
    public static String tkDisableLocationRequest =TKRoomManagerImpl.tkDisableLocationRequest; //是否禁用请求位置权限
    public static String tkDisableBluetoothRequest =TKRoomManagerImpl.tkDisableBluetoothRequest; //是否禁用请求蓝牙权限
    public static String tkDisableAutoLeaveRoom =TKRoomManagerImpl.tkDisableAutoLeaveRoom; //是否禁用网络未连接，自动断开房间连接
    
    /**
     * Declared volatile so that the double-checked read in getInstance cannot see a non-null
     * reference to an object that is not yet fully constructed. Without it, the check outside the
     * lock would not be reliable across threads.
     */
    private static volatile TKRoomManager Instance;

    /**
     * These version values are plain static fields set here. getVersion() below does not read
     * them; it asks TKRoomManagerImpl, so the two may report different strings.
     */
    public static String VERSION = "20250208";
    public static String SDKVERSION = "4.1.7.19"; //sdk版本号
    public static int version = 13; //SDK版本号
    public static int tk_sdk_uniform_version = 14; //SDK统一版本号

    /**
     * The only caller in this class is getInstance, and it calls only under the class lock after
     * seeing null. The throw can therefore fire only when construction comes from outside that
     * path, such as through reflection while a singleton is set.
     */
    private TKRoomManager() {
        if (Instance != null) {
            throw new RuntimeException("instance is exist!f");
        }

    }

    /**
     * Double-checked locking. Suppose threads A and B both see null. A takes the lock and creates
     * the object; B then takes the lock, sees it set, and skips creation. Later calls return at
     * the first check without locking.
     */
    public static TKRoomManager getInstance() {

        // This first, unlocked test keeps the common case, where the singleton already exists,
        // free of synchronization cost.
        if (Instance == null) {
            synchronized (TKRoomManager.class) {
                // The second test inside the lock is what prevents two instances when several
                // threads passed the first test together.
                if (null == Instance) {
                    Instance = new TKRoomManager();
                }
            }
        }
        return Instance;
    }


    /**
     * Collects typed room settings into one TkRoomParams created in the constructor. Each setter
     * writes a single field with no validation or range check and returns this, so calls chain,
     * for example new Builder().setTkHost(h).setTkPort(p). init(Context, String, Builder) reads
     * the private mParams field directly and passes that same object on; this class makes no copy
     * of it.
     */
    public static class Builder {
        /**
         * Created once per Builder and never replaced. Every setter on a given Builder writes into
         * this same object, and a later call to the same setter overwrites the earlier value.
         */
        private TkRoomParams mParams;
        public Builder() {
            mParams = new TkRoomParams();
        }

        public Builder setAudioSource(int audioSource) {
            mParams.audioSource = audioSource;
            return this;
        }

        public Builder setAutoDisconnect(boolean autoDisconnect) {
            mParams.isAutoDisconnect = autoDisconnect;
            return this;
        }

        public Builder setCompanyDomain(String companyDomain) {
            mParams.companyDomain = companyDomain;
            return this;
        }

        public Builder setDisableAgc(boolean disableAgc) {
            mParams.isDisableAgc = disableAgc;
            return this;
        }

        public Builder setEncryptMediaData(boolean encryptMediaData) {
            mParams.encryptMediaData = encryptMediaData;
            return this;
        }

        public Builder setHasWhiteboard(boolean hasWhiteboard) {
            mParams.hasWhiteboard = hasWhiteboard;
            return this;
        }

        public Builder setMaxReconnectCount(int maxReconnectCount) {
            mParams.maxReconnectCount = maxReconnectCount;
            return this;
        }

        public Builder setTkAudioStereo(boolean tkAudioStereo) {
            mParams.tkAudioStereo = tkAudioStereo;
            return this;
        }

        public Builder setTkAutoCloseCamera(boolean tkAutoCloseCamera) {
            mParams.tkAutoCloseCamera = tkAutoCloseCamera;
            return this;
        }

        public Builder setTkCheckroomInterrupt(boolean tkCheckroomInterrupt) {
            mParams.tkCheckroomInterrupt = tkCheckroomInterrupt;
            return this;
        }

        /**
         * Host and port are set separately, host as a String and port as an int; nothing here
         * checks that both were set or that they agree.
         */
        public Builder setTkHost(String tkHost) {
            mParams.tkHost = tkHost;
            return this;
        }

        public Builder setTkMaintainResolution(boolean tkMaintainResolution) {
            mParams.tkMaintainResolution = tkMaintainResolution;
            return this;
        }

        public Builder setTkPort(int tkPort) {
            mParams.tkPort = tkPort;
            return this;
        }

        public Builder setTkRoomType(int tkRoomType) {
            mParams.tkRoomType = tkRoomType;
            return this;
        }

        public Builder setTkUiUniformVersion(int tkUiUniformVersion) {
            mParams.tkUiUniformVersion = tkUiUniformVersion;
            return this;
        }

        public Builder setTkUiVersion(String tkUiVersion) {
            mParams.tkUiVersion = tkUiVersion;
            return this;
        }

        public Builder setTkVideoCodec(int tkVideoCodec) {
            mParams.tkVideoCodec = tkVideoCodec;
            return this;
        }

        public Builder setUseSecureSocket(boolean useSecureSocket) {
            mParams.useSecureSocket = useSecureSocket;
            return this;
        }
    }

    /**
     *  手动允许或禁止向对方发送自己的语音
     */
    public void enableSendMyVoice(boolean enable){
        TKRoomManagerImpl.getInstance().enableSendMyVoice(enable);
    }

    /**
     *  允许或禁止播放其他人的音频
     */
    public void enableOtherAudio(boolean enable) {
        TKRoomManagerImpl.getInstance().enableOtherAudio(enable);
    }

   /**
     *  禁用设备服务
     *
     * @param disable
     */
    public int disableAudioDevice(boolean disable) {
        return TKRoomManagerImpl.getInstance().disableAudioDevice(disable);
    }

    public int disableVideoDevice(boolean disable){
        return TKRoomManagerImpl.getInstance().disableVideoDevice(disable);
    }

    /**
     * Reads the port the impl currently holds; together with getHost it gives the server address
     * in use.
     */
    public int getPort(){
        return TKRoomManagerImpl.getInstance().getPort();
    }

    public String getHost(){
        return TKRoomManagerImpl.getInstance().getHost();
    }

    /**
     * 获取服务器列表
     *
     * @param getServiceListListener 服务器列表
     */

    public void getServiceList(TKRoomManagerObserver.OnGetServerListener getServiceListListener) {
        // The server list arrives through the listener rather than as a return value, so this
        // method returns nothing usable itself.
        TKRoomManagerImpl.getInstance().getServiceList(getServiceListListener);
    }

    /**
     *  获取当前默认服务名称
     *
     */
    public String getDefaultServerName() {
        return TKRoomManagerImpl.getInstance().getDefaultServerName();
    }

    /**
     *  切换到服务
     * @param defaultname 服务名称（根据getServiceList方法获取的名称）
     *
     */

    public void switchService(String defaultname) {
        // The name passed should be one reported through getServiceList, per the parameter note;
        // this method forwards it without checking.
        TKRoomManagerImpl.getInstance().switchService(defaultname);
    }


    /**
     *  按国家切换服务
     * @param name 传入标识定位国家
     *
     */
    public void switchServiceToCountry(String name) {
        TKRoomManagerImpl.getInstance().switchServiceToCountry(name);
    }
    /**
     *  修改默认服务
     * @param serviceName 服务名称
     *
     */
    public void changeDefaultServer(String serviceName) {
        TKRoomManagerImpl.getInstance().changeDefaultServer(serviceName);
    }

    /**
     *  获取当前地址
     */
    public List<Address> getAddressList() {
        return TKRoomManagerImpl.getInstance().getAddressList();
    }

    public void onRecordSignInfo() {
        TKRoomManagerImpl.getInstance().onRecordSignInfo();
    }

    /***
     *  服务器录制
     ***/
    /***
     * 开启服务器录制功能
     * @param param 录制参数
     * @param startTime 开始录制时间
     * @param defaultTime 默认时间
     */
    public int startServerRecord(Map<String, Object> param, long startTime, long defaultTime) {
        // The parameter map and both times go to the impl unchanged. The returned int is the
        // impl's status code, which pauseServerRecord, resumeServerRecord and stopServerRecord
        // return in the same way.
        return TKRoomManagerImpl.getInstance().startServerRecord(param, startTime, defaultTime);
    }


    /**
     * 停止服务器录制
     */
    public int stopServerRecord() {
        return TKRoomManagerImpl.getInstance().stopServerRecord();
    }

    /**
     * 暂停录制
     */
    public int pauseServerRecord() {
        return TKRoomManagerImpl.getInstance().pauseServerRecord();
    }

    /**
     * 继续录制
     */
    public int resumeServerRecord() {
        return TKRoomManagerImpl.getInstance().resumeServerRecord();
    }

    /**
     *
     * 全体静音
     */
    public void setMuteAllStream(boolean muteAllStream) {
        TKRoomManagerImpl.getInstance().setMuteAllStream(muteAllStream);
    }

    /**
     * 是否全体静音
     */
    public boolean isMuteAllStream(){
        return TKRoomManagerImpl.getInstance().isMuteAllStream();
    }

    /**
     *  获取服务器录制状态
     * @return 服务器录制状态
     */
    public SERVER_RECORD_STATE getServerRecordState() {
        return TKRoomManagerImpl.getInstance().getServerRecordState();
    }

    /**
     *  获取房间内用户列表
     * @return 同步获取时返回用户列表，异步获取时返回null
     */
    public Map<String, RoomUser> getUserList(RequestUserListParams params, boolean isSync, OnGetUserListListener listener) {
        // In sync mode the impl builds the map and the listener is never used, so it may be null.
        // In async mode the listener receives the users and this method always returns null. A
        // caller passing isSync=false must therefore not read the return value.
        if(isSync){
            return TKRoomManagerImpl.getInstance().getUserListSync(params);
        }else{
            TKRoomManagerImpl.getInstance().getUserListAsync(params,listener);
            // The async branch returns null right after starting the request, before any result
            // exists.
            return null;
        }

    }

    /*
     *  获取某一个用户的属性
     * @param userId 用户id
     */

    public final RoomUser getUser(String userId) {
        // Returns whatever the impl holds for this id; what happens for an unknown id is decided
        // by the impl.
        return TKRoomManagerImpl.getInstance().getUser(userId);
    }

    /**
     *  摄像头缩放能力 Zoom
     * @return 摄像头缩放能力最大值
     */
    public float getCameraMaxZoomFactor() {
        return TKRoomManagerImpl.getInstance().getCameraMaxZoomFactor();
    }

    /**
     *  摄像头是否可以缩放
     * @return 是否可以缩放
     */
    public boolean isCameraZoomSupported() {
        return TKRoomManagerImpl.getInstance().isCameraZoomSupported();
    }

    /**
     * Set current camera ratio
     *  设置摄像头缩放倍数
     * @param zoomFactor
     * @return
     */
    public boolean setCameraZoomFactor(float zoomFactor) {
        // Returns the impl's boolean outcome. isCameraZoomSupported and getCameraMaxZoomFactor
        // expose the limits a caller can check before choosing a factor.
        return TKRoomManagerImpl.getInstance().setCameraZoomFactor(zoomFactor);
    }


    /**
     *  获取设备名字列表
     *
     */
    public String[] getDeviceNames() {
        return TKRoomManagerImpl.getInstance().getDeviceNames();
    }
    /**
     *  切换到指定摄像头
     *
     */
    public void switchCameraByName( String cameraName) {
        // Camera names are expected to come from getDeviceNames; the name is forwarded as given.
        TKRoomManagerImpl.getInstance().switchCameraByName(cameraName);
    }

    /**
     * 设置设备类型
     */
    public void setDeviceType(String deviceType) {
        TKRoomManagerImpl.getInstance().setDeviceType(deviceType);
    }


    /**
     *  设置本端相机方向
     */
    public void setCameraOrientation(TKRoomManagerImpl.TKVideoRotation rotation) {
        TKRoomManagerImpl.getInstance().setCameraOrientation(rotation);
    }
    /**
     *  暂停使用本端摄像头
     */
    public void pauseLocalCamera() {
        TKRoomManagerImpl.getInstance().pauseLocalCamera();
    }
    /**
     *  恢复使用本端摄像头
     */
    public void resumeLocalCamera() {
        TKRoomManagerImpl.getInstance().resumeLocalCamera();
    }

    /**
     *  是否正在使用摄像头
     */
    public boolean isUsedCamera() {
        return TKRoomManagerImpl.getInstance().isUsedCamera();
    }


    /**
     *  销毁房间
     */
    public void destroy() {
        // The impl is torn down first, and only then is the singleton reference cleared.
        TKRoomManagerImpl.getInstance().destroy();
        // After this, the next getInstance creates a new facade. Because the facade keeps no state
        // and looks up TKRoomManagerImpl.getInstance() on every call, an old reference a caller
        // still holds keeps forwarding just as the new one does.
        Instance = null;
    }

    /**
     *  注册房间监听
     * @param roomListener 房间监听
     */
    public void registerRoomObserver( TKRoomManagerObserver roomListener) {
        // Room events that these mostly void or int-returning calls do not deliver directly are
        // reported to the observer registered here.
        TKRoomManagerImpl.getInstance().registerRoomObserver(roomListener);
    }

    /**
     *  注册媒体帧监听
     */
    public void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        TKRoomManagerImpl.getInstance().registerMediaFrameObserver(observer);
    }

   /**
     * 配置房间
     *
     * @param roomId 房间ID
     * @param params 配置参数
     */
    @Deprecated
    public void init(Context context, String roomId, HashMap<String, Object> params) {
        // Deprecated map-based setup; the HashMap is passed to the impl as is, with no key checks
        // here.
        TKRoomManagerImpl.getInstance().init(context, roomId, params);
    }

    public void init(Context context, String roomId, Builder builder) {
        // A null Builder is rejected here with IllegalArgumentException before the impl is
        // touched, so no partial setup happens.
        if(builder == null) {
            throw new IllegalArgumentException("builder is null");
        }
        // Reaching builder.mParams works because an outer class may read private members of its
        // nested class. The impl receives the Builder's own TkRoomParams object.
        TKRoomManagerImpl.getInstance().init(context, roomId, builder.mParams);
    }

    /**
     * 进入房间，各项参数使用 init 设置
     *
     * @param roomParam 房间参数
     */
    public int joinRoom(RoomParams roomParam) {
        // The RoomParams form passes null as the impl's second argument; the room options
        // themselves are expected to have been set by an earlier init call.
        return TKRoomManagerImpl.getInstance().joinRoom(roomParam, null);
    }

    @Deprecated
    public int joinRoom(String host, int port, String nickName, Map<String, Object> params, Map<String, Object> properties) {
        // Deprecated form that takes host and port per call and two maps, forwarded unchanged.
        return TKRoomManagerImpl.getInstance().joinRoom(host, port, nickName, params, properties);
    }

    /**
     * @param nikeName 昵称
     * @param userId 用户身份
     * @param roomId 房间ID
     * @param extendData 参数 ：扩展参数
    */
    @Deprecated
    public int joinRoomEx(final String nikeName, final String userId, String roomId, Map<String, Object> extendData) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(nikeName, userId, roomId, extendData);
    }

    @Deprecated
    public int joinRoomEx(final String nikeName, final String userId, String roomId, Map<String, Object> extendData, Map<String,Object> customRolePropertys) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(nikeName, userId, roomId, extendData, customRolePropertys);
    }

    /**
     * Non-deprecated map form: user fields travel in userParams instead of separate name and id
     * arguments.
     */
    public int joinRoomEx(final String roomId, Map<String, Object> userParams, Map<String, Object> extendsData, Map<String,Object> customRolePropertys) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(roomId, userParams, extendsData,customRolePropertys);
    }

    /**
     * Named form with a RoomParams object; its longer sibling below adds a password and a numeric
     * role.
     */
    public int joinRoomEx(final String roomId, final String userName, final String userId, final RoomParams params) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(roomId, userName, userId, params);
    }

    /**
     * 进入房间，不需要传入房间信息参数
     *
     * @param roomId       房间ID
     * @param userName     用户名称
     * @param userId       用户ID
     * @param password     房间密码
     * @param role         用户角色
     * @param customParams 房间参数
     */
    public int joinRoomEx(final String roomId, final String userName, final String userId, final String password, final long role,final RoomParams customParams) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(roomId, userName, userId, password, role,customParams);
    }

    /**
     * @param param 设置进入房间预参数
     *
     */
    @Deprecated
    public void setAttributes(Map<String,Object> param){
        TKRoomManagerImpl.getInstance().setAttributes(param);
    }

    /**
     *  获取指定角色的用户数量
     *
     */

    public void getRoomUserNum(int[] role, String tellWhom) {
        // Returns nothing, so no count reaches the caller from this method itself.
        TKRoomManagerImpl.getInstance().getRoomUserNum(role, tellWhom);
    }
    /**
     *  根据用户角色获取用户列表
     * @param role 角色
     * @param limit 每页数量
     * @param skip 跳过数量
     * @param tellWhom 向谁发送
     * @param state 附加参数
    */
    public void getRoomUsers(int[] role, int limit, int skip, String tellWhom, HashMap<String,Object> state) {
        // The role array, paging values and state map pass through unchanged. By the parameter
        // meanings given above, limit 20 with skip 40 would ask for users 41 to 60 of the matching
        // roles.
        TKRoomManagerImpl.getInstance().getRoomUsers(role, limit, skip, tellWhom, state);
    }
    /**
     * 进入组
     *
     * @param groupName
     * @return
     */

    public int joinGroup(final String groupName,TKRoomManagerObserver.GroupJoinListener listener) {
        // The listener reports the result of joining; the int returned is the impl's immediate
        // status.
        return TKRoomManagerImpl.getInstance().joinGroup(groupName, listener);
    }

    /**
     * 退出组
     *
     * @return
     */
    public int exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        return TKRoomManagerImpl.getInstance().exitGroup(listener);
    }

    /**
     * 离开房间
     */
    public int leaveRoom() {
        // The public form always passes force=false. The private overload is the only route to
        // outerUseLeaveRoom, so a forced leave cannot be requested from outside this class.
        return this.leaveRoom(false);
    }

    private int leaveRoom(boolean force) {
        // Callers of this facade always reach the impl's outer leave method rather than any other
        // leave path it may have.
        return TKRoomManagerImpl.getInstance().outerUseLeaveRoom(force);
    }

    /**
     * 将用户踢出房间
     */
    public int evictUser(String userId) {
        return TKRoomManagerImpl.getInstance().evictUser(userId);
    }

    public int evictUser(String userId, int reason) {
        // Same as the single-argument form but also passes a numeric reason code, forwarded as
        // given.
        return TKRoomManagerImpl.getInstance().evictUser(userId, reason);
    }

    /**发送消息

     * @param names          参数 ：事件名
     * @param toID           参数 ：消息发送目标ID
     * @param hashMapMessage 参数 ：事件参数
     */

    public int sendMessage(final String names, String toID, Map<String, Object> hashMapMessage) {
        // Event name, target id and payload map go to the impl unchanged; the int returned is its
        // status code.
        return TKRoomManagerImpl.getInstance().sendMessage(names, toID, hashMapMessage);
    }

    /**
     * 发布消息
     *
     * @param names        参数 ：事件名
     * @param id           参数 ：消息ID
     * @param associatedID 参数 ：关联ID
     * @param data         参数 ：事件参数
     * @param save         参数 ：是否保存
     * @param tellWhom     参数 ：向谁发送
     * @param infoStr      消息扩展
     */

    public int pubMsg(String names, String id, String associatedID, Object data, boolean save, String tellWhom, String infoStr) {
        // Seven-argument publish with an associated id and an info string. The overload below adds
        // serverExtensionAttr, and the next two replace those with expiry seconds.
        return TKRoomManagerImpl.getInstance().pubMsg(names, id, associatedID, data, save, tellWhom, infoStr);
    }

    public int pubMsg(String names, String id, String associatedID, Object data, boolean save, String tellWhom, String infoStr, HashMap<String, Object> serverExtensionAttr) {
        return TKRoomManagerImpl.getInstance().pubMsg(names, id, associatedID, data, save, tellWhom, infoStr, serverExtensionAttr);
    }

    /**
     * In this form the third argument is a target id (toID), not an associated id as in the forms
     * above, and expireSecond sets the expiry in seconds.
     */
    public int pubMsg(String names, String id, String toID, Object data, boolean save, long expireSecond) {
        return TKRoomManagerImpl.getInstance().pubMsg(names, id, toID, data, save, expireSecond);
    }

    public int pubMsg(String names, String id, String toID, Object data, boolean save, long expireSecond, long serverTs) {
        // Same as the previous overload plus a serverTs value, forwarded unchanged.
        return TKRoomManagerImpl.getInstance().pubMsg(names, id, toID, data, save, expireSecond, serverTs);
    }

    /**
     * 删除消息
     *
     * @param id       参数 ：事件ID
     * @param name     参数 ：事件名称
     * @param tellWhom 参数 ：向谁发送
     * @param data     参数 ：消息扩展
     */

    public int delMsg(String id, String name, String tellWhom, Object data) {
        // Takes the same id and name used when the message was published, plus a target and extra
        // data.
        return TKRoomManagerImpl.getInstance().delMsg(id, name, tellWhom, data);
    }

    /**
     * 修改用户属性
     */

    public int changeUserProperty(String id, String key, String name, Object value) {
        // Four variants exist: one named value, a named value with extra info, a map of values,
        // and a map plus a syncCondition map. Each goes to the impl's overload of the same shape.
        return TKRoomManagerImpl.getInstance().changeUserProperty(id, key, name, value);
    }

    public int changeUserProperty(String id, String key, String name, Object value, HashMap<String, Object> infoStr) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(id, key, name, value, infoStr);
    }

    public int changeUserProperty(String id,String key,HashMap<String,Object> values,HashMap<String,Object> syncCondition) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(id,key,values,syncCondition);
    }
    /** 修改用户属性
     * @param id 参数 ：用户ID
     * @param key 参数 ：
     * @param values 要改变的属性
     */
    public int changeUserProperty(String id,String key,HashMap<String,Object> values){
        return  TKRoomManagerImpl.getInstance().changeUserProperty(id, key, values);
    }

    /**
     * 批量修改多个用户的属性
     */
    public int batchChangeUserProperty(String[] ids, String key, HashMap<String, Object> values) {
        // Applies one values map to several user ids in a single call; the syncCondition overload
        // below adds conditions, as for the single-user form.
        return TKRoomManagerImpl.getInstance().batchChangeUserProperty(ids, key, values);
    }

    public int batchChangeUserProperty(String[] ids, String key, HashMap<String, Object> values, HashMap<String, Object> syncCondition) {
        return TKRoomManagerImpl.getInstance().batchChangeUserProperty(ids, key, values, syncCondition);
    }

    /**
     * 按角色批量修改用户属性
     * @param role 参数 ：用户角色ID
     * @param name 参数 ：扩展参数
     * @param value 要改变的属性
     * @param infoStr 附加参数
     */

    public int changeUserPropertyByRole(int[] role, String name, HashMap<String,Object> value, HashMap<String,Object> infoStr) {
        // Targets users by role array instead of by id; the three-argument form below omits
        // infoStr.
        return TKRoomManagerImpl.getInstance().changeUserPropertyByRole(role, name, value, infoStr);
    }

    public int changeUserPropertyByRole(int[] role,String name,HashMap<String,Object> value){
        return TKRoomManagerImpl.getInstance().changeUserPropertyByRole(role,name,value);
    }
    /**
     * 发布音频流
     * 参数 ：用户ID
     */

    public int publishAudio() {
        // The no-argument form sends the fixed id "__all" to the impl. unPublishAudio(),
        // publishVideo() and unPublishVideo() pass the same literal.
        return TKRoomManagerImpl.getInstance().publishAudio("__all");
    }

    /**
     * Takes an explicit id instead of the fixed "__all" used by the no-argument form.
     */
    public int publishAudio(String id) {
        return TKRoomManagerImpl.getInstance().publishAudio(id);
    }
    /**
     *  取消发布音频流
     */

    public int unPublishAudio() {
        return TKRoomManagerImpl.getInstance().unPublishAudio("__all");
    }

    public int unPublishAudio(String id) {
        return TKRoomManagerImpl.getInstance().unPublishAudio(id);
    }

    /**
     *  禁用/启用本地视频渲染
     * @param enable 参数 ：禁用/启用本地视频渲染
     */

    public int enableLocalVideo(boolean enable) {
        // Returns the impl's status; isLocalVideoEnabled reads the resulting state back.
        return TKRoomManagerImpl.getInstance().enableLocalVideo(enable);
    }
    /**
     *  禁用/启用本地音频渲染
     * @param enable 参数 禁用/启用本地音频渲染
     */

    public int enableLocalAudio(boolean enable) {
        return TKRoomManagerImpl.getInstance().enableLocalAudio(enable);
    }
    /**
     *  获取本地音频渲染状态
     */
    public boolean isLocalAudioEnabled() {
        return TKRoomManagerImpl.getInstance().isLocalAudioEnabled();
    }
    /**
     *  获取本地视频渲染状态
     */
    public  boolean isLocalVideoEnabled() {
        return TKRoomManagerImpl.getInstance().isLocalVideoEnabled();
    }

    /**
     *  开启/关闭双流
     */
    public int enableDualStream(boolean enable) {
        // setSmallStreamParameter below configures the second stream that this switch turns on or
        // off.
        return TKRoomManagerImpl.getInstance().enableDualStream(enable);
    }

    /**
     * 发布视频流
     */
    public int publishVideo() {
        return TKRoomManagerImpl.getInstance().publishVideo("__all");
    }

    public int publishVideo(String id) {
        return TKRoomManagerImpl.getInstance().publishVideo(id);
    }

    /**
     *  取消发布视频流
     */

    public int unPublishVideo() {
        return TKRoomManagerImpl.getInstance().unPublishVideo("__all");
    }

    public int unPublishVideo(String id) {
        return TKRoomManagerImpl.getInstance().unPublishVideo(id);
    }

    /**
     *  播放本地视频
     * @param window 参数 ：渲染的View
     */
    public int playCameraPreview(Context context, Object window, RendererCommon.ScalingType scalingType) {
        // window is typed Object, so which view types work is decided by the impl, not checked
        // here.
        return TKRoomManagerImpl.getInstance().playCameraPreview(context, window, scalingType);
    }

    /**
     *  弃用本地视频窗口
     */
    public int unPlayCameraPreview() {
        return TKRoomManagerImpl.getInstance().unPlayCameraPreview();
    }

    /**
     *  播放音频流
     * @param id 参数 ：用户ID （userID）
     */
    public int playAudio(String id) {
        return TKRoomManagerImpl.getInstance().playAudio(id);
    }

    /**
     *  弃用音频流
     * @param id 参数 ：用户ID ( userID)
     */

    public int unPlayAudio(String id) {
        return TKRoomManagerImpl.getInstance().unPlayAudio(id);
    }

    /**
     * 播放视频流
     * 参数1 ：用户ID （userID）
     * @param window 参数2 ：渲染视图
     * @param scalingType 渲染模式
     */
    public int playVideo(String id, Object window, RendererCommon.ScalingType scalingType) {
        // Plays the stream for this user id; the overload below also names a streamId, and
        // unPlayVideo has matching one- and two-argument forms.
        return TKRoomManagerImpl.getInstance().playVideo(id, window, scalingType);
    }

    public int playVideo(String id, Object window, RendererCommon.ScalingType scalingType, String streamId) {
        return TKRoomManagerImpl.getInstance().playVideo(id, window, scalingType, streamId);
    }

    public int rePlayVideo(String id, Object window, RendererCommon.ScalingType scalingType) {
        // Forwards to a separate impl method from playVideo, with the same arguments.
        return TKRoomManagerImpl.getInstance().rePlayVideo(id, window, scalingType);
    }

    /**
     *  弃用视频流
     * @param id 参数 ：用户ID （userID）
     */
    public int unPlayVideo(String id) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(id);
    }

    public int unPlayVideo(String id, String streamId) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(id, streamId);
    }

    /**
     * 播放屏幕分享流
     * @param id 参数 ：用户ID （userID）
     * @param window 参数2 ：渲染视图
     */
    public int playScreen(String id, Object window) {
        // Without a scaling type the impl picks its own; the three-argument form below passes one
        // explicitly.
        return TKRoomManagerImpl.getInstance().playScreen(id, window);
    }
    public int playScreen(String id, Object window, RendererCommon.ScalingType scalingType) {
        return TKRoomManagerImpl.getInstance().playScreen(id, window, scalingType);
    }
    /**
     *  弃用屏幕分享流
     *  参数 ：用户ID （userID）
     */

    public int unPlayScreen(String id) {
        return TKRoomManagerImpl.getInstance().unPlayScreen(id);
    }

    public int playFile(String id, Object window) {
        return TKRoomManagerImpl.getInstance().playFile(id, window);
    }

    /**
     *  弃用共享文件
     * @param id 参数 ：用户ID （userID）
     */
    public int unPlayFile(String id) {
        return TKRoomManagerImpl.getInstance().unPlayFile(id);
    }

    /**
     *  播放多媒体流
     * @param id 参数 ：用户ID （userID）
     * @param window 参数2 ：渲染视图
     */
    public int playMedia(String id, Object window) {
        // Two playMedia overloads differ in kind: this one renders one user's media into a window
        // and returns a status, while playMedia(boolean) below switches remote media playback and
        // returns nothing.
        return TKRoomManagerImpl.getInstance().playMedia(id, window);
    }

    /**
     *  弃用多媒体流
     * @param id 参数 ：用户ID （userID）
     */
    public int unPlayMedia(String id) {
        return TKRoomManagerImpl.getInstance().unPlayMedia(id);
    }

    /**
     * 发布多媒体流
     * @param id 参数 ：用户ID
     */
    public int publishMedia(String id) {
        return TKRoomManagerImpl.getInstance().publishMedia(id);
    }
    /**
     *   播放远端多媒体流
     *   @param enable  true、false
     */
    public void playMedia(boolean enable){
        // Switches playback of remote media as a whole rather than per user, and has no result to
        // report.
        TKRoomManagerImpl.getInstance().playMedia(enable);
    }

    /**
     *  取消发布多媒体流
     * @param id 参数 ：用户ID
     */
    public int unPublishMedia(String id) {
        return TKRoomManagerImpl.getInstance().unPublishMedia(id);
    }

    /**
     *  多媒体跳转到指定位置
     */
    public void seekMedia(long position) {
        // The position is forwarded unchanged; its unit is whatever the impl expects.
        TKRoomManagerImpl.getInstance().seekMedia(position);
    }

    /**
     * 选择前置或后置摄像头
     *
     * @param isFront 是否为前置摄像头
     */
    public int selectCameraPosition(boolean isFront) {
        return TKRoomManagerImpl.getInstance().selectCameraPosition(isFront);
    }

    /**
     *  设置房间场景
     * @param scene 场景
     */
    public void setRoomScene(TKAppScene scene){
        TKRoomManagerImpl.getInstance().setRoomScene(scene);
    }

    /**
     * 设置视频输出参数
     *
     * @return
     */
    public int setVideoProfile(VideoProfile parameter) {
        // Takes a VideoProfile object; the deprecated overload below takes only a width and a
        // height.
        return TKRoomManagerImpl.getInstance().setVideoProfile(parameter);
    }

    /**
     * 设置视频宽高
     */
    @Deprecated
    public int setVideoProfile( int width, int height) {
        return TKRoomManagerImpl.getInstance().setVideoProfile(width,height);
    }

    /**
     * 设置小流参数
     */
    public int setSmallStreamParameter(VideoProfile profile) {
        return TKRoomManagerImpl.getInstance().setSmallStreamParameter(profile);
    }

    /**
     * 获取是否在后台
     *
     * @return 返回SDK是否在后台
     */
    public boolean isInBackGround() {
        return TKRoomManagerImpl.getInstance().isInBackGround();
    }

    /**
     * 设置是否在后台
     */
    public void setInBackGround(boolean inBackGround) {
        // Records the app's foreground or background state in the impl; isInBackGround reads it
        // back.
        TKRoomManagerImpl.getInstance().setInBackGround(inBackGround);
    }

    /**
     * 设置视频xy镜像方式
     *
     * @param mode 镜像方式
     */
    public void setLocalVideoMirrorMode( TKVideoMirrorMode mode) {
        TKRoomManagerImpl.getInstance().setLocalVideoMirrorMode(mode);
    }

    /**
     * 传递日志信息
     *
     * @param tag   日志级别(level)
     * @param infos 参数 ：发生事件
     */
    public void uploadLogWithLevel(int tag, String infos) {
        // Level and message are forwarded to the impl, which decides what is uploaded.
        TKRoomManagerImpl.getInstance().uploadLogWithLevel(tag, infos);
    }

    /**
     * 设置日志信息
     */
    public void setLoggerInfo(int level, String path) {
        TKRoomManagerImpl.getInstance().setLoggerInfo(level, path);
    }

    /**
     * 播放音频文件
     * @param filePath 音频文件路径
     * @param cycle    是否循环播放
     * @param progress 音频播放进度
     */
    public int startPlayAudioFile( String filePath,  boolean cycle,  Progress progress ) {
        // Three startPlayAudioFile overloads accept a file path, an asset descriptor or a numeric
        // file id. The later pause, resume, stop and volume calls all identify the sound by that
        // numeric fileId.
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(filePath, cycle, progress);
    }
    /**
     * 播放音频文件
     * @param path asset目录下的音频文件描述符
     * @param cycle 是否循环播放
     * @param progress 音频播放进度
     */
    public int startPlayAudioFile( AssetFileDescriptor path,  boolean cycle,  Progress progress ) {
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(path,cycle, progress);
    }

    /**
     * 开始播放音频文件
     * @param fileId  音频文件FileId
     * @param loop    是否循环播放
     * @param progress 音频播放进度
     */
    public int startPlayAudioFile(int fileId, boolean loop,  Progress progress ) {
        // This overload names its loop flag loop instead of cycle; it is passed through in the
        // same position.
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(fileId, loop, progress);
    }

    /**
     * 停止播放音频文件
     *
     * @param fileId  音频文件id
     */
    public int stopPlayAudioFile(int fileId) {
        return TKRoomManagerImpl.getInstance().stopPlayAudioFile(fileId);
    }

    /**
     * 设置播放的文件音量
     *
     * @param fileId 文件id
     * @param volume 音量
     */
    public int setAudioFileVolume( int fileId, float volume) {
        // The fileId selects which playing file the volume applies to; the float goes through
        // unscaled.
        return TKRoomManagerImpl.getInstance().setAudioFileVolume(fileId, volume);
    }


    /**
     * 暂停播放音频文件
     *
     * @param fileId
     * @return
     */
    public int pauseAudioFile( int fileId) {
        return TKRoomManagerImpl.getInstance().pauseAudioFile(fileId);
    }

    /**
     * 恢复播放音频文件
     *
     * @param fileId 文件id
     * @return
     */
    public int resumeAudioFile( int fileId) {
        return TKRoomManagerImpl.getInstance().resumeAudioFile(fileId);
    }


    /**
     * 静音扬声设备
     * @param enable true; 静音
     * false; 非静音
     */
    public int setPlayOutMute(boolean enable) {
        // Passing true mutes the playout device and passing false unmutes it, per the parameter
        // note above.
        return TKRoomManagerImpl.getInstance().setPlayOutMute(enable);
    }

    /***
     * 是否使用扬声器
     * @param isUse
     *                true; 采用扬声器
     *                false; 采用听筒
     */
    public int useLoudSpeaker(boolean isUse) {
        return TKRoomManagerImpl.getInstance().useLoudSpeaker(isUse);
    }

    /**
     * 保存音频数据到本地文件
     *
     * @param recordPath   录音文件路径
     * @param enableLocal  本地音频数据是否打开
     * @param enableRemote 远端音频数据是否打开
     * @return
     */
    public int startAudioRecording( String recordPath, boolean enableLocal, boolean enableRemote) {
        // The path and both source flags go to the impl; stopAudioRecording and
        // pauseAudioRecording act on the recording started here.
        return TKRoomManagerImpl.getInstance().startAudioRecording(recordPath, enableLocal, enableRemote);
    }

    /**
     * 停止录音
     */
    public int stopAudioRecording(){
        return TKRoomManagerImpl.getInstance().stopAudioRecording();
    }


    public int pauseAudioRecording(boolean enable){
        return TKRoomManagerImpl.getInstance().pauseAudioRecording(enable);
    }

    //播放远端音量
    public int setRemoteAudioVolume( double value,  String seatid, int sid){
        // The volume, seat id and stream id travel to the impl in the same order, with no range
        // checks here.
        return TKRoomManagerImpl.getInstance().setRemoteAudioVolume(value, seatid, sid);
    }

    /**
     * 获取流状态
     * @param streamId 流id列表
     */
    public void getStreamStatus( String[] streamId) {
        TKRoomManagerImpl.getInstance().getStreamStatus(streamId);
    }
    /**
     *  设置远端默认视频流类型
     * @param streamType 视频流类型
     */
    public int setRemoteDefaultVideoStreamType( TK_VIDEO_STREAM_TYPE streamType){
        // Sets the stream type used by default; setRemoteVideoStreamType below overrides it for
        // one stream and user.
        return TKRoomManagerImpl.getInstance().setRemoteDefaultVideoStreamType(streamType);
    }

    /**
     *   设置远端视频流类型
     *   @param streamType 视频流类型
     *   @param sid string 流id
     *   @param uId 用户id
     *
     */
    public int setRemoteVideoStreamType( TK_VIDEO_STREAM_TYPE streamType,  String sid, String uId){
        return TKRoomManagerImpl.getInstance().setRemoteVideoStreamType(streamType, sid, uId);
    }

    /**
     * 测试视频时用
     * @param play
     * @param remoteProxyRenderer
     */
    public void startVideoTest( boolean play,  SurfaceViewRenderer remoteProxyRenderer){
         // Reaches the impl's device manager through getTkDeviceManager() and starts the test
         // there.
         TKRoomManagerImpl.getInstance().getTkDeviceManager().startVideoTest(play, remoteProxyRenderer);
    }

    /**
     * 停止测试视频
     */
    public void stopVideoTest() {
        // Calls stopVideoTest only when both getInstance() and getTkDeviceManager() return
        // non-null; otherwise it does nothing.
        if(TKRoomManagerImpl.getInstance()!=null && TKRoomManagerImpl.getInstance().getTkDeviceManager()!=null)
        TKRoomManagerImpl.getInstance().getTkDeviceManager().stopVideoTest();
    }

    /**
     * 开始共享多媒体
     *
     */
    public void startShareMedia( String filePath,  boolean loop, String mediaType, Map<String,Object> args) {
        // The media path, loop flag, type string and argument map pass through; stopShareMedia
        // reports its outcome as a boolean.
        TKRoomManagerImpl.getInstance().startShareMedia(filePath, loop, mediaType, args);
    }

    /**
     * 停止共享多媒体
     */
    public boolean stopShareMedia() {
        return TKRoomManagerImpl.getInstance().stopShareMedia();
    }

    public void onResume(){
         TKRoomManagerImpl.getInstance().onResume();
    }

    /**
     * 请求历史信息
     */
    public void requestGetHistory(){
         TKRoomManagerImpl.getInstance().requestGetHistory();
    }

    /**
     * Asks the impl for its version string instead of returning the VERSION or SDKVERSION fields
     * of this class.
     */
    public String getVersion(){ return TKRoomManagerImpl.getInstance().getVersion();}

    @Deprecated
    public final JSONObject getRoomProperties(){
        // Deprecated JSON view of room properties; getRoomEntity below returns the typed form.
        return TKRoomManagerImpl.getInstance().getRoomProperties();
    }

    public final RoomEntity getRoomEntity(){
        return TKRoomManagerImpl.getInstance().getRoomEntity();
    }

    public List<RoomConfig.CourseAddress> getCourserList() { return TKRoomManagerImpl.getInstance().getCourserList();}

    public final String getFormVersion(){
        return TKRoomManagerImpl.getInstance().getFormVersion();
    }

    public final  CheckRoomEntity getCheckRoomEntity(){
        return TKRoomManagerImpl.getInstance().getCheckRoomEntity();
    }

    public final Map<String, RoomUser> getUsers(){
        // Returns the impl's user map as handed back, with no copy made here.
        return TKRoomManagerImpl.getInstance().getUsers();
    }

    public final RoomUser getMySelf(){
        return TKRoomManagerImpl.getInstance().getMySelf();
    }

    public String getRoomName() {
        return TKRoomManagerImpl.getInstance().getRoomName();
    }

    public boolean isAudioOnlyRoom() {
        return TKRoomManagerImpl.getInstance().isAudioOnlyRoom();
    }

    public void switchOnlyAudioRoom(boolean onlyAudio) {
        // Switches the room between audio-only and normal mode; isAudioOnlyRoom reads the current
        // state.
        TKRoomManagerImpl.getInstance().switchOnlyAudioRoom(onlyAudio);
    }

    public void setTestServer(String host,int port){
        // Sets a host and port for a test server in one call, separate from the Builder's
        // setTkHost and setTkPort.
        TKRoomManagerImpl.getInstance().setTestServer(host,port);
    }

    /**
     * 开始录制流
     * @param streamId 流id
     * @param encodeType 编码类型
     * @param callback 录制回调
     */
    public void startRecordStream(final String streamId, int encodeType, StreamRecordCallBack callback){
        // The callback is shared with stopRecordStream, which takes the same streamId to end the
        // recording.
        TKRoomManagerImpl.getInstance().startRecordStream(streamId, encodeType, callback);
    }

    public void stopRecordStream( String streamId, StreamRecordCallBack callBack){
        TKRoomManagerImpl.getInstance().stopRecordStream(streamId, callBack);
    }

    /**
     *
     * @param shareScreenIntent MediaProjectionManager 获取的intent
     *  开始屏幕共享
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startShareScreen(Intent shareScreenIntent){
        // The Intent is expected to come from MediaProjectionManager, per the note above.
        // @RequiresApi makes lint flag callers below API 21; nothing is checked at run time.
        TKRoomManagerImpl.getInstance().startShareScreen(shareScreenIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopShareScreen(){
        // Carries the same API 21 requirement as startShareScreen and ends the share begun there.
        TKRoomManagerImpl.getInstance().stopShareScreen();
    }

}
