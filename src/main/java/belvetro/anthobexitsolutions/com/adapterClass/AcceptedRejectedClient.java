/*
 * Shows a list of client requests as rows with first and last name, a fixed logo, and a "paid"
 * label whose visibility comes from the request and payment status codes. The RecyclerView gets
 * row views from onCreateViewHolder and fills them by position from productList in
 * onBindViewHolder, and getItemCount sizes the list from the same list. Tapping a row starts the
 * CLientDetail activity with that row's fields as string extras. The context given to the
 * constructor must be an Activity, because the click handler casts it to apply a slide transition.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.CLientDetail;
import belvetro.anthobexitsolutions.com.modelClass.CLientReqList;

public class AcceptedRejectedClient extends RecyclerView.Adapter<AcceptedRejectedClient.AcceptedRejectedClientViewHolder> {

    /**
     * Context used to inflate rows and start the detail screen; the click handler also casts it to
     * Activity for the transition, which throws ClassCastException for any other context.
     */
    private Context mCtx;
    /**
     * Backing data, read by position both when a row is bound and when it is tapped, so the list
     * must not shrink below a bound position before that row is clicked.
     */
    public ArrayList<CLientReqList> productList;
    FragmentManager fragmentManager;


    public AcceptedRejectedClient(Context mCtx, ArrayList<CLientReqList> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager = fragmentManager;

    }

    @Override
    public AcceptedRejectedClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.accepted_client_row, null);
        return new AcceptedRejectedClientViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final AcceptedRejectedClientViewHolder holder, final int pos) {
        {
            holder.cFName.setText(productList.get(pos).getFirstname());
            holder.cLName.setText(productList.get(pos).getLastname());
            // Every row gets the same bundled logo drawable; no per-client picture is loaded here.
            Picasso.get().load(R.drawable.logo).into(holder.pic);

            // Status codes are compared as strings: "1" goes on to the payment check and "2" hides
            // the paid label. A null status throws NullPointerException at the first comparison.
            String requestStatus = productList.get(pos).getRequestStatus();
            if (requestStatus.equalsIgnoreCase("1")) {

                String tax_Payment_Status = productList.get(pos).getTax_Payment_Status();
                System.out.println("Paid" + tax_Payment_Status);

                // Payment code "1" shows the paid label and any other value hides it; for example
                // status "1" with payment "0" ends with the label gone. A null payment status
                // throws here.
                if (tax_Payment_Status.equalsIgnoreCase("1")) {
                    holder.paid.setVisibility(View.VISIBLE);


                } else {
                    holder.paid.setVisibility(View.GONE);

                }


            }
            if (requestStatus.equalsIgnoreCase("2")) {

                holder.paid.setVisibility(View.GONE);
            }


            holder.lnCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mCtx,CLientDetail.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extra keys are the names the detail activity has to read, so renaming
                    // one on either side breaks the hand-off; every value is read from productList
                    // at the position bound earlier.
                    intent.putExtra("clientid", productList.get(pos).getClientId());
                    intent.putExtra("requestid",productList.get(pos).getRequestId());
                    intent.putExtra("taxpreid",productList.get(pos).getTaxpreid());
                    intent.putExtra("firstname",productList.get(pos).getFirstname());
                    intent.putExtra("lastname", productList.get(pos).getLastname() );
                    intent.putExtra("address", productList.get(pos).getAddress());
                    intent.putExtra("phonenumber", productList.get(pos).getMobile());
                    intent.putExtra("email",productList.get(pos).getEmail());
                    intent.putExtra("dob",productList.get(pos).getDob());
                    intent.putExtra("ssn",productList.get(pos).getSsn());
                    intent.putExtra("requeststatus",productList.get(pos).getRequestStatus());


                    // The transition override comes right after startActivity so it applies to
                    // this launch, sliding the new screen in from the left.
                    mCtx.startActivity(intent);
                    ((Activity) mCtx).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

     /**
      * Holds the row's child views, looked up once when the row is inflated, so binding does not
      * search the view tree again.
      */
     static class AcceptedRejectedClientViewHolder extends RecyclerView.ViewHolder {


        ImageView pic;
        TextView cFName, cLName,paid;
        LinearLayout lnCard;



        public AcceptedRejectedClientViewHolder(View itemView) {
            super(itemView);

            pic = itemView.findViewById(R.id.clientImg);
            cFName = itemView.findViewById(R.id.cFName);
            cLName = itemView.findViewById(R.id.cLName);
            lnCard = itemView.findViewById(R.id.lnCard);
            paid = itemView.findViewById(R.id.paid);
        }
    }
}
