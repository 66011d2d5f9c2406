/*
 * Holds one mod catalogue entry: name, image, category, descriptions in two languages, four
 * download URL fields (url0, url, url2, url3), two backup URL fields, and locked, premium and
 * cached flags. Every field is set and read through its own accessor pair, and the constructors
 * fill only name, image, url, category and description. Its natural order puts non-premium entries
 * before premium ones, the same rule the mods list fragment's comparator applies when it re-sorts
 * the activity's list.
 */
package maps.minecraft.forminecraftpe.datamodel;

import java.io.Serializable;

public class MapMods implements CatalogueEntry, Comparable<MapMods>, Serializable {

    private String name;
    private String img;
    private String url;
    private String url2;
    private String url0;
    private String url3;
    private String category;
    private String description;
    private String description_ru;
    private String urlBackup;
    private String urlBackup2;
    private boolean locked;
    /**
     * Starts false and is changed only by setPremium. An entry that is premium and also locked
     * makes the mods list fragment show a rewarded ad instead of opening details.
     */
    private boolean premium = false;
    /**
     * Package-private and uninitialised, so it reads false until setCached sets it.
     */
    boolean cached;

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public MapMods() {

    }

    /**
     * Sets url to a fixed default address. url0, url2, url3, both backups and the Russian
     * description remain null until set.
     */
    public MapMods(String name, String img, String category, String description) {
        this.name = name;
        this.img = img;
        this.url = "https://downloads.example/maps/sample.zip";
        this.category = category;
        this.description = description;
    }

    /**
     * The mapUrl argument is stored in url, which getUrl returns. The other three URL fields are
     * left null.
     */
    public MapMods(String name, String img, String category, String description, String mapUrl) {
        this.name = name;
        this.img = img;
        this.url = mapUrl;
        this.category = category;
        this.description = description;
        this.description_ru = description_ru;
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

    public void setUrl0(String url0) {
        this.url0 = url0;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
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

    public String getUrl0() {
        return url0;
    }

    public String getUrl3() {
        return url3;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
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

    public String getUrlBackup() {
        return urlBackup;
    }

    public String getUrlBackup2() {
        return urlBackup2;
    }

    public void setUrlBackup(String urlBackup) {
        this.urlBackup = urlBackup;
    }

    public void setUrlBackup2(String urlBackup2) {
        this.urlBackup2 = urlBackup2;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Compares only the premium flag. It returns 1 when just this entry is premium, -1 when just
     * the other is, and 0 otherwise. Sorting [P, A, B] with only P premium gives [A, B, P].
     */
    @Override
    public int compareTo(MapMods o) {
        if (isPremium() && !o.isPremium()) {
            return 1;
        } else if (!isPremium() && o.isPremium()) {
            return -1;
        }
        return 0;
    }
}
