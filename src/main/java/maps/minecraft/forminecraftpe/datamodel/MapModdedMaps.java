/*
 * Holds one modded-map catalogue entry: name, image, download URL, category, descriptions in two
 * languages, a backup URL, and locked, premium and cached flags, each read and written through
 * plain accessors. Its natural order puts non-premium entries before premium ones, and adClicked
 * hands the entry to ModdedMapsActivity.unlock.
 */
package maps.minecraft.forminecraftpe.datamodel;

import java.io.Serializable;

import maps.minecraft.forminecraftpe.ModdedMapsActivity;

public class MapModdedMaps implements CatalogueEntry, Comparable<MapModdedMaps>, Serializable {

    private String name;
    private String img;
    private String mapUrl;
    private String category;
    private String description;
    private String description_ru;
    private String mapUrlBackup;
    private boolean locked;
    /**
     * Starts false and only setPremium changes it, since no constructor sets it. The modded-maps
     * list fragment treats an entry that is both premium and locked as needing a rewarded ad
     * before its details open.
     */
    private boolean premium = false;
    /**
     * Package-private with no initialiser, so it reads false until setCached is called.
     */
    boolean cached;

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public MapModdedMaps() {

    }

    /**
     * Uses a fixed default download URL instead of a caller-supplied one. The backup URL and
     * Russian description stay null until their setters run.
     */
    public MapModdedMaps(String name, String img, String category, String description) {
        this.name = name;
        this.img = img;
        this.mapUrl = "https://downloads.example/maps/sample.zip";
        this.category = category;
        this.description = description;
    }

    public MapModdedMaps(String name, String img, String category, String description, String mapUrl) {
        this.name = name;
        this.img = img;
        this.mapUrl = mapUrl;
        this.category = category;
        this.description = description;
    }

    public void setCached(boolean _cached) {
        cached = _cached;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription_Ru(String description_Ru) {
        this.description_ru = description_Ru;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_Ru() {
        return description_ru;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMapUrlBackup() {
        return mapUrlBackup;
    }

    public void setMapUrlBackup(String mapUrlBackup) {
        this.mapUrlBackup = mapUrlBackup;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Passes this same object, not a copy, to the activity's unlock.
     */
    public void adClicked(ModdedMapsActivity activity) {
        activity.unlock(this);
    }

    /**
     * Orders by the premium flag only. A premium entry ranks after a non-premium one, and two
     * entries with the same flag compare as 0. With a stable sort such as Collections.sort, [P1,
     * A, P2, B], where P1 and P2 are premium, becomes [A, B, P1, P2], keeping the earlier order
     * inside each group.
     */
    @Override
    public int compareTo(MapModdedMaps o) {
        if (isPremium() && !o.isPremium()) {
            return 1;
        } else if (!isPremium() && o.isPremium()) {
            return -1;
        }
        return 0;
    }
}
