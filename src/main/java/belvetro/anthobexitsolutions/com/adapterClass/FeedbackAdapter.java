/*
 * Binds payment history entries to RecyclerView rows, showing each entry's creation time, order
 * id, amount and client name, and plays a fall-down animation on rows the first time they appear.
 * onCreateViewHolder inflates the row and the holder caches its views. onBindViewHolder fills
 * those views from the model at that position and then passes the row to setAnimation, which
 * records the highest position animated so far.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.modelClass.PaymentHistoryModel;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewTaxPreDetailViewHolder> {


    private Context mCtx;
    public ArrayList<PaymentHistoryModel> productList;
    /**
     * Highest position already animated; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
FragmentManager fragmentManager;
    public FeedbackAdapter(Context mCtx, ArrayList<PaymentHistoryModel> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public ViewTaxPreDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.paymenthistoryrow, null);
        return new ViewTaxPreDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewTaxPreDetailViewHolder holder, int position) {
        holder.createdon.setText(productList.get(position).getCreatedOn());
        holder.orderid.setText(productList.get(position).getOrder_Id());
        holder.amount.setText(productList.get(position).getAmount());
        // The label is added in code, so a client name of X shows as "Client Name  X", with two
        // spaces.
        holder.textPreName.setText("Client Name  "+productList.get(position).getClientname());
        setAnimation(holder.itemView, position);
    }
    // Animates each row only the first time it scrolls into view
    private void setAnimation(View viewToAnimate, int position) {
        // Example: after rows 0 to 5 have been bound, scrolling back to row 3 skips the animation,
        // while row 6 animates and moves lastPosition to 6.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // productList must not be null here, because its size is read directly.
        return productList.size();
    }


    public class ViewTaxPreDetailViewHolder extends RecyclerView.ViewHolder  {

        TextView textPreName,orderid,amount,createdon;
        ImageView imgTaxPrePic;
        RelativeLayout lnTaxCard;

        TextView taxFee;



        public ViewTaxPreDetailViewHolder(View itemView) {
            super(itemView);

            textPreName = itemView.findViewById(R.id.textPreName);
            orderid = itemView.findViewById(R.id.orderid);
            amount = itemView.findViewById(R.id.amount);
            createdon = itemView.findViewById(R.id.createdon);
            lnTaxCard = itemView.findViewById(R.id.lnTaxCard);
        }
    }


}
