/*
 * Builds a GL program that samples a SurfaceTexture through an external-texture sampler, and
 * exposes a Surface that producers draw into. The constructor compiles and links the two shaders,
 * looks up the attribute and uniform handles, and creates a texture that backs the SurfaceTexture
 * and Surface. Each frame goes from the producer to onFrameAvailable, which sets a flag under
 * frameLock. It then goes to awaitFrame, which clears the flag and latches the frame into the
 * texture with updateTexImage. release tears down any EGL objects held in the fields and releases
 * the Surface and SurfaceTexture.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SurfaceTextureRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Created by the constructor around shaderProgram's texture; it calls back into this object
     * whenever a new frame arrives.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture, so frames written to this Surface end up in the texture.
     */
    public Surface surface;
    /**
     * Set by onFrameAvailable and cleared by awaitFrame; both read and write it only while holding
     * frameLock.
     */
    public boolean frameAvailable;
    public final Object frameLock = new Object();
    /**
     * Receives the program, the attribute and uniform handles, and the texture id from the
     * constructor; release sets it to null.
     */
    public GlProgram shaderProgram = new GlProgram();

    // EGL State
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    /**
     * release destroys eglSurface and eglContext only when this field is non-null.
     */
    public EGL10 egl;


    /**
     * Must run on a thread with a current GL context, because every GLES20 call here acts on that
     * context. A zero from loadShader or a failed link leaves the program at 0, which throws
     * "failed creating program". Any attribute or uniform location of -1 also throws. A
     * constructed renderer therefore always has all four handles.
     */
    public SurfaceTextureRenderer() {
        GlProgram s = this.shaderProgram;
        int vs = s.loadShader(35633, "uniform mat4 uMVPMatrix;\n" + "uniform mat4 uSTMatrix;\n" + "attribute vec4 aPosition;\n" + "attribute vec4 aTextureCoord;\n" + "varying vec2 vTextureCoord;\n" + "void main() {\n" + "  gl_Position = uMVPMatrix * aPosition;\n" + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" + "}\n");
        int program;
        if (vs != 0) {
            int fs = s.loadShader(35632, "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n" + "varying vec2 vTextureCoord;\n" + "uniform samplerExternalOES sTexture;\n" + "void main() {\n" + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n");
            if (fs != 0) {
                program = GLES20.glCreateProgram();
                s.checkGlError("glCreateProgram");
                if (program == 0) {
                    Log.e("TextureRender", "Could not create program");
                }
                GLES20.glAttachShader(program, vs);
                s.checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fs);
                s.checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                // Link status is read into a one-element array; any value other than 1 logs the
                // info log, deletes the program and resets it to 0.
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                if (linkStatus[0] != 1) {
                    Log.e("TextureRender", "Could not link program: ");
                    Log.e("TextureRender", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            } else {
                program = 0;
            }
        } else {
            program = 0;
        }
        s.program = program;
        if (s.program == 0) {
            throw new RuntimeException("failed creating program");
        } else {
            s.positionHandle = GLES20.glGetAttribLocation(s.program, "aPosition");
            s.checkGlError("glGetAttribLocation aPosition");
            if (s.positionHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            } else {
                s.textureCoordHandle = GLES20.glGetAttribLocation(s.program, "aTextureCoord");
                s.checkGlError("glGetAttribLocation aTextureCoord");
                if (s.textureCoordHandle == -1) {
                    throw new RuntimeException("Could not get attrib location for aTextureCoord");
                } else {
                    s.mvpMatrixHandle = GLES20.glGetUniformLocation(s.program, "uMVPMatrix");
                    s.checkGlError("glGetUniformLocation uMVPMatrix");
                    if (s.mvpMatrixHandle == -1) {
                        throw new RuntimeException("Could not get attrib location for uMVPMatrix");
                    } else {
                        s.stMatrixHandle = GLES20.glGetUniformLocation(s.program, "uSTMatrix");
                        s.checkGlError("glGetUniformLocation uSTMatrix");
                        if (s.stMatrixHandle == -1) {
                            throw new RuntimeException("Could not get attrib location for uSTMatrix");
                        } else {
                            // One texture name is generated and bound, and its parameters are set.
                            // Its id, kept in shaderProgram, then backs the SurfaceTexture, so
                            // each latched frame lands in that texture.
                            int[] textures = new int[1];
                            GLES20.glGenTextures(1, textures, 0);
                            s.textureId = textures[0];
                            GLES20.glBindTexture(36197, s.textureId);
                            s.checkGlError("glBindTexture mTextureID");
                            GLES20.glTexParameterf(36197, 10241, 9728.0f);
                            GLES20.glTexParameterf(36197, 10240, 9729.0f);
                            GLES20.glTexParameteri(36197, 10242, 33071);
                            GLES20.glTexParameteri(36197, 10243, 33071);
                            s.checkGlError("glTexParameter");
                            this.surfaceTexture = new SurfaceTexture(this.shaderProgram.textureId);
                            this.surfaceTexture.setOnFrameAvailableListener(this);
                            this.surface = new Surface(this.surfaceTexture);
                        }
                    }
                }
            }
        }
    }

    // Synchronously waits for the SurfaceTexture to receive the next frame.
    public void awaitFrame() {
        // Wait for onFrameAvailable to be called
        synchronized(this.frameLock) {
            // Waits once, for up to 500 ms. If frameAvailable is still false on waking, whether
            // from the timeout or an early wakeup, the method throws instead of waiting again.
            do {
                if(frameAvailable) {
                    // Clearing the flag lets the next onFrameAvailable set it again without
                    // throwing.
                    frameAvailable = false;
                    break;
                } else {
                    try {
                        frameLock.wait(500/*msec*/);
                        if(!frameAvailable) {
                            throw new RuntimeException("Surface frame wait timed out");
                        }
                    } catch(InterruptedException e) {
                        // Interruption is rethrown unchecked, with the InterruptedException as its
                        // cause.
                        throw new RuntimeException(e);
                    }
                }
            } while (true);
        }

        // Runs after leaving frameLock, so onFrameAvailable is not held up while the texture
        // updates. updateTexImage must run on the thread whose GL context owns the texture.
        shaderProgram.checkGlError("before updateTexImage");
        // Latch the new frame into the texture.
        surfaceTexture.updateTexImage();
    }


    /**
     * Call once: every field is nulled at the end, so a second call fails at surface.release. The
     * current context is unbound first, but only when it is eglContext.
     */
    public void release() {
        if (egl != null) {
            if (egl.eglGetCurrentContext().equals(eglContext)) {
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
        }

        surface.release();
        surfaceTexture.release();

        eglDisplay = null;
        eglContext = null;
        eglSurface = null;
        egl = null;
        shaderProgram = null;
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Throws if awaitFrame has not yet consumed the previous frame. Otherwise it sets the flag and
     * wakes the thread blocked in awaitFrame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this.frameLock) {
            if (this.frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            } else {
                this.frameAvailable = true;
                this.frameLock.notifyAll();
            }
        }
    }

}
