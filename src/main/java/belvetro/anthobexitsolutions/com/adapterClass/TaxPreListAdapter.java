/*
 * Shows a scrollable list of tax preparers, each row with first and last name, cases solved, a
 * star rating, address, a photo fetched over the network and a coloured marker for the request
 * status. onCreateViewHolder inflates a row and its holder looks up the views once.
 * onBindViewHolder fills them from the list entry at the given position and wires a tap that swaps
 * a CADetail fragment into the content frame, with that entry's fields as arguments. Rows animate
 * in once as the list scrolls further down, tracked by lastPosition. getFilter hands out one
 * cached CADetailFilter built over the same list.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.customClass.CADetailFilter;
import belvetro.anthobexitsolutions.com.fragmentClass.CADetail;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class TaxPreListAdapter extends RecyclerView.Adapter<TaxPreListAdapter.TaxPreViewHolder> implements Filterable {

    /**
     * The caller's list itself, not a copy: getItemCount and every bind read it directly, so the
     * row count is whatever the list holds when the RecyclerView asks.
     */
    public ArrayList<TaxPreList> productList;
    private Context mCtx;

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on the very first
     * bind.
     */
    private int lastPosition = -1;

    public Integer row_index;

    /**
     * Manager used by the tap handler to begin and commit the transaction that replaces
     * R.id.content_frame.
     */
    FragmentManager fragmentManager;
    //For Filter
    CADetailFilter filter;




    //getting the context and product list with constructor
    public TaxPreListAdapter(Context mCtx, ArrayList<TaxPreList> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager=fragmentManager;

    }

    @Override
    public TaxPreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.taxprelistrow, null);

        return new TaxPreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaxPreViewHolder holder, final int pos) {
        //getting the product of the specified position

        //binding the data with the viewholder views
        holder.firstname.setText(productList.get(pos).getFirstname());
        holder.lastname.setText(productList.get(pos).getLastname());
        holder.casessolved.setText(productList.get(pos).getCases_solved());
        // The rating arrives as a string and is parsed, e.g. "4.5" becomes 4.5f stars. A
        // non-numeric string throws NumberFormatException and a null one throws
        // NullPointerException, so the bind fails.
        holder.ratingBar.setRating(Float.parseFloat(productList.get(pos).getRating()));
        holder.address.setText(productList.get(pos).getAddress());

        System.out.println("Picture Url"+APIUrl.UPLOAD_PIC);

        // The image URL is the upload base joined to the stored picture name. Picasso fetches it
        // asynchronously, and when a recycled holder is rebound, the newer request for the same
        // ImageView replaces the pending one.
        Picasso.get().load(APIUrl.UPLOAD_PIC+productList.get(pos).getPicture())
                .into(holder.pic);


        // A new listener replaces the previous one on every bind. It reads the entry at the
        // position captured at bind time, so the fragment gets the fields of the row the user
        // tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Request status"+productList.get(pos).getRequestStatus());

                CADetail newFragment;

                newFragment = new CADetail();

                Bundle args = new Bundle();

                args.putString("taxpreid", productList.get(pos).getTaxpreid());
                args.putString("firstname", productList.get(pos).getFirstname());
                args.putString("lastname", productList.get(pos).getLastname());
                args.putString("address", productList.get(pos).getAddress());
                args.putString("phonenumber", productList.get(pos).getMobile());
                args.putString("email", productList.get(pos).getEmail());
                args.putString("totalexperience", productList.get(pos).getTotal_exp());
                args.putString("about", productList.get(pos).getAbout());
                args.putString("rating", productList.get(pos).getRating());

                args.putString("casessolved", productList.get(pos).getCases_solved());
                args.putString("companydetails", productList.get(pos).getCompany());
                args.putString("skype", productList.get(pos).getSkype());

                args.putString("picture", productList.get(pos).getPicture());

                args.putString("requeststatus", productList.get(pos).getRequestStatus());
                args.putString("request_id", productList.get(pos).getRequestId());
                // Every row opened from this list passes the fixed value "nobook" under this key.
                args.putString("bookedTaxPreCheck", "nobook");


                newFragment.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();


                // Replacing rather than adding puts the detail screen in place of the list. The
                // back-stack entry lets Back undo the swap and show the list again.
                transaction.replace(R.id.content_frame, newFragment).addToBackStack("tag");
                // commit schedules the transaction to run on the main thread shortly after, not at
                // once.
                transaction.commit();
            }
        });


        // Every branch sets an image, so a recycled holder never keeps the previous row's colour.
        // Statuses "0" and "3" share yellow, any unlisted value such as "5" falls to gray-black,
        // and a null status throws before any branch runs.
        String requestStatus=productList.get(pos).getRequestStatus();
        if(requestStatus.equalsIgnoreCase("0")){
            holder.requestStatus.setImageResource(R.color.colorYellow);
        }else if(requestStatus.equalsIgnoreCase("1")){
            holder.requestStatus.setImageResource(R.color.colorPrimary);
        }else  if(requestStatus.equalsIgnoreCase("2")){
            holder.requestStatus.setImageResource(R.color.colorRed);
        }else  if(requestStatus.equalsIgnoreCase("3")){
            holder.requestStatus.setImageResource(R.color.colorYellow);
        }else  if(requestStatus.equalsIgnoreCase("4")){
            holder.requestStatus.setImageResource(R.color.colorBlue);
        } else{
            holder.requestStatus.setImageResource(R.color.colorGrayBlack);
        }



        //here we are setting animation to the view

        setAnimation(holder.itemView, pos);


    }


    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Example: after binding 0 through 5, lastPosition is 5. Scrolling back and rebinding
            // 3 plays nothing, while binding 6 animates and moves the mark to 6.
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused after that. It stays tied to the
        // list reference held at that moment, even if productList is later reassigned.
        if (filter == null) {
            filter = new CADetailFilter(productList, this);
        }
        return filter;

    }




    //our class is extending the ViewHolder
    //and storing our view from resource layout
    class TaxPreViewHolder extends RecyclerView.ViewHolder  {

        ImageView pic;

        TextView firstname, lastname, casessolved, address;
        RatingBar ratingBar;
        CardView cardView;
        ImageView requestStatus;

        /**
         * Views are found once per inflated row and reused on every later rebind of this holder.
         */
        public TaxPreViewHolder(View itemView) {
            super(itemView);
            //here we are initializing all the views
            pic =  itemView.findViewById(R.id.imgLoc);
            firstname = itemView.findViewById(R.id.textName);
            lastname = itemView.findViewById(R.id.lastName);
            casessolved = itemView.findViewById(R.id.casesSolved);
            ratingBar= itemView.findViewById(R.id.ratingBar);
            address = itemView.findViewById(R.id.location);
            cardView = itemView.findViewById(R.id.cardView);
            requestStatus = itemView.findViewById(R.id.requestStatus);


        }

    }
}
