/*
 * Loads the signed-in user's payment history from the server and shows it as a vertical list.
 * onCreate reads client_id and auth_token from SessionManagement, starts the request, then sets up
 * the toolbar. paymenthistory POSTs both values as form fields to APIUrl.PAYMENT_HISTORY, turns
 * each "data" entry into a PaymentHistoryModel and binds a PaymentHistoryAdapter; if the status is
 * not successful, the taxDetails view is shown instead. The system back key leads to BaseAcivity2
 * with userType "TaxPrepare".
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.adapterClass.PaymentHistoryAdapter;
import belvetro.anthobexitsolutions.com.modelClass.PaymentHistoryModel;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class Payment_History extends Activity {
    RecyclerView recyclerView;
    /**
     * Replaced with a new instance on each successful response.
     */
    PaymentHistoryAdapter adapter;
    TextView notification, mTitle, txtdone, taxDetails;
    ImageView imgDrawer, imgBack2, imgBack1, imgWatch;
    SessionManagement sessionManagement;
    /**
     * taxPreId holds the session's "client_id" value and is posted under the "taxpreparerId" key.
     */
    String taxPreId, authToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymenthistorylist);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        taxDetails = (TextView) findViewById(R.id.taxDetails);
        sessionManagement = new SessionManagement(Payment_History.this);
        HashMap<String, String> user = sessionManagement.getUserDetails();

        taxPreId = user.get("client_id");
        authToken = user.get("auth_token");

        // The request is sent before the toolbar is set up. Volley delivers the response later on
        // the main thread, after onCreate has returned, so the views it uses already exist by
        // then.
        paymenthistory();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);

        notification = (TextView) toolbar.findViewById(R.id.notification);

        mTitle.setText(getResources().getString(R.string.payment_history));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);


        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        });

    }

    /**
     * Sends the payment-history POST and builds the list from the reply. Only status "1" fills the
     * list. A parse error or a missing required key drops the whole response, and a network
     * failure shows a generic toast.
     */
    private void paymenthistory() {

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }
        // A new Volley queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.PAYMENT_HISTORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    System.out.println("Success" + status + "message" + message);
                    if (status.equalsIgnoreCase("1")) {
                        ArrayList<PaymentHistoryModel> productList = new ArrayList<PaymentHistoryModel>();


                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Transaction_Id, Payment_Type and client.name are read for every row;
                            // if any of them is missing, the exception ends the loop and no list
                            // is bound.
                            String Transaction_Id = object.getString("Transaction_Id");
                            String Payment_Type = object.getString("Payment_Type");

                            JSONObject jsonObject1 = object.getJSONObject("client");
                            String Clientname = jsonObject1.getString("name");


                            // The model is filled in two steps: the paymentDetail fields only when
                            // Payment_Type is "0", then the three common fields for every row. For
                            // example, type "1" gives a row with only the transaction id, client
                            // name and type set.
                            PaymentHistoryModel model = new PaymentHistoryModel();
                            // payment details are only present for payment type "0"
                            if (Payment_Type.equalsIgnoreCase("0")) {
                                // If a type "0" row has no paymentDetail object, or that object
                                // lacks any of the six keys, getJSONObject or getString throws and
                                // the whole list is dropped.
                                JSONObject jsonObject2 = object.getJSONObject("paymentDetail");
                                String Email = jsonObject2.getString("Email");
                                String Order_id = jsonObject2.getString("Order_Id");
                                String Amount = jsonObject2.getString("Amount");
                                String CreatedOn = jsonObject2.getString("CreatedOn");
                                String first_Name = jsonObject2.getString("First_Name");

                                String last_Name = jsonObject2.getString("Last_Name");

                                model.setEmail(Email);
                                model.setOrder_Id(Order_id);
                                model.setAmount(Amount);


                                model.setCreatedOn(CreatedOn);
                                model.setFirst_Name(first_Name);
                                model.setLast_Name(last_Name);

                            }
                            model.setTransaction_Id(Transaction_Id);
                            model.setClientname(Clientname);
                            model.setPayment_Type(Payment_Type);
                            productList.add(model);
                        }

                        // The orientation is set to VERTICAL explicitly, which is also
                        // LinearLayoutManager's default.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Payment_History.this.getApplicationContext());
                        layoutManager
                                .setOrientation(LinearLayoutManager.VERTICAL);

                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        // Because this is an android.app.Activity, the adapter receives the
                        // platform FragmentManager, not a support-library one.
                        adapter = new PaymentHistoryAdapter(getApplicationContext(), productList, Payment_History.this.getFragmentManager());
                        recyclerView.setAdapter(adapter);


                    } else {
                        // On any status other than "1", no adapter is set and the taxDetails view
                        // is shown; the server's message is only printed.
                        taxDetails.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A malformed response leaves the screen blank, with a generic message.
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("errorpaymenthistory" + error);
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());


            }
        }) {
            // Volley calls this when it builds the request, reading the fields that onCreate
            // assigned before paymenthistory was called.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("taxpreparerId", taxPreId);
                params.put("authToken", authToken);


                System.out.println("paramcheck" + taxPreId);


                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Unlike the toolbar arrow, which only finishes, the system back key also starts BaseAcivity2
     * with the extra userType "TaxPrepare". Back from here therefore always opens that screen with
     * that value, however this screen was reached. The slide runs right-to-left, the opposite of
     * the toolbar arrow's transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        Intent intent= new Intent(getApplicationContext(), BaseAcivity2.class);
        intent.putExtra("userType","TaxPrepare");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


    }

}
