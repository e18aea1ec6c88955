/*
 * Shows a form for a tax fee, refund amount and comment tied to the preparer, client and request
 * ids passed in the launching Intent, and either creates a tax record or shows and edits an
 * existing one, depending on the "detail" extra. In "add" mode the button posts the three fields
 * to the insert endpoint. In "view" mode the fields start disabled and getAddedTaxDetails fills
 * them from the server and stores Transaction_Id. Ticking the edit checkbox re-enables the fields
 * and shows the button, which then posts to the update endpoint with that stored Transaction_Id,
 * so an update relies on the fetch having succeeded first. Every request carries the auth token
 * from SessionManagement, and the insert and update requests close the screen when the server
 * answers with status "1".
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class AddTaxDetailsForCLient extends Activity {

    CheckBox checkboxEditTaxDetail;
    TextView editAndViewTax;
    TextView mTitle;
    ImageView imgDrawer,imgBack1;
    Button addTax;
    EditText taxFee,comment,taxRefund;
    /**
     * Set only by a successful getAddedTaxDetails response and read only by updateTaxDetails; it
     * stays null until that response arrives.
     */
    String Transaction_Id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_tax_details);

        // Must run before the mode blocks below, because they change the visibility and enabled
        // state of the views it assigns.
        findIds();
        Intent intent = getIntent();
        // The extras are read once and captured as finals, so the click listener and the request
        // bodies built later all use these same values.
        final String  TaxPreparerId = intent.getStringExtra("taxpreparerId");
        final String  ClientId = intent.getStringExtra("clientId");
        final String  RequestId = intent.getStringExtra("requestId");
        final String  Detail = intent.getStringExtra("detail");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);

        SessionManagement session = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // The token is passed into every request body as "authToken".
        final String authToken = user.get("auth_token");

        // The two mode checks are independent and case-insensitive, so "ADD" also matches; a
        // "detail" value other than "add" or "view" runs neither block, leaving the layout's
        // default visibility and starting no fetch.
        if(Detail.equalsIgnoreCase("add")) {
            mTitle.setText(getResources().getString(R.string.add_tax_details));
            checkboxEditTaxDetail.setVisibility(View.GONE);
            editAndViewTax.setVisibility(View.GONE);
            addTax.setVisibility(View.VISIBLE);
            addTax.setText(getResources().getString(R.string.add_tax_details));
        }

        if(Detail.equalsIgnoreCase("view")) {
            mTitle.setText(getResources().getString(R.string.view_tax_details));
            checkboxEditTaxDetail.setVisibility(View.VISIBLE);
            editAndViewTax.setVisibility(View.VISIBLE);
            addTax.setVisibility(View.GONE);
            editAndViewTax.setText(getResources().getString(R.string.edit_tax_detail));

            // View mode starts read-only; onCheckboxClickedMethod is what turns the fields back
            // on.
            taxFee.setEnabled(false);
            taxRefund.setEnabled(false);
            comment.setEnabled(false);
            // The fetch is asynchronous, so the fields stay empty until its response listener
            // fills them.
            getAddedTaxDetails(TaxPreparerId,ClientId,RequestId,authToken);
        }


        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with a slide animation that runs the opposite way to the one used in
                // onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });


        addTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String FeeTax = taxFee.getText().toString();
                String Refund = taxRefund.getText().toString();
                String comments = comment.getText().toString();

                 // Fields are checked in a fixed order and only the first empty one gets an error,
                 // so fee "12" with an empty refund and an empty comment marks only the refund.
                 // Only isEmpty is tested, so whitespace-only input passes.
                 if (taxFee.getText().toString().isEmpty()) {
                    taxFee.setError(getResources().getString(R.string.please_enter_tax_fee));
                    taxFee.setFocusable(true);
                } else if  (taxRefund.getText().toString().isEmpty()) {
                    taxRefund.setError(getResources().getString(R.string.please_enter_refund_amount));
                    taxRefund.setFocusable(true);
                } else if  (comment.getText().toString().isEmpty()) {
                    comment.setError(getResources().getString(R.string.please_enter_your_comment));
                    comment.setFocusable(true);
                } else {

                     // In view mode the button is visible only after the edit checkbox is ticked,
                     // so this branch is reached in add mode and the next one after editing.
                     if(Detail.equalsIgnoreCase("add")) {
                        addTaxDetails(TaxPreparerId,ClientId,RequestId,authToken,FeeTax,Refund,comments,Detail);
                     }
                    if(Detail.equalsIgnoreCase("view")) {
                        updateTaxDetails(TaxPreparerId,ClientId,RequestId,authToken,FeeTax,Refund,comments);
                    }

                }
            }
        });

    }

    /**
     * Toggles edit mode for an existing record. When checked it shows the button with the update
     * label and enables all three fields; when unchecked it hides the button and disables them
     * again. Clicks from any view other than the edit checkbox are ignored.
     */
    public void onCheckboxClickedMethod(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        if (view.getId() == R.id.checkboxEditTaxDetail) {
            if (checked) {

                addTax.setVisibility(View.VISIBLE);
                addTax.setText(getResources().getString(R.string.update_tax_detail));
                editAndViewTax.setText(getResources().getString(R.string.edit_tax_detail));
                taxFee.setEnabled(true);
                taxRefund.setEnabled(true);
                comment.setEnabled(true);

            } else{

                addTax.setVisibility(View.GONE);
                editAndViewTax.setText(getResources().getString(R.string.edit_tax_detail));
                taxFee.setEnabled(false);
                taxRefund.setEnabled(false);
                comment.setEnabled(false);
            }

        }
    }

    private void findIds() {
        taxFee = (EditText) findViewById(R.id.taxFee);
        comment = (EditText) findViewById(R.id.comment);
        addTax = (Button) findViewById(R.id.addTax);
        taxRefund = (EditText) findViewById(R.id.taxRefund);
        checkboxEditTaxDetail = (CheckBox) findViewById(R.id.checkboxEditTaxDetail);
        editAndViewTax = (TextView) findViewById(R.id.editAndViewTax);


        // Lets the comment wrap onto as many lines as its text needs instead of scrolling
        // sideways.
        comment.setHorizontallyScrolling(false);
        comment.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Posts a new tax record built from the validated form values plus the ids and token. On
     * status "1" it shows the server message and finishes the screen. On any other status it shows
     * the message and keeps the form open.
     */
    private void addTaxDetails(final String TaxPreparerId, final String ClientId, final String RequestId,
                               final String authToken, final String FeeTax, final String Refund,
                               final String comments, final String detail ) {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; each
        // response path below calls dismiss.
        final ProgressDialog progress = ProgressDialog.show(AddTaxDetailsForCLient.this, "", "Please wait...", true, false);

        // When offline, a toast is shown and the dialog is dismissed.
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progress.dismiss();
        }

        // A new RequestQueue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.INSERT_TAX_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        System.out.println("Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response must be a JSON object with "status" and "message"
                            // strings. A missing key or non-JSON body throws JSONException, which
                            // is only printed, so the user sees no message, although the dialog
                            // has already been dismissed.
                            String Status = jsonObject.getString("status");
                            String Message = jsonObject.getString("message");
                            if (Status.equalsIgnoreCase("1")) {
                                AJUtils.showToast(Message, getApplicationContext());
                                finish();
                            } else {
                                AJUtils.showToast(Message, getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only closes the dialog; no message is shown and
                        // the screen stays open.
                        progress.dismiss();

                    }

                }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("clientId",ClientId);
                params.put("requestId",RequestId);
                params.put("taxpreparerId",TaxPreparerId);
                params.put("authToken",authToken);
                params.put("taxRefund",Refund);
                params.put("fees",FeeTax);
                params.put("comment",comments);

                System.out.println(params);
                return params;
            }

        };

        requestQueue.add(request);

    }

    /**
     * Follows the same flow as addTaxDetails, but posts to the update endpoint and identifies the
     * record by Transaction_Id rather than by client and request ids.
     */
    private void updateTaxDetails(final String taxPreparerId, final String clientId, final String requestId,
                                  final String authToken, final String feeTax, final String refund,
                                  final String comments ) {
        final ProgressDialog progress = ProgressDialog.show(AddTaxDetailsForCLient.this, "", "Please wait...", true, false);

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progress.dismiss();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.UPDATE_INSERTED_TAX_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        System.out.println("Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Status = jsonObject.getString("status");
                            String Message = jsonObject.getString("message");
                            if (Status.equalsIgnoreCase("1")) {
                                AJUtils.showToast(Message, getApplicationContext());
                                finish();
                            } else {
                                AJUtils.showToast(Message, getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();

                    }

                }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Comes from the earlier getAddedTaxDetails response; it is null when that fetch
                // has not succeeded.
                params.put("transactionId",Transaction_Id);
                params.put("taxpreparerId",taxPreparerId);
                params.put("authToken",authToken);
                params.put("taxRefund",refund);
                params.put("fees",feeTax);
                params.put("comment",comments);

                System.out.println(params);
                return params;
            }

        };

        requestQueue.add(request);

    }

    /**
     * Loads the saved record for these ids into the form without showing a progress dialog. It
     * also stores Transaction_Id for a later update and locks editing when the record's own Status
     * is "1".
     */
    private void getAddedTaxDetails(final String TaxPreparerId, final String ClientId, final String RequestId,
                                    final String authToken) {


        // Only warns when offline.
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.GET_INSERTED_TAX_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Status = jsonObject.getString("status");
                            String Message = jsonObject.getString("message");
                            if (Status.equalsIgnoreCase("1")) {

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                // Only the first element of "data" is used. An empty array throws
                                // JSONException, which is caught below and leaves the form empty.
                                JSONObject jsO = jArray.getJSONObject(0);
                                // Kept in the field so updateTaxDetails can send it as
                                // "transactionId".
                                Transaction_Id = jsO.getString("Transaction_Id");
                                // Each getString throws if its key is absent, so one missing key
                                // aborts the whole block before any field is filled.
                                String paymentType = jsO.getString("Payment_Type");
                                String clientId   = jsO.getString("RC_101");
                                String taxPreparerId = jsO.getString("RT_101");
                                String requestId = jsO.getString("Request_Id");
                                String taxRefundAmount = jsO.getString("Tax_Refund");
                                String feesAmount = jsO.getString("Fees");
                                String commentText = jsO.getString("Comment");
                                String statusPayment = jsO.getString("Status");
                                String Payment_Status = jsO.getString("Payment_Status");

                                // A record whose Status is "1" can no longer be edited: the
                                // button, checkbox and label are hidden, and the values below are
                                // still shown read-only.
                                if(statusPayment.equalsIgnoreCase("1")) {
                                    addTax.setVisibility(View.GONE);
                                    checkboxEditTaxDetail.setVisibility(View.GONE);
                                    editAndViewTax.setVisibility(View.GONE);
                                }

                                taxRefund.setText(taxRefundAmount);
                                taxFee.setText(feesAmount);
                                comment.setText(commentText);

                                AJUtils.showToast(Message, getApplicationContext());

                            } else {
                                AJUtils.showToast(Message, getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the form stays disabled and empty.
                        error.printStackTrace();

                    }

                }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("clientId",ClientId);
                params.put("requestId",RequestId);
                params.put("taxpreparerId",TaxPreparerId);
                params.put("authToken",authToken);

                System.out.println(params);
                return params;
            }

        };

        requestQueue.add(request);

    }

    @Override
    public void onBackPressed() {

        // Sets the slide-in-from-right transition before the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        super.onBackPressed();
    }
}
