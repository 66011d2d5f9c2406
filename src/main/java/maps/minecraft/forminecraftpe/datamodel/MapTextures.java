/*
 * Adds no fields or behaviour; the empty constructor gives Gson one to call, and the other passes
 * every argument unchanged to MapMods.
 */
package maps.minecraft.forminecraftpe.datamodel;

/**
 * Catalogue entry for a texture pack. It is a MapMods whose url is the pack's zip.
 */
public class MapTextures extends MapMods {

    public MapTextures() {

    }

    public MapTextures(String name, String img, String category, String description, String url) {
        super(name, img, category, description, url);
    }
}
