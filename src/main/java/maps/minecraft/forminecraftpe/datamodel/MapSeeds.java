/*
 * Adds no fields or behaviour; the empty constructor gives Gson one to call, and the other passes
 * the seed as MapWorlds' fifth argument.
 */
package maps.minecraft.forminecraftpe.datamodel;

/**
 * Catalogue entry for a seed. It is a MapWorlds whose mapUrl holds the seed itself.
 */
public class MapSeeds extends MapWorlds {

    public MapSeeds() {

    }

    public MapSeeds(String name, String img, String category, String description, String seed) {
        super(name, img, category, description, seed);
    }
}
