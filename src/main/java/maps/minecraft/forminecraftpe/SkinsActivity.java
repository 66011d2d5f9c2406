/*
 * Configures the shared section screen with skins.json and the skins tab fragment; unlocking after
 * a reward uses the unchanged base behaviour.
 */
package maps.minecraft.forminecraftpe;

import android.support.v4.app.Fragment;

import maps.minecraft.forminecraftpe.datamodel.MapSkins;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentSkins;

/**
 * The skins section.
 */
public class SkinsActivity extends SectionActivity<MapSkins> {

    public SkinsActivity() {
        super("skins.json", MapSkins.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragmentSkins.newInstance(category);
    }
}
