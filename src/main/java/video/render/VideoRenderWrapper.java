/*
 * Creates one video render view of a type chosen by TextureOptions and forwards display, capture,
 * recording and GL settings to it. createRenderView must run first. Until renderView is set, the
 * guarded getters return 0 or null and every setter does nothing. The static helpers size a render
 * view either to fill its container or to wrap its content, and centre it inside a RelativeLayout
 * or FrameLayout.
 */
package video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.render.view.GSYSurfaceView;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;

import java.io.File;

import capture.FrameSaveCallback;
import capture.RenderEffect;
import gl.GLRenderer;
import options.RenderMeasure;
import options.TextureOptions;
import source.VideoSourceConfig;

/**
 * 渲染层包装
 **/
public class VideoRenderWrapper {
    protected com.shuyu.gsyvideoplayer.render.view.a_2 renderView;

    public static void addRenderView(ViewGroup container, View render) {
        // Width and height both take this one value. A container that is neither a RelativeLayout
        // nor a FrameLayout leaves the view unattached.
        int type = getRenderLayoutSize();
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(type, type);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(render, params);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(type, type);
            params.gravity = Gravity.CENTER;
            container.addView(render, params);
        }
    }

    public static int getRenderLayoutSize() {
        // A layout size mode of 0 gives MATCH_PARENT; any other value gives WRAP_CONTENT.
        boolean usingListItem = (TextureOptions.getLayoutSizeMode() != 0);
        return usingListItem ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void createRenderView(Context context, ViewGroup container, int textureSurfaceFlag, VideoSourceConfig originSourceConfig, RenderMeasure.ParamsListener measureListener, GSYVideoGLView.c_2 effectFilter, float[] matrixGL, GLRenderer glRenderer, int gsyrender_mode_gl_dsd) {
// 根据配置创建相应类型的渲染视图
        int renderType = TextureOptions.getRenderType();
        // Type 1 builds a surface view and type 2 a GL view. Any other value, including 0, builds
        // a texture view. Only the GL path receives the effect filter, matrix, renderer and mode
        // arguments.
        if (renderType == 1) {
            renderView = GSYSurfaceView.e(context, container, textureSurfaceFlag,originSourceConfig,measureListener);
        } else if (renderType == 2) {
            renderView = GSYVideoGLView.e(context, container, textureSurfaceFlag, originSourceConfig, measureListener, effectFilter,matrixGL, glRenderer, gsyrender_mode_gl_dsd);
        } else {
            renderView = GSYTextureView.e(context, container, textureSurfaceFlag,originSourceConfig,measureListener);
        }
    }

    public int getRenderHeight(){
        // 0 before createRenderView has run; after that it is the view's laid-out height, which
        // Android also reports as 0 until the first layout pass.
        return renderView!=null?renderView.getRenderView().getHeight():0;
    }

    public ViewGroup.LayoutParams getLayoutParams2(){
        return renderView.getRenderView().getLayoutParams();
    }

    public View getRenderView(){
        return renderView!=null?renderView.getRenderView():null;
    }

    public int getRenderWidth(){
        return renderView!=null?renderView.getRenderView().getWidth():0;
    }

    public Bitmap captureBitmap() {
        // null when no render view exists yet.
        return renderView!=null?renderView.a():null;
    }

    public void release() {
        if (renderView!=null){
            renderView.c();
        }
    }

    public void requestRenderLayout() {
        if (renderView!=null){
            renderView.getRenderView().requestLayout();
        }
    }

    public void recordToFile(File file, boolean iseditor,FrameSaveCallback saveCallback){
        if (renderView!=null){
            // The file and callback go straight to the render view; with no view the callback is
            // never invoked.
            renderView.d(file,iseditor,saveCallback);
        }
    }

    public void setEffectFilter(GSYVideoGLView.c_2 effectFilter){
        if (renderView!=null){
            renderView.setGLEffectFilter(effectFilter);
        }
    }

    public  void setRenderMode(int gsyrender_mode_sdk){
        if (renderView!=null){
            renderView.setRenderMode(gsyrender_mode_sdk);
        }
    }

    public void setGLRenderer(GLRenderer glRenderer) {
        if (renderView!=null){
            renderView.setGLRenderer(glRenderer);
        }
    }

    public void setRenderLayoutParams(ViewGroup.LayoutParams layoutParams){
        if (renderView!=null){
            // Replaces the layout params chosen when the view was added; Android applies them on
            // the next layout pass.
            renderView.getRenderView().setLayoutParams(layoutParams);
        }
    }

    public void setMvpMatrix(float[] floats){
        if (renderView!=null){
            renderView.setGLMVPMatrix(floats);
        }
    }

    public void setRenderRotation(float rotation){
        if (renderView!=null){
            // Rotation is set on the underlying Android view, in degrees around its pivot.
            renderView.getRenderView().setRotation(rotation);
        }
    }

    public void applyRenderOptions(RenderEffect renderEffect, boolean b) {
        if (renderView!=null){
            renderView.b(renderEffect,b);
        }
    }
}
