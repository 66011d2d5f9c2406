/*
 * Covers browsing in all six section activities. Each one opens with a pager whose first tab is
 * the section's All list and whose other tabs are its categories. A card opens a details screen
 * that can share the entry and returns to the list on Back. Descriptions follow the device locale
 * when an entry has a Russian text. The main menu starts the other sections. Every test builds a
 * fresh activity with Robolectric and reads only what is on screen, through the AppTestSupport
 * helpers.
 */
package maps.minecraft.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import maps.minecraft.forminecraftpe.fragments.AllmapsActivity;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivityModdedMaps;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivityMods;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivitySeeds;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivitySkins;
import maps.minecraft.forminecraftpe.fragments.AllmapsActivityTextures;
import maps.minecraft.forminecraftpe.fragments.DetailsFragment;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragment;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentModdedMaps;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentMods;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentSeeds;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentSkins;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentTextures;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragment;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragmentModdedMaps;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragmentMods;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragmentSeeds;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragmentSkins;
import maps.minecraft.forminecraftpe.fragments.RecyclerListFragmentTextures;

import pocket.mcpe.manager.R;

/** Browsing: the sections' tabs, lists and details screens, and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends AppTestSupport {

    /**
     * Sets up the section fully, checks that the action bar shows and that the pager titles match
     * in order, then checks the class of the pager's first page and of the fragments that tabs 0
     * and 1 display. Only tab 1 stands for the category fragment class.
     */
    private static void assertSection(Class<? extends FragmentActivity> section, Class<?> page, Class<?> all,
                                      Class<?> category, String... titles) {
        FragmentActivity activity = Robolectric.buildActivity(section).setup().get();
        settle();
        assertTrue(activity.getActionBar().isShowing());
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        String[] shownTitles = new String[tabs.getCount()];
        for (int i = 0; i < shownTitles.length; i++) {
            shownTitles[i] = tabs.getPageTitle(i).toString();
        }
        assertArrayEquals(titles, shownTitles);
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its page at
        // position 0. This finds the page fragment itself, while the next line checks the list
        // fragment it displays. The lookup only works while the pager uses that adapter.
        assertEquals(page, activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getClass());
        assertEquals(all, shown(activity, 0).getClass());
        assertEquals(category, shown(activity, 1).getClass());
    }

    @Test
    public void eachSectionStartsWithAllThenItsCategoriesAsTabs() {
        // Each call lists the section, its page fragment, its All fragment, its category fragment,
        // and then every expected tab title.
        assertSection(MainActivity.class, PlaceholderFragment.class, AllmapsActivity.class,
                RecyclerListFragment.class, "All", "Parkour", "Adventure");
        assertSection(ModsActivity.class, PlaceholderFragmentMods.class, AllmapsActivityMods.class,
                RecyclerListFragmentMods.class, "All", "Animals", "Tools");
        assertSection(ModdedMapsActivity.class, PlaceholderFragmentModdedMaps.class, AllmapsActivityModdedMaps.class,
                RecyclerListFragmentModdedMaps.class, "All", "Survival", "Minigames");
        assertSection(SeedActivity.class, PlaceholderFragmentSeeds.class, AllmapsActivitySeeds.class,
                RecyclerListFragmentSeeds.class, "All", "Villages", "Islands");
        assertSection(SkinsActivity.class, PlaceholderFragmentSkins.class, AllmapsActivitySkins.class,
                RecyclerListFragmentSkins.class, "All", "Heroes", "Mobs");
        assertSection(TexturesActivity.class, PlaceholderFragmentTextures.class, AllmapsActivityTextures.class,
                RecyclerListFragmentTextures.class, "All", "Realistic", "Cartoon");
    }

    @Test
    public void allTabListsFreeEntriesFirstAndOffersUnlockOnLockedPremiumOnes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = list(openTab(activity, 0));
        // Free entries come first in their own order, then the premium ones.
        assertArrayEquals(new String[] {"Sky Castle", "Lost Temple", "Frozen Keep", "Desert Ruins", "Lava Run",
                "Cloud Jumps", "Dragon Lair"}, names(all));
        // Card 4 is Lava Run; its second text view shows its category.
        assertEquals("Parkour", text(card(all, 4), R.id.textView2));
        // Free cards have no button view at all, while premium cards carry a visible one reading
        // Unlock. The card layout differs by kind of entry, not just by visibility.
        assertNull(card(all, 0).findViewById(R.id.button));
        assertEquals(View.VISIBLE, card(all, 5).findViewById(R.id.button).getVisibility());
        assertEquals("Unlock", text(card(all, 6), R.id.button));
    }

    @Test
    public void categoryTabListsItsEntriesPremiumFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In a category tab premium entries lead: Cloud Jumps comes before Lava Run, and Dragon
        // Lair before the free Adventure entries, which keep their All-tab order.
        assertArrayEquals(new String[] {"Cloud Jumps", "Lava Run"}, names(list(openTab(activity, 1))));
        assertArrayEquals(new String[] {"Dragon Lair", "Sky Castle", "Lost Temple", "Frozen Keep", "Desert Ruins"},
                names(list(openTab(activity, 2))));
    }

    @Test
    public void cardTitleOpensDetailsThatShareAndGoBackToTheList() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Card 1 of the Adventure tab is Sky Castle.
        final View card = card(list(openTab(activity, 2)), 1);
        // Blocks until the card's picture has loaded, so the details screen opens from a card
        // whose picture is in place.
        waitFor(() -> ((ImageView) card.findViewById(R.id.imageView)).getDrawable() != null);
        // The click goes to the card's title view, not the whole card.
        card.findViewById(R.id.textView).performClick();
        settle();

        final View details = shown(activity, 2).getView();
        assertTrue(shown(activity, 2) instanceof DetailsFragment);
        // On the details screen the category text view shows the entry's name.
        assertEquals("Sky Castle", text(details, R.id.details_textview_category));
        // An entry with no description of its own gets "<name>, from the <category> collection."
        assertEquals("Sky Castle, from the Adventure collection.", text(details, R.id.details_textview_description));
        assertEquals("Install", text(details, R.id.details_button_download));
        waitFor(() -> ((ImageView) details.findViewById(R.id.details_imageview)).getDrawable() != null);

        // Share must start a chooser wrapping an intent whose text contains the entry name.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Sky Castle"));

        // Back must pop the details fragment back to the list and leave the activity running, so
        // the fragment stack handles the key.
        pressBack(activity);
        assertTrue(shown(activity, 2) instanceof RecyclerListFragment);
        assertTrue(!activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianDescriptionShowsOnRussianDevicesWhenTheEntryHasOne() {
        // Sky Castle has its own Russian text; Lost Temple has none and falls back to the
        // generated English line.
        assertEquals("Замок в облаках с сокровищами и ловушками.", descriptionOf(MainActivity.class, 0));
        assertEquals("Lost Temple, from the Adventure collection.", descriptionOf(MainActivity.class, 1));
        assertEquals("Скин героя в синем плаще.", descriptionOf(SkinsActivity.class, 0));
    }

    @Test
    public void defaultDescriptionShowsElsewhere() {
        // The same skin that shows Russian text under the ru qualifier gets the generated English
        // line here.
        assertEquals("Blue Knight, from the Heroes collection.", descriptionOf(SkinsActivity.class, 0));
    }

    /**
     * Opens tab 0 of a fresh section, clicks the whole card at the position, and returns the
     * details description. Positions 0 and 1 are free entries, so the click opens details
     * directly.
     */
    private static String descriptionOf(Class<? extends FragmentActivity> section, int position) {
        FragmentActivity activity = Robolectric.buildActivity(section).setup().get();
        card(list(openTab(activity, 0)), position).performClick();
        settle();
        return text(shown(activity, 0).getView(), R.id.details_textview_description);
    }

    @Test
    public void mainMenuOpensTheOtherSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is filled by the activity's own onCreateOptionsMenu, so the item ids come from
        // its real menu.
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_share));
        int[] items = {R.id.action_mods, R.id.action_modded_maps, R.id.action_seeds, R.id.action_skins, R.id.action_textures};
        Class<?>[] sections = {ModsActivity.class, ModdedMapsActivity.class, SeedActivity.class, SkinsActivity.class,
                TexturesActivity.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = menu.findItem(items[i]);
            // Each item must be handled (true) and start its section. getNextStartedActivity
            // removes the intent it returns, so each pass sees only its own start.
            assertTrue(activity.onOptionsItemSelected(item));
            assertEquals(sections[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
