/*
 * Configures the shared section screen with modded_maps.json and its own tab fragment; on a reward
 * it calls the entry's adClicked with this activity in place of the base unlock.
 */
package maps.minecraft.forminecraftpe;

import android.support.v4.app.Fragment;

import maps.minecraft.forminecraftpe.datamodel.MapModdedMaps;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentModdedMaps;

/**
 * The modded maps section.
 */
public class ModdedMapsActivity extends SectionActivity<MapModdedMaps> {

    public ModdedMapsActivity() {
        super("modded_maps.json", MapModdedMaps.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragmentModdedMaps.newInstance(category);
    }

    @Override
    protected void rewarded(MapModdedMaps entry) {
        entry.adClicked(this);
    }
}
