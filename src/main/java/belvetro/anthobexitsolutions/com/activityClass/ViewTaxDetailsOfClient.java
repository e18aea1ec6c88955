/*
 * Shows one tax transaction to a client and lets the client accept or reject the preparer, open
 * payment details, or leave a review. onCreate fills the visible fields from intent extras and
 * wires the buttons. onResume, which runs after onCreate and again on every return to the screen,
 * reloads the session and calls getTaxStatus to fetch the current state and choose which buttons
 * are visible. acceptTaxPay and rejectTaxPay both post to UPDATE_TAX_STATUS for the same
 * transaction, with status "1" or "2", and on success update the shared Status field and the
 * buttons; accepting then opens DecidePayTax. Many fields are public static, so their values are
 * shared by every instance and outlive this screen.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.customClass.customReviewClass;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class ViewTaxDetailsOfClient extends Activity {
    TextView taxPreparerName, taxRefund, taxFee;
    /**
     * Public static, so the button reference outlives this activity instance.
     */
    public static Button addReview;
    Button taxAccept,taxReject,taxDetail;
    ImageView imgDrawer, imgBack1;
    TextView mTitle;
    /**
     * Set from the intent in onCreate and read by every request's getParams and by the extras
     * passed to the next screens.
     */
    public static String Transaction_Id;
    public static String TaxPreId;
    /**
     * Refreshed from the session on every onResume, before getTaxStatus uses them.
     */
    public static String clientId,authToken;
    /**
     * Status holds the last known transaction status ("0", "1" or "2"). getTaxStatus sets it, and
     * a successful accept or reject also sets it. It is null until the first reply unless an
     * earlier instance left a value, because it is static.
     */
    public static String Status,Fees,Request_Id;
    /**
     * "0" is the only value that makes getTaxStatus show the review button and open the review
     * dialog.
     */
    String ratingDetails;

    @Override
    public void onResume() {
        super.onResume();
        SessionManagement management = new SessionManagement(getApplicationContext());
        HashMap<String,String> map = management.getUserDetails();
        authToken = map.get("auth_token");
        clientId = map.get("client_id");
        getTaxStatus(clientId,authToken);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tax_details);
        // Must run right after setContentView; every setText and listener below uses the views it
        // binds.
        findViews();
        Toolbar myToolbar = findViewById(R.id.toolbar);
        imgDrawer = myToolbar.findViewById(R.id.imgDrawer);
        imgBack1 = myToolbar.findViewById(R.id.imgBack1);
        mTitle = myToolbar.findViewById(R.id.tvHeaderScreenD);
        mTitle.setText(getResources().getString(R.string.tax_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        Intent intent = getIntent();
        Transaction_Id = intent.getStringExtra("Transaction_Id");
        Request_Id = intent.getStringExtra("Request_Id");
        String taxRefundDeatils = intent.getStringExtra("Tax_Refund");
        Fees = intent.getStringExtra("Fees");
        String Comment = intent.getStringExtra("Comment");
        String StatusText = intent.getStringExtra("StatusText");
        String CreatedOn = intent.getStringExtra("CreatedOn");
        TaxPreId = intent.getStringExtra("TaxPreId");
        String TaxPreName = intent.getStringExtra("TaxPreName");
        String TaxPreEmail = intent.getStringExtra("TaxPreEmail");
        String CompanyDetail = intent.getStringExtra("CompanyDetail");
         ratingDetails = intent.getStringExtra("ratingDetails");
        // Only the preparer name, fee and refund amount are shown; the other extras stay in
        // locals.
        taxPreparerName.setText(TaxPreName);
        taxFee.setText(Fees);
        taxRefund.setText(taxRefundDeatils);
        taxAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept has no local guard; the server reply decides what happens next.
                acceptTaxPay(clientId,authToken);
            }
        });
        System.out.println("get Status"+Status);
        taxReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The constant is the receiver, so a null Status (no reply yet) sends a reject
               // request instead of throwing. For example, after a successful reject sets Status
               // to "2", a second tap only shows the toast.
               if("2".equalsIgnoreCase(Status)) {
                   AJUtils.showToast(getResources().getString(R.string.you_rejected_this_preparer),getApplicationContext());
               }else {
                   rejectTaxPay(clientId,authToken);
               }
            }
        });
        taxDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the transaction, request and preparer ids plus ratingDetails on to
                // ViewTranscationDetailOfClient.
                Intent intent = new Intent(getApplicationContext(),ViewTranscationDetailOfClient.class);
                intent.putExtra("Transaction_Id",Transaction_Id);
                intent.putExtra("Request_Id",Request_Id);
                intent.putExtra("TaxPreId",TaxPreId);
                intent.putExtra("ratingDetails",ratingDetails);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                startActivity(intent);
            }
        });
        addReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review dialog is built against this activity so it can be shown over it.
                customReviewClass customReview = new customReviewClass(ViewTaxDetailsOfClient.this);
                customReview.show();
            }
        });
    }
    /**
     * Asks GET_TAX_STATUS for the current state of Transaction_Id, stores it in Status and sets
     * which buttons are visible.
     */
    private void getTaxStatus(String clientId, String authToken) {
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.GET_TAX_STATUS, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On status "1", the buttons follow this table. Status "0" shows accept and
                    // reject. Status "1" with PaymentStatus "0" also shows both. Status "1" with
                    // PaymentStatus "1" and Payment_Type "0" shows only taxDetail. Payment_Type
                    // "1" hides all three, and the review offer depends on ratingDetails. Status
                    // "2" hides accept and relabels reject.
                    if (status
                            .equalsIgnoreCase("1")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Writes the shared static Status that the reject click checks.
                        Status = obj.getString("Status");
                        String PaymentStatus = obj.getString("PaymentStatus");
                        System.out.println("Status"+Status);
                        String Payment_Type = obj.getString("Payment_Type");
                        // These are separate ifs, but Status can equal at most one of "0", "1" and
                        // "2"; any other value leaves visibility as the layout or an earlier reply
                        // set it.
                        if(Status.equalsIgnoreCase("0")) {
                            taxReject.setVisibility(View.VISIBLE);
                            taxAccept.setVisibility(View.VISIBLE);
                        }
                        if(Status.equalsIgnoreCase("1")) {
                            taxReject.setVisibility(View.VISIBLE);
                            taxAccept.setVisibility(View.VISIBLE);
                            if(PaymentStatus.equalsIgnoreCase("0")){
                                taxReject.setVisibility(View.VISIBLE);
                                taxAccept.setVisibility(View.VISIBLE);
                            }else if(PaymentStatus.equalsIgnoreCase("1")){
                                if(Payment_Type.equalsIgnoreCase("0")){
                                    taxReject.setVisibility(View.GONE);
                                    taxAccept.setVisibility(View.GONE);
                                    addReview.setVisibility(View.GONE);
                                    taxDetail.setVisibility(View.VISIBLE);
                                }
                                if(Payment_Type.equalsIgnoreCase("1")){
                                    taxReject.setVisibility(View.GONE);
                                    taxAccept.setVisibility(View.GONE);
                                    taxDetail.setVisibility(View.GONE);
                                    customReviewClass crc = new customReviewClass(ViewTaxDetailsOfClient.this);
                                    // Worked case: Status "1", PaymentStatus "1", Payment_Type "1"
                                    // and ratingDetails "0" hide accept, reject and taxDetail,
                                    // show addReview, and open the review dialog at once. Any
                                    // other ratingDetails hides addReview.
                                    if(ratingDetails.equalsIgnoreCase("0")) {
                                        addReview.setVisibility(View.VISIBLE);
                                        crc.show();
                                    }else{
                                        crc.hide();
                                        addReview.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        if(Status.equalsIgnoreCase("2")) {
                            taxReject.setVisibility(View.VISIBLE);
                            taxAccept.setVisibility(View.GONE);
                            // A rejected transaction keeps only the reject button, relabelled so
                            // the earlier choice is visible.
                            taxReject.setText(getResources().getString(R.string.rejected));

                        }

                    }else {
                        // Any non-"1" reply shows the server message and puts both buttons back to
                        // their default labels.
                        AJUtils.showToast(message, getApplicationContext());
                        taxReject.setVisibility(View.VISIBLE);
                        taxAccept.setVisibility(View.VISIBLE);
                        taxReject.setText(getResources().getString(R.string.reject));
                        taxAccept.setText(getResources().getString(R.string.accept));
                    }

                } catch (JSONException e) {
                    // Only JSON errors are caught, and they are printed; the buttons keep their
                    // current state.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors on the status check are only logged; nothing on screen changes.
                error.printStackTrace();
            }

        }
        ) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("clientId", clientId);
                map.put("authToken", authToken);
                map.put("transactionId",Transaction_Id);
                return map;
            }
        };
        queue.add(request);
    }
    /**
     * Sends the accept code for this transaction. The progress dialog is indeterminate and can't
     * be cancelled, so it blocks the screen until the response or error listener dismisses it.
     */
    private void acceptTaxPay(String clientId,String authToken){
        final ProgressDialog progressDialog = ProgressDialog.show(ViewTaxDetailsOfClient.this, "",
                "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog.dismiss();
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.UPDATE_TAX_STATUS, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                System.out.println("Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status
                            .equalsIgnoreCase("1")) {
                        // Status is set to "1" so that a later reject tap still sends a request
                        // rather than showing the already-rejected toast.
                        Status="1";
                        taxAccept.setVisibility(View.VISIBLE);
                        taxReject.setVisibility(View.VISIBLE);
                        taxAccept.setText(getResources().getString(R.string.accept));
                        taxReject.setText(getResources().getString(R.string.reject));
                        // Hands transaction, fee, request and preparer ids to DecidePayTax; when
                        // the user comes back, onResume re-queries the status.
                        Intent intent = new Intent(getApplicationContext(), DecidePayTax.class);
                        intent.putExtra("Transaction_Id",Transaction_Id);
                        intent.putExtra("Fees",Fees);
                        intent.putExtra("Request_Id",Request_Id);
                        intent.putExtra("TaxpreparerId", TaxPreId);
                        startActivity( intent );
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


                    }else {
                        // On a refused accept, the server message is shown and both buttons reset
                        // to their default labels.
                        AJUtils.showToast(message, getApplicationContext());
                        taxReject.setVisibility(View.VISIBLE);
                        taxAccept.setVisibility(View.VISIBLE);
                        taxReject.setText(getResources().getString(R.string.reject));
                        taxAccept.setText(getResources().getString(R.string.accept));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error listener only dismisses the dialog; no message is shown.
                progressDialog.dismiss();
            }

        }
        ) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("clientId", clientId);
                map.put("authToken", authToken);
                // "1" is the accept code, the same value stored in Status on success.
                map.put("status","1");
                map.put("transactionId",Transaction_Id);
                return map;
            }
        };
        queue.add(request);
    }
    /**
     * Same request shape as acceptTaxPay, but it sends the reject code and stays on this screen on
     * success.
     */
    private void rejectTaxPay(String clientId,String authToken){
        final ProgressDialog progressDialog = ProgressDialog.show(ViewTaxDetailsOfClient.this, "",
                "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog.dismiss();
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.UPDATE_TAX_STATUS, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                System.out.println("Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status
                            .equalsIgnoreCase("1")) {
                        // Status "2" makes later reject taps show a toast instead of sending
                        // another request.
                        Status="2";
                        taxReject.setVisibility(View.VISIBLE);
                        taxAccept.setVisibility(View.GONE);
                        // Matches the layout getTaxStatus applies for status "2", so a later
                        // onResume shows the same buttons.
                        taxReject.setText(getResources().getString(R.string.rejected));

                    }else {
                        AJUtils.showToast(message, getApplicationContext());
                        taxReject.setVisibility(View.VISIBLE);
                        taxAccept.setVisibility(View.VISIBLE);
                        taxReject.setText(getResources().getString(R.string.reject));
                        taxAccept.setText(getResources().getString(R.string.accept));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with accept, errors only dismiss the progress dialog.
                progressDialog.dismiss();
            }

        }
        ) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("clientId", clientId);
                map.put("authToken", authToken);
                // "2" is the reject code, the same value getTaxStatus treats as rejected.
                map.put("status","2");
                map.put("transactionId",Transaction_Id);
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * Binds the body views of view_tax_details; it must be called after setContentView and before
     * any of these fields is used.
     */
    private void findViews() {
        taxPreparerName = findViewById(R.id.taxPreparerName);
        taxRefund = findViewById(R.id.taxRefund);
        taxFee = findViewById(R.id.taxFee);
        taxAccept = findViewById(R.id.taxAccept);
        taxReject = findViewById(R.id.taxReject);
        taxDetail = findViewById(R.id.taxDetail);
        addReview = findViewById(R.id.addReview);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The back key closes the screen with the slide_from_right/slide_to_left transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

}
