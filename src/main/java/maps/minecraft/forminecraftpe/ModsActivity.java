/*
 * Configures the shared section screen with the mods.json catalogue and its tab fragment; rewards
 * keep the base behaviour, which stores the unlock.
 */
package maps.minecraft.forminecraftpe;

import android.support.v4.app.Fragment;

import maps.minecraft.forminecraftpe.datamodel.MapMods;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentMods;

/**
 * The mods section.
 */
public class ModsActivity extends SectionActivity<MapMods> {

    public ModsActivity() {
        super("mods.json", MapMods.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragmentMods.newInstance(category);
    }
}
