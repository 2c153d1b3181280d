/*
 * Walks the app's screen flow without tapping anything. Each activity is built from the intent the
 * previous one started, given about two seconds of real time to settle, then photographed and
 * dumped as text. The loop then waits for the next started activity. All three helpers work on the
 * main looper: settle lets replies post work, next advances the looper clock one second at a time,
 * and show renders and prints a view tree. The run ends after MAX_SCREENS screens or when no new
 * activity is started.
 */
package com.example.bjchaoyang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric against the backend stand-in. It
 * launches the manifest's launcher activity, follows the activities the app starts, saves a PNG of
 * each screen under target/screens and prints each screen's visible text. -Dreturning=true starts
 * as a returning user (privacy already accepted). Not part of the test run (no *Test name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    /**
     * Upper bound on captured screens, so a flow that keeps starting activities, or cycles between
     * them, still ends.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property and is true only for "true", ignoring case.
        // commit rather than apply writes the flag before the launcher activity can read it.
        if (Boolean.getBoolean("returning")) {
            app.getSharedPreferences("launchGuide", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the manifest's launcher activity for this package. An app with no launcher
        // entry throws at get(0), and with several entries the first is used.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        // -Dscreens overrides the output folder. mkdirs does nothing when the folder already
        // exists.
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // asSubclass turns the started component's name into an activity type and throws
            // ClassCastException for a non-activity class.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // Names are numbered, for example 1-WelcomeGuideActivity, so a repeated activity does
            // not overwrite an earlier picture.
            String name = n + "-" + type.getSimpleName();
            System.out.println("== screen " + name);
            show(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
            // Only the most recent dialog is checked, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog on " + name);
                show(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
            }
            // A null intent from next ends the loop.
            intent = next(activity);
        }
    }

    /** Lets replies arrive and the main looper run what they post, in real time. */
    private void settle() throws InterruptedException {
        // Forty rounds of idle plus a 50 ms sleep give about two seconds of wall time for
        // background replies to return and run on the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The next activity the app starts, waiting up to ten seconds of the app's clock. */
    private Intent next(Activity activity) throws InterruptedException {
        // Checks up to eleven times, seconds 0 through 10 inclusive. After each miss it idles the
        // looper for one second of its clock, so posted delays come due, and then settles in real
        // time.
        for (int second = 0; second <= 10; second++) {
            // Looks at activity starts first, then starts made from the application context.
            // Intents without a component are skipped.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started != null && started.getComponent() != null) {
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        return null;
    }

    private static void show(View root, File png) throws IOException {
        // A view that was never laid out has size 0, and createBitmap rejects zero dimensions, so
        // each side is at least 1 pixel.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills with white so transparent areas do not come out black in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
        printText(root);
    }

    private static void printText(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Skips whitespace-only text and flattens newlines, so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
