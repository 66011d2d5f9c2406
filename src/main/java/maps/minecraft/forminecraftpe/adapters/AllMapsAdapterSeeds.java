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
import maps.minecraft.forminecraftpe.datamodel.MapSeeds;

import pocket.mcpe.manager.R;

// Dette er adapteren for Seeds, alle de kompakte cards som har tittel og category tekst
public class AllMapsAdapterSeeds extends RecyclerView.Adapter<AllMapsAdapterSeeds.ViewHolder> {

    public AllMapsAdapterListener listenerComingFromFragment;

    private ArrayList<MapSeeds> mDataset; // Datasettet, lista med Seeds objekter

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
            // findViewById returns null if the layout has no R.id.button.
            if(mButton != null) {   // Hvis denne holderen har en premium knapp
                mButton.setOnClickListener(this);
                mButton.setTag("btn");
            }

        }

        public void onClick(View v) {  // Callback til fragmentet ved hjelp av interfacet sitt
            int position = getPosition();
            // The button goes to onButtonClicked; the card and the title both go to onCardClicked.
            if(v.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(v, position);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(v, position);
        }
    }


    // Datasettet er et obj av lista som sendes inn fra fragmentet og listenerComingFromFragment er fragmentet som implementerer interface
    public AllMapsAdapterSeeds(ArrayList<MapSeeds> myMapsSet, AllMapsAdapterListener _myInterface) {
        listenerComingFromFragment = _myInterface;
        // The list is held by reference; the fragment must call a notify method after changing it.
        mDataset = myMapsSet;
    }

    // Lager nye objekt av viewholderen med en ny view
    // Denne blir kalt av LayoutManagger. Inflater selve layouten og setter den inn i viewholderen.
    @Override
    public AllMapsAdapterSeeds.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType){

            case 0: // Parameter viewType må være satt i getItemViewtype, basert på det er dette casen
                // The layout root has to be a CardView for this cast. attachToRoot is false
                // because RecyclerView attaches the row.
                CardView v0 = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact, parent, false);
                ViewHolder vh0 = new ViewHolder(v0, listenerComingFromFragment);
                return vh0;

            // Both 1 and 2 fall through to this case; every value other than 0 gets the premium
            // layout.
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
    public void onBindViewHolder(AllMapsAdapterSeeds.ViewHolder holder, int position) {

        holder.mTextView.setText(mDataset.get(position).getName()); // Konfigurer viewholderen med navn og kategori
        holder.mTextView2.setText(mDataset.get(position).getCategory());
        // The button is touched only for premium items, which always get the premium layout.
        if(mDataset.get(position).isPremium()){
            holder.mButton.setText(R.string.btn_unlock);
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }

    }

    // Blir kalt av LayoutManagger. - fortelller LayoutManageren hvor mange elementer det er
    @Override
    public int getItemCount() {
        // Zero rows for an empty list; a null list throws.
        return mDataset.size();
    }

    // 0 = vanlig, 1 = låst premium, 2 = opplåst premium
    @Override
    public int getItemViewType(int position) {
        // 1 is locked premium and 2 is unlocked premium. Both inflate the premium layout, yet as
        // separate view types a holder is only recycled within one lock state.
        return mDataset.get(position).isPremium()?( mDataset.get(position).isLocked() ? 1: 2):0;
    }


}
