package com.taltarix.premoment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;

import standin.StandInServer;

/** Helpers the tests share: the stand-in server, waiting on the main looper, and the test-only switches. */
public final class TestSupport {
    private static final String SERVER_KEY = "standin.server";

    private TestSupport() {
    }

    /** Starts the stand-in server once, on the port of R.string.server_base_url (a running one is reused). */
    public static void startServer() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER_KEY) != null) return;
            Application app = RuntimeEnvironment.getApplication();
            StandInServer server;
            try {
                server = new StandInServer(Uri.parse(app.getString(R.string.server_base_url)).getPort()).start();
            } catch (BindException heldByAnotherJvm) {
                return;
            }
            // kept JVM-wide: each Robolectric sandbox has its own copy of this class
            System.getProperties().put(SERVER_KEY, server);
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
    }

    /** Stops the running server, whichever sandbox started it (for tests of the app with no server). */
    public static void stopServer() {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(SERVER_KEY);
            try {
                if (server != null) server.getClass().getMethod("stop").invoke(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the stand-in server's config.json ({base} = R.string.server_base_url) the app config, as a fetch would. */
    public static AppConfigBean loadConfig() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8);
        AppConfigBean bean = new Gson().fromJson(json.replace("{base}", base), AppConfigBean.class);
        AppConfigManager.INSTANCE.setAppConfigBean(bean);
        return bean;
    }

    /** Unzips the stand-in server's templates/<id>.zip into the folder of the template named name, as a download would. */
    public static String installTemplate(String id, String name) throws Exception {
        File dir = new File(AppFileManager.getEffectDir(TemplateStore.toEffectKey(name)));
        ZipUtils.unzipFile(new File("stubs/server/data/templates/" + id + ".zip"), dir);
        return dir.getPath();
    }

    /** The stand-in server's T01 template ("Sunset Love", 720x1280, 6 s, materials slots), unzipped into its folder. */
    public static TemplateEffectModel installSunsetLove(int materials) throws Exception {
        TemplateEffectModel model = new TemplateEffectModel();
        model.setTemplateId("T01");
        model.setName("Sunset Love");
        model.setMaterialsCount(materials);
        model.setWidth(720);
        model.setHeight(1280);
        model.setLength(6);
        installTemplate("T01", model.getName());
        return model;
    }

    /** Runs the main looper (and lets background threads work) until cond holds; false on timeout. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The next activity started from the app (waiting for it), or null. */
    public static Intent nextStarted(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    /** The next activity started by activity (waiting for it), or null. */
    public static Intent nextStarted(Activity activity, long timeoutMs) {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    /** Test-only: the SX engine stand-in's licence state (main code can never make it valid). */
    public static void setSxLicenceValid(boolean valid) throws Exception {
        Class<?> license = Class.forName("com.shixing.sxvideoengine.License");
        Object instance = license.getMethod("instance").invoke(null);
        Field field = license.getDeclaredField("valid");
        field.setAccessible(true);
        field.setBoolean(instance, valid);
    }

    /** Native graphics look up their buffer classes on first use, which aborts the JVM on a background thread: use them here first. */
    public static void warmUpNativeGraphics() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** FileProvider keeps its roots in a static map, and each test has its own files folder: forget the last test's. */
    public static void forgetFileProviderRoots() throws Exception {
        ((Map<?, ?>) field(FileProvider.class, null, "sCache")).clear();
    }

    /** Reads or writes a private (static when target is null) field, for the test-only switches. */
    public static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
