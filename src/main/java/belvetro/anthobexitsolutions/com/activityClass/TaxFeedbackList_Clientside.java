/*
 * Fetches the feedback reviews left for one tax preparer and shows them as a vertical list.
 * onCreate reads the client id and auth token from the saved session and the preparer id from the
 * launching intent, then calls viewTaxPreFeedback. That method posts all three values to the
 * feedback endpoint through Volley. The response listener turns each element of the reply's "data"
 * array into a ViewTaxPreReview and hands the whole list to a ViewTaxPreFeedbackAdapter on the
 * RecyclerView. The toolbar back arrow and the system back key both close the screen with the same
 * slide animation.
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

public class TaxFeedbackList_Clientside extends Activity
{
    /**
     * Toolbar views looked up in onCreate; of these, only imgDrawer, imgBack1 and mTitle are
     * changed on this screen.
     */
    ImageView imgDrawer,imgBack1,imgBack2,imgWatch;
    TextView mTitle,txtdone,notification;
    RecyclerView recyclerView;
    ViewTaxPreFeedbackAdapter adapter;
    /**
     * Kept as fields rather than locals because getParams reads them later, when Volley builds the
     * request body, after onCreate has assigned them.
     */
    String authToken,taxpreparerId;
    /**
     * Stays in its layout state unless the server reply's status is neither "1" nor "0" and its
     * message is not the expired-token text.
     */
    TextView taxDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxfeedbacklist_clientside);
        recyclerView = findViewById(R.id.recyclerView);
        taxDetails = findViewById(R.id.taxDetails);
        SessionManagement management = new SessionManagement(getApplicationContext());
        HashMap<String,String> map = management.getUserDetails();
        String clientId = map.get("client_id");
        authToken = map.get("auth_token");
         // Read before viewTaxPreFeedback runs, so the later getParams call has the preparer id to
         // send.
         taxpreparerId = getIntent().getStringExtra("taxpreid");
        // The request starts before the toolbar is wired up, but Volley delivers its callbacks on
        // the main thread after onCreate returns, so every view is already bound when the reply is
        // handled.
        viewTaxPreFeedback(clientId);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        imgDrawer = myToolbar.findViewById(R.id.imgDrawer);
        imgBack1 = myToolbar.findViewById(R.id.imgBack1);
        imgBack2 = myToolbar.findViewById(R.id.imgBack2);
        mTitle = myToolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = myToolbar.findViewById(R.id.imgWatch);
        txtdone = myToolbar.findViewById(R.id.done);
        notification = myToolbar.findViewById(R.id.notification);
        mTitle.setText(getResources().getString(R.string.taxpre_feedback));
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
     * Posts clientId, authToken and taxpreparerId to VIEW_TAX_Feedback, then fills the
     * RecyclerView from a successful reply or reacts to the status code.
     */
    private void viewTaxPreFeedback(String clientid) {
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }
        // A new request queue is built on every call; nothing is shared with other screens.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.VIEW_TAX_Feedback, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    System.out.println("Success" + status+"message"+message);
                    // Status "1" is the only case that reads the "data" array and builds the list.
                    if (status
                            .equalsIgnoreCase("1")) {

                        ArrayList<ViewTaxPreReview> taxPre = new ArrayList<>();

                        JSONArray taxArray = jsonObject.getJSONArray("data");
                        // Every element must carry all of the keys read below plus a nested
                        // "client" object with "name". getString and getJSONObject throw
                        // JSONException on a missing key, which skips to the catch block and
                        // leaves the list empty.
                        for (int i = 0; i < taxArray.length(); i++) {
                            JSONObject taxobj = taxArray.getJSONObject(i);
                            String Review_Id = taxobj.getString("Review_Id");

                            String RC_101 = taxobj.getString("RC_101");
                            String RT_101 = taxobj.getString("RT_101");
                            String Request_Id = taxobj.getString("Request_Id");
                            String Review_Summary = taxobj.getString("Review_Summary");
                            String Rating = taxobj.getString("Rating");
                            String Status = taxobj.getString("Status");
                            String CreatedOn = taxobj.getString("CreatedOn");
                            String UpdatedOn = taxobj.getString("UpdatedOn");

                            JSONObject detailsClient = taxobj.getJSONObject("client");
                            String name = detailsClient.getString("name");

                            ViewTaxPreReview review = new ViewTaxPreReview();
                            review.setReview_Id(Review_Id);
                            review.setRC_101(RC_101);
                            review.setRT_101(RT_101);
                            review.setRequest_Id(Request_Id);
                            review.setReview_Summary(Review_Summary);
                            review.setRating(Rating);
                            review.setStatus(Status);
                            review.setCreatedOn(CreatedOn);
                            review.setUpdatedOn(UpdatedOn);
                            review.setClientname(name);
                            taxPre.add(review);
                        }
                        // The layout manager and adapter are attached only after the whole array
                        // is parsed, so a reply with an empty array shows an empty list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView
                                .setHasFixedSize(true);

                        // The adapter gets the application context, the parsed list and this
                        // activity's fragment manager.
                        adapter = new ViewTaxPreFeedbackAdapter(getApplicationContext(), taxPre,getFragmentManager());
                        recyclerView
                                .setAdapter(adapter);

                    } else if (status.equalsIgnoreCase("0")) {
                        // no feedback: nothing to show
                    } else if (message.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))) {
                        // expired session: nothing to show
                    } else{
                        // Reached for any other status whose message does not match
                        // auth_token_expired; for example, status "3" with any other message shows
                        // taxDetails.
                        taxDetails.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures end here and only show a generic toast.
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {

                // Sent as POST form fields; the values are read when the request is built, not
                // when this object is created.
                Map<String,String> map = new HashMap<>();
                map.put("clientId",clientid);
                map.put("authToken",authToken);
                map.put("taxpreparerId",taxpreparerId);
                return map;
            }
        };
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The back key uses the same slide_from_left/slide_to_right transition as the toolbar
        // arrow.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

}
