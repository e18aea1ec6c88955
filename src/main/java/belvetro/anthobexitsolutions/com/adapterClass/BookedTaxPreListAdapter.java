/*
 * Lists the tax preparers the user has booked, each row showing name, solved-case count, rating,
 * address, photo and a coloured square for the booking's request status. onBindViewHolder fills a
 * row from productList and wires a tap that replaces the content_frame fragment with CADetail,
 * passing the preparer's fields in a Bundle and adding the change to the back stack. Rows bound at
 * a position past the highest one bound so far play a fall-down animation, tracked in
 * lastPosition. getFilter builds one CADetailFilterr over the same list and this adapter on first
 * use.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.annotation.SuppressLint;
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

import org.jetbrains.annotations.NotNull;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.customClass.CADetailFilterr;
import belvetro.anthobexitsolutions.com.fragmentClass.CADetail;
import belvetro.anthobexitsolutions.com.modelClass.ItemClickListener;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class BookedTaxPreListAdapter extends RecyclerView.Adapter<BookedTaxPreListAdapter.TaxPreViewHolder> implements Filterable {

    private Context mCtx;
    /**
     * Backing list, read by position on every bind and tap; getFilter hands this same reference to
     * the filter it creates.
     */
    public ArrayList<TaxPreList> productList;
    FragmentManager fragmentManager;
    ItemClickListener itemClickListener;
    /**
     * Highest position animated so far; starting at -1 makes position 0 animate on its first bind.
     * It only grows, so scrolling back up does not replay the animation.
     */
    private int lastPosition = -1;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    CADetailFilterr filter;


    public BookedTaxPreListAdapter(Context mCtx, ArrayList<TaxPreList> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public TaxPreViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.taxprelistrow, null);
        return new BookedTaxPreListAdapter.TaxPreViewHolder(view);

    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(TaxPreViewHolder holder, final int pos) {


        holder.firstname.setText(productList.get(pos).getFirstname());
        holder.lastname.setText(productList.get(pos).getLastname());
        holder.casessolved.setText(productList.get(pos).getCases_solved());
        // The rating arrives as a string and is parsed during bind; "3.5" gives three and a half
        // stars, while a non-numeric value throws NumberFormatException and null throws
        // NullPointerException.
        holder.ratingBar.setRating(Float.parseFloat(productList.get(pos).getRating()));
        holder.address.setText(productList.get(pos).getAddress());

        System.out.println("Picture Url" + APIUrl.UPLOAD_PIC);
        // The stored picture name is appended directly to the APIUrl.UPLOAD_PIC prefix with no
        // separator added, so any slash has to come from one of the two parts.
        Picasso.get().load(APIUrl.UPLOAD_PIC + productList.get(pos).getPicture()).into(holder.pic);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CADetail cADetail = new CADetail();
                Bundle b = new Bundle();
                b.putString("taxpreid", productList.get(pos).getTaxpreid());
                b.putString("firstname", productList.get(pos).getFirstname());
                b.putString("lastname", productList.get(pos).getLastname());
                b.putString("address", productList.get(pos).getAddress());
                b.putString("phonenumber", productList.get(pos).getMobile());
                b.putString("email", productList.get(pos).getEmail());
                b.putString("totalexperience", productList.get(pos).getTotal_exp());
                b.putString("about", productList.get(pos).getAbout());
                b.putString("casessolved", productList.get(pos).getCases_solved());
                b.putString("companydetails", productList.get(pos).getCompany());
                b.putString("skype", productList.get(pos).getSkype());
                b.putString("picture", productList.get(pos).getPicture());
                b.putString("rating", productList.get(pos).getRating());
                b.putString("requeststatus",productList.get(pos).getRequestStatus());
                b.putString("request_id",productList.get(pos).getRequestId());
                // Unlike the other arguments this is a constant, the same for every row of this
                // adapter.
                b.putString("bookedTaxPreCheck","booked");


                cADetail.setArguments(b);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing the frame and adding to the back stack lets the back button return to
                // this list.
                fragmentTransaction.replace(R.id.content_frame, cADetail).addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        // Codes "0" and "3" both give yellow, "1" the primary colour, "2" red and "4" blue; any
        // other string falls to grey. A null status throws NullPointerException at the first
        // comparison.
        String requestStatus = productList.get(pos).getRequestStatus();

        if (requestStatus.equalsIgnoreCase("0")) {
            holder.requestStatus.setImageResource(R.color.colorYellow);

        }else if (requestStatus.equalsIgnoreCase("1")) {
            holder.requestStatus.setImageResource(R.color.colorPrimary);
        }else if (requestStatus.equalsIgnoreCase("2")) {
            holder.requestStatus.setImageResource(R.color.colorRed);
        }else if (requestStatus.equalsIgnoreCase("3")) {
            holder.requestStatus.setImageResource(R.color.colorYellow);
        }else if (requestStatus.equalsIgnoreCase("4")) {
            holder.requestStatus.setImageResource(R.color.colorBlue);
        }else {
            holder.requestStatus.setImageResource(R.color.colorGrayBlack);
        }



        // Runs last, so the row's content is already set when the animation starts.
        setAnimation(holder.itemView, pos);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Example: the first bind at position 0 passes 0 > -1 and animates, setting
            // lastPosition to 0; a later bind at 5 animates and sets it to 5, and a bind at 3
            // after that does not animate.
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Declared as an inner class, so each holder keeps a reference to the adapter instance that
     * created it.
     */
    class TaxPreViewHolder extends RecyclerView.ViewHolder {
        ImageView  pic, requestStatus;
        TextView firstname, lastname, casessolved, address;
        RatingBar ratingBar;
        CardView cardView;

        // constructor
        public TaxPreViewHolder(View itemView) {
            super(itemView);

            pic = itemView.findViewById(R.id.imgLoc);
            firstname = itemView.findViewById(R.id.textName);
            lastname = itemView.findViewById(R.id.lastName);
            casessolved = itemView.findViewById(R.id.casesSolved);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            address = itemView.findViewById(R.id.location);
            cardView = itemView.findViewById(R.id.cardView);
            requestStatus = itemView.findViewById(R.id.requestStatus);
        }
    }
    @Override
    public Filter getFilter() {
        // The filter is built once and keeps the list reference passed at that moment; later calls
        // return the same object.
        if (filter == null) {
            filter = new CADetailFilterr(productList, this);
        }

        return filter;
    }

}
