/*
 * Section activities use getName as the unlock key, getCategory for tabs and filtering, and
 * isPremium with setLocked for locking.
 */
package maps.minecraft.forminecraftpe.datamodel;

/**
 * What a section's activity reads of any catalogue entry to build its lists and unlock it.
 */
public interface CatalogueEntry {

    String getName();

    String getCategory();

    boolean isPremium();

    void setLocked(boolean locked);
}
