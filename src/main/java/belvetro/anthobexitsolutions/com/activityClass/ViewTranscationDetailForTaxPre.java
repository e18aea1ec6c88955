/*
 * Shows the payment details of one request to the tax preparer. onCreate reads the preparer id,
 * auth token and request id from the launching Intent, hides the review button and the transaction
 * row, then calls getInvoice. getInvoice opens a blocking progress dialog and passes a parameter
 * map to HttpRequester3 with service code 2 and this activity as listener. The reply arrives in
 * onTaskCompleted, which closes the dialog and fills the text views from the first element of the
 * response's data array. It also stores the client and preparer ids in static fields that outlive
 * this instance.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.utils.AsyncTaskCompleteListener;
import belvetro.anthobexitsolutions.com.utils.HttpRequester3;

public class ViewTranscationDetailForTaxPre extends Activity implements AsyncTaskCompleteListener {
    /**
     * View references assigned in findViews; they stay null until findViews runs after
     * setContentView.
     */
    TextView transaction_Id, first_name, lastname, amount, email, order_Id, clientId;
    String Request_Id, Tax_Payable, Status, TaxPreId, Fees;
    /**
     * Static, so they keep the ids from the most recent successful response across all instances
     * of this class.
     */
    public static String clientid,taxprepareid, requestId;
    TextView taxpreparerId;
    Button addReview, taxReject, taxAccept;
    ImageView imgBack1, imgDrawer;
    TextView mTitle;
    LinearLayout trans;
    ProgressDialog dialog;
    /**
     * authToken, taxpreparerid and requestid come from Intent extras in onCreate and are sent
     * unchanged by getInvoice.
     */
    String authToken, taxpreparerid,clientIds,requestid,clientIde;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_transcation_details);
        // Must follow setContentView, because findViewById searches the inflated layout and would
        // otherwise return null for every view.
        findViews();
        Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbarView.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbarView.findViewById(R.id.imgBack1);
        mTitle = (TextView) toolbarView.findViewById(R.id.tvHeaderScreenD);
        mTitle.setText(getResources().getString(R.string.tra_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        // The toolbar back icon closes the screen with a different slide pair than onBackPressed
        // uses.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTranscationDetailForTaxPre.this.finish();
                ViewTranscationDetailForTaxPre.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        addReview.setVisibility(View.GONE);
        Intent i=getIntent();
        // getStringExtra returns null for a missing extra, and that null goes into the request map
        // as is.
        taxpreparerid=i.getStringExtra("taxpreparerid");
        authToken=i.getStringExtra("authToken");
        requestid=i.getStringExtra("requestid");

            // No transaction id is read from the Intent on this screen, so its row and container
            // are hidden.
            trans.setVisibility(View.GONE);
           transaction_Id.setVisibility(View.GONE);
        System.out.println("get Status" + Status);
        // Runs last so the Intent extras are already in the fields the request reads.
        getInvoice();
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
        trans = (LinearLayout) findViewById(R.id.trans);

    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        super.onBackPressed();
    }

    public void getInvoice() {
        // The four-argument show creates a non-cancelable dialog, so it stays up until
        // onTaskCompleted cancels it.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        HashMap<String, String> mapdata = new HashMap<>();
        mapdata.put("url", APIUrl.INVOICE_TAXPRE);
        mapdata.put("authToken",authToken);
        mapdata.put("taxpreparerId",taxpreparerid);
        mapdata.put("requestId",requestid);
        System.out.println("getInvoice" + mapdata.keySet());
        // Code 2 tags this request, and onTaskCompleted only handles case 2, so the two values
        // must match.
        new HttpRequester3(getApplicationContext(), mapdata, 2, ViewTranscationDetailForTaxPre.this);

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {
        Log.d(getClass().getName(), "response getInvoice list" + response);
        switch (serviceCode) {
            case 2:
                System.out.println("getInvoiceResponse"+response);
                // Cancelled before parsing, so the dialog closes even when parsing throws.
                dialog.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    int status = jsonObject.getInt("status");

                    // Any status other than 1 leaves the views unchanged and shows no message.
                    if (status == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first record is used, and an empty data array throws
                        // JSONException, which is caught below.
                        JSONObject object = jsonArray.getJSONObject(0);
                         JSONObject jsonObject_paypal = object.getJSONObject("paypalDetail");
                        JSONObject jsonObject_client = object.getJSONObject("client");
                        JSONObject jsonObject_taxpre = object.getJSONObject("taxpreparer");
                        clientid= jsonObject_client.getString("clientId");
                        taxprepareid= jsonObject_taxpre.getString("taxpreparerId");
                        amount.setText(jsonObject_paypal.getString("Amount"));
                        order_Id.setText(jsonObject_paypal.getString("Order_Id"));
                        first_name.setText(jsonObject_paypal.getString("First_Name"));
                        lastname.setText(jsonObject_paypal.getString("Last_Name"));
                        email.setText(jsonObject_paypal.getString("Email"));
                        // The clientId and taxpreparerId views show names, not ids.
                        clientId.setText(jsonObject_client.getString("name"));
                        taxpreparerId.setText(jsonObject_taxpre.getString("name"));

                    }
                } catch (JSONException e) {
                    // A missing key stops the fill partway, so views set before it keep their new
                    // values and the rest keep the layout defaults; a generic message tells so.
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                }
                break;
        }
    }
}
