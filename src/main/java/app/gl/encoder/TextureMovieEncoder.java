/*
 * Drives an off-screen recording. A caller runs the object on its own thread, waits on readyFence
 * until ready is true, then sends message 0 with an EncoderConfig. Once that has built the codec,
 * the muxer and a current EGL context, each recordFrame call draws the renderer's layers into the
 * codec's input surface. finishExport drains the codec to end of stream, tears everything down,
 * calls listener and ends the thread. All GL and codec calls need that thread, because the EGL
 * context is made current only there.
 */
package app.gl.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.gl.GLTextureRenderer;
import app.media.codec.listener.FinishListener;
import app.video.layer.BaseLayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Encodes the layers of renderer into an H.264 mp4 on its own thread. The thread owns an EGL
 * context drawing into the encoder's input surface: message 0 with an EncoderConfig starts it,
 * GL work and recordFrame run as tasks posted on handler, finishExport writes the file.
 */
public final class TextureMovieEncoder implements Runnable {
    private static final String TAG = "TextureMovieEncoder";
    /**
     * handler is null until run has built it, so callers wait here. run sets ready and calls
     * notifyAll under this monitor.
     */
    public final Object readyFence = new Object();
    /**
     * Guards isRecording, which is set true when startEncoder succeeds and set false at the start
     * of finishExport.
     */
    public final Object lock = new Object();
    public boolean ready;
    public boolean running;
    public boolean isRecording;
    public Handler handler;
    /**
     * recordFrame takes its viewport from these fields, not from the config; startEncoder does not
     * set them.
     */
    public int videoWidth;
    public int videoHeight;
    public FinishListener listener;
    public GLTextureRenderer renderer;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    /**
     * Stays -1 until the codec reports its output format and the track is added.
     */
    private int trackIndex = -1;
    /**
     * MediaMuxer takes samples only after start, and start waits for the codec's format-change
     * event.
     */
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public static final class EncoderConfig {
        public final File outputFile;
        public final int width;
        public final int height;
        public final int bitRate;
        public final EGLContext sharedContext;

        public EncoderConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedContext) {
            this.outputFile = outputFile;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.sharedContext = sharedContext;
        }
    }

    @Override
    public void run() {
        // A Looper must exist on this thread before a Handler can be bound to it.
        Looper.prepare();
        synchronized (readyFence) {
            handler = new Handler(Looper.myLooper(), msg -> {
                // Any other message, or message 0 without a config, is ignored; returning true
                // marks it handled.
                if (msg.what == 0 && msg.obj != null) {
                    startEncoder((EncoderConfig) msg.obj);
                }
                return true;
            });
            ready = true;
            readyFence.notifyAll();
        }
        // Blocks until stop calls quitSafely; the lines below then clear the state so waiting
        // callers see the thread as gone.
        Looper.loop();
        synchronized (readyFence) {
            ready = running = false;
            handler = null;
        }
    }

    private void startEncoder(EncoderConfig config) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", config.width, config.height);
            // COLOR_FormatSurface makes the codec read frames from a Surface rather than from
            // input buffers. With 30 fps and a 1 s interval, a key frame comes about every 30
            // frames.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            android.view.Surface inputSurface = encoder.createInputSurface();
            encoder.start();
            // The muxer is created here but started only in drainEncoder, once the output format
            // is known.
            muxer = new MediaMuxer(config.outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
            // 0x3142 is EGL_RECORDABLE_ANDROID: the surface must feed a video encoder.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0x3142, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
            // Sharing the renderer's context lets textures made there be drawn in this context.
            EGLContext shared = config.sharedContext != null ? config.sharedContext : EGL14.EGL_NO_CONTEXT;
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], shared,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // Buffers swapped into this window surface become the codec's input frames.
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            synchronized (lock) {
                isRecording = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "startEncoder: " + e);
        }
    }

    /**
     * Draws every layer of renderer full size into the encoder surface, stamped with timestampNs.
     */
    public void recordFrame(long timestampNs) {
        // A local copy, so the renderer field changing during the frame cannot affect this draw.
        GLTextureRenderer glRenderer = renderer;
        if (glRenderer == null || encoder == null) {
            return;
        }
        // Takes output the codec has already produced, so its queue does not fill. Without end of
        // stream it returns at the first empty 10 ms poll.
        drainEncoder(false);
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Holding the renderer's monitor blocks other code synchronized on it while its layers are
        // iterated.
        synchronized (glRenderer) {
            for (BaseLayer layer : glRenderer.layers) {
                int texture = layer.render();
                GLES20.glViewport(0, 0, videoWidth, videoHeight);
                GLES20.glEnable(GLES20.GL_BLEND);
                // Premultiplied-alpha blending: the result is src + dst × (1 − srcAlpha).
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                float[] quad = glRenderer.orthoCube.createVertices(layer.width, layer.height);
                // A new direct buffer per layer, at 4 bytes per float, in native byte order as GL
                // expects.
                FloatBuffer vertices = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices.put(quad).position(0);
                glRenderer.drawTexture(texture, vertices, layer.updateMatrix(), BaseLayer.texCoordBuffer,
                        glRenderer.orthoCube.projectionMatrix);
                // The shared texture-coordinate buffer is rewound so the next draw reads it from
                // the start.
                BaseLayer.texCoordBuffer.rewind();
                // Each texture from layer.render is deleted once drawn, so none carry over to the
                // next frame.
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        // This timestamp becomes the sample time the muxer writes; the swap then submits the
        // frame.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestampNs);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    private void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }
        // At the end, waits up to about a second (100 polls of 10 ms) for the end-of-stream buffer.
        int idlePolls = 0;
        while (true) {
            // The timeout is in microseconds, so 10000 is 10 ms.
            int index = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++idlePolls > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format change arrives once, before the first data buffer, so the track is
                // added and the muxer started exactly then.
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already part of the track format, so the size is set to
                    // 0 and this buffer is not written.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    // Position and limit bound the buffer to exactly this sample before it is
                    // written.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends the stream, closes the mp4 and tells listener, then ends the encoder thread.
     */
    public void finishExport() {
        // isRecording goes false before teardown starts.
        synchronized (lock) {
            isRecording = false;
        }
        try {
            if (encoder != null) {
                drainEncoder(true);
                encoder.stop();
                encoder.release();
            }
            // MediaMuxer.stop on a muxer that never started throws, so it is called only after
            // start.
            if (muxerStarted) {
                muxer.stop();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "finishExport: " + e);
        }
        // With these cleared, a later recordFrame returns early and a second finishExport skips
        // the codec work.
        encoder = null;
        muxer = null;
        muxerStarted = false;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is released from this thread before its surface and context are
            // destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        if (listener != null) {
            listener.onFinish();
        }
        // stop comes last, so the looper quits only after this teardown has finished.
        stop();
    }

    /**
     * Ends the encoder thread once the tasks already queued have run.
     */
    public void stop() {
        Handler current = handler;
        if (current != null) {
            // quitSafely lets messages already due run, and drops ones scheduled for later.
            current.getLooper().quitSafely();
        }
    }
}
