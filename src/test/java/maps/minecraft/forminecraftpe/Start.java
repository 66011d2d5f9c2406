/*
 * Renders each section to a PNG instead of asserting behaviour. It builds the activity, opens the
 * given tab, and on category tabs waits for the first card's picture. It then draws the window's
 * decor view into a bitmap and saves it under the activity's simple class name. Native graphics
 * mode makes the drawing produce real pixels rather than blank bitmaps.
 */
package maps.minecraft.forminecraftpe;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pocket.mcpe.manager.R;

/**
 * The start, not part of the test run: launches each section under Robolectric with the content
 * stand-in serving and writes a picture of its screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestSupport {

    @Test
    public void screens() throws Exception {
        screen(MainActivity.class, 0);
        screen(ModsActivity.class, 1);
        screen(ModdedMapsActivity.class, 0);
        screen(SeedActivity.class, 1);
        screen(SkinsActivity.class, 1);
        screen(TexturesActivity.class, 0);
    }

    private static void screen(Class<? extends FragmentActivity> section, int tab) throws IOException, InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(section).setup().get();
        final View first = card(list(openTab(activity, tab)), 0);
        // Only category tabs wait for the first picture; tab 0 is captured without waiting for it.
        if (tab > 0) {
            waitFor(() -> ((ImageView) first.findViewById(R.id.imageView)).getDrawable() != null);
        }
        settle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens", section.getSimpleName() + ".png");
        // Creates target/screens when it is missing, and fails if it can neither find nor make it.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
