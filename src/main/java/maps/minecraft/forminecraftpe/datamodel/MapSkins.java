/*
 * Adds no fields or behaviour; the empty constructor gives Gson one to call, and the other passes
 * every argument unchanged to MapMods.
 */
package maps.minecraft.forminecraftpe.datamodel;

/**
 * Catalogue entry for a skin. It is a MapMods whose url is the skin picture.
 */
public class MapSkins extends MapMods {

    public MapSkins() {

    }

    public MapSkins(String name, String img, String category, String description, String url) {
        super(name, img, category, description, url);
    }
}
