/*
 * Shows read-only reviews of a tax preparer, each row with the date, the review text, a star
 * rating and the client's name. Views are found once per inflated row in the holder and filled on
 * each bind from the entry at that position. Rows carry no tap handling. Rows animate in once as
 * the list scrolls further down, tracked by lastPosition.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.modelClass.ViewTaxPreReview;

public class ViewTaxPreFeedbackAdapter extends RecyclerView.Adapter<ViewTaxPreFeedbackAdapter.ViewTaxPreDetailViewHolder> {

    /**
     * The caller's list reference; its size is the row count.
     */
    public ArrayList<ViewTaxPreReview> productList;
    private Context mCtx;

    /**
     * Highest position animated so far, starting at -1 so row 0 animates.
     */
    private int lastPosition = -1;

    FragmentManager fragmentManager;


    //getting the context and product list with constructor
    public ViewTaxPreFeedbackAdapter(Context mCtx, ArrayList<ViewTaxPreReview> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager=fragmentManager;

    }

    @NonNull
    @Override
    public ViewTaxPreDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.view_tax_pre_feedback_row, null);
        return new ViewTaxPreDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewTaxPreDetailViewHolder holder, final int pos) {
        //getting the product of the specified position


        //binding the data with the viewholder views
        holder.createdon.setText(productList.get(pos).getCreatedOn());
        holder.feedback.setText(productList.get(pos).getReview_Summary());
        // The rating is stored as a string and parsed, e.g. "3.5" shows three and a half stars. A
        // non-numeric value throws NumberFormatException and null throws NullPointerException,
        // failing the bind.
        holder.ratingBar.setRating(Float.parseFloat(productList.get(pos).getRating()));
        // The label and name are joined with two spaces and no separator mark.
        holder.textPreName.setText("Client Name  "+productList.get(pos).getClientname());




        //here we are setting animation to the view

        setAnimation(holder.itemView, pos);


    }


    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Example: after rows 0 through 3 are bound, lastPosition is 3. Rebinding row 1 plays
            // nothing, while row 4 animates and becomes the new mark.
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewTaxPreDetailViewHolder extends RecyclerView.ViewHolder {

        TextView textPreName, feedback, createdon;
        RatingBar ratingBar;


        /**
         * Each view is found once here and reused whenever the holder is rebound.
         */
        public ViewTaxPreDetailViewHolder(View itemView) {
            super(itemView);
            //here we are initializing all the views
            textPreName = itemView.findViewById(R.id.textPreName);
            feedback = itemView.findViewById(R.id.feedback);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            createdon = itemView.findViewById(R.id.createdon);



        }
    }
}
