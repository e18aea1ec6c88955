/*
 * Shows a dashboard of client requests for the signed-in user, plus the notification count in the
 * host activity's toolbar. onCreateView reads the client id and auth token from SessionManagement
 * into fields and builds one Volley queue. requestedClients and getNotifications each POST those
 * two values through that queue. Replies come back on the main thread and update the count text,
 * the RecyclerView adapter and static views on BaseAcivity2, so those statics must already be set
 * when this view is created. Swipe-to-refresh reruns both requests, onStart and onStop rerun the
 * notification request, and onDestroyView stops the queue.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.NotificationDetails;
import belvetro.anthobexitsolutions.com.adapterClass.CLienReqListAdapter;
import belvetro.anthobexitsolutions.com.modelClass.CLientReqList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class TaxPreHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    /**
     * Replaced with a new adapter on each successful non-empty reply from requestedClients.
     */
    CLienReqListAdapter adapter;
    RecyclerView recyclelist;
    SessionManagement sessionManagement;
    /**
     * Read once from the session map keys "client_id" and "auth_token"; every request and the
     * notification click use these values.
     */
    String taxPreId, authToken;
    TextView noOfUserRequest;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of entries in the last "data" array received, for example 3 when the server sends
     * three requests.
     */
    Integer num;
    /**
     * Notification total exactly as the server sent it, shown as text with no numeric parsing.
     */
    String total;
    // One queue serves every request of this view and stops with it.
    RequestQueue requestQueue;


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tax_pre_home, container, false);
        // The user type argument is only logged, but the fragment must be given arguments, because
        // a null bundle here throws before the view exists.
        String usertype = getArguments().getString(getResources().getString(R.string.usertype));
        System.out.println("UsertType Taxprepares Home" + usertype);
        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> user = sessionManagement.getUserDetails();
        taxPreId = user.get("client_id");
        authToken = user.get("auth_token");
        // The queue must exist before getNotifications on the next line enqueues into it.
        requestQueue = Volley.newRequestQueue(getContext());
        // getNotifications never touches swipeRefreshLayout, so it can run before that field is
        // assigned; requestedClients does touch it, which is why it is called only after the
        // lookup below.
        getNotifications(taxPreId, authToken);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        System.out.println("taxpreid=" + taxPreId);
        // relBelow is made visible here and hidden again a few lines down; the last call wins, so
        // it ends up hidden.
        BaseAcivity2.imgDrawer.setVisibility(View.VISIBLE);
        BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.dashboard));
        BaseAcivity2.imgWatch.setVisibility(View.VISIBLE);
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.imgBack1.setVisibility(View.GONE);
        BaseAcivity2.imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseAcivity2.dwarerMain.openDrawer(Gravity.LEFT);
            }
        });
        // The click is only reachable while getNotifications leaves imgWatch clickable, which
        // happens when the server reports status "1".
        BaseAcivity2.imgWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NotificationDetails gets the same id and token as the requests, plus the fixed
                // user type "TaxPrepare".
                Intent intent = new Intent(getContext(), NotificationDetails.class);
                intent.putExtra("id", taxPreId);
                intent.putExtra("authToken", authToken);
                intent.putExtra("usertype", "TaxPrepare");

                startActivity(intent);
            }
        });

        //requested Client Details
        requestedClients(taxPreId, authToken);

        // The reply to the request just enqueued is delivered later on the main thread, so these
        // views are assigned before its callback reads them.
        noOfUserRequest = (TextView) view.findViewById(R.id.noOfUserRequest);
        recyclelist = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclelist.setHasFixedSize(true);
        recyclelist.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the work until the layout is attached, so setRefreshing(true) shows the
        // spinner. It also sends both requests a second time, so on first display each request
        // goes out twice.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                requestedClients(taxPreId, authToken);
                getNotifications(taxPreId, authToken);
            }
        });
        return view;
    }

    /**
     * Builds a POST to APIUrl.TaxPreParer_Home and rebuilds the list from the JSON reply. When no
     * network is reported, it stops the spinner and shows a toast.
     */
    private void requestedClients(final String taxpreid, final String authtoken) {
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.TaxPreParer_Home,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        System.out.println("resultResponse" + res.length());
                        try {
                            // A parse failure, or a missing "status" or "message", jumps to the
                            // catch below and leaves the count and list unchanged, while the
                            // finally block still stops the spinner.
                            JSONObject obj = new JSONObject(res);
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            System.out.println("status" + status);
                            System.out.println(message);
                            // Status "1" with the "not available" message means an empty result:
                            // a toast is shown, and the count and list are cleared.
                            if (status.equalsIgnoreCase("1")) {
                                // The match is case-insensitive against a localized string
                                // resource, so the server text must equal that resource in the
                                // current language.
                                if (message.equalsIgnoreCase(getResources().getString(R.string.requests_are_not_available))) {
                                    AJUtils.showToast(getResources().getString(R.string.requests_are_not_available), getContext());
                                    noOfUserRequest.setText("0");
                                    recyclelist.setAdapter(null);
                                } else {
                                    // The count is set from the array length before the rows are
                                    // parsed. If the third of five entries lacks a key, getString
                                    // throws, the count still reads "5", and the old adapter stays
                                    // in place.
                                    ArrayList<CLientReqList> taxclientlist = new ArrayList<>();
                                    JSONArray array = obj.getJSONArray("data");
                                    num = array.length();
                                    noOfUserRequest.setText(String.valueOf(num));
                                    for (int signleData = 0; signleData < array.length(); signleData++) {
                                        JSONObject dataObj = array.getJSONObject(signleData);
                                        // getString throws on any absent key, so all seventeen
                                        // keys read below are required in every entry.
                                        String requestid = dataObj.getString("Request_Id");
                                        String taxPreparerId = dataObj.getString("RT_101");
                                        String clientId = dataObj.getString("RC_101");
                                        String firstname = dataObj.getString("RC_102");
                                        String lastname = dataObj.getString("RC_103");
                                        String email = dataObj.getString("RC_104");
                                        String mobile = dataObj.getString("RC_107");
                                        String address = dataObj.getString("RC_109");
                                        String dob = dataObj.getString("RC_106");
                                        String ssn = dataObj.getString("RC_108");
                                        String tstatus = dataObj.getString("Status");
                                        String createdon = dataObj.getString("CreatedOn");
                                        String lastlogin = dataObj.getString("LastLogin");
                                        String requestStatus = dataObj.getString("Request_Status");
                                        String dStatus = dataObj.getString("Doc_Status");
                                        String docExit = dataObj.getString("Doc_Exist");
                                        String paymentstatus = dataObj.getString("Tax_Payment_Status");
                                        // Each value is copied as-is into a CLientReqList; none
                                        // are converted or checked.
                                        CLientReqList ck = new CLientReqList();
                                        ck.setRequestId(requestid);
                                        ck.setTaxpreid(taxPreparerId);
                                        ck.setClientId(clientId);
                                        ck.setFirstname(firstname);
                                        ck.setLastname(lastname);
                                        ck.setEmail(email);
                                        ck.setMobile(mobile);
                                        ck.setAddress(address);
                                        ck.setStatus(tstatus);
                                        ck.setDob(dob);
                                        ck.setSsn(ssn);
                                        ck.setCreatedon(createdon);
                                        ck.setLastLogin(lastlogin);
                                        ck.setRequestStatus(requestStatus);
                                        ck.setDoc_Status(dStatus);
                                        ck.setDoc_Exit(docExit);
                                        ck.setTax_Payment_Status(paymentstatus);
                                        taxclientlist.add(ck);
                                        System.out.println("Doc_Status" + dStatus);
                                        System.out.println("TaxPreList Datas" + taxclientlist);
                                    }
                                    try {
                                        // A fresh layout manager and adapter replace the previous
                                        // ones on every reply, and the adapter also receives the
                                        // fragment manager.
                                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclelist.setLayoutManager(manager);
                                        recyclelist.setHasFixedSize(true);
                                        adapter = new CLienReqListAdapter(getContext(), taxclientlist, getFragmentManager());
                                        recyclelist.setAdapter(adapter);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Any status other than "1" zeroes the count but keeps whatever
                                // list is already shown.
                                noOfUserRequest.setText("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every reply path, including parse errors, so the spinner
                            // always stops once the server answers.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, only the spinner stops; the count and list keep
                // their previous values.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("taxpreparerid", taxpreid);
                param.put("authToken", authtoken);
                System.out.println(param.keySet());
                return param;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Restarts BaseAcivity2 with FLAG_ACTIVITY_CLEAR_TOP and a LOGOUT extra set to true, then
     * finishes the current activity; getActivity() must be non-null here.
     */
    private void logoutTaxPreparer() {
        Intent intent = new Intent(getActivity(), BaseAcivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LOGOUT", true);
        intent.putExtra("userType", "TaxPrepare");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sends a request only when the network is reported available; otherwise it just shows a
     * toast, and the badge keeps its state.
     */
    private void getNotifications(final String taxPreId, final String authToken) {

        if (!AJUtils.isNetworkAvailable(getActivity())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        } else {
            StringRequest request = new StringRequest(Request.Method.POST, APIUrl.GET_NOTIFICATION, new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {

                    System.out.println(" Response" + res);
                    try {
                        JSONObject obj = new JSONObject(res);
                        String status = obj.getString("status");
                        String message = obj.getString("message");
                        System.out.println("status" + status);
                        System.out.println(message);
                        // Status "1" shows the badge and enables the notification button. Any
                        // other status hides the badge and disables clicks, so the listener set in
                        // onCreateView cannot fire.
                        if (status.equalsIgnoreCase("1")) {
                            total = obj.getString("total");
                            BaseAcivity2.notification.setVisibility(View.VISIBLE);
                            BaseAcivity2.notification.setText(total);
                            BaseAcivity2.imgWatch.setClickable(true);
                            BaseAcivity2.imgWatch.setFocusable(true);
                        } else {
                            BaseAcivity2.notification.setVisibility(View.GONE);
                            BaseAcivity2.imgWatch.setClickable(false);
                            BaseAcivity2.imgWatch.setFocusable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so the badge and button keep whatever state the last
                    // good reply set.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // The notification request sends the id and token together with a fixed
                    // usertype value.
                    Map<String, String> param = new HashMap<>();
                    param.put("id", taxPreId);
                    param.put("authToken", authToken);
                    param.put("usertype", "0");
                    System.out.println(param.keySet());
                    return param;
                }
            };
            requestQueue.add(request);
        }
    }

    @Override
    public void onRefresh() {
        getNotifications(taxPreId, authToken);
        requestedClients(taxPreId, authToken);
    }

    @Override
    public void onStop() {
        super.onStop();
        getNotifications(taxPreId, authToken);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, including the first one right after onCreateView has already
        // requested the count.
        getNotifications(taxPreId, authToken);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers when the view goes away; if the view is rebuilt,
        // onCreateView creates a new queue.
        requestQueue.stop();
    }
}
