/*
 * Launches the app as the launcher or a link would, lets its main looper run for a set time, then
 * prints every visible text and saves a PNG of the screen. launch resolves the intent through the
 * package manager, including disabled activities, and keeps the first one that isEnabled finds
 * enabled for the current configuration. start then builds and resumes that activity. AppTestCase
 * reuses launch, start and runLooper.
 */
package com.mellarix.learn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarix.learn.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: the launcher intent, as Android resolves
 * it for this device, the main looper, then the texts on screen and a screenshot.
 * mvn -B test -Dtest=AppStart [-Dapp.tablet=true] [-Dapp.link=mellarix://login?key=CODE]
 * [-Dapp.seconds=10] [-Dmellarix.auth.url=http://127.0.0.1:8081]
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String TABLET = "sw800dp-w1280dp-h800dp-land";

    @Test
    public void start() throws Exception {
        // The qualifiers must be set before launch so that the activity and the manifest's @bool
        // resources are built for the tablet form.
        if (Boolean.getBoolean("app.tablet")) {
            RuntimeEnvironment.setQualifiers(TABLET);
        }
        String link = System.getProperty("app.link");
        // Without the app.link property the link is null and launch uses the launcher intent.
        Activity activity = launch(link == null ? null : Uri.parse(link)).get();
        // Defaults to 10 seconds; the long multiplier keeps the product in long, e.g. 10 becomes
        // 10000 ms.
        runLooper(Integer.getInteger("app.seconds", 10) * 1000L);
        View screen = activity.getWindow().getDecorView();
        // A showing dialog has its own window and decor view outside the activity's, so the dialog
        // is what gets captured.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("On screen:" + texts);
        // The screen must already be laid out: Bitmap.createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist or
        // FileOutputStream throws.
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the activity that the launcher intent (or a VIEW intent with the link) resolves to.
     * Android evaluates a component's android:enabled resource for the device's configuration;
     * Robolectric reads it once with the default one, so it is evaluated here.
     */
    public static ActivityController<? extends Activity> launch(Uri link) throws Exception {
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // Restricts resolution to the app's own activities.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With MATCH_DISABLED_COMPONENTS, activities disabled under the default configuration are
        // still listed, and isEnabled decides for the current one; the first enabled match in
        // resolver order wins.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            if (isEnabled(info.activityInfo.name)) {
                return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        // Reached when nothing resolves or every match is disabled for this configuration.
        throw new IllegalStateException("No activity takes " + intent);
    }

    /**
     * Creates, starts and resumes the activity that the intent names.
     */
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static boolean isEnabled(String activityName) throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            String name = activity.getAttribute("android:name");
            String enabled = activity.getAttribute("android:enabled");
            if (activityName.endsWith(name) && enabled.startsWith("@bool/")) {
                android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
                // substring(6) drops the 6 characters of "@bool/", e.g. "@bool/is_tablet" becomes
                // "is_tablet", looked up under the current qualifiers.
                return resources.getBoolean(resources.getIdentifier(enabled.substring(6), "bool", RuntimeEnvironment.getApplication().getPackageName()));
            }
        }
        return true;
    }

    /**
     * Runs what the app posts to the main thread while its other threads (network, jobs) work.
     */
    public static void runLooper(long millis) throws InterruptedException {
        // Wall-clock deadline. The 10 ms sleep gives background threads time to post results,
        // which the next pass then runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs every task on the main looper that is due now.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, with one indented line per non-empty text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
