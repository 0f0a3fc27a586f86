/*
 * Headless fragment that gets one or more images from the camera or a gallery picker and sends
 * them out as base64 data URIs over EventBus. onCreateView reads the arguments "channel",
 * "quality", "count" and "message" and asks for permission. The permission listeners then start
 * goCamera or toSelectAlbum, whose results come back through onActivityResult. handleImage decodes
 * and compresses the images on an IO thread and encodes them. postBitmap finishes every path with
 * either the list of strings or null. The tempFile field is shared between goCamera and
 * onActivityResult, and it survives recreation through the saved instance state.
 */
package com.melderio.cyvonex.engine.web.webmodule.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import toast.ErrorToast;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.utils.AppInfoUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.MimeType;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import r5.AppPaths;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import a6.PickerFileConfig;

import app.image.ImageLoader;

import app.photoselect.PhotoSelector;

import l6.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

@Instrumented
public class ImageResultFragment extends Fragment {

    private static final String TAG = "ImageResultFragment";

    /**
     * Not read anywhere in this class; the camera path in goCamera builds its own directory under
     * the public Pictures folder.
     */
    public static final String DIR_SELECT_CAMERA = AppPaths.ROOT_DIR + File.separator + "camera";

    /**
     * Request codes that onActivityResult uses to pick a branch; any other code, or a result other
     * than RESULT_OK, ends in postBitmap(null).
     */
    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA  = 200;

    private static final int REQUEST_CODE_CHOOSE  = 23;

    /**
     * Only the value "original" changes behaviour, and only for the camera channel: it skips
     * compression in handleImage.
     */
    private String quality = "compress";

    /**
     * "camera" sends the flow to the system camera and handleImage's MediaStore branch; any other
     * value uses the gallery picker.
     */
    private String channel = "album";
    /**
     * Passed to the picker as its maximum selection; it is parsed from the "count" argument, which
     * must be a decimal string or parseInt throws.
     */
    private int count = 1;

    /**
     * Fixed JPEG type; it decides both the Bitmap compress format and the prefix of every data URI
     * that is produced.
     */
    private String imageType = "image/jpeg";

    /**
     * Raw "message" argument in the form "albumText|cameraText", which onCreateView splits into
     * albumMessage and cameraMessage.
     */
    private String message;
    private String[] messageSplit;
    private String albumMessage = "";
    private String cameraMessage = "";

    /**
     * Content Uri handed to the camera as EXTRA_OUTPUT; onActivityResult rebuilds it from tempFile
     * because this field is not saved across recreation.
     */
    private Uri uri;
    private File tempFile;

    private CameraPermissionHelper mCameraPermissionHelper;
    /**
     * Each denial path still calls postBitmap(null), so whoever waits on EventBus always gets an
     * answer.
     */
    private CameraPermissionListener mCameraPermissionListener = new CameraPermissionListener() {
        @Override
        public void cameraPermissionSucceed() {
            goCamera();
        }

        @Override
        public void cameraPermissionFailed() {
            postBitmap(null);
        }

        @Override
        public void cameraPermissionAskAgain() {
            // The null result is posted before the toast; if no camera text came in the message,
            // the toast falls back to the camera_explain resource.
            postBitmap(null);
            if (TextUtils.isEmpty(cameraMessage)) {
                cameraMessage =
                    getActivity().getResources().getString(R.string.camera_explain);
            }
            ToastUtil.show(getActivity(), cameraMessage);
        }
    };

    private AlbumPermissionHelper mAlbumPermissionHelper;
    /**
     * Same handling as the camera listener, but granted access opens the gallery picker and denial
     * shows a fixed error toast before posting null.
     */
    private AlbumPermissionListener mAlbumPermissionListener = new AlbumPermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            toSelectAlbum();
        }
        @Override
        public void photoAlbumPermissionFailed() {
            ErrorToast.show(getActivity(), "您需要开启相册权限才可访问相册");
            postBitmap(null);
        }
        @Override
        public void photoAlbumPermissionAskAgain() {
            postBitmap(null);
            if (TextUtils.isEmpty(albumMessage)) {
                albumMessage =
                    getActivity().getResources().getString(R.string.storage_explain);
            }
            ToastUtil.show(getActivity(), albumMessage);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracing hooks bracket the whole method, including the permission request started inside
        // it.
        ActivityInfo.startTraceFragment(getClass().getName());
        // Without arguments, no permission is requested and nothing is ever posted.
        if (getArguments() != null) {
            channel = TextUtils.isEmpty(getArguments().getString("channel")) ? "album" : getArguments().getString("channel");
            quality = TextUtils.isEmpty(getArguments().getString("quality")) ? "compress" : getArguments().getString("quality");
            count = TextUtils.isEmpty(getArguments().getString("count")) ? 1 : Integer.parseInt(getArguments().getString("count"));
            message = getArguments().getString("message");

            mCameraPermissionHelper = new CameraPermissionHelper(getActivity(), mCameraPermissionListener);
            mAlbumPermissionHelper = new AlbumPermissionHelper(getActivity(), mAlbumPermissionListener);

            // Example: "Need album|Need camera" gives albumMessage "Need album" and cameraMessage
            // "Need camera". "Need album" alone gives a one-element array, so index 1 throws
            // inside this catch; albumMessage keeps its text and cameraMessage stays "".
            try {
                if (!TextUtils.isEmpty(message)) {
                    messageSplit = message.split("\\|");
                    albumMessage = messageSplit[0];
                    cameraMessage = messageSplit[1];
                }
            }catch (Exception ex){

            }

            // Only the exact value "camera" asks for camera permission; the listener callbacks
            // then drive the rest of the flow.
            if(channel.equals("camera")){
                mCameraPermissionHelper.permissionApply(cameraMessage);
            } else {
                mAlbumPermissionHelper.photoAlbumPermissionApply(albumMessage);
            }
        }
        // No layout is given, so the base implementation returns no view and the fragment shows no
        // UI.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActivityInfo.endTraceFragment(getClass().getName());
        return view;
    }

    private void goPhotoAlbum() {
        Intent albumIntent = new Intent();
        albumIntent.setAction(Intent.ACTION_PICK);//设置action,这个action是直接取本地文件的action。
        albumIntent.setType("image/*");//设置文件类型
        startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);

    }

    /**
     * A null activity returns without posting anything, so the caller waits with no result.
     */
    private void goCamera() {
        Context activity = getActivity();
        if (activity == null) {
            return;
        }

        //存放照片的文件夹
        String cameraSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + AppInfoUtil.getAppName(activity);
        // Timestamped name under Pictures/<app name>, for example Camera_1700000000000.jpg; it is
        // kept in a field so onActivityResult can locate the photo.
        tempFile = new File(cameraSavePath,"Camera_"+System.currentTimeMillis() + ".jpg");
        //if the directory does not exist, create it.
        File file = new File(tempFile.getParent());
        if (!file.exists()) {
            file.mkdirs();
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Authority is the package name plus ".fileprovider"; the same string is built again in
        // onActivityResult and in the picker's file config.
        uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);
        // The grant flags let the camera app write through the content Uri it receives.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将拍取的照片保存到指定URI
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    private void toSelectAlbum() {
        Context activity = getActivity();
        if (activity == null) {
            return;
        }

        // The picker allows up to count images with no GIFs, 4 columns of 93dp cells, crop and
        // rotate; its result returns under REQUEST_CODE_CHOOSE.
        PhotoSelector.of(this)
            .newBuilder(cameraMessage, MimeType.ofImageNoGif(), false)
            .setShowCamera(true)
            .setPreviewEnabled(true)
            .setFileConfig(new PickerFileConfig(true, activity.getApplicationInfo().packageName + ".fileprovider", AppInfoUtil.getAppName(activity)))
            .setMaxCount(count)
            .setGridSize(DisplayUtil.dip2px(getActivity(), 93.0F))
            .setSpanCount(4)
            .setSelectionMode(1)
            .setImageLoader(new ImageLoader())
            .setPreviewCompress(true)
            .setCrop(true)
            .setRotate(true)
            .startForResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context activity = getActivity();
        // A detached or finishing host still gets a null result, so the listener is not left
        // hanging.
        if (activity == null || !isActive()) {
            postBitmap(null);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_CHOOSE){
                List<Uri> uris = new ArrayList<>();
                List<String> list = PhotoSelector.getSelectionPaths(data);
                for(String str : list){
                    File file = new File(str);
                    uris.add(Uri.fromFile(file));
                }
                handleImage(uris);
            }else if (requestCode == REQUEST_CODE_CAMERA) {//如果是拍照
                // Uses tempFile, which onCreate restores from the saved state if the activity was
                // recreated while the camera was open.
                uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);
                List<Uri> uris = new ArrayList<>();
                uris.add(uri);
                handleImage(uris);
            } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {//如果是选择相册
                uri = data.getData();
                List<Uri> uris = new ArrayList<>();
                uris.add(uri);
                handleImage(uris);
            } else {
                postBitmap(null);
            }
        } else {
            postBitmap(null);
        }
    }

    /**
     * Whether the host activity is alive and this fragment is still attached.
     */
    private boolean isActive(){
        // False if there is no host, the host is finishing, or the fragment is detached;
        // handleImage and onActivityResult both stop on false.
        if(getActivity() == null){
            return false;
        }
        if(getActivity().isFinishing()){
            return false;
        }
        if(isDetached()){
            return false;
        }
        return true;
    }

    private void handleImage(final List<Uri> uris) {
        final Activity activity = getActivity();
        if (activity == null || !isActive()) {
            return;
        }
        if (uris == null) {
            return;
        }

        //collects the base64 results, posted once all images are processed
        final ArrayList<String> dataList = new ArrayList<>();
        // Each Uri becomes a Bitmap and then a data-URI string. If any item fails, onError fires
        // and the whole batch is reported as null. An empty Uri list goes straight to onCompleted
        // and posts an empty list, not null.
        Observable.from(uris)
            .flatMap(new Func1<Uri, Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call(Uri uri) {
                    VLog.d(TAG,  "handleImage process compress uri:" + uri + " channel:" + channel);
                    // Camera photos are loaded at full size through MediaStore and kept as they
                    // are when quality is "original". Picker images are always compressed from
                    // their Uri, whatever the quality value.
                    if (channel.equals("camera")) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                            //compress camera photo unless the original is requested
                            if (quality.equals("original")) {
                                return Observable.just(bitmap);
                            }
                            return Observable.just(Tiny.getInstance().source(bitmap).asBitmap().get().bitmap);
                        } catch (Exception ex) {
                            return Observable.error(ex);
                        }
                    } else {
                        //compress
                        return Observable.just(Tiny.getInstance().source(uri).asBitmap().get().bitmap);
                    }
                }
            }).flatMap(new Func1<Bitmap, Observable<String>>() {
                @Override
                public Observable<String> call(Bitmap bitmap) {
                    VLog.d(TAG,   "handleImage process bitmap to base64 bitmap:" + bitmap);
                    // A null bitmap turns into an error, so one unreadable image discards the
                    // results of the whole batch.
                    if (bitmap == null) {
                        return Observable.error(new Throwable());
                    }
                    ByteArrayOutputStream baos = getByteArrayOutputStream(bitmap, imageType);
                    byte[] data = baos.toByteArray();
                    // Base64.DEFAULT wraps lines, so the string contains newlines every 76
                    // characters. The result looks like "data:image/jpeg;base64,/9j/...".
                    String result = Base64.encodeToString(data, Base64.DEFAULT);
                    return Observable.just("data:" + imageType + ";" + "base64," + result);
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    // Posts only after every item has been emitted, so the event carries all
                    // images in one list.
                    postBitmap(dataList);
                    dataList.clear();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    VLog.d(TAG, e.getLocalizedMessage());
                    postBitmap(null);
                }

                @Override
                public void onNext(String s) {
                    dataList.add(s);
                }
            });
    }

    /**
     * Format is chosen by substring: "image/png" gives PNG, "image/webp" gives WEBP, anything else
     * JPEG, always at quality 100.
     */
    private ByteArrayOutputStream getByteArrayOutputStream(Bitmap bitmap, String imageType) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (imageType.contains("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 转换成byte数组
        } else if (imageType.contains("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);// 转换成byte数组
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 转换成byte数组
        }
        try {
            // Closing a ByteArrayOutputStream does not discard its buffer, so the caller can still
            // call toByteArray on the returned stream.
            baos.flush();
            baos.close();
        } catch (Exception e) {
            postBitmap(null);
        }
        return baos;
    }

    /**
     * Every outcome of the flow ends here: a list of data URIs on success, or null on denial,
     * cancellation or error. Either one goes under the key "imageData" in an ImageResultEvent on
     * the default EventBus.
     */
    private void postBitmap(ArrayList<String> dataList) {
        Map<String, Object> data = new HashMap<>();
        data.put("imageData", dataList);
        ImageResultEvent imageResultEvent = new ImageResultEvent("imgResult", "getBitmap", data);
        EventBus.getDefault().post(imageResultEvent);
    }

    private void removeFragment() {
        if(getActivity() == null){
            return;
        }
        if(getActivity().getSupportFragmentManager() == null){
            return;
        }
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
        // Restores the camera output path written by onSaveInstanceState, so a camera result that
        // arrives after recreation can still be read.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);

    }

    /**
     * The lifecycle overrides from here on only wrap the super calls with tracing and analytics
     * hooks; they do not change behaviour.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
