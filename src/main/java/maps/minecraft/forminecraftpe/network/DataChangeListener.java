/*
 * SectionActivity calls onDataChanged on every implementing fragment, nested ones included, after
 * unlock has refilled allList.
 */
package maps.minecraft.forminecraftpe.network;

/**
 * A list fragment that rebuilds itself from its activity when the catalogue has changed, such as
 * after an entry was unlocked.
 */
public interface DataChangeListener {

    void onDataChanged();
}
