/*
 * Shows a client the details of one of their transactions and may prompt them for a review.
 * onCreate reads the auth token and client id from SessionManagement, and the transaction, request
 * and preparer ids and a rating flag from the Intent. It then shows the review dialog if no rating
 * exists and calls getTaxDetail, which sends the request through HttpRequester3 with service code
 * 2. onTaskCompleted fills the shared details layout from the first record of the response. Most
 * state sits in public static fields, so values persist across instances and each new onCreate or
 * response overwrites them.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.customClass.customReviewClass1;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.utils.AsyncTaskCompleteListener;
import belvetro.anthobexitsolutions.com.utils.HttpRequester3;

public class ViewTranscationDetailOfClient extends Activity implements AsyncTaskCompleteListener {
    /**
     * Static, so the last instance or response that writes a field decides its value for every
     * reader.
     */
    public static String Transaction_Id, clientIde, taxprepareid, clientid, requestId, TaxPreId, Request_Id, Tax_Payable, Status, Fees, authToken, clientIds;
    TextView transaction_Id, order_Id, amount, first_name, lastname, email, clientId;
    TextView taxpreparerId;
    /**
     * Static, assigned in findViews, and shown or hidden by onCreate depending on the rating flag.
     */
    public static Button addReview;
    ImageView imgBack1, imgDrawer;
    TextView mTitle;
    ProgressDialog dialog;
    /**
     * Rating flag from the Intent; only the value "0" changes behaviour.
     */
    String ratingDetails;

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the screen, refreshing authToken from
        // the session. The first request has already been sent by then.
        SessionManagement session = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        authToken = user.get("auth_token");
        clientIds = user.get("client_id");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_transcation_details);
        // Read here as well as in onResume, because getTaxDetail runs inside onCreate and needs
        // clientIde and authToken before onResume runs.
        SessionManagement session = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        authToken = user.get("auth_token");
        clientIde = user.get("client_id");
        findViews();
        Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbarView.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbarView.findViewById(R.id.imgBack1);
        mTitle = (TextView) toolbarView.findViewById(R.id.tvHeaderScreenD);
        mTitle.setText(getResources().getString(R.string.tra_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ViewTranscationDetailOfClient.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        Intent intent = getIntent();
        // Transaction_Id drives the request and the displayed id; requestId and TaxPreId are only
        // stored in the static fields.
        Transaction_Id = intent.getStringExtra("Transaction_Id");
        requestId = intent.getStringExtra("Request_Id");
        TaxPreId = intent.getStringExtra("TaxPreId");
        ratingDetails = intent.getStringExtra("ratingDetails");
        // "0" means no review has been given yet, so prompt for one
        customReviewClass1 customReviewClass1 = new customReviewClass1(ViewTranscationDetailOfClient.this);
        // The launching Intent must supply ratingDetails, because equalsIgnoreCase is called on it
        // directly.
        if (ratingDetails.equalsIgnoreCase("0")) {
            customReviewClass1.show();
            addReview.setVisibility(View.VISIBLE);
        } else {
            customReviewClass1.hide();
            addReview.setVisibility(View.GONE);
        }
        addReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog instead of reusing the one made in onCreate.
                customReviewClass1 addreview = new customReviewClass1(ViewTranscationDetailOfClient.this);
                addreview.show();
            }
        });
        // Shown straight from the Intent. The preparer's screen hides this row instead.
        transaction_Id.setText(Transaction_Id);
        System.out.println("get Status" + Status);
        getTaxDetail();
    }

    private void findViews() {
        transaction_Id = (TextView) findViewById(R.id.transaction_Id);
        amount = (TextView) findViewById(R.id.amount);
        order_Id = (TextView) findViewById(R.id.order_Id);
        first_name = (TextView) findViewById(R.id.first_name);
        lastname = (TextView) findViewById(R.id.lastname);
        email = (TextView) findViewById(R.id.email);
        clientId = (TextView) findViewById(R.id.clientId);
        taxpreparerId = (TextView) findViewById(R.id.taxpreparerId);
        addReview = (Button) findViewById(R.id.addReview);
    }

    @Override
    public void onBackPressed() {
        // The exit slide is set after finishing, using slide_from_right and slide_to_left, the
        // reverse of the toolbar back icon's pair.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


    }

    public void getTaxDetail() {
        // Non-cancelable; only onTaskCompleted closes it.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        HashMap<String, String> mapdata = new HashMap<>();
        mapdata.put("url", APIUrl.GETTAX_DETAIL);
        mapdata.put("clientId", clientIde);
        mapdata.put("authToken", authToken);
        // The lookup is by transaction id, where the preparer's screen uses a request id; a
        // missing extra is sent as null.
        mapdata.put("transactionId", Transaction_Id);
        System.out.println("getTax" + mapdata.keySet());
        // Service code 2 must match the case handled in onTaskCompleted.
        new HttpRequester3(getApplicationContext(), mapdata, 2, ViewTranscationDetailOfClient.this);

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {
        Log.d(getClass().getName(), "response getTaxDetail list" + response);
        switch (serviceCode) {
            case 2:
                System.out.println("noncereponse" + response);
                // Closed before parsing, so a bad response cannot leave the dialog up.
                dialog.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    int status = jsonObject.getInt("status");

                    // Any other status leaves the screen showing only the transaction id, without
                    // an error message.
                    if (status == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first record is read, and an empty array throws JSONException,
                        // which is caught below.
                        JSONObject object = jsonArray.getJSONObject(0);
                        JSONObject jsonObject_paypal = object.getJSONObject("paypalDetail");
                        JSONObject jsonObject_client = object.getJSONObject("client");
                        JSONObject jsonObject_taxpre = object.getJSONObject("taxpreparer");
                        // These static ids are overwritten on every successful response.
                        clientid = jsonObject_client.getString("clientId");
                        taxprepareid = jsonObject_taxpre.getString("taxpreparerId");
                        amount.setText(jsonObject_paypal.getString("Amount"));
                        order_Id.setText(jsonObject_paypal.getString("Order_Id"));
                        first_name.setText(jsonObject_paypal.getString("First_Name"));
                        lastname.setText(jsonObject_paypal.getString("Last_Name"));
                        email.setText(jsonObject_paypal.getString("Email"));
                        // These views show the client's and preparer's names, despite their
                        // id-like names.
                        clientId.setText(jsonObject_client.getString("name"));
                        taxpreparerId.setText(jsonObject_taxpre.getString("name"));


                    }
                } catch (JSONException e) {
                    // Parsing stops at the first missing key, so fields filled before it stay
                    // filled and later ones keep their layout defaults.
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                }
                break;
        }

    }
}
