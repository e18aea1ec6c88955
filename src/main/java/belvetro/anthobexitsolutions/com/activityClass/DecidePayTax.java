/*
 * Presents the payment choice for a tax request: the user must tick the terms checkbox before
 * paying now through a PayPal one-time payment, deferring payment, or tapping a cash option that
 * only shows a notice. onCreate reads the session credentials and intent extras, posts a Volley
 * request whose reply creates the BraintreeFragment, and loads the terms page into the WebView.
 * Paying now needs that fragment: the PayPal flow calls back onPaymentMethodNonceCreated, which
 * copies the payer details into fields and posts them through sendnonce and HttpRequester3.
 * onTaskCompleted opens the transaction detail screen when the server reports status 1, while
 * paying later posts to its own endpoint and closes this screen on success.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.utils.AsyncTaskCompleteListener;
import belvetro.anthobexitsolutions.com.utils.HttpRequester3;

/**
 * Implements the Braintree listener interfaces so the fragment built in getClientToken reports
 * nonces, errors and cancellations back to this activity, and AsyncTaskCompleteListener so
 * HttpRequester3 can hand the nonce reply to onTaskCompleted.
 */
public class DecidePayTax extends Activity implements PaymentMethodNonceCreatedListener,BraintreeErrorListener, BraintreeCancelListener,
AsyncTaskCompleteListener{
    ImageView imgBack1, imgDrawer;
    TextView mTitle;
    RelativeLayout rel, relPayNow;
    Button btnPayLater;
    CheckBox checkboxTerm;
    TextView termAndConditionText;
    LinearLayout relCashApp;
    WebView webTerAndCondition;

    /**
     * Stays null until the client-token reply arrives and BraintreeFragment.newInstance succeeds;
     * payNow passes it to PayPal.requestOneTimePayment and catches a NullPointerException around
     * that call.
     */
    BraintreeFragment braintreeFragment;
    ProgressDialog progressDialog;

    //User Details
    String authToken;
    String clientId;
    String Transaction_Id;
    /**
     * Raw fee string from the intent; onCreate copies it into totalTaxPay, which becomes both the
     * PayPal amount and the nonce[amount] parameter.
     */
    String Fees;
    String Request_Id;
    String TaxPreId;
    String totalTaxPay;

    /**
     * Created on the main thread, so any posted work would run on the UI thread.
     */
    private Handler handler = new Handler();

    //Send NOuce to Server

    ProgressDialog dialog;

    /**
     * Each scalar below holds the latest PayPal detail, and its paired list is cleared and
     * refilled with that one value, so a list never holds more than one entry after a nonce.
     * sendnonce reads only the scalars.
     */
    String nonces;
    ArrayList<String> nonce;
    String emails;
    ArrayList<String> email;
    String firstName;
    ArrayList<String> firstname;
    String lastName;
    ArrayList<String> lastname;
    String phones;
    ArrayList<String> phone;
    String description;
    ArrayList<String> comment;
    String payerId;
    ArrayList<String> payerid;
    ArrayList<String> transitionDetail;
    /**
     * Receives Fees once in onCreate, so it holds a single entry for the screen's lifetime.
     */
    ArrayList<String> amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decide_pay_tax);

        // Must run after setContentView, because findViewById only finds views of the inflated
        // layout.
        findViews();

        // These credentials go out as clientId and authToken on every request this screen makes.
        HashMap<String, String> user = new SessionManagement(getApplicationContext()).getUserDetails();
        authToken = user.get("auth_token");
        clientId = user.get("client_id");

        // Missing extras come back as null and are passed on unchanged to the request parameters.
        Intent i = getIntent();
        Transaction_Id = i.getStringExtra("Transaction_Id");
        Fees = i.getStringExtra("Fees");
        Request_Id = i.getStringExtra("Request_Id");
        TaxPreId = i.getStringExtra("TaxpreparerId");

        System.out.println("totalTaxPay" + totalTaxPay);
        transitionDetail = new ArrayList<String>();
        nonce = new ArrayList<String>();
        email = new ArrayList<String>();
        lastname = new ArrayList<String>();
        phone = new ArrayList<String>();
        firstname = new ArrayList<String>();
        payerid = new ArrayList<String>();
        amount = new ArrayList<String>();
        comment = new ArrayList<String>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        mTitle.setText(getResources().getString(R.string.choose_payment_mode));

        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);

        //Get Client Token
        getClientToken();

        //Get Terms and Condition url to load in web view
        getTermAndConURlForClient();

        try {
            // The fee string is used verbatim with no parsing, so an extra of "25.00" becomes
            // PayPalRequest("25.00") and nonce[amount] "25.00".
            totalTaxPay = Fees;
            amount.add(totalTaxPay);
            System.out.println(totalTaxPay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        System.out.println("totalTaxPay" + totalTaxPay + "TAxPayableFees" + Fees);


        // Closes the screen with the same slide-out animation that onBackPressed uses.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        // The dialog is shown before the terms check so the user sees feedback at once; if the box
        // is unticked it is dismissed right away and a snackbar asks for acceptance.
        relPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = new ProgressDialog(DecidePayTax.this);
                progressDialog.setMessage("Please wait!!!");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.show();
                if (!checkboxTerm.isChecked()) {
                    progressDialog.dismiss();
                    Snackbar.make(rel, getResources().getString(R.string.accept_terms_and_conditions), Snackbar.LENGTH_SHORT).show();
                } else {
                    // From here the flow continues asynchronously in the Braintree callbacks,
                    // onPaymentMethodNonceCreated, onCancel or onError.
                    payNow();
                }
            }
        });

        // Pay later is gated on the same terms checkbox and sends only the transaction id with the
        // credentials.
        btnPayLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkboxTerm.isChecked()) {
                    Snackbar.make(rel, getResources().getString(R.string.accept_terms_and_conditions), Snackbar.LENGTH_SHORT).show();
                } else {
                    payLater(Transaction_Id, authToken, clientId);
                }
            }
        });

        // The cash option also requires the terms to be ticked, even though proceedCashPay only
        // shows a notice.
        relCashApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkboxTerm.isChecked()) {
                    Snackbar.make(rel, getResources().getString(R.string.accept_terms_and_conditions), Snackbar.LENGTH_SHORT).show();
                } else {
                    proceedCashPay();
                }
            }
        });


    }

    /**
     * Makes no request; it only tells the user the option is not available yet.
     */
    private void proceedCashPay() {
        Snackbar.make(rel, getResources().getString(R.string.cash_app_is_coming_soon), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Runs after findViews, which has already cleared the WebView cache, so the terms page is
     * fetched again instead of coming from cache.
     */
    private void getTermAndConURlForClient() {
        webTerAndCondition.loadUrl(APIUrl.TERMS_AND_CONDITION_NEW);
    }

    /**
     * The parameters share names with the fields and shadow them inside this method and its
     * anonymous request. On a reply whose status string equals "1", ignoring case, the server
     * message is toasted and the screen closes with a forward slide; any other status toasts the
     * message and keeps the screen open.
     */
    private void payLater(final String Transaction_Id, final String authToken, final String clientId) {
        final ProgressDialog progressDialog2 = new ProgressDialog(DecidePayTax.this);
        progressDialog2.setMessage("Please wait!!!");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setCancelable(false);
        progressDialog2.show();
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog2.dismiss();
        }

        // A new RequestQueue is built on every call rather than shared across the screen.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                APIUrl.PAY_LATER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissing before parsing keeps the dialog from staying up when the reply is not
                // valid JSON.
                progressDialog2.dismiss();
                System.out.println("Response" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // getString throws JSONException when status or message is absent; the catch
                    // below only prints it, so the user sees no toast in that case.
                    String getResponse = jobj.getString("status");
                    String message = jobj.getString("message");
                    System.out.println("status" + getResponse + "message" + message);
                    if (getResponse.equalsIgnoreCase("1")) {
                        AJUtils.showToast(message, getApplicationContext());
                        finish();
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        AJUtils.showToast(message, getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only closes the dialog; no message is shown and the
                // screen stays open.
                progressDialog2.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientId", clientId);
                params.put("authToken", authToken);
                params.put("transactionId", Transaction_Id);
                return params;
            }
        };
        mRequestQueue.add(strReq);
    }


    /**
     * Only recolours the terms label, to the primary colour when ticked and to black when not; the
     * payment buttons read checkboxTerm.isChecked() themselves, so this method gates nothing.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();


        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.checkboxTerm:
                if (checked) {
                    termAndConditionText.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else
                    termAndConditionText.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
        }
    }

    /**
     * Binds every view the click handlers use; rel is the snackbar anchor for all terms and cash
     * notices.
     */
    private void findViews() {

        rel = (RelativeLayout) findViewById(R.id.rel);
        relPayNow = (RelativeLayout) findViewById(R.id.rel_pay_now);
        btnPayLater = (Button) findViewById(R.id.btnPayLater);
        checkboxTerm = (CheckBox) findViewById(R.id.checkboxTerm);
        termAndConditionText = (TextView) findViewById(R.id.termAndConditionText);
        webTerAndCondition = (WebView) findViewById(R.id.webTerAndCondition);
        relCashApp = (LinearLayout) findViewById(R.id.rel_cash_app);
        webTerAndCondition.setHorizontalScrollBarEnabled(false);
        webTerAndCondition.clearCache(true);

    }

    /**
     * Fetches the token that authorises the Braintree client, posting clientId and authToken and
     * reading the PaypalToken field from the JSON reply.
     */
    private void getClientToken() {

        final ProgressDialog progressDialog2 = new ProgressDialog(DecidePayTax.this);
        progressDialog2.setMessage("Please wait!!!");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog2.dismiss();
        }
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                APIUrl.GET_CLIENT_TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog2.dismiss();

                try {
                    JSONObject jobj = new JSONObject(response);

                    // A reply without PaypalToken throws JSONException here, which leaves
                    // braintreeFragment null and makes a later pay-now tap start no checkout.
                    String ClientTOken = jobj.getString("PaypalToken");

                    try {
                        // Passing this activity as the host means the listener interfaces it
                        // implements receive the fragment's callbacks.
                        braintreeFragment = BraintreeFragment.newInstance(DecidePayTax.this, ClientTOken);
                    } catch (InvalidArgumentException e) {
                        // An InvalidArgumentException is only printed, which also leaves
                        // braintreeFragment null.
                        System.out.println("errorbraintree" + e);
                        // There was an issue with your authorization string.
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed token request the dialog closes silently and braintreeFragment stays
                // null.
                progressDialog2.dismiss();
            }
        })

        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clientId", clientId);
                map.put("authToken", authToken);
                return map;
            }
        };
        mRequestQueue.add(strReq);
    }

    /**
     * Passes totalTaxPay, the fee string copied from the intent in onCreate.
     */
    private void payNow() {
        try {
            setupBraintreeAndStartExpressCheckout(totalTaxPay);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a one-time PayPal request in US dollars with the "authorize" intent; the amount
     * string is handed over untouched, so "25.00" is requested as 25.00 USD.
     */
    private void setupBraintreeAndStartExpressCheckout(String amount) {
        System.out.println("Tax Amount" + amount);
        PayPalRequest request = new PayPalRequest(amount)
                .currencyCode("USD")
                .intent("authorize");
        PayPal.requestOneTimePayment(braintreeFragment, request);

    }

    /**
     * A cancelled PayPal flow is only logged and its wait dialog closed; the screen stays as it was.
     */
    @Override
    public void onCancel(int requestCode) {
        progressDialog.dismiss();
        System.out.println("request code" + requestCode);
    }

    /**
     * Prints the stack trace and closes the pay-now wait dialog; for an ErrorWithResponse the
     * creditCard field errors are looked up, and the user is shown nothing in either case.
     */
    @Override
    public void onError(Exception resError) {
        if (progressDialog != null) progressDialog.dismiss();
        System.out.println("jordan Error");
        resError.printStackTrace();

        if (resError instanceof ErrorWithResponse) {

            ErrorWithResponse error = (ErrorWithResponse) resError;
            BraintreeError cardErrors = error.errorFor("creditCard");
            if (cardErrors != null) {

                // There is an issue with the credit card.
                cardErrors.errorFor("expirationMonth");
            }
        }
        if (resError instanceof ErrorWithResponse) {


            ErrorWithResponse error = (ErrorWithResponse) resError;
            BraintreeError cardErrors = error.errorFor("creditCard");
            if (cardErrors != null) {

                // There is an issue with the credit card.
                cardErrors.errorFor("expirationMonth");
            }
        }
    }

    /**
     * Each callback replaces the stored values, so only the latest payer's details are kept. Only
     * a PayPalAccountNonce copies the payer fields and calls sendnonce; any other nonce type
     * updates just the nonce list and nothing is sent.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        progressDialog.dismiss();
        nonces = paymentMethodNonce.getNonce();
        nonce.clear();
        nonce.add(nonces);
        System.out.println("Nonce " + nonce);
        if (paymentMethodNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;

            // Any of these getters may return null, and that null is later put unchanged into the
            // sendnonce parameters.
            emails = payPalAccountNonce.getEmail();
            email.clear();
            email.add(emails);

            firstName = payPalAccountNonce.getFirstName();
            firstname.clear();
            firstname.add(firstName);

            lastName = payPalAccountNonce.getLastName();
            lastname.clear();
            lastname.add(lastName);

            phones = payPalAccountNonce.getPhone();
            phone.clear();
            phone.add(phones);
            description = payPalAccountNonce.getDescription();
            comment.clear();
            comment.add(description);
            payerId = payPalAccountNonce.getPayerId();
            payerid.clear();
            payerid.add(payerId);
            System.out.println("Nonce ==" + nonce + "," +
                    "email==" + email +
                    ",first Name==" + firstName +
                    ",last name==" + lastName +
                    ",phone==" + phone +
                    ",description==" + description +
                    ",payerId==" + payerId);

            // Send nonce to server
            sendnonce();
        }

    }

    /**
     * Posts the client, transaction, request and preparer ids to the nonce endpoint, toasts the
     * server message for either status, and leaves its dialog open after the reply.
     */
    private void sendNonceToServer(final String nonceJson) {

        final ProgressDialog progressDialog1 = new ProgressDialog(DecidePayTax.this);
        progressDialog1.setMessage("Please wait!!!");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog1.dismiss();
        }

        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                APIUrl.PAY_NOW_SEND_NOUNCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("Response" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    String getResponse = jobj.getString("status");
                    String message = jobj.getString("message");
                    if (getResponse.equalsIgnoreCase("1")) {
                        AJUtils.showToast(message, getApplicationContext());

                    } else {
                        AJUtils.showToast(message, getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            public Map<String, String> getParams() {
                // The map holds only the identifiers; nonceJson is not added to it.
                Map<String, String> map = new HashMap<String, String>();
                map.put("clientId", clientId);
                map.put("authToken", authToken);
                map.put("transactionId", Transaction_Id);
                map.put("requestId", Request_Id);
                map.put("taxpreparerId", TaxPreId);

                return map;
            }
        };
        mRequestQueue.add(strReq);
    }

    /**
     * Bundles the endpoint under the "url" key with the credentials, ids and bracketed nonce[...]
     * payer fields, and HttpRequester3 posts them with service code 2. The code must match the
     * case in onTaskCompleted, which is where the shared dialog is cancelled.
     */
    public void sendnonce() {
        dialog = ProgressDialog.show(DecidePayTax.this, "",
                "Loading. Please wait...", true);
        final HashMap<String, String> param = new HashMap<>();
        param.put("url", APIUrl.PAY_NOW_SEND_NOUNCE);
        param.put("clientId", clientId);
        param.put("authToken", authToken);
        param.put("transactionId", Transaction_Id);
        param.put("requestId",Request_Id);
        param.put("taxpreparerId", TaxPreId);
        // Bracketed keys such as nonce[email] are plain strings here; the server side decides how
        // it groups them.
        param.put("nonce[nonce]", nonces);
        param.put("nonce[email]", emails);
        param.put("nonce[firstName]", firstName);
        param.put("nonce[lastName]", lastName);
        param.put("nonce[phone]", phones);
        param.put("nonce[comment]", description);
        param.put("nonce[payerId]", payerId);
        param.put("nonce[amount]",totalTaxPay);
        // The request runs without a reference being kept; its result comes back only through
        // onTaskCompleted.
        new HttpRequester3(getApplicationContext(), param, 2, DecidePayTax.this);
    }




    /**
     * Only service code 2 is handled; any other code is ignored, and dialog is assumed to have
     * been set by sendnonce.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) throws JSONException {

        Log.d(getClass().getName(), "response SENDNONCE list" + response);
        switch (serviceCode) {
            case 2:
                System.out.println("noncereponse" + response);
                // Cancelling before parsing closes the loading dialog even when the reply is
                // malformed.
                dialog.cancel();
                try {

                    JSONObject jobj = new JSONObject(response);
                    // Here status is read as an int, unlike payLater's string comparison, so a
                    // status of 1 passes and any other value leaves the screen open without a
                    // message.
                    int getResponse = jobj.getInt("status");

                    if (getResponse == 1) {
                        JSONObject jobj1 = jobj.getJSONObject("data");
                        Intent i = new Intent(DecidePayTax.this, ViewTranscationDetailOfClient.class);
                        // Every key in this chain is required; one missing key throws
                        // JSONException, the catch logs it, and no navigation happens.
                        i.putExtra("Transaction_Id", jobj1.getString("Transaction_Id"));
                        i.putExtra("Amount", jobj1.getString("Amount"));
                        i.putExtra("Order_Id", jobj1.getString("Order_Id"));
                        i.putExtra("First_Name", jobj1.getString("First_Name"));
                        i.putExtra("Last_Name", jobj1.getString("Last_Name"));
                        i.putExtra("Email", jobj1.getString("Email"));
                        i.putExtra("PayerId", jobj1.getString("PayerId"));

                        // The client and preparer ids come from the nested client and taxpreparer
                        // objects, while the request id comes from data itself.
                        JSONObject jobj2 = jobj1.getJSONObject("client");

                        i.putExtra("clientId", jobj2.getString("clientId"));
                        JSONObject jobj3 = jobj1.getJSONObject("taxpreparer");
                        i.putExtra("TaxPreId", jobj3.getString("taxpreparerId"));
                        i.putExtra("Request_Id", jobj1.getString("requestId"));
                        // A fixed "0" is sent for ratingDetails on every successful payment.
                        i.putExtra("ratingDetails","0");
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        startActivity(i);
                        // Finishing removes this screen, so going back from the detail screen does
                        // not return to the payment choice.
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d(getClass().getName(), "Exception===" + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the back-arrow handler so both exits use the same slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
