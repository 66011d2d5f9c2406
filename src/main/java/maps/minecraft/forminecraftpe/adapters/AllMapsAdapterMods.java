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
import maps.minecraft.forminecraftpe.datamodel.MapMods;

import pocket.mcpe.manager.R;

// Dette er adapteren for Mods, alle de kompakte cards som har tittel og category tekst
public class AllMapsAdapterMods extends RecyclerView.Adapter<AllMapsAdapterMods.ViewHolder> {

    public AllMapsAdapterListener listenerComingFromFragment;

    private ArrayList<MapMods> mDataset; // Datasettet, lista med Mods objekter

    // Provider klassen for hver enkelt viewholder inne i RecyclerViewen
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

            mTextView.setOnClickListener(this); //Kan klikke på cardet eller tittelen og få callback til fragmentet

            v.setOnClickListener(this);

            mButton = (Button) v.findViewById(R.id.button);
            // findViewById returns null when the layout lacks R.id.button.
            if(mButton != null) {   // Hvis denne holderen har en premium knapp
                mButton.setOnClickListener(this);
                mButton.setTag("btn");
            }

        }

        public void onClick(View v) {  // Callback til fragmentet ved hjelp av interfacet sitt
            int position = getPosition();
            // Clicks on the button call onButtonClicked; clicks on the card or the title call
            // onCardClicked.
            if(v.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(v, position);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(v, position);
        }
    }


    // Datasettet er et obj av lista som sendes inn fra fragmentet og listenerComingFromFragment er fragmentet som implementerer interface
    public AllMapsAdapterMods(ArrayList<MapMods> myMapsSet, AllMapsAdapterListener _myInterface) {
        listenerComingFromFragment = _myInterface;
        // The fragment's list is stored as is, so the fragment must notify the adapter after
        // editing it.
        mDataset = myMapsSet;
    }

    // Lager nye objekt av viewholderen med en ny view
    // Denne blir kalt av LayoutManagger. Inflater selve layouten og setter den inn i viewholderen.
    @Override
    public AllMapsAdapterMods.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType){

            case 0: // Parameter viewType må være satt i getItemViewtype, basert på det er dette casen
                // The inflated root must be a CardView or this cast throws. attachToRoot is false
                // because RecyclerView adds the view.
                CardView v0 = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact, parent, false);
                ViewHolder vh0 = new ViewHolder(v0, listenerComingFromFragment);
                return vh0;

            // Reached for view types 1 and 2 alike; only 0 gets the compact layout.
            default:
                CardView v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact_premium, parent, false);
                ViewHolder vh = new ViewHolder(v, listenerComingFromFragment);
                return vh;

        }
    }

    // Erstatter content inne i en viewholder (Basert på kjent datasett)
    // Blir kalt av LayoutManagger. Må fortsatt initiere objets sin peroperties etter man får en ferdig view skapt fra
    // onCreateViewHolder funksjonen. mDataset.get(position) henter et POJO basert på riktig index posisjon
    @Override
    public void onBindViewHolder(AllMapsAdapterMods.ViewHolder holder, int position) {

        holder.mTextView.setText(mDataset.get(position).getName()); // Konfigurer viewholderen med navn og kategori
        holder.mTextView2.setText(mDataset.get(position).getCategory());
        // Non-premium items skip the button, so holders built from the compact layout never read
        // mButton.
        if(mDataset.get(position).isPremium()){
            holder.mButton.setText(R.string.btn_unlock);
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }

    }

    // Blir kalt av LayoutManagger. - fortelller LayoutManageren hvor mange elementer det er
    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws.
        return mDataset.size();
    }

    // 0 = vanlig, 1 = låst premium, 2 = opplåst premium
    @Override
    public int getItemViewType(int position) {
        // Locked premium gives 1 and unlocked premium gives 2. Both use the premium layout, but as
        // different view types a holder stays with one lock state.
        return mDataset.get(position).isPremium()?( mDataset.get(position).isLocked() ? 1: 2):0;
    }


}
