/*
 * Lists the tax preparer's accepted client requests and keeps the dashboard request count in step.
 * onCreateView reads the preparer id and auth token from the session and calls getRequests, which
 * POSTs them with Volley. The reply's data array becomes CLientReqList items shown through an
 * AcceptedRejectedClient adapter. The static num holds this list's count and is added to
 * RejectedClientClass.num to set DashBoardRequest.noOfUserRequest. A status of 0 or an
 * expired-token message sends the user to BaseAcivity2 with a logout flag.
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
import com.android.volley.Response;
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

public class AcceptedClientClass extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

     SessionManagement sessionManagement;
     String taxPreId,authToken;
     View view;
     RecyclerView recyclerView;
     /**
      * Static, so the count outlives this fragment instance; it is reset to 0 whenever the reply
      * is not a success.
      */
     static Integer num = 0;
     static Integer total = 0;



    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accepted_client, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> user = sessionManagement.getUserDetails();
        // The session keeps the preparer's id under client_id.
        taxPreId = user.get("client_id");
        authToken = user.get("auth_token");
        // Runs each time the view is created, so returning to this fragment reloads the list.
        getRequests(taxPreId,authToken);
        return view;

    }



    private void getRequests(final String taxpreid,final String authtoken) {
        // Without a network only a toast is shown; the request below is still queued and ends in
        // onErrorResponse.
        if(!AJUtils.isNetworkAvailable(getActivity()))
        {
            AJUtils.showToast(getResources().getString(R.string.noInternet),
                    getActivity());
        }
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.VIEW_ACCEPTED_REQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            System.out.println("Response"+response.length());
                            JSONObject json = new JSONObject(response);
                            // Read as a string, so a numeric 1 in the JSON still compares equal to
                            // "1" below.
                            String status = json.getString("status");
                            String msg = json.getString("message");

                            System.out.println("statusAccepted"+status);
                            System.out.println(msg);

                            if (status.equalsIgnoreCase("1")) {

                                ArrayList<CLientReqList> CLientReqListArrayList = new ArrayList<CLientReqList>();

                                JSONArray dataArray = json.getJSONArray("data");
                                // num is set before any item is parsed. If a later key is missing,
                                // the exception skips the total update, so the dashboard count
                                // keeps its old value while num already holds the new length.
                                num = dataArray.length();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObj = dataArray.getJSONObject(i);

                                    // Every key below must be present; getString throws on a
                                    // missing key, and the whole list is dropped, not just that
                                    // item.
                                    String Request_Id = dataObj.getString("Request_Id");
                                    String taxPreId = dataObj.getString("RT_101");
                                    String clientId = dataObj.getString("RC_101");

                                    String Firstname = dataObj.getString("RC_102");
                                    String Lastname = dataObj.getString("RC_103");
                                    String Email = dataObj.getString("RC_104");
                                    String mobile = dataObj.getString("RC_107");
                                    String Address = dataObj.getString("RC_109");
                                    String Dob = dataObj.getString("RC_106");
                                    String Ssn = dataObj.getString("RC_108");

                                    String status1 = dataObj.getString("Status");

                                    String CratedOn = dataObj.getString("CreatedOn");

                                    String lastLogin = dataObj.getString("LastLogin");
                                    String request_Status = dataObj.getString("Request_Status");
                                    String TaxpaymentSatus = dataObj.getString("Tax_Payment_Status");

                                    CLientReqList clientReq = new CLientReqList();

                                    clientReq.setRequestId(Request_Id);
                                    clientReq.setTaxpreid(taxPreId);
                                    clientReq.setClientId(clientId);
                                    clientReq.setFirstname(Firstname);
                                    clientReq.setLastname(Lastname);
                                    clientReq.setEmail(Email);
                                    clientReq.setMobile(mobile);
                                    clientReq.setAddress(Address);
                                    clientReq.setStatus(status1);
                                    clientReq.setDob(Dob);
                                    clientReq.setSsn(Ssn);
                                    clientReq.setCreatedon(CratedOn);
                                    clientReq.setLastLogin(lastLogin);
                                    clientReq.setRequestStatus(request_Status);
                                    clientReq.setTax_Payment_Status(TaxpaymentSatus);

                                    CLientReqListArrayList.add(clientReq);
                                }
                                // A new adapter per reply replaces whatever list was shown before.
                                AcceptedRejectedClient customAdapter = new AcceptedRejectedClient(getContext(), CLientReqListArrayList,getFragmentManager());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(customAdapter);

                            }
                            else if (status.equalsIgnoreCase("0")|| msg.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))){
                                num = 0;
                                logOutTaxPreparer();
                            }

                            else {
                                // Any other status zeroes the count but leaves the previously
                                // shown list in place.
                                num = 0;
                            }
                            // For example, 3 accepted and 2 rejected requests give a badge of 5;
                            // RejectedClientClass.num is whatever that class last stored.
                            total = num + RejectedClientClass.num;

                            // noOfUserRequest is a static view of DashBoardRequest; if it is null,
                            // the NullPointerException is swallowed by the catch.
                            DashBoardRequest.noOfUserRequest.setText(String.valueOf(total));

                        } catch (Exception e) {
                            // Catching every Exception means a parse or view error leaves the list
                            // and badge unchanged, with only a stack trace.
                            e.printStackTrace();


                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only print a trace; num, the list and the badge stay
                // as they were.
                error.printStackTrace();

            }
        })
        {
            @Override
            public Map<String, String> getParams()
            {
                // Volley calls getParams when building the form body, using the ids passed into
                // getRequests.
                Map<String, String>  params = new HashMap<String, String>();
                // the POST parameters:
                params.put(belvetro.anthobexitsolutions.com.config.config.taxpreparerid,taxpreid);
                params.put(belvetro.anthobexitsolutions.com.config.config.AUTHTOKEN,authtoken);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }


    @Override
    public void onRefresh() {
        // Reuses the preparer id and token read in onCreateView rather than rereading the session.
        getRequests(taxPreId,authToken);
    }




    private void logOutTaxPreparer() {

        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing BaseAcivity2 in the task;
        // the LOGOUT and userType extras are for that activity to read.
        Intent i = new Intent(getActivity(), BaseAcivity2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("LOGOUT", true);
        i.putExtra("userType","TaxPrepare");
        startActivity(i);
        // Finishing the host activity keeps the user from returning to it with Back.
        getActivity().finish();
    }

}
