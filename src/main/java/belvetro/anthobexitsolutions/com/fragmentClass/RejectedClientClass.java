/*
 * Loads the signed-in user's rejected requests from the server and lists them in a RecyclerView.
 * onCreateView reads client_id and auth_token from SessionManagement and calls getRequests, which
 * posts them with Volley and, on a status of 1, turns each entry of the data array into a
 * CLientReqList for the AcceptedRejectedClient adapter. The static num holds this tab's count and,
 * added to AcceptedClientClass.num, gives total, which is written into the shared label on
 * DashBoardRequest. A status of 0 or an expired-token message sends the user back to BaseAcivity2
 * with a logout flag.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.adapterClass.AcceptedRejectedClient;
import belvetro.anthobexitsolutions.com.modelClass.CLientReqList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class RejectedClientClass extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;

    View view;
    SessionManagement sessionManagement;
    String taxPreId;
    String authToken;
    /**
     * Static, so the counts outlive this instance and can be read by the sibling tab; num is this
     * list's size and total the combined count, for example 3 rejected plus 2 accepted gives total = 5.
     */
    static Integer num = 0, total=0;
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_rejected_client, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.hasFixedSize();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> userDetails = sessionManagement.getUserDetails();
        // The session's client_id value is what the server later receives under the form field
        // taxpreparerid.
        taxPreId = userDetails.get("client_id");
        authToken = userDetails.get("auth_token");

        // The fetch starts as soon as the view is created; the list stays empty until the reply
        // arrives.
        getRequests(taxPreId,authToken);

        return view;
    }

    private void getRequests(final String taxpreid, final String authtoken) {
        // Without a network only a toast is shown; the request below is still built and queued.
        if (!AJUtils.isNetworkAvailable(getActivity())){
            AJUtils.showToast(getResources().getString(R.string.noInternet),getActivity());
        }

        // A new request queue is created on every call, using the fragment's context.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.VIEW_REJECTED_REQUEST, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response"+response.length());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    System.out.println("statusRejected"+status);
                    System.out.println(message);
                    // The status arrives as a string, and only "1" leads to reading the data
                    // array.
                    if (status.equalsIgnoreCase("1")) {
                        try {
                            ArrayList<CLientReqList> args=new ArrayList<CLientReqList>();
                            CLientReqList temp;
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Set before the entries are parsed, so num already holds the array
                            // length if a later entry throws and the inner catch returns before
                            // the label is updated.
                            num = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // Every key is read with getString, so one missing key throws
                                // JSONException and the inner catch drops the whole list.
                                String requestId = jsonObject1.getString("Request_Id");
                                String TAX_PREPARER_ID = jsonObject1.getString("RT_101");
                                String CLIENT_ID = jsonObject1.getString("RC_101");
                                String FIRST_NAME = jsonObject1.getString("RC_102");
                                String LAST_NAME = jsonObject1.getString("RC_103");
                                String EMAIL = jsonObject1.getString("RC_104");
                                String MOBILE = jsonObject1.getString("RC_107");
                                String address = jsonObject1.getString("RC_109");
                                String DOB = jsonObject1.getString("RC_106");
                                String ssn = jsonObject1.getString("RC_108");
                                String status1 = jsonObject1.getString("Status");
                                String CREATED_ON = jsonObject1.getString("CreatedOn");
                                String LAST_LOGIN = jsonObject1.getString("LastLogin");
                                String request_status = jsonObject1.getString("Request_Status");

                                temp=new CLientReqList();
                                temp.setRequestId(requestId);
                                temp.setTaxpreid(TAX_PREPARER_ID);
                                temp.setClientId(CLIENT_ID);
                                temp.setFirstname(FIRST_NAME);
                                temp.setLastname(LAST_NAME);
                                temp.setEmail(EMAIL);
                                temp.setMobile(MOBILE);
                                temp.setAddress(address);
                                temp.setStatus(status1);
                                temp.setDob(DOB);
                                temp.setSsn(ssn);
                                temp.setCreatedon(CREATED_ON);
                                temp.setLastLogin(LAST_LOGIN);
                                temp.setRequestStatus(request_status);

                                args.add(temp);
                            }
                            // A fresh adapter and layout manager replace the previous ones on each
                            // successful reply, so a refresh shows the new list in full.
                            AcceptedRejectedClient adapter = new AcceptedRejectedClient(getContext(), args, getFragmentManager());
                            LinearLayoutManager manager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setAdapter(adapter);


                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    else if (status.equalsIgnoreCase("0") || message.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))) {
                        logOutTaxPreparer();
                        num = 0;
                    }
                    else {
                        // Any other status clears this tab's count without showing a message.
                        num = 0;
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not valid JSON, or lacks status or message, returns here and
                    // leaves the label untouched.
                    return;
                }
                try {
                    // Adds whatever count the accepted tab's last reply left in its static field;
                    // the catch covers a label that is not set.
                    total = num + AcceptedClientClass.num;
                    DashBoardRequest.noOfUserRequest.setText(String.valueOf(total));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("taxpreparerid",taxpreid);
                params.put("authToken",authtoken);

                System.out.println(params);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * CLEAR_TOP together with the LOGOUT extra returns to BaseAcivity2, tagged with userType
     * TaxPrepare, and then finishes the host activity.
     */
    private void logOutTaxPreparer() {
        Intent intent=new Intent(getActivity(),BaseAcivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LOGOUT",true);
        intent.putExtra("userType","TaxPrepare");
        startActivity(intent);
        getActivity().finish();
    }
    @Override
    public void onRefresh() {
        getRequests(taxPreId,authToken);
    }
}
