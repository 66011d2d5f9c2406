/*
 * Configures the shared section screen for world maps: worlds.json is the catalogue,
 * PlaceholderFragment builds each tab, and a reward is handed to the entry itself. It also adds
 * the section menu, whose items each start another section's activity on top of this one.
 */
package maps.minecraft.forminecraftpe;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import maps.minecraft.forminecraftpe.datamodel.MapWorlds;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragment;

import pocket.mcpe.manager.R;

/**
 * The world maps section, where the app starts. Its menu opens the other five sections.
 */
public class MainActivity extends SectionActivity<MapWorlds> {

    public MainActivity() {
        super("worlds.json", MapWorlds.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragment.newInstance(category);
    }

    @Override
    protected void rewarded(MapWorlds entry) {
        // Replaces the base step, so on a reward the entry's adClicked receives this activity
        // rather than unlock being called here.
        entry.adClicked(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sections, menu);
        // The section items are inflated first; super then adds the share item and returns true so
        // the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mods:
                startActivity(new Intent(this, ModsActivity.class));
                return true;
            case R.id.action_modded_maps:
                startActivity(new Intent(this, ModdedMapsActivity.class));
                return true;
            case R.id.action_seeds:
                startActivity(new Intent(this, SeedActivity.class));
                return true;
            case R.id.action_skins:
                startActivity(new Intent(this, SkinsActivity.class));
                return true;
            case R.id.action_textures:
                startActivity(new Intent(this, TexturesActivity.class));
                return true;
            default:
                // Any other item, share included, goes to the base class.
                return super.onOptionsItemSelected(item);
        }
    }
}
