/*
 * Lists a client's tax filings, each row with the preparer's name and photo, the fee, the refund,
 * company details and a payment marker. Each inflated row's views are found once in its holder.
 * onBindViewHolder fills them from the entry at the position, shows the payment marker only for
 * status "1", and makes a tap open ViewTaxDetailsOfClient with that entry's fields as extras. Rows
 * animate in once as the list scrolls further down, tracked by lastPosition.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.ViewTaxDetailsOfClient;
import belvetro.anthobexitsolutions.com.modelClass.ViewTaxDetails;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class ViewTaxDetailAdapter extends RecyclerView.Adapter<ViewTaxDetailAdapter.ViewTaxPreDetailViewHolder> {

    /**
     * The caller's list reference, read on each bind and by getItemCount, so its current contents
     * decide the rows.
     */
    public ArrayList<ViewTaxDetails> productList;
    private Context mCtx;

    /**
     * Highest position animated so far. The value -1 lets position 0 animate first.
     */
    private int lastPosition = -1;

    FragmentManager fragmentManager;


    //getting the context and product list with constructor
    public ViewTaxDetailAdapter(Context mCtx, ArrayList<ViewTaxDetails> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager=fragmentManager;

    }

    @NonNull
    @Override
    public ViewTaxPreDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.view_tax_pre_detail, null);
        return new ViewTaxPreDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewTaxPreDetailViewHolder holder, final int pos) {
        //getting the product of the specified position

        String  paymentStatus =productList.get(pos).getPaymentStatus();
        // Both branches set visibility, so a recycled holder cannot keep the last row's marker.
        // Any value but "1", compared case-insensitively, hides it, and a null status throws here.
        if(paymentStatus.equalsIgnoreCase("1")){
            holder.paymentStatus.setVisibility(View.VISIBLE);
        }else{
            holder.paymentStatus.setVisibility(View.GONE);
        }

        holder.taxFee.setText(productList.get(pos).getFees());
        holder.taxRefund.setText(productList.get(pos).getTax_Refund());
        holder.companyDetails.setText(productList.get(pos).getCompanyDetail());
        holder.textPreName.setText(productList.get(pos).getTaxPreName());
        // The URL is the upload base joined to the stored image name. Picasso loads it
        // asynchronously into the row's ImageView.
        Picasso.get().load(APIUrl.UPLOAD_PIC+productList.get(pos).getImage())
                .into(holder.imgTaxPrePic);

        // A fresh listener is set on every bind and reads the entry at the position captured then.
        holder.lnTaxCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // NEW_TASK is set because the list passes the application context, which is not an
                // activity; the screen joins the app's existing task.
                Intent in = new Intent(mCtx, ViewTaxDetailsOfClient.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extra keys are plain strings, so the opened screen has to read each value back
                // with the identical key, including case.
                in.putExtra("Transaction_Id", productList.get(pos).getTransaction_Id());
                in.putExtra("Request_Id", productList.get(pos).getRequest_Id());
                in.putExtra("Tax_Refund", productList.get(pos).getTax_Refund());
                in.putExtra("Fees", productList.get(pos).getFees());
                in.putExtra("Comment", productList.get(pos).getComment());
                in.putExtra("Status", productList.get(pos).getStatus());
                in.putExtra("StatusText", productList.get(pos).getStatusText());
                in.putExtra("CreatedOn", productList.get(pos).getCreatedOn());
                in.putExtra("TaxPreId", productList.get(pos).getTaxPreId());
                in.putExtra("TaxPreName", productList.get(pos).getTaxPreName());
                in.putExtra("TaxPreEmail", productList.get(pos).getTaxPreEmail());
                in.putExtra("CompanyDetail", productList.get(pos).getCompanyDetail());
                in.putExtra("ratingDetails", productList.get(pos).getRatingDetails());
                mCtx.startActivity(in);
            }
        });

        //here we are setting animation to the view

        setAnimation(holder.itemView, pos);


    }


    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            // Example: with rows 0 through 4 already bound, lastPosition is 4. Rebinding 2 after
            // scrolling up plays nothing, while binding 5 animates and sets the mark to 5.
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class ViewTaxPreDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView imgTaxPrePic;
        TextView taxFee, taxRefund, companyDetails, textPreName,paymentStatus;
        RelativeLayout lnTaxCard;

        /**
         * Views are looked up once per inflated row and kept for every rebind.
         */
        public ViewTaxPreDetailViewHolder(View itemView) {
            super(itemView);
            //here we are initializing all the views
            imgTaxPrePic = itemView.findViewById(R.id.imgTaxPrePic);
            taxFee = itemView.findViewById(R.id.taxFee);
            taxRefund = itemView.findViewById(R.id.taxRefund);
            companyDetails = itemView.findViewById(R.id.companyDetails);
            textPreName = itemView.findViewById(R.id.textPreName);
            lnTaxCard = itemView.findViewById(R.id.lnTaxCard);
            paymentStatus=itemView.findViewById(R.id.paymentStatus);



        }
    }
}
