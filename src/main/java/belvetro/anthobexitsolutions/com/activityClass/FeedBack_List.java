/*
 * Shows the feedback reviews the server returns for the signed-in user. onCreate reads client_id
 * and auth_token from SessionManagement into fields and queues a POST through viewFeedback
 * before it sets up the toolbar. Volley answers later: on status "1" each element of "data"
 * becomes a ViewTaxPreReview and the list is bound to the RecyclerView through
 * ViewTaxPreFeedbackAdapter, otherwise the taxDetails view is made visible. The toolbar arrow and
 * the system back key both close the screen with the same slide animation.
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
import belvetro.anthobexitsolutions.com.adapterClass.ViewTaxPreFeedbackAdapter;
import belvetro.anthobexitsolutions.com.modelClass.ViewTaxPreReview;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class FeedBack_List extends Activity {
    ImageView imgDrawer,imgBack1, imgBack2, imgWatch;
    TextView mTitle, txtdone, notification, taxDetails;
    SessionManagement sessionManagement;
    RecyclerView recyclerView;
    ViewTaxPreFeedbackAdapter adapter;
    /**
     * taxPreId and authToken are set in onCreate before the request is queued and are read later
     * by getParams; taxpreparerId is never assigned in this class.
     */
    String authToken, taxpreparerId, taxPreId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbacklist);

        recyclerView = findViewById(R.id.recyclerView);
        taxDetails = findViewById(R.id.taxDetails);
        sessionManagement = new SessionManagement(FeedBack_List.this);
        HashMap<String, String> user = sessionManagement.getUserDetails();

        // The value stored under "client_id" is what goes out as the taxpreparerId request
        // parameter.
        taxPreId = user.get("client_id");       //tax preparer id
        authToken = user.get("auth_token");

        // This call only queues the request, and Volley delivers its callbacks on the main thread,
        // so onCreate finishes wiring the toolbar before any response is handled.
        viewFeedback();
        Toolbar toolbar = findViewById(R.id.toolbar);


        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);
        notification = toolbar.findViewById(R.id.notification);
        mTitle.setText(getResources().getString(R.string.feedback));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish comes first so that the following overridePendingTransition applies the
                // slide animation to this screen's exit.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

    }

    /**
     * Posts taxPreId and authToken to APIUrl.FEEDBACK and, on success, replaces the RecyclerView's
     * adapter with one built from the reply.
     */
    private void viewFeedback() {

        // Without a connection this only shows a toast and does not return, so the request below
        // is still built and queued.
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        }
        StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.FEEDBACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String message = jobj.getString("message");
                    System.out.println("Success" + status + "message" + message);

                    // Status is compared as a string, ignoring case, so only "1" fills the list;
                    // any other value, for example "0", shows taxDetails instead.
                    if (status.equalsIgnoreCase("1")) {
                        ArrayList<ViewTaxPreReview> result = new ArrayList<>();
                        JSONArray jsonArray = jobj.getJSONArray("data");
                        // Each key is read with getString or getJSONObject, which throw when the
                        // key is missing; the catch below then skips the whole list, so one bad
                        // element means no rows are shown at all.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String review_Id = jsonObject.getString("Review_Id");
                            String RC_101 = jsonObject.getString("RC_101");
                            String RT_101 = jsonObject.getString("RT_101");
                            String Request_Id = jsonObject.getString("Request_Id");
                            String Review_Summary = jsonObject.getString("Review_Summary");
                            String Rating = jsonObject.getString("Rating");
                            String Status = jsonObject.getString("Status");
                            String CreatedOn = jsonObject.getString("CreatedOn");
                            String UpdatedOn = jsonObject.getString("UpdatedOn");
                            // The reviewer's name comes from the nested "client" object, not from
                            // the review itself.
                            JSONObject client = jsonObject.getJSONObject("client");
                            String name = client.getString("name");

                            ViewTaxPreReview details = new ViewTaxPreReview();
                            details.setReview_Id(review_Id);
                            details.setRC_101(RC_101);
                            details.setRT_101(RT_101);
                            details.setRequest_Id(Request_Id);
                            details.setReview_Summary(Review_Summary);
                            details.setRating(Rating);
                            details.setStatus(Status);
                            details.setCreatedOn(CreatedOn);
                            details.setUpdatedOn(UpdatedOn);
                            details.setClientname(name);

                            result.add(details);
                        }

                        // A new layout manager and adapter are made on every successful reply; an
                        // empty "data" array gives an adapter with zero rows and leaves taxDetails
                        // as the layout set it.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new ViewTaxPreFeedbackAdapter(getApplicationContext(), result,getFragmentManager());
                        recyclerView.setAdapter(adapter);


                    } else {
                        taxDetails.setVisibility(View.VISIBLE);
                    } //else end
                } catch (Exception e) {
                    // A parse failure is only logged; the screen keeps whatever it showed before.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("errorpaymenthistory" + error);
                // Network or HTTP failures show a generic toast and leave the list empty.
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the field values current
                // at that moment are sent as form parameters.
                Map<String, String> params = new HashMap<>();
                params.put("taxpreparerId", taxPreId);
                params.put("authToken", authToken);
                System.out.println("paramcheck" + params.keySet());
                return params;
            }
        };
        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(strRequest);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animation replaces the default exit transition, matching the toolbar back
        // arrow.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
