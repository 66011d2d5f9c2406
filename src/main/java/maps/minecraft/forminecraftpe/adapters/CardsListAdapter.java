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
import maps.minecraft.forminecraftpe.datamodel.MapWorlds;

import pocket.mcpe.manager.R;

// Denne er for big card views
public class CardsListAdapter extends RecyclerView.Adapter<CardsListAdapter.ViewHolder> {

    public AllMapsAdapterListener listenerComingFromFragment;

    private ArrayList<MapWorlds> mDataset;
    private Context context;

    // Provider klassen for hver enkelt viewholder inne i RecyclerViewen
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public ImageView mImgView;
        public Button mButton;
        public AllMapsAdapterListener listenerFromFragmentForEveryViewholder;

        public ViewHolder(CardView v, AllMapsAdapterListener _myInterface) {
            super(v);

            listenerFromFragmentForEveryViewholder = _myInterface;

            mTextView = (TextView) v.findViewById(R.id.textView);

            mTextView.setOnClickListener(this); //Kan klikke på cardet eller tittelen og få callback til fragmentet

            v.setOnClickListener(this);
            // This stops CardView from padding the content away from its rounded corners.
            v.setPreventCornerOverlap(false);

            mImgView = (ImageView) v.findViewById(R.id.imageView);
            // The image is clickable too, and a tap on it goes to onCardClicked.
            mImgView.setOnClickListener(this);

            mButton = (Button) v.findViewById(R.id.button);
            if(mButton != null) {   // Hvis denne holderen har en premium knapp
                mButton.setOnClickListener(this);
            }

        }

        public void onClick(View v) {  // Callback til fragmentet ved hjelp av interfacet sitt
            int position = getPosition();
            // Only the button goes to onButtonClicked; the title, image and card go to
            // onCardClicked with the card, whose picture the fragment reads.
            if(v.equals(mButton))
                listenerFromFragmentForEveryViewholder.onButtonClicked(v, position);
            else
                listenerFromFragmentForEveryViewholder.onCardClicked(itemView, position);
        }
    }

    public CardsListAdapter(ArrayList<MapWorlds> myMapsSet, Context _context, AllMapsAdapterListener _myInterface) {
        listenerComingFromFragment = _myInterface;
        mDataset = myMapsSet;
        // The context is kept only for the Picasso call in onBindViewHolder.
        context = _context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CardsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType){

            case 0: // Parameter viewType må være satt i getItemViewtype, basert på det er dette casen
                CardView v0 = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_large, parent, false);
                ViewHolder vh0 = new ViewHolder(v0, listenerComingFromFragment);
                return vh0;

            // Types 1 and 2 both land here; only 0 gets the plain large layout.
            default:
                CardView v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_large_premium, parent, false);
                ViewHolder vh = new ViewHolder(v, listenerComingFromFragment);
                return vh;

        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTextView.setText(mDataset.get(position).getName());

        // fit() waits until the ImageView is measured and scales the image to its bounds.
        Picasso.with(context).load(mDataset.get(position).getImg()).fit().into(holder.mImgView);

        // Only premium rows touch mButton; the plain large layout may not have one.
        if(mDataset.get(position).isPremium()){
            holder.mButton.setText(R.string.btn_unlock);
            holder.mButton.setVisibility(mDataset.get(position).isLocked() ? View.VISIBLE : View.GONE);
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // 0 = vanlig, 1 = låst premium, 2 = opplåst premium
    @Override
    public int getItemViewType(int position) {
        // 1 is locked premium and 2 is unlocked premium. Both inflate the large premium layout but
        // stay separate view types, so a holder keeps its lock state.
        return mDataset.get(position).isPremium()?( mDataset.get(position).isLocked() ? 1: 2):0;
    }


}
