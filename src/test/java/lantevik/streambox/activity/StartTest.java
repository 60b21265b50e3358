/*
 * Lets the splash activity run against the local panel server until it finishes, builds the
 * activity it asked to start, and checks that this is the sign-in selection screen showing the
 * password sign-in text. The visible texts of the view tree are printed, and the whole window is
 * drawn to a PNG before anything is asserted.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import support.TestPanel;

/**
 * The app's start against the panel stand-in: `mvn -q test -Dtest=StartTest` prints what the first
 * screen shows and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartTest {

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    @Test
    public void startOpensTheFirstScreen() throws Exception {
        TestPanel.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash work runs through the main looper, and waitFor keeps advancing that looper
        // until finish() has been called.
        TestPanel.waitFor(splash::isFinishing);
        // Robolectric records started activities instead of launching them. If none was started
        // this is null, and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> first = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(first, next).setup().get();
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("  " + text));
        View root = screen.getWindow().getDecorView();
        // Measure and layout must both run before draw, so that every view has its bounds at the
        // bitmap's 1920×1080 size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This relative path is resolved against the working directory, and FileOutputStream
        // throws if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen image: target/start-screen.png");
        // This is asserted only after the image is written, so a failing run still leaves the
        // screenshot and the printed texts.
        assertEquals(SelectSignInActivity.class, screen.getClass());
        assertTrue(texts.contains(screen.getString(com.diamond.tv.player.R.string.sign_in_password)));
    }

    /**
     * Walks depth-first, in child order, and skips a view that is not VISIBLE together with all
     * its children. A TextView adds its text, or its hint in brackets when the text is empty and a
     * hint is set: an empty field with the hint Password adds [Password].
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
