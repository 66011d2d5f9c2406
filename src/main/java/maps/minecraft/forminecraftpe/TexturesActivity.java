/*
 * Configures the shared section screen with textures.json and the textures tab fragment; no reward
 * hook is overridden, so a rewarded entry is unlocked and remembered.
 */
package maps.minecraft.forminecraftpe;

import android.support.v4.app.Fragment;

import maps.minecraft.forminecraftpe.datamodel.MapTextures;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentTextures;

/**
 * The textures section.
 */
public class TexturesActivity extends SectionActivity<MapTextures> {

    public TexturesActivity() {
        super("textures.json", MapTextures.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragmentTextures.newInstance(category);
    }
}
