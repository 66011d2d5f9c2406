/*
 * Checks the premium flow on the main and seeds sections under Robolectric. A locked premium entry
 * in the All tab ignores clicks on its card and on its Unlock button until the rewarded ad reports
 * a reward. After that, the All list, the category tab and the details screen all treat it as
 * free, and a freshly built activity still sees it unlocked. A second test starts the same reward
 * from the seeds details screen's button. A third feeds native ads in between create and start and
 * checks where they land in the category lists.
 */
package maps.minecraft.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import maps.minecraft.forminecraftpe.datamodel.MapSeeds;
import maps.minecraft.forminecraftpe.datamodel.MapWorlds;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivity;
import maps.minecraft.forminecraftpe.fragments.DetailsFragment;
import maps.minecraft.forminecraftpe.fragments.DetailsFragmentSeeds;

import pocket.mcpe.manager.R;

/** Premium entries unlock through the rewarded ad only; the ads the network places reach the lists. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTestSupport {

    /**
     * The main section's All tab order: five free entries, then the premium Cloud Jumps at
     * position 5 and Dragon Lair at 6. The first test asserts this order after the reward too, so
     * unlocking must not re-sort the list.
     */
    private static final String[] ALL = {"Sky Castle", "Lost Temple", "Frozen Keep", "Desert Ruins", "Lava Run",
            "Cloud Jumps", "Dragon Lair"};
    /**
     * Picture for the hand-built native ad entries; it points at a loopback host.
     */
    private static final String AD_PICTURE = "http://127.0.0.1:8080/thumbs/worlds.png";

    @Test
    public void lockedPremiumEntryOpensOnlyAfterTheRewardAndStaysUnlocked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = list(openTab(activity, 0));
        card(all, 5).performClick();
        card(all, 5).findViewById(R.id.button).performClick();
        settle();
        // Neither the card click nor the button click may open details by itself: the All list is
        // still shown and entry 5 is still locked.
        assertTrue(shown(activity, 0) instanceof AllmapsActivity);
        assertTrue(activity.allList.get(5).isLocked());

        // reward() only calls a listener that show() has stored, so this depends on the button
        // click above having started the ad; without it nothing would unlock.
        activity.rewardedAd.reward();
        settle();
        assertArrayEquals(ALL, names(all));
        assertEquals(View.GONE, card(all, 5).findViewById(R.id.button).getVisibility());
        // Tab 1 (Parkour) shows Cloud Jumps first, the same entry as All position 5, so the unlock
        // must reach every tab's cards, not just the one clicked.
        assertEquals(View.GONE, card(list(openTab(activity, 1)), 0).findViewById(R.id.button).getVisibility());
        card(all, 5).performClick();
        settle();
        assertTrue(shown(activity, 0) instanceof DetailsFragment);
        assertEquals("Install", text(shown(activity, 0).getView(), R.id.details_button_download));

        // A new activity must read the unlock back, while Dragon Lair at position 6 stays locked,
        // so unlocking is per entry.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(restarted.allList.get(5).isLocked());
        assertTrue(restarted.allList.get(6).isLocked());
    }

    @Test
    public void lockedDetailsButtonStartsTheAd() {
        SeedActivity activity = Robolectric.buildActivity(SeedActivity.class).setup().get();
        Fragment list = openTab(activity, 0);
        MapSeeds premium = activity.allList.get(5);
        // Opens the details screen directly in the All page's child fragment manager, as a card
        // click would, with a back stack entry.
        list.getParentFragment().getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_container, DetailsFragmentSeeds.newInstance(premium)).addToBackStack(null).commit();
        settle();
        View button = shown(activity, 0).getView().findViewById(R.id.details_button_download);
        assertEquals("Unlock", text((View) button.getParent(), R.id.details_button_download));
        // The click only starts the ad; the entry must stay locked until reward() is called.
        button.performClick();
        assertTrue(activity.allList.get(5).isLocked());

        activity.rewardedAd.reward();
        assertFalse(activity.allList.get(5).isLocked());
        // Same name at index 5, so the unlock changes the existing entry in place instead of
        // replacing or moving it.
        assertEquals(premium.getName(), activity.allList.get(5).getName());
    }

    @Test
    public void nativeAdsGoInEveryThirdPlaceFromIndexTwoOnlyInListsOfMoreThanFour() {
        // Only create() runs here, so the ads added next are in nativeAds before start() and
        // resume() build the lists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        activity.nativeAds.add(new MapWorlds("Ad One", AD_PICTURE, "Adventure", "ad", ""));
        activity.nativeAds.add(new MapWorlds("Ad Two", AD_PICTURE, "Adventure", "ad", ""));
        controller.start().resume().visible();
        // Adventure has five entries, so the ads go in at index 2 and then index 5: Dragon Lair,
        // Sky Castle, Ad One, Lost Temple, Frozen Keep, Ad Two, Desert Ruins. Parkour has only two
        // entries, so it gets no ads.
        assertArrayEquals(new String[] {"Dragon Lair", "Sky Castle", "Ad One", "Lost Temple", "Frozen Keep", "Ad Two",
                "Desert Ruins"}, names(list(openTab(activity, 2))));
        assertArrayEquals(new String[] {"Cloud Jumps", "Lava Run"}, names(list(openTab(activity, 1))));
    }
}
