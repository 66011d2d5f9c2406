/*
 * Two callbacks separate a tap anywhere on a card from a tap on its button; both pass the tapped
 * view and the card's adapter position.
 */
package maps.minecraft.forminecraftpe;

import android.view.View;

/**
 * What a card list's adapter reports to its fragment: a click on the card (or its title or
 * picture), or on its button, with the card's position in the list.
 */
public interface AllMapsAdapterListener {

    void onCardClicked(View v, int position);

    void onButtonClicked(View v, int position);
}
