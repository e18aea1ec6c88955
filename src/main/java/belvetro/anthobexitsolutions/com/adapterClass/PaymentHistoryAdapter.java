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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.PaymentHistoryDetails;
import belvetro.anthobexitsolutions.com.modelClass.PaymentHistoryModel;

/**
 * Adapter for the payment history list. Each row is bound from the model at its position, and the
 * layout depends on the row's payment type.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewTaxPreDetailViewHolder> {

    public ArrayList<PaymentHistoryModel> productList;
    private Context mCtx;

    /**
     * Highest position animated so far. It starts at -1 so the row at position 0 also animates.
     */
    private int lastPosition = -1;

    FragmentManager fragmentManager;


    //getting the context and product list with constructor
    public PaymentHistoryAdapter(Context mCtx, ArrayList<PaymentHistoryModel> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager=fragmentManager;

    }

    @NonNull
    @Override
    public ViewTaxPreDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The row is inflated without a parent, so the root's layout params from the XML are not
        // applied and the RecyclerView supplies default ones.
        View view = inflater.inflate(R.layout.paymenthistoryrow, null);
        return new ViewTaxPreDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewTaxPreDetailViewHolder holder, final int pos) {
        //getting the product of the specified position


        String payment_Type=productList.get(pos).getPayment_Type();

        // Type "1" rows show the payment type block and hide the date, feedback and rating blocks.
        // They set only the client name and drop any click listener a recycled holder had.
        if(payment_Type.equalsIgnoreCase("1")){
            holder.linPaymentType.setVisibility(View.VISIBLE);
            holder.linDate.setVisibility(View.GONE);
            holder.lnfeedback.setVisibility(View.GONE);
            holder.lnRating.setVisibility(View.GONE);
            holder.textPreName.setText("Client Name :- "+productList.get(pos).getClientname());
            holder.lnTaxCard.setOnClickListener(null);


        }

        // Type "0" rows show and fill the date, order id and amount, hide the payment type block
        // and open the detail screen on tap. A type other than "0" or "1" binds nothing, so the
        // row shows whatever the recycled holder held before. A null type throws here.
        if(payment_Type.equalsIgnoreCase("0")){
            holder.linPaymentType.setVisibility(View.GONE);
            holder.linDate.setVisibility(View.VISIBLE);
            holder.lnfeedback.setVisibility(View.VISIBLE);
            holder.lnRating.setVisibility(View.VISIBLE);
            //binding the data with the viewholder views
            holder.createdon.setText(productList.get(pos).getCreatedOn());
            holder.orderid.setText(productList.get(pos).getOrder_Id());
            holder.amount.setText(productList.get(pos).getAmount());
            holder.textPreName.setText("Client Name :- "+productList.get(pos).getClientname());

            holder.lnTaxCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The click reads the list at the position captured when the row was bound. If
                    // the list changes without a rebind, the tap opens the wrong entry or throws
                    // out of bounds.
                    Intent in = new Intent(mCtx.getApplicationContext(), PaymentHistoryDetails.class);
                    // NEW_TASK is set because the application context is used, and that context is
                    // not an activity.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("amount", productList.get(pos).getAmount());
                    in.putExtra("orderid", productList.get(pos).getOrder_Id());
                    in.putExtra("firstname", productList.get(pos).getFirst_Name());
                    in.putExtra("lastname", productList.get(pos).getLast_Name());
                    in.putExtra("email", productList.get(pos).getEmail());
                    in.putExtra("clientname", productList.get(pos).getClientname());
                    in.putExtra("transid", productList.get(pos).getTransaction_Id());
                    mCtx.startActivity(in);
                }
            });
        }






        //here we are setting animation to the view

        setAnimation(holder.itemView, pos);


    }


    /**
     * Animates a row only the first time its position is reached while scrolling down. Scrolling
     * back up reuses rows without the animation, because lastPosition never decreases.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        // A null list throws here, so callers must pass a list, even if it is empty.
        return productList.size();
    }

    public class ViewTaxPreDetailViewHolder extends RecyclerView.ViewHolder {

        TextView textPreName, orderid, amount, createdon;
        LinearLayout lnfeedback, lnRating, linPaymentType, linDate;
        RelativeLayout lnTaxCard;

        public ViewTaxPreDetailViewHolder(View itemView) {
            super(itemView);
            //here we are initializing all the views
            textPreName = itemView.findViewById(R.id.textPreName);
            orderid = itemView.findViewById(R.id.orderid);
            amount = itemView.findViewById(R.id.amount);
            createdon = itemView.findViewById(R.id.createdon);

            linPaymentType = (LinearLayout) itemView.findViewById(R.id.linPaymentType);
            linDate = (LinearLayout) itemView.findViewById(R.id.linDate);
            lnfeedback = (LinearLayout) itemView.findViewById(R.id.lnfeedback);
            lnRating = (LinearLayout) itemView.findViewById(R.id.lnRating);
            lnTaxCard = (RelativeLayout) itemView.findViewById(R.id.lnTaxCard);



        }
    }
}
