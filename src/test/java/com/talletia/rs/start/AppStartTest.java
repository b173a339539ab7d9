package com.talletia.rs.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.talletia.rs.RSApplication;
import com.talletia.rs.StartFlow;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: boots RSApplication from the manifest, launches the launcher activity Splash with the
 * backend stand-in running on this machine, signs in through SingIn as a user of the stand-in's
 * data (typed like a user would), reaches MainActivity, prints the texts of the screen and saves a
 * screenshot to target/start-main.png. Run: mvn -B -q test -Dtest=AppStartTest. The screenshot is drawn
 * with Robolectric's native graphics where they exist (x86_64: robolectric.properties of this
 * package in src/test/resources-native-graphics, through the pom's profile), else with its legacy ones.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartFlow.PlatformTabHost.class, StartFlow.PlatformTabSpec.class})
public class AppStartTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void startSignsInAndShowsMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RSApplication);
        Activity main = StartFlow.signIn(backend.server, "alice", "alice123");
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + main.getClass().getSimpleName() + ":\n" + texts);
        File png = new File("target/start-main.png");
        screenshot(root, png);
        assertTrue(png.length() > 0);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        assertNotNull(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
