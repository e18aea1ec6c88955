/*
 * Shows incoming client requests to a tax preparer, each row with name, logo, a paid label and
 * Accept, Reject or tax-filed buttons chosen by the request status. Accept and Reject call
 * requestAction, which posts the decision as a multipart form to APIUrl.REQUEST_ACTION through
 * Volley and, when the server reports success, replaces the content frame with a new TaxPreHome
 * dashboard. Tapping the row body opens the CLientDetails fragment with the request's fields. The
 * preparer id and auth token are read from SessionManagement when rows are created and shared by
 * every click handler. Rows past the highest position bound so far play a fall-down animation.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.fragmentClass.CLientDetails;
import belvetro.anthobexitsolutions.com.fragmentClass.TaxPreHome;
import belvetro.anthobexitsolutions.com.modelClass.CLientReqList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

public class CLienReqListAdapter extends RecyclerView.Adapter<CLienReqListAdapter.CLientReqViewHolder> {

    private Context mCtx;
    public ArrayList<CLientReqList> productList;
    FragmentManager fragmentManager;
    /**
     * Filled from the session's "client_id" entry in onCreateViewHolder, so it stays null until
     * the first row is created; it is posted as taxpreparerid.
     */
    String taxpreid;
    /**
     * Filled from the session's "auth_token" entry alongside taxpreid and posted as authToken.
     */
    String authtoken;
    SessionManagement sessionManagement;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind, and the
     * value never drops.
     */
    private int lastPosition = -1;


    public CLienReqListAdapter(Context mCtx, ArrayList<CLientReqList> productList, FragmentManager fragmentManager) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.fragmentManager = fragmentManager;

    }

    @Override
    public CLientReqViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.dashboard_row, null);
        // The session is read again for every newly inflated row, so the shared fields hold the
        // values stored when the latest row was created; recycled rows do not read it again.
        sessionManagement = new SessionManagement(mCtx);

        // get user data from session
        HashMap<String, String> user = sessionManagement.getUserDetails();

        // The session's client id is used here as the preparer's own id.
        taxpreid = user.get("client_id");
        authtoken = user.get("auth_token");

        return new CLientReqViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final CLientReqViewHolder holder, final int pos) {
        {
            holder.cFName.setText(productList.get(pos).getFirstname());
            holder.cLName.setText(productList.get(pos).getLastname());
            Picasso.get().load(R.drawable.logo).into(holder.pic);



            final String clientid = productList.get(pos).getClientId();
            final String requestid = productList.get(pos).getRequestId();

            // A null request status throws NullPointerException at the first comparison below.
            String requestStatus = productList.get(pos).getRequestStatus();

           String tax_Payment_Status = productList.get(pos).getTax_Payment_Status();

            System.out.println("request_status"+ requestStatus);


            // The paid label is shown for status "1" and hidden otherwise, so a recycled row never
            // keeps "paid" from an earlier item. A null payment status throws.
            if (tax_Payment_Status.equalsIgnoreCase("1"))
            {
                holder.paid.setVisibility(View.VISIBLE);

            }
            else
            {
                holder.paid.setVisibility(View.GONE);
            }


            // The buttons are first reset to the layout's state, so a recycled row keeps no
            // "Accepted", "Rejected" or hidden button from a previous item. "0" and any unknown
            // status keep both buttons clickable. "1" locks Accept and hides Reject. "2" locks
            // Reject and hides Accept. "4" hides both and shows the tax-filed button.
            holder.clientAccept.setText(R.string.accept);
            holder.clientAccept.setEnabled(true);
            holder.clientAccept.setVisibility(View.VISIBLE);
            holder.clientReject.setText(R.string.reject);
            holder.clientReject.setEnabled(true);
            holder.clientReject.setVisibility(View.VISIBLE);
            holder.clientTaxFiled.setVisibility(View.GONE);
            if (requestStatus.equalsIgnoreCase("0")) {
                holder.clientAccept.setFocusable(true);
                holder.clientAccept.setClickable(true);
                holder.clientReject.setFocusable(true);
                holder.clientReject.setClickable(true);
            }else if (requestStatus.equalsIgnoreCase("1")) {
                // Literal text, unlike the R.string.accept value set in the reset above.
                holder.clientAccept.setText("Accepted");

                holder.clientAccept.setFocusable(false);
                holder.clientAccept.setClickable(false);
                holder.clientAccept.setEnabled(false);

                holder.clientReject.setVisibility(View.GONE);
            } else  if (requestStatus.equalsIgnoreCase("2")) {
                holder.clientReject.setText("Rejected");

                holder.clientReject.setFocusable(false);
                holder.clientReject.setClickable(false);
                holder.clientReject.setEnabled(false);

                holder.clientAccept.setVisibility(View.GONE);
            }else if (requestStatus.equalsIgnoreCase("4")) {

                holder.clientAccept.setVisibility(View.GONE);
                holder.clientReject.setVisibility(View.GONE);

                // The tax-filed button is shown but disabled, so for status "4" it only labels the
                // row.
                holder.clientTaxFiled.setFocusable(false);
                holder.clientTaxFiled.setClickable(false);
                holder.clientTaxFiled.setEnabled(false);
                holder.clientTaxFiled.setVisibility(View.VISIBLE);


            } else {
                holder.clientAccept.setFocusable(true);
                holder.clientAccept.setClickable(true);
                holder.clientReject.setFocusable(true);
                holder.clientReject.setClickable(true);
            }

            // Ids are read again from productList at the bound position when tapped, and the
            // session values come from the shared fields; "1" is the accepted code, the same one
            // the buttons display above.
            holder.clientAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestAction(pos, "1", productList.get(pos).getClientId(), productList.get(pos).getRequestId(), taxpreid, authtoken);

                }
            });

            // Sends code "2", the rejected status shown by the button logic above.
            holder.clientReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestAction(pos, "2", productList.get(pos).getClientId(), productList.get(pos).getRequestId(), taxpreid, authtoken);


                }
            });



            // Opens the request's details in place of the current screen; the back stack entry
            // lets the back button return to this list.
            holder.lnCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CLientDetails clientDetails = new CLientDetails();
                    Bundle b = new Bundle();
                    b.putString("clientid", productList.get(pos).getClientId());
                    b.putString("requestid",productList.get(pos).getRequestId());
                    b.putString("taxpreid",productList.get(pos).getTaxpreid());
                    b.putString("firstname",productList.get(pos).getFirstname());
                    b.putString("lastname", productList.get(pos).getLastname() );
                    b.putString("address", productList.get(pos).getAddress());
                    b.putString("phonenumber", productList.get(pos).getMobile());
                    b.putString("email",productList.get(pos).getEmail());
                    b.putString("dob",productList.get(pos).getDob());
                    b.putString("ssn",productList.get(pos).getSsn());
                    b.putString("requeststatus",productList.get(pos).getRequestStatus());
                    // The document codes and the raw payment code ("paid") go along with the
                    // contact fields; these keys must match what CLientDetails reads.
                    b.putString("Doc_Status",productList.get(pos).getDoc_Status());
                    b.putString("Doc_Exit",productList.get(pos).getDoc_Exit());
                    b.putString("paid",productList.get(pos).getTax_Payment_Status());
                    clientDetails.setArguments(b);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, clientDetails).addToBackStack("tag");
                    fragmentTransaction.commit();




                }
            });



            // Runs last, after the row's content and listeners are set.
            setAnimation(holder.itemView, pos);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Example: binding position 0 first animates and sets lastPosition to 0; binding 4
            // then animates, and binding 2 afterwards does not.
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    // Accept/Reject the Client Request

    private void requestAction(final Integer position, final String request_status, final String clientid, final String requestid, final String taxpreid, final String authtoken) {
        // With no network only a toast is shown and nothing is sent. Otherwise the request's form
        // fields come from getParams, and Volley delivers the listeners on the main thread, so
        // they can touch fragments and views directly.
        if (!AJUtils.isNetworkAvailable(mCtx)) {
            AJUtils.showToast(mCtx.getResources().getString(R.string.noInternet), mCtx);
        } else {


            // Each call creates a new request queue from mCtx and adds this single request to it.
            VolleyMultiPartRequest volleyMultiPartRequest = new VolleyMultiPartRequest(Request.Method.POST,
                    APIUrl.REQUEST_ACTION,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            System.out.println("Network Response" + response);

                            // The response bytes are decoded with the platform default charset
                            // before JSON parsing.
                            String jsonString = new String(response.data);
                            try {

                                JSONObject obj = new JSONObject(jsonString);
                                // getString throws JSONException when "status" or "message" is
                                // missing, and the catch below turns that into the generic error
                                // toast.
                                String status = obj.getString("status");
                                String message = obj.getString("message");
                                System.out.println("status" + status);
                                System.out.println(message);


                                // Only status "1" counts as success; any other value just prints
                                // the message, with no toast and no screen change.
                                if (status.equalsIgnoreCase("1")) {

                                    AJUtils.showToast(message, mCtx);

                                    // On success the list is left by replacing the content frame
                                    // with a new TaxPreHome whose "usertype" argument is
                                    // "TaxPrepare".
                                    TaxPreHome dashboard = new TaxPreHome();
                                    Bundle b = new Bundle();
                                    b.putString("usertype","TaxPrepare");
                                    dashboard.setArguments(b);

                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                                    // The same "tag" string names both the fragment and its back
                                    // stack entry.
                                    fragmentTransaction.replace(R.id.content_frame, dashboard, "tag");
                                    fragmentTransaction.addToBackStack("tag");
                                    fragmentTransaction.commit();
                                    // Rebinds the rows still attached; productList itself is not
                                    // changed by the response.
                                    CLienReqListAdapter.this.notifyDataSetChanged();

                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                                AJUtils.showToast(mCtx.getResources().getString(R.string.something_went_wrong), mCtx);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures only print a stack trace; the user sees no
                    // message.
                    error.printStackTrace();
                }
            }) {

                /**
                 * Form parameters sent with the request
                 */
                @Override
                public Map<String, String> getParams() {
                    // Key names and their case are exactly what the server receives; for example
                    // accepting a row posts its clientid and requestid with request_status "1",
                    // plus the session's authToken and taxpreparerid.
                    Map<String, String> params = new HashMap<>();

                    params.put("clientid", clientid);
                    params.put("authToken", authtoken);
                    params.put("taxpreparerid", taxpreid);
                    params.put("requestid", requestid);
                    params.put("request_status", request_status);

                    System.out.println(params);

                    return params;
                }

            };

            //adding the request to volley
            Volley.newRequestQueue(mCtx).add(volleyMultiPartRequest);

        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class CLientReqViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView cFName, cLName,paid;
        Button clientAccept,clientReject,clientTaxFiled;
        LinearLayout lnCard;


        public CLientReqViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.clientImg);
            cFName = itemView.findViewById(R.id.cFName);
            cLName = itemView.findViewById(R.id.cLName);
            clientAccept = itemView.findViewById(R.id.clientAccept);
            clientReject =  itemView.findViewById(R.id.clientReject);
            lnCard = itemView.findViewById(R.id.lnCard);
            paid = itemView.findViewById(R.id.paid);
            clientTaxFiled = itemView.findViewById(R.id.clientTaxFiled);


        }


    }
}
