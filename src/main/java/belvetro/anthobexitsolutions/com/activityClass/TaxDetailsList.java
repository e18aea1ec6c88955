/*
 * Lists the signed-in client's tax requests. onCreate reads client_id and auth_token from
 * SessionManagement, starts the fetch, and then sets up the toolbar. viewTaxDetails posts both
 * values to APIUrl.VIEW_TAX_DETAILS. On status "1", each element of "data" together with its
 * nested "Preparer" object becomes a ViewTaxDetails row, and the rows go to ViewTaxDetailAdapter
 * in a vertical RecyclerView. A status of "0", or a message equal to the auth_token_expired
 * string, ends the screen through logoutTaxPreparer; any other status reveals the taxDetails text
 * view.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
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
import belvetro.anthobexitsolutions.com.adapterClass.ViewTaxDetailAdapter;
import belvetro.anthobexitsolutions.com.modelClass.ViewTaxDetails;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class TaxDetailsList extends Activity{
    TextView mTitle, taxDetails;
    TextView txtdone,notification;
    RecyclerView recyclerView;
    ViewTaxDetailAdapter adapter;
    ImageView imgDrawer, imgBack1,imgBack2,imgWatch;
    /**
     * Set from the session in onCreate and read by getParams when Volley builds the request body.
     */
    String  authToken;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_details);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        taxDetails=(TextView)findViewById(R.id.taxDetails);

        // The session supplies both the client id sent as "clientId" and the token stored in the
        // authToken field.
        SessionManagement sessionManagement = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = sessionManagement.getUserDetails();
        String clientId = user.get("client_id");
        // Must be assigned before viewTaxDetails queues the request, because getParams reads this
        // field rather than a parameter.
        authToken = user.get("auth_token");
        // The fetch starts before the toolbar is bound; that order works because the callback only
        // touches recyclerView and taxDetails, which are bound above.
        viewTaxDetails(clientId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);

        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);

        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);

        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);
        notification = (TextView) toolbar.findViewById(R.id.notification);

        mTitle.setText(getResources().getString(R.string.tax_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        // The toolbar back arrow finishes the screen with the slide-out animation.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

    }

   ////////////// NET CALL FOR VIEWING TAX DETAILS LIST//////////

    private void viewTaxDetails(final String clientid) {

        // When offline, only a toast is shown; the request is still built and queued below.
        boolean status = AJUtils.isNetworkAvailable(getApplicationContext());
        if (!status) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }
        // A new RequestQueue is built on each call, using the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.VIEW_TAX_DETAILS,
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {

                        System.out.println("Response" + response);

                        try {
                            JSONObject object = new JSONObject(response);
                            String success = object.getString("status");
                            String success_message = object.getString("message");
                            System.out.println("Success" + success + "message" + success_message );
                            if (success.equalsIgnoreCase("1")) {

                                // Rows are collected in a fresh list on each response, so the
                                // adapter always gets exactly the server's current set.
                                ArrayList<ViewTaxDetails> taxr = new ArrayList<ViewTaxDetails>();

                                JSONArray jsonArray = object.getJSONArray("data");

                                // A missing key in any element or in its Preparer object throws
                                // inside this loop. The broad catch below then skips setting the
                                // adapter entirely, so no rows at all are shown.
                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String Transaction_Id = object1.getString("Transaction_Id");
                                    String Request_Id = object1.getString("Request_Id");
                                    String Tax_Refund = object1.getString("Tax_Refund");
                                    String Fees=object1.getString("Fees");
                                    String Comment=object1.getString("Comment");
                                    String Status=object1.getString("Status");
                                    String StatusText=object1.getString("StatusText");
                                    String paymentStatus=object1.getString("PaymentStatus");

                                    String CreatedOn=object1.getString("CreatedOn");
                                    String ratingDetails=object1.getString("Review_given");

                                    // Preparer details come from a nested object; its RT_101 value
                                    // is stored through setTaxPreId.
                                    JSONObject finData= object1.getJSONObject("Preparer");

                                    String taxPreId=finData.getString("RT_101");
                                    String Name=finData.getString("Name");
                                    String Email=finData.getString("Email");
                                    String Phone=finData.getString("Phone");
                                    String CompanyDetail=finData.getString("CompanyDetail");
                                    String ImageUrl=finData.getString("ImageUrl");

                                     ViewTaxDetails yt = new ViewTaxDetails();
                                    yt.setTransaction_Id(Transaction_Id);
                                    yt.setRequest_Id(Request_Id);
                                    yt.setTax_Refund(Tax_Refund);
                                    yt.setFees(Fees);
                                    yt.setComment(Comment);
                                    yt.setStatus(Status);
                                    yt.setStatusText(StatusText);
                                    yt.setCreatedOn(CreatedOn);
                                    yt.setTaxPreId(taxPreId);
                                    yt.setTaxPreName(Name);
                                    yt.setTaxPreEmail(Email);
                                    yt.setTaxPrePhone(Phone);
                                    yt.setCompanyDetail(CompanyDetail);
                                    yt.setImage(ImageUrl);
                                    yt.setRatingDetails(ratingDetails);
                                    yt.setPaymentStatus(paymentStatus);

                                    taxr.add(yt);
                                }

                                // The layout manager and adapter are attached only after every row
                                // has parsed. setHasFixedSize tells RecyclerView that adapter
                                // changes will not change its own size.
                                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(llm);
                                recyclerView.setHasFixedSize(true);
                                // The adapter gets the application context and this Activity's
                                // FragmentManager.
                                adapter = new ViewTaxDetailAdapter(getApplicationContext(), taxr, getFragmentManager());
                                recyclerView.setAdapter(adapter);

                            } else if(success.equalsIgnoreCase("0")||
                                    success_message.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))) {
                                logoutTaxPreparer();

                            }else{taxDetails.setVisibility(View.VISIBLE);

                            }

                        }  catch (Exception e) {
                            e.printStackTrace();
                            AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; the list stays empty and taxDetails keeps
                // its layout visibility.
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong),
                        TaxDetailsList.this.getApplicationContext());
            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientId", clientid);
                params.put("authToken", authToken);

                System.out.println(params);
                return params;
            }

        };
        requestQueue.add(stringRequest);

    }
    ////////////////WHEN AUTH TOKEN EXPIRES FORCE LOGOUT//////////
    private void logoutTaxPreparer() {
        // After the session-expired toast, finishAffinity closes this Activity and the activities
        // below it in the task that share its affinity.
        AJUtils.showToast(getResources().getString(R.string.your_session_expired), getApplicationContext());
        finish();
        finishAffinity();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
}
