/*
 * Configures the shared section screen with seeds.json and the seeds tab fragment; a reward runs
 * the base unlock, which is stored per catalogue.
 */
package maps.minecraft.forminecraftpe;

import android.support.v4.app.Fragment;

import maps.minecraft.forminecraftpe.datamodel.MapSeeds;
import maps.minecraft.forminecraftpe.fragments.PlaceholderFragmentSeeds;

/**
 * The seeds section.
 */
public class SeedActivity extends SectionActivity<MapSeeds> {

    public SeedActivity() {
        super("seeds.json", MapSeeds.class);
    }

    @Override
    protected Fragment newPage(String category) {
        return PlaceholderFragmentSeeds.newInstance(category);
    }
}
