/*
 * Shows a list of MapModdedMaps entries as cards in a RecyclerView, each with a name, an image
 * loaded by Picasso and, for premium entries, an unlock button. getItemViewType sorts each entry
 * into plain, premium locked or premium unlocked, and onCreateViewHolder picks the card layout
 * from that type. onBindViewHolder then fills a recycled holder from the same list. The ViewHolder
 * sends clicks on any part of a card to the AllMapsAdapterListener given to the constructor,
 * together with the holder's position.
 */
package maps.minecraft.forminecraftpe.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import maps.minecraft.forminecraftpe.AllMapsAdapterListener;
import maps.minecraft.forminecraftpe.datamodel.MapModdedMaps;

import pocket.mcpe.manager.R;

public class CardsListAdapterModdedMaps extends RecyclerView.Adapter<CardsListAdapterModdedMaps.ViewHolder> {
    public AllMapsAdapterListener listenerComingFromFragment = null;
    /**
     * The constructor keeps the caller's list by reference without copying it, and every position
     * the layout manager or a click hands over indexes straight into it.
     */
    private ArrayList<MapModdedMaps> mDataset;

    private Context context;

// Provide a suitable constructor (depends on the kind of dataset)

    public CardsListAdapterModdedMaps(ArrayList<MapModdedMaps> myMapsSet, Context _context, AllMapsAdapterListener listenerFromFragment) {
        listenerComingFromFragment = listenerFromFragment;
        mDataset = myMapsSet;
        context = _context;
    }


// Create new views (invoked by the layout manager)
    @Override
    public CardsListAdapterModdedMaps.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        CardView v;
        // Types 1 and 2 both fall through to the premium layout, so only non-premium entries (type
        // 0) get the plain card.
        if (viewType == 0)
            v = (CardView) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_item_layout_large, parent, false);
        else
            v = (CardView) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_item_layout_large_premium, parent, false);

        // Each holder keeps its own copy of the listener reference, so a later assignment to
        // listenerComingFromFragment reaches only holders created after it.
        CardsListAdapterModdedMaps.ViewHolder vh = new CardsListAdapterModdedMaps.ViewHolder(v, listenerComingFromFragment);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CardsListAdapterModdedMaps.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setText(mDataset.get(position).getName());

        // fit() makes Picasso wait for the ImageView to be measured and then scales the image to
        // those bounds.
        Picasso.with(context).load(mDataset.get(position).getImg()).fit().into(holder.mImgView);

        // Only premium entries touch mButton, and they always come from the premium layout, while
        // a plain-layout holder may have no button at all (see the null check in the constructor).
        if (mDataset.get(position).isPremium()) {
            holder.mButton.setText(R.string.btn_unlock);
            // A locked premium entry (type 1) shows the unlock button, while an unlocked one (type
            // 2) hides it with GONE, which also gives up its space.
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, premium and locked gives 1, premium and not locked gives 2, and not premium
        // gives 0 whatever isLocked says.
        return mDataset.get(position).isPremium() ? (mDataset.get(position).isLocked() ? 1 : 2) : 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView mTextView;
        public ImageView mImgView;
        public Button mButton;

        public AllMapsAdapterListener listenerFromFragmentForEveryViewholder = null;

        public ViewHolder(CardView cardView, AllMapsAdapterListener listenerFromOutside) {
            super(cardView);
            listenerFromFragmentForEveryViewholder = listenerFromOutside;

            mTextView = (TextView) cardView.findViewById(R.id.textView);
            // The text, the image and the whole card share this one listener, so onClick has to
            // tell the button apart from everything else.
            mTextView.setOnClickListener(this);
            cardView.setOnClickListener(this);
            // Stops CardView from adding the inner padding that keeps content clear of its rounded
            // corners.
            cardView.setPreventCornerOverlap(false);
            mImgView = (ImageView) cardView.findViewById(R.id.imageView);
            mImgView.setOnClickListener(this);
            mButton = (Button) cardView.findViewById(R.id.button);
            // findViewById returns null when the inflated layout has no R.id.button view, so the
            // click hook is only attached if the button exists.
            if (mButton != null) {
                mButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens rather than stored at bind time, so it
            // still matches the item after rows move.
            int posi = getPosition();
            // A tap on the button calls onButtonClicked with the button itself. Any other tap,
            // whether on the text, the image or the card, calls onCardClicked with itemView, so
            // that callback always receives the whole card.
            if (view.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(view, posi);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(itemView, posi);
        }
    }


}
