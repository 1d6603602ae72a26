package com.peldavan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import courseserver.CourseServer;

import com.peldavan.mobile.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the launcher activity that the manifest names, through
 * the real Application, then each activity started in turn, writing a PNG of every screen reached
 * into target/screens/. The app talks to the course server's stand-in (stubs/server), started
 * first. Run it with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final int MAX_SCREENS = 10;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void start() throws Exception {
        String name = launcherActivity();
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 1; i <= MAX_SCREENS && type != null; i++) {
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            File png = new File(dir, String.format("%02d-%s.png", i, type.getSimpleName()));
            screenshot(activity, png);
            System.out.println("Reached " + type.getName() + ": " + png);
            intent = nextStarted(activity);
            for (int wait = 0; wait < 100 && intent == null && !activity.isFinishing(); wait++) {
                // The splash goes on once the upgrade check's answer is back from the network.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = nextStarted(activity);
            }
            if (intent == null && activity.findViewById(R.id.btn_welcome_start) != null) {
                // The first launch's welcome waits for a person: look around, on to the home screen.
                activity.findViewById(R.id.btn_welcome_start).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                intent = nextStarted(activity);
            }
            type = intent == null || intent.getComponent() == null ? null
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity with the MAIN/LAUNCHER filter in the manifest that the build uses. */
    private static String launcherActivity() throws Exception {
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        NodeList categories = manifest.getElementsByTagName("category");
        for (int i = 0; i < categories.getLength(); i++) {
            Element category = (Element) categories.item(i);
            if (Intent.CATEGORY_LAUNCHER.equals(category.getAttribute("android:name"))) {
                return ((Element) category.getParentNode().getParentNode()).getAttribute("android:name");
            }
        }
        throw new AssertionError("the manifest names no launcher activity");
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
