/*
 * Moves I420 frames from a producer thread to the GL thread and draws them. setSize allocates
 * three direct buffers for the Y, U and V planes, and updateFrame copies each frame into them
 * under the object's lock. On the GL thread, onSurfaceCreated builds the shader program and three
 * textures. onDrawFrame then uploads each plane into its own luminance texture and draws one
 * full-screen quad. setSize must run before the first updateFrame, because the plane buffers do
 * not exist until then.
 */
package render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames on a GLSurfaceView: the three planes go to three luminance textures and a
 * fragment shader turns them into RGB (BT.601).
 */
public class YuvRenderer implements GLSurfaceView.Renderer {

    /**
     * Passes each vertex through unchanged and hands its texture coordinate to the fragment
     * shader.
     */
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main() { gl_Position = aPos; vTex = aTex; }";
    /**
     * The planes store U and V as 0..1, so 0.5 is subtracted to centre them on zero; a grey pixel
     * with y=0.5, u=v=0.5 gives u=v=0 and comes out as rgb (0.5, 0.5, 0.5).
     */
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
            + "uniform sampler2D texY; uniform sampler2D texU; uniform sampler2D texV;"
            + "void main() { float y = texture2D(texY, vTex).r; float u = texture2D(texU, vTex).r - 0.5;"
            + " float v = texture2D(texV, vTex).r - 0.5;"
            + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
    /**
     * Four vertices of x, y, s, t drawn as a triangle strip; bottom-left (-1,-1) gets t=1, so the
     * buffer's first row (t=0) lands at the top of the view.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private final GLSurfaceView view;
    private final FloatBuffer quad;
    private final int[] textures = new int[3];
    private int program;
    private int width;
    private int height;
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;

    public YuvRenderer(GLSurfaceView view) {
        this.view = view;
        // GL reads the vertex data outside the Java heap, so it needs a direct native-order
        // buffer: 16 floats of 4 bytes each.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    /**
     * Reallocates only when the size changes; 640x480 gives a Y buffer of 307200 bytes and U and V
     * buffers of 76800 each, which assumes even dimensions.
     */
    public synchronized void setSize(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
            y = ByteBuffer.allocateDirect(w * h);
            u = ByteBuffer.allocateDirect(w * h / 4);
            v = ByteBuffer.allocateDirect(w * h / 4);
        }
    }

    /**
     * Each copy is capped at the buffer's capacity, so an oversized array cannot overflow it;
     * position(0) lets glTexImage2D read from the start.
     */
    public void updateFrame(byte[] yPlane, byte[] uPlane, byte[] vPlane) {
        synchronized (this) {
            y.clear();
            y.put(yPlane, 0, Math.min(yPlane.length, y.capacity())).position(0);
            u.clear();
            u.put(uPlane, 0, Math.min(uPlane.length, u.capacity())).position(0);
            v.clear();
            v.put(vPlane, 0, Math.min(vPlane.length, v.capacity())).position(0);
        }
        // Called outside the lock, so the GL thread can take the lock for drawing without waiting
        // on this call.
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs whenever the GL context is (re)created, so the program and textures are rebuilt
        // after a lost context.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // GLES 2 needs clamp-to-edge and non-mipmap filters on textures whose sides are not powers
        // of two; without them such textures sample as incomplete.
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The lock keeps setSize or updateFrame from swapping or rewriting the planes during
        // upload; before the first setSize only the cleared screen shows.
        synchronized (this) {
            if (y == null) {
                return;
            }
            GLES20.glUseProgram(program);
            plane(0, "texY", y, width, height);
            // The chroma planes are half size in both directions: a 640x480 frame uploads 320x240
            // U and V textures.
            plane(1, "texU", u, width / 2, height / 2);
            plane(2, "texV", v, width / 2, height / 2);
        }
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The stride of 16 bytes is one vertex of four floats; moving the position to 2 makes the
        // second pointer start at s, t.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * An unpack alignment of 1 is needed because a plane row, such as 161 bytes for a 322-wide
     * frame's chroma, need not be a multiple of 4; the sampler uniform is then bound to the same
     * unit as its texture.
     */
    private void plane(int unit, String name, ByteBuffer data, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
