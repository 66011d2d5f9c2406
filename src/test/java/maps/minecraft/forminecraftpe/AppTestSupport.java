/*
 * Test classes extend this: one local content server runs for each test class, and before every
 * test its request log and the failing and garbled sets are emptied, though held is not. The
 * helpers follow the user's path, from a pager tab to the fragment in its tab_container, to its
 * RecyclerView and cards, advancing Robolectric's main looper between steps so posted work and
 * layout run.
 */
package maps.minecraft.forminecraftpe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pocket.mcpe.manager.R;

/**
 * What the app's tests share: the content stand-in serving, and the screens' parts as a user
 * reaches them.
 */
abstract class AppTestSupport {

    static ContentServer content;

    @BeforeClass
    public static void serveContent() throws IOException {
        // Binds port 8080, so two test classes cannot hold a server at once in one process; a
        // second bind fails.
        content = new ContentServer();
    }

    @AfterClass
    public static void stopContent() {
        content.stop();
    }

    @Before
    public void resetContent() {
        content.requests.clear();
        content.failing.clear();
        content.garbled.clear();
    }

    /** Lets the main thread run its due work and draw a few frames. */
    static void settle() {
        // Advances the looper clock by 300 ms, running everything posted up to then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets the HTTP server and client threads progress; the limit is 100
            // rounds of 50 ms looper time plus 50 ms sleep.
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Shows the tab at that position and returns what its tab_container holds. */
    static Fragment openTab(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        settle();
        return shown(activity, position);
    }

    /** What the tab_container of the tab at that position holds now. */
    static Fragment shown(FragmentActivity activity, int position) {
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // The container holds the list at first and the details screen after a card is clicked.
        return page.getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.my_recycler_view);
    }

    /** The card at that position, scrolled into view. */
    static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // Only laid-out rows have holders, hence the scroll and settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The names the list's cards show, in order. */
    static String[] names(RecyclerView list) {
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(card(list, i), R.id.textView);
        }
        return names;
    }

    /** Presses Back as a device key. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }
}
