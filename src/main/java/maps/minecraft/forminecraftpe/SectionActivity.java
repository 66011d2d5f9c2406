/*
 * onCreate reads the subclass's JSON asset once, fills allList from it and derives the tab list,
 * whose pages come from the subclass's newPage. Unlocking runs showRewarded, then the ad's reward
 * callback, then the overridable rewarded hook, then unlock, which stores the name in a
 * preferences file per asset, refills allList from the asset and tells every DataChangeListener
 * fragment, nested ones included. Lock state is recomputed on every fill and sorting relies on T's
 * own compareTo.
 */
package maps.minecraft.forminecraftpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.RewardedAd;
import maps.minecraft.forminecraftpe.datamodel.CatalogueEntry;
import maps.minecraft.forminecraftpe.network.DataChangeListener;

import pocket.mcpe.manager.R;

/**
 * What the six sections share: the catalogue read from the section's JSON asset, the tabs (All,
 * then one per category), premium entries unlocked through the rewarded ad and kept unlocked, the
 * game's launch and the action bar's share item.
 */
public abstract class SectionActivity<T extends CatalogueEntry & Comparable<? super T>> extends FragmentActivity {

    private static final String GAME_PACKAGE = "com.mojang.minecraftpe";

    /** The section's whole catalogue. The All tab holds this very object, so it is only refilled. */
    public final ArrayList<T> allList = new ArrayList<>();
    /** Entries the ad network placed for the lists. */
    public final ArrayList<T> nativeAds = new ArrayList<>();
    final RewardedAd rewardedAd = new RewardedAd();

    /**
     * Asset file name; it also names the unlock preferences file, so each section keeps its own
     * unlocks.
     */
    private final String catalogue;
    /**
     * Kept because T is erased at runtime and Gson needs the concrete class to build the entries.
     */
    private final Class<T> entryType;
    private Intent shareIntent;

    protected SectionActivity(String catalogue, Class<T> entryType) {
        this.catalogue = catalogue;
        this.entryType = entryType;
    }

    /** The section's PlaceholderFragment for a tab. */
    protected abstract Fragment newPage(String category);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // The unsorted catalogue is kept so tabs follow first appearance in the file: categories
        // Castle, Adventure, Castle give tabs allmaps, Castle, Adventure.
        ArrayList<T> entries = readCatalogue();
        fillAllList(entries);

        final ArrayList<String> tabs = new ArrayList<>();
        // Key of the All tab at position 0; a catalogue category spelled allmaps gets no tab of
        // its own because of the contains check below.
        tabs.add("allmaps");
        for (T entry : entries) {
            if (!tabs.contains(entry.getCategory())) {
                tabs.add(entry.getCategory());
            }
        }
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return newPage(tabs.get(position));
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? getString(R.string.tab_all) : tabs.get(position);
            }
        });
    }

    private ArrayList<T> readCatalogue() {
        try (Reader reader = new InputStreamReader(getAssets().open(catalogue), "UTF-8")) {
            // TypeToken.getParameterized builds ArrayList<entryType> at runtime so Gson creates
            // instances of the subclass rather than plain maps.
            return new Gson().fromJson(reader, TypeToken.getParameterized(ArrayList.class, entryType).getType());
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, so onCreate fails rather than
            // showing an empty section.
            throw new IllegalStateException("Cannot read the catalogue " + catalogue, e);
        }
    }

    private SharedPreferences unlocked() {
        // For example worlds.json gives unlocked_worlds.json; keys are entry names, so entries
        // sharing a name share their unlock.
        return getSharedPreferences("unlocked_" + catalogue, MODE_PRIVATE);
    }

    /**
     * Refills allList from the catalogue, free entries first and premium last, each group in catalogue
     * order; premium entries stay locked until they are unlocked.
     */
    public void prepareAllMapsArray() {
        // Reads the asset again, so every entry is a new object; lists built earlier by
        // prepareMapsArray still hold the old ones until rebuilt.
        fillAllList(readCatalogue());
    }

    private void fillAllList(List<T> entries) {
        SharedPreferences unlocked = unlocked();
        // Cleared in place rather than replaced, so existing references to allList see the new
        // contents.
        allList.clear();
        for (T entry : entries) {
            // Free entries are never locked whatever the preferences say; a premium entry is
            // locked unless its name maps to true, false being the default for an unknown name.
            entry.setLocked(entry.isPremium() && !unlocked.getBoolean(entry.getName(), false));
            allList.add(entry);
        }
        // Order comes from T's compareTo; Collections.sort is stable, so entries comparing equal
        // keep their catalogue order.
        Collections.sort(allList);
    }

    /** A new list of allList's entries of that category. */
    public ArrayList<T> prepareMapsArray(String category) {
        ArrayList<T> maps = new ArrayList<>();
        // Filters the sorted allList, so the result keeps its order and current lock state; the
        // match is exact and case-sensitive, and an unknown category gives an empty list.
        for (T entry : allList) {
            if (entry.getCategory().equals(category)) {
                maps.add(entry);
            }
        }
        return maps;
    }

    /** Shows the rewarded ad; the entry is unlocked on its reward, and only then. */
    public void showRewarded(final T entry) {
        // Nothing is stored if the ad ends without a reward, so the entry stays locked.
        rewardedAd.show(new RewardedAd.Listener() {
            @Override
            public void onRewarded() {
                rewarded(entry);
            }
        });
    }

    protected void rewarded(T entry) {
        unlock(entry);
    }

    /** Keeps the entry unlocked and has every list rebuild itself. */
    public void unlock(T entry) {
        // apply updates the in-memory preferences at once, so the refill on the next line already
        // sees the unlock before the disk write ends.
        unlocked().edit().putBoolean(entry.getName(), true).apply();
        prepareAllMapsArray();
        notifyDataChanged(getSupportFragmentManager().getFragments());
    }

    private void notifyDataChanged(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DataChangeListener) {
                ((DataChangeListener) fragment).onDataChanged();
            }
            // Descends into every fragment's children, listener or not, since a tab page keeps its
            // list as a child fragment.
            notifyDataChanged(fragment.getChildFragmentManager().getFragments());
        }
    }

    /** From a locked details screen: starts the rewarded ad for the entry of that name. */
    public void unlock(String name) {
        // Linear search by name; the first match gets the ad, and an unknown name does nothing.
        for (T entry : allList) {
            if (entry.getName().equals(name)) {
                showRewarded(entry);
                return;
            }
        }
    }

    public boolean canAccessMCPE() {
        return getPackageManager().getLaunchIntentForPackage(GAME_PACKAGE) != null;
    }

    public void openApp() {
        // Expects canAccessMCPE to be true, since otherwise the launch intent is null.
        startActivity(getPackageManager().getLaunchIntentForPackage(GAME_PACKAGE));
    }

    public void setShareIntent(Intent intent) {
        shareIntent = intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A share tap with no intent set is not handled here and goes to the base class.
        if (item.getItemId() == R.id.action_share && shareIntent != null) {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
