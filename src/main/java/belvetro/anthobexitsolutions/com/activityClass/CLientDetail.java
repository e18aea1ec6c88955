/*
 * Shows one client's tax request to the preparer and lets them accept or reject it, call or chat
 * with the client, view the client's answers, and open the tax-detail or proceed screens. onCreate
 * binds the views and fills the client fields from the launching Intent's extras. It sets the
 * buttons from the "requeststatus" extra and reads the preparer id and token from
 * SessionManagement. It then sends two Volley POSTs whose responses switch sections on or off. The
 * Doc_Exist field links the tax-record response, which writes it, to the document icon's click
 * handler, which reads it.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Expects the String extras requestid, clientid, requeststatus, firstname, lastname, phonenumber,
 * address, email, dob and ssn; every Volley request and child Intent is built from these values
 * plus the session's id and token.
 */
public class CLientDetail extends AppCompatActivity {
    ImageView phoneCall, chat;
    Button proceed;

    SessionManagement sessionManagement;
    LinearLayout linTaxDetails, linQuestion,
            linTaxDetailsView, relChat, lnProceed, linButton;
    TextView mTitle, viewTaxDetails;
    ImageView imgDrawer, imgBack1, imgBack2, imgWatch, documentDashboard;
    TextView firstName, lastName, clientAddress, phoneNumAndroid,
            emailAddressEdt, dobEdt, ssnEdt, txtdone, notification, addTaxDetails,
            showAnswer;
    Button clientAccept, clientReject;
    /**
     * Assigned only inside getTaxRecoard's response listener, so it stays null until that request
     * succeeds far enough to parse the "Doc_Exist" key; the document icon reads null as "-1".
     */
    String Doc_Exist;
    LinearLayout linInvoice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);
        notification = (TextView) toolbar.findViewById(R.id.notification);

        // Must run before the status branches below, because they call methods on clientAccept,
        // clientReject, relChat and linTaxDetails, which stay null until findViewsId assigns them.
        findViewsId();

        Intent intent = getIntent();
        final String requestid = intent.getStringExtra("requestid");
        final String clientid = intent.getStringExtra("clientid");
        final String requestStatus = intent.getStringExtra("requeststatus");
        final String firstname = intent.getStringExtra("firstname");
        final String lastname = intent.getStringExtra("lastname");
        final String phonenumber = intent.getStringExtra("phonenumber");
        System.out.println("Request Status" + requestStatus);
        // Status "0" is a pending request: chat is hidden and both buttons stay usable. Status "1"
        // is accepted: chat is shown, accept is relabelled and disabled, and reject is hidden.
        if (requestStatus.equalsIgnoreCase("0")) {
            relChat.setVisibility(View.GONE);
            clientAccept.setFocusable(true);
            clientAccept.setClickable(true);
            clientReject.setFocusable(true);
            clientReject.setClickable(true);
        } else if (requestStatus.equalsIgnoreCase("1")) {
            relChat.setVisibility(View.VISIBLE);
            clientAccept.setText(getResources().getString(R.string.accepted));
            clientAccept.setFocusable(false);
            clientAccept.setClickable(false);
            clientAccept.setEnabled(false);
            clientReject.setVisibility(View.GONE);
        }

        // This check is separate from the one above, so its else branch also runs for "0" and "1".
        // For "1" it marks accept focusable and clickable again, but the earlier setEnabled(false)
        // still holds. For "2" (rejected), reject is relabelled and disabled, and accept, chat and
        // the tax-details block are hidden.
        if (requestStatus.equalsIgnoreCase("2")) {
            clientReject.setText(getResources().getString(R.string.rejected));
            clientReject.setFocusable(false);
            clientReject.setClickable(false);
            clientReject.setEnabled(false);
            clientAccept.setVisibility(View.GONE);
            relChat.setVisibility(View.GONE);
            linTaxDetails.setVisibility(View.GONE);
        } else {
            clientAccept.setFocusable(true);
            clientAccept.setClickable(true);
            clientReject.setFocusable(true);
            clientReject.setClickable(true);
        }


        // The session value stored under "client_id" is the logged-in preparer's id; every request
        // below sends it as taxpreparerid or taxpreparerId.
        sessionManagement = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = sessionManagement.getUserDetails();
        final String taxPreId = user.get("client_id");
        final String authToken = user.get("auth_token");
        final String usertype = user.get("usertype");
        mTitle.setText(getResources().getString(R.string.client_details));

        // relBelow is a static view on BaseAcivity2 and is hidden here. The toolbar shows the back
        // arrow in place of the drawer icon, and that arrow simply finishes this screen.
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgDrawer.setVisibility(View.GONE);

        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills the detail TextViews from the remaining Intent extras; the status extras above are
        // not used there.
        setClientData();

        // Both calls only queue asynchronous requests. Their listeners run later on the main
        // thread, so any visibility they set overrides what the status branches above chose.
        getTaxRecoard(clientid, taxPreId, authToken, requestid);
        checkQuestion(clientid, taxPreId, authToken, requestid);

        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not start the
                // call, so no call permission is needed; the number comes straight from the
                // "phonenumber" extra.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
                startActivity(callIntent);
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen receives both ids, the token, the request id and the client's
                // name; "TaxPreparer" marks which side of the conversation this user is.
                Intent intent1 = new Intent(getApplicationContext(), ChatActivity.class);
                intent1.putExtra("userType", "TaxPreparer");
                intent1.putExtra("requestid", requestid);
                intent1.putExtra("taxpreparerid", taxPreId);
                intent1.putExtra("clientid", clientid);
                intent1.putExtra("authToken", authToken);
                intent1.putExtra("firstname", firstname);
                intent1.putExtra("lastname", lastname);
                intent1.putExtra("usertype", usertype);
                startActivity(intent1);
            }
        });

        clientReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indeterminate and not cancelable (last argument false), so it blocks the screen
                // until one of the two listeners below dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(CLientDetail.this, "", "Please wait...", true, false);

                // A new RequestQueue is built on every tap rather than shared with the other
                // requests in this class.
                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                StringRequest strRequest;
                strRequest = new StringRequest(Request.Method.POST, APIUrl.REQUEST_ACTION, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        System.out.println("Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            System.out.println("status" + status);
                            System.out.println(message);
                            // Status "1" means the server applied the rejection: the button now
                            // reads "rejected" and accept is hidden. Any other status only shows
                            // the server's message and leaves both buttons unchanged.
                            if (status.equalsIgnoreCase("1")) {
                                AJUtils.showToast(message, getApplicationContext());
                                clientReject.setText(getResources().getText(R.string.rejected));
                                clientAccept.setVisibility(View.GONE);
                            } else {
                                AJUtils.showToast(message, getApplicationContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("clientid", clientid);
                        params.put("authToken", authToken);
                        params.put("taxpreparerid", taxPreId);
                        params.put("requestid", requestid);
                        params.put("request_status", "2");
                        return params;
                    }
                };
                queue.add(strRequest);
            }
        });

        clientAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = ProgressDialog.show(CLientDetail.this, "", "Please wait...", true, false);
                final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.REQUEST_ACTION, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        System.out.println(" Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            System.out.println("status" + status);
                            System.out.println(message);
                            // On success the screen moves to the accepted state, the same one the
                            // "1" branch in onCreate sets up: chat is shown and reject is hidden.
                            if (status.equalsIgnoreCase("1")) {
                                AJUtils.showToast(message, getApplicationContext());
                                relChat.setVisibility(View.VISIBLE);
                                clientAccept.setText(getResources().getText(R.string.accepted));
                                clientReject.setVisibility(View.GONE);

                            } else {
                                AJUtils.showToast(message, getApplicationContext());
                                // On a non-"1" status the label is reset to "accept", so the
                                // preparer can retry.
                                clientAccept.setText(getResources().getText(R.string.accept));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the reject handler, a failed request only closes the dialog and
                        // leaves the buttons as they were.
                        progressDialog.dismiss();
                        error.printStackTrace();
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("clientid", clientid);
                        params.put("authToken", authToken);
                        params.put("taxpreparerid", taxPreId);
                        params.put("requestid", requestid);
                        // Request status "1" asks the server to mark the request accepted.
                        params.put("request_status", "1");
                        return params;
                    }
                };
                queue.add(strRequest);
            }
        });

        documentDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "-1" from the tax-record response means no documents are uploaded yet, as does no
                // answer so far: the tax-details block is hidden and a toast explains why.
                if (Doc_Exist == null || Doc_Exist.equalsIgnoreCase("-1")) {
                    linTaxDetails.setVisibility(View.GONE);
                    AJUtils.showToast(getResources().getString(R.string.document_has_not_uploaded), getApplicationContext());
                } else {
                    // This tap does not open any screen. It only attaches a listener to
                    // addTaxDetails, so the add screen opens on a later tap of that text.
                    addTaxDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getApplicationContext(), AddTaxDetailsForCLient.class);
                            intent1.putExtra("taxpreparerId", taxPreId);
                            intent1.putExtra("clientId", clientid);
                            intent1.putExtra("requestId", requestid);
                            // "add" opens AddTaxDetailsForCLient in entry mode; the viewTaxDetails
                            // handler below passes "view" with the same three ids.
                            intent1.putExtra("detail", "add");
                            startActivity(intent1);
                        }
                    });
                }
            }
        });

        viewTaxDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getApplicationContext(), AddTaxDetailsForCLient.class);
                intent1.putExtra("taxpreparerId", taxPreId);
                intent1.putExtra("clientId", clientid);
                intent1.putExtra("requestId", requestid);
                // Read-only mode of the same screen. Note the camelCase extra keys here
                // (taxpreparerId, clientId, requestId), unlike the lowercase keys used for the
                // chat and answers screens.
                intent1.putExtra("detail", "view");
                startActivity(intent1);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getApplicationContext(), ProceedTaxPreparer.class);
                intent1.putExtra("taxpreparerId", taxPreId);
                intent1.putExtra("clientId", clientid);
                intent1.putExtra("requestId", requestid);
                startActivity(intent1);
                // Finishing after starting ProceedTaxPreparer removes this screen from the back
                // stack, so back from there does not return here. The transition override follows
                // the start call so the forward slide animation is used.
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same four values that checkQuestion posted, presumably so the answers
                // screen can fetch the answers that made linQuestion visible.
                Intent intent1 = new Intent(getApplicationContext(), ShowClientAnswer.class);
                intent1.putExtra("authToken", authToken);
                intent1.putExtra("taxpreparerid", taxPreId);
                intent1.putExtra("requestid", requestid);
                intent1.putExtra("clientid", clientid);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });
    }

    /**
     * Asks SHOW_ANSWERS whether the client has answers for this request and shows the linQuestion
     * block only when the reply's status is "1". The offline check only shows a toast; execution
     * continues and the request is still queued.
     */
    private void checkQuestion(final String clientid, final String taxPreId, final String authToken, final String requestid) {

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.SHOW_ANSWERS, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    System.out.println("jdata" + message + status);

                    // For example, {"status":"1","message":"..."} shows the block. Any other
                    // status, such as "0", hides it, and a missing key throws and leaves it
                    // unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        linQuestion.setVisibility(View.VISIBLE);
                    } else {
                        linQuestion.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Errors are ignored entirely, so linQuestion keeps whatever visibility the layout
            // gave it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("clientid", clientid);
                params.put("authToken", authToken);
                params.put("taxpreparerid", taxPreId);
                params.put("requestid", requestid);
                return params;
            }
        };
        queue.add(strRequest);
    }

    /**
     * Fetches the request's tax record and uses its "data" object to decide which of the payment
     * buttons, proceed block, tax-detail links and invoice block are shown, and it stores
     * Doc_Exist for the document icon. Like checkQuestion, it only toasts when offline and still
     * sends the request.
     */
    private void getTaxRecoard(final String clientid, final String taxPreId, final String authToken, final String requestid) {

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.GET_TAX_REQUEST_RECORD, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                JSONObject jsonObject;
                JSONObject data_object;
                try {
                    jsonObject = new JSONObject(response);
                    data_object = jsonObject.getJSONObject("data");
                    String Tax_Detail_Exist = data_object.getString("Tax_Detail_Exist");
                    // The value is discarded, but getString throws JSONException when the key is
                    // absent, so the response must still contain Tax_Status or none of the
                    // visibility updates below run.
                    data_object.getString("Tax_Status");
                    String Tax_Payment_Status = data_object.getString("Tax_Payment_Status");
                    String Tax_Payment_Type = data_object.getString("Tax_Payment_Type");
                    // Written to the field so the documentDashboard click handler can read it
                    // later. If any getString above throws, this line is skipped and the field
                    // keeps its previous value.
                    Doc_Exist = data_object.getString("Doc_Exist");
                    System.out.println("jdata" + Tax_Detail_Exist + Doc_Exist);

                    // Payment status "1" replaces the accept/reject row (linButton) with the
                    // proceed block. Payment type "1" and "0" both hide the invoice block; any
                    // other type leaves it as the layout set it.
                    if (Tax_Payment_Status.equalsIgnoreCase("1")) {
                        linButton.setVisibility(View.GONE);
                        lnProceed.setVisibility(View.VISIBLE);
                        if (Tax_Payment_Type.equalsIgnoreCase("1")) {
                            linInvoice.setVisibility(View.GONE);
                        } else if (Tax_Payment_Type.equalsIgnoreCase("0")) {
                            linInvoice.setVisibility(View.GONE);
                        }
                    } else {
                        linButton.setVisibility(View.VISIBLE);
                        lnProceed.setVisibility(View.GONE);
                    }

                    // When tax details already exist, the view link is shown and the add block is
                    // hidden. The Doc_Exist check below runs after this one and sets linTaxDetails
                    // again, so that later check decides its final visibility.
                    if (Tax_Detail_Exist.equalsIgnoreCase("1")) {
                        linTaxDetailsView.setVisibility(View.VISIBLE);
                        linTaxDetails.setVisibility(View.GONE);
                    } else {
                        linTaxDetailsView.setVisibility(View.GONE);
                    }

                    // Shows the add block once documents exist; "-1" (none uploaded) hides it.
                    if (!Doc_Exist.equalsIgnoreCase("-1")) {
                        linTaxDetails.setVisibility(View.VISIBLE);
                    } else {
                        linTaxDetails.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This endpoint takes camelCase keys (clientId, taxpreparerId, requestId), while
                // REQUEST_ACTION and SHOW_ANSWERS take lowercase ones; the two sets are not
                // interchangeable.
                params.put("clientId", clientid);
                params.put("authToken", authToken);
                params.put("taxpreparerId", taxPreId);
                params.put("requestId", requestid);
                return params;
            }
        };
        queue.add(strRequest);
    }

    /**
     * Copies the client's personal fields from the Intent into the read-only TextViews; a missing
     * extra comes back null, and setText(null) shows an empty field.
     */
    private void setClientData() {
        Intent intent = getIntent();
        final String firstname = intent.getStringExtra("firstname");
        String lastname = intent.getStringExtra("lastname");
        String address = intent.getStringExtra("address");
        String phonenumber = intent.getStringExtra("phonenumber");
        String email = intent.getStringExtra("email");
        String dob = intent.getStringExtra("dob");
        String ssn = intent.getStringExtra("ssn");

        firstName.setText(firstname);
        lastName.setText(lastname);
        clientAddress.setText(address);
        phoneNumAndroid.setText(phonenumber);
        emailAddressEdt.setText(email);
        dobEdt.setText(dob);
        ssnEdt.setText(ssn);
    }

    /**
     * Each cast must match the widget type in the client_detail layout, or findViewById's result
     * throws ClassCastException here. The IDs must exist in that layout or the field stays null.
     */
    private void findViewsId() {
        firstName = (TextView) findViewById(R.id.firstName);
        lastName = (TextView) findViewById(R.id.lastName);
        clientAddress = (TextView) findViewById(R.id.clientAddress);
        phoneNumAndroid = (TextView) findViewById(R.id.phoneNumAndroid);
        emailAddressEdt = (TextView) findViewById(R.id.emailAddressEdt);
        dobEdt = (TextView) findViewById(R.id.dobEdt);
        ssnEdt = (TextView) findViewById(R.id.ssnEdt);
        clientAccept = (Button) findViewById(R.id.clientAccept);
        clientReject = (Button) findViewById(R.id.clientReject);
        relChat = (LinearLayout) findViewById(R.id.relChat);
        phoneCall = (ImageView) findViewById(R.id.phoneCall);
        chat = (ImageView) findViewById(R.id.chat);
        documentDashboard = (ImageView) findViewById(R.id.documentDashboard);
        addTaxDetails = (TextView) findViewById(R.id.addTaxDetails);
        linTaxDetailsView = (LinearLayout) findViewById(R.id.linTaxDetailsView);
        linTaxDetails = (LinearLayout) findViewById(R.id.linTaxDetails);
        viewTaxDetails = (TextView) findViewById(R.id.viewTaxDetails);
        lnProceed = (LinearLayout) findViewById(R.id.lnProceed);
        proceed = (Button) findViewById(R.id.proceed);
        linButton = (LinearLayout) findViewById(R.id.linButton);
        linQuestion = (LinearLayout) findViewById(R.id.linQuestion);
        showAnswer = (TextView) findViewById(R.id.showAnswer);
        linInvoice = (LinearLayout) findViewById(R.id.linInvoice);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the slide animations used when opening the proceed and answers
        // screens, so going back slides the other way.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
