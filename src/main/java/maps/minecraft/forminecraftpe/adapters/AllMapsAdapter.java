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
import maps.minecraft.forminecraftpe.datamodel.MapWorlds;

import pocket.mcpe.manager.R;

// Dette er adapteren for Maps, alle de kompakte cards som har tittel og category tekst
public class AllMapsAdapter extends RecyclerView.Adapter<AllMapsAdapter.ViewHolder> {

    public AllMapsAdapterListener listenerComingFromFragment;

    private ArrayList<MapWorlds> mDataset; // Datasettet, lista med Maps objekter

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
            // findViewById returns null when the inflated layout has no R.id.button.
            if(mButton != null) {   // Hvis denne holderen har en premium knapp
                mButton.setOnClickListener(this);
                mButton.setTag("btn");
            }

        }

        public void onClick(View v) {  // Callback til fragmentet ved hjelp av interfacet sitt
            int position = getPosition();
            // The button goes to onButtonClicked; clicks on the card or the title go to
            // onCardClicked.
            if(v.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(v, position);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(v, position);
        }
    }


    // Datasettet er et obj av lista som sendes inn fra fragmentet og listenerComingFromFragment er fragmentet som implementerer interface
    public AllMapsAdapter(ArrayList<MapWorlds> myMapsSet, AllMapsAdapterListener _myInterface) {
        listenerComingFromFragment = _myInterface;
        // The fragment's list is held by reference, so after changing it the fragment must call a
        // notify method.
        mDataset = myMapsSet;
    }

    // Lager nye objekt av viewholderen med en ny view
    // Denne blir kalt av LayoutManagger. Inflater selve layouten og setter den inn i viewholderen.
    @Override
    public AllMapsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType){

            case 0: // Parameter viewType må være satt i getItemViewtype, basert på det er dette casen
                // The layout root must be a CardView or this cast throws. attachToRoot stays false
                // because RecyclerView adds the view itself.
                CardView v0 = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact, parent, false);
                ViewHolder vh0 = new ViewHolder(v0, listenerComingFromFragment);
                return vh0;

            // Types 1 and 2 both end up here; any value other than 0 gets the premium layout.
            default:
                CardView v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_compact_premium, parent, false);
                ViewHolder vh = new ViewHolder(v, listenerComingFromFragment);
                return vh;

        }
    }

    // Erstatter content inne i en viewholder (Basert på kjent datasett)
    // Blir kalt av LayoutManagger.

    @Override
    public void onBindViewHolder(AllMapsAdapter.ViewHolder holder, int position) {

        holder.mTextView.setText(mDataset.get(position).getName()); // Konfigurer viewholderen med navn og kategori
        holder.mTextView2.setText(mDataset.get(position).getCategory());
        // Only premium rows touch mButton, so holders from the compact layout never need a button.
        if(mDataset.get(position).isPremium()){
            holder.mButton.setText(R.string.btn_unlock);
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }

    }

    // Blir kalt av LayoutManagger. - fortelller LayoutManageren hvor mange elementer det er
    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return mDataset.size();
    }

    // 0 = vanlig, 1 = låst premium, 2 = opplåst premium
    @Override
    public int getItemViewType(int position) {
        // Locked premium gives 1 and unlocked premium gives 2. Both inflate the premium layout,
        // but as separate view types a holder is only reused for an item in the same lock state.
        return mDataset.get(position).isPremium()?( mDataset.get(position).isLocked() ? 1: 2):0;
    }


}
