/*
 * Opens the main activity against the test backend and draws its window twice: once so the home
 * icon starts fading in, and again after half a second of looper time so the saved picture shows
 * the fade finished. Between the draws it collects the shown texts; the assertions then check that
 * the home tab is the selected one.
 */
package com.mivivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivel.business.main.MainActivity;
import com.mivivel.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The start: MainActivity on the backend stand-in; prints the screen's texts and saves it as target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends BackendTestBase {

    @Test
    public void startsOnTheHomeTab() throws Exception {
        // setup() runs create through resume and visible() attaches the window, so the decor view
        // has a size to draw into.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SimpleDraweeView homeIcon = activity.findViewById(R.id.sdv_home_icon);
        // The icon's image arrives asynchronously, so the main looper is run until the drawee
        // hierarchy holds one.
        idleUntil(() -> homeIcon.getHierarchy().hasImage());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // the first draw starts the icon's fade-in
        // Advances the main looper's clock so the fade-in started by the first draw runs to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== main screen ==" + texts);

        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // Creates the target folder when it is missing so the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());

        // Home is page 0 of the main pager; its label takes the highlight colour and the mine
        // label the other one.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(Color.parseColor("#FF4FBFFF"), ((TextView) activity.findViewById(R.id.tv_home_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#9FA1AC"), ((TextView) activity.findViewById(R.id.tv_mine_text)).getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.ll_bottom_tab).isShown());
    }

    /**
     * Walks the tree depth first, skipping hidden views and their children, and adds each
     * non-empty text on its own indented line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
