package com.qualezo.lib;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL state of drawing one external (SurfaceTexture) frame over the whole output surface: the
 * linked program, its attribute and uniform handles, the texture, the matrices and the vertices
 * of a full-screen quad (x, y, z, u, v per vertex, as a triangle strip).
 */
public final class GlProgram {
    private static final String TAG = "GlProgram";
    private static final float[] QUAD = {
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1.f, 0.f,
            -1.0f, 1.0f, 0, 0.f, 1.f,
            1.0f, 1.0f, 0, 1.f, 1.f,
    };

    public int program;
    public int positionHandle;
    public int textureCoordHandle;
    public int mvpMatrixHandle;
    public int stMatrixHandle;
    public int textureId = -12345;
    public final float[] mvpMatrix = new float[16];
    public final float[] transformMatrix = new float[16];
    public final FloatBuffer vertices;

    public GlProgram() {
        vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(QUAD).position(0);
        android.opengl.Matrix.setIdentityM(transformMatrix, 0);
    }

    /** Compiles a shader of the given type; 0 when it does not compile (the log says why). */
    public int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Throws when the last GL call failed, naming {@code op}. */
    public void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
