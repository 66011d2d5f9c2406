package maps.minecraft.forminecraftpe.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import maps.minecraft.forminecraftpe.AllMapsAdapterListener;
import maps.minecraft.forminecraftpe.datamodel.MapSkins;

import pocket.mcpe.manager.R;

/**
 * - Dette er adapteren for Skins, alle de kompakte cards som har tittel og category tekst
 */
public class AllMapsAdapterSkins extends RecyclerView.Adapter<AllMapsAdapterSkins.ViewHolder> {

    public AllMapsAdapterListener listenerComingFromFragment;

    /**
     * - Datasettet, lista med Skins objekter
     */
    private ArrayList<MapSkins> mDataset;

    /**
     * - Provider klassen for hver enkelt viewholder inne i RecyclerViewen
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public TextView mTextView2;
        public Button mButton;

        public AllMapsAdapterListener listenerFromFragmentForEveryViewholder;

        public ViewHolder(CardView v, AllMapsAdapterListener _myInterface) {
            super(v);

            listenerFromFragmentForEveryViewholder = _myInterface;

            mTextView = (TextView) v.findViewById(R.id.textView);
            mTextView2 = (TextView) v.findViewById(R.id.textView2);

            /**Kan klikke på cardet eller tittelen og få callback til fragmentet */
            mTextView.setOnClickListener(this);

            v.setOnClickListener(this);

            // findViewById returns null when the inflated layout has no R.id.button.
            mButton = (Button) v.findViewById(R.id.button);
            /**Hvis denne holderen har en premium knapp */
            if(mButton != null) {
                mButton.setOnClickListener(this);
                // The view handed to onButtonClicked carries this tag.
                mButton.setTag("btn");
            }

        }

        public void onClick(View v) {
            /** Callback til fragmentet ved hjelp av interfacet sitt */
            int position = getPosition();
            // Button clicks go to onButtonClicked; clicks on the card or the title go to
            // onCardClicked.
            if(v.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(v, position);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(v, position);
        }
    }


    // Datasettet er et obj av lista som sendes inn fra fragmentet og listenerComingFromFragment er fragmentet som implementerer interface
    public AllMapsAdapterSkins(ArrayList<MapSkins> myMapsSet, AllMapsAdapterListener _myInterface) {
        listenerComingFromFragment = _myInterface;
        // The fragment's list is kept by reference, so the fragment must notify the adapter after
        // it changes.
        mDataset = myMapsSet;
    }

    /**
     * - Lager nye objekt av viewholderen med en ny view
     *   - Denne blir kalt av LayoutManagger. Inflater selve layouten og setter den inn i viewholderen.
     */
    @Override
    public AllMapsAdapterSkins.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /** Parameter viewType må være satt i getItemViewtype, basert på det er dette casen */

        switch(viewType){

            case 0:
                // The layout root must be a CardView or the cast throws. attachToRoot is false
                // because RecyclerView adds the row itself.
                CardView v0 = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact, parent, false);
                ViewHolder vh0 = new ViewHolder(v0, listenerComingFromFragment);
                return vh0;

            // Covers both 1 and 2; only type 0 inflates the compact layout.
            default:
                CardView v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact_premium, parent, false);
                ViewHolder vh = new ViewHolder(v, listenerComingFromFragment);
                return vh;

        }
    }

    /**
     * Erstatter content inne i en viewholder (Basert på kjent datasett)
     * <br>- Blir kalt av LayoutManagger. Må fortsatt initiere objets sin peroperties etter man får en ferdig view skapt fra
     * onCreateViewHolder funksjonen. mDataset.get(position) henter et POJO basert på riktig index posisjon
     */
    @Override
    public void onBindViewHolder(AllMapsAdapterSkins.ViewHolder holder, int position) {

        /**
         * Konfigurer viewholderen med detaljer
         */
        holder.mTextView.setText(mDataset.get(position).getName());
        holder.mTextView2.setText(mDataset.get(position).getCategory());
        // Only premium items touch mButton; holders from the compact layout are never asked for
        // it.
        if(mDataset.get(position).isPremium()){
            holder.mButton.setText(R.string.btn_unlock);
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * - Blir kalt av LayoutManagger.
     * - fortelller LayoutManageren hvor mange elementer det er
     */
    @Override
    public int getItemCount() {
        // An empty list means no rows; a null list throws.
        return mDataset.size();
    }

    /**
     * 0 = vanlig, 1 = låst premium, 2 = opplåst premium
     */
    @Override
    public int getItemViewType(int position) {
        // Locked premium returns 1 and unlocked premium returns 2. They share the premium layout
        // but are separate view types, so a recycled holder keeps its lock state.
        return mDataset.get(position).isPremium()?( mDataset.get(position).isLocked() ? 1: 2):0;
    }


}
