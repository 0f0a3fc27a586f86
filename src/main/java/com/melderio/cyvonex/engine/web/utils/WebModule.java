/*
 * Sets up the hybrid web engine. It sets the user agent, initializes HyperEngine with the
 * application context, and registers the built-in JS modules. It then registers any extra module
 * classes collected through setData. Extra classes only take effect if setData is called before
 * init, because init reads the list once.
 */
package com.melderio.cyvonex.engine.web.utils;

import android.content.Context;

import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.func.Ipadcommon;
import com.melderio.cyvonex.engine.web.func.Speecheva;
import com.melderio.cyvonex.engine.web.webmodule.ApplyModule;
import com.melderio.cyvonex.engine.web.webmodule.AudioModule;
import com.melderio.cyvonex.engine.web.webmodule.ClassroomModule;
import com.melderio.cyvonex.engine.web.webmodule.CommonModule;
import com.melderio.cyvonex.engine.web.webmodule.CourseModule;
import com.melderio.cyvonex.engine.web.webmodule.MediaModule;
import com.melderio.cyvonex.engine.web.webmodule.PhotoModule;
import com.melderio.cyvonex.engine.web.webmodule.SettingModule;
import com.melderio.cyvonex.engine.web.webmodule.UserModule;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;

import java.util.ArrayList;

public class WebModule {

    private final static String TAG = "WebModule";
    /**
     * Holds the extra module classes, which are registered after the built-in ones in the order
     * setData added them. Duplicates are kept and registered again.
     */
    private static ArrayList<Class<? extends HyperModule>> list = new ArrayList<>();

    public static void  init(Context context){
        // The user agent is set before HyperEngine.init, so it is already in place when the engine
        // starts.
        UAUtils.setUa(context);
        HyperEngine.init(AppHelper.getAppContext(),true);
        HyperEngine.registerModule(ApplyModule.class);
        HyperEngine.registerModule(ClassroomModule.class);
        HyperEngine.registerModule(CommonModule.class);
        HyperEngine.registerModule(CourseModule.class);
        HyperEngine.registerModule(MediaModule.class);
        HyperEngine.registerModule(PhotoModule.class);
        HyperEngine.registerModule(SettingModule.class);
        HyperEngine.registerModule(UserModule.class);
        HyperEngine.registerModule(AudioModule.class);
        HyperEngine.registerModule(Ipadcommon.class);
        HyperEngine.registerModule(Speecheva.class);
        VLog.d(TAG,"init custom module size:"+list.size());
        if(list!=null){
            for(int i=0;i<list.size();i++){
                HyperEngine.registerModule(list.get(i));
            }
        }
    }

    //  将类class通过setData方法添加到list集合中
    public static void setData(Class<? extends HyperModule> clazz){
        // A null class is ignored rather than stored.
        if(clazz==null){
            return;
        }
        if(list==null){
            list=new ArrayList<>();
        }
        list.add(clazz);
    }
}
