/*
 * Shows the client's home screen: a searchable, pull-to-refresh list of tax preparers from the
 * server, plus the notification badge in the shared BaseAcivity2 toolbar. onCreateView caches the
 * session values in fields, creates the request queue and fires getNotifications and
 * taxPrepareDetailsData. It fires both again from a Runnable posted to swipeRefresh; onRefresh
 * repeats both, and onStart repeats the notification call. taxPrepareDetailsData parses the data
 * array into TaxPreList items, installs a new TaxPreListAdapter and binds the SearchView to that
 * adapter's filter. Every request goes through requestQueue, so the queue must exist before the
 * first call; it is stopped in onDestroyView.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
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
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;
import belvetro.anthobexitsolutions.com.activityClass.NotificationDetails;
import belvetro.anthobexitsolutions.com.adapterClass.TaxPreListAdapter;
import belvetro.anthobexitsolutions.com.customClass.customDialogClass;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Implementing OnRefreshListener lets the fragment itself receive swipe gestures through
 * onRefresh.
 */
public class ClientHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View v;
    RecyclerView recyclelist;

    SearchView search;
    /**
     * Self-reference used only to register this fragment as the refresh listener.
     */
    ClientHome ctx;
    SwipeRefreshLayout swipeRefresh;


    /**
     * Session values are cached here in onCreateView so onRefresh and onStart can repeat the
     * requests; total holds the last notification count from the server.
     */
    String clientId,total,latitude,longitude,authToken,deviceToken;

    SessionManagement sessionManagement;
    // One queue serves every request of this view and stops with it.
    RequestQueue requestQueue;
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_client_home,container,false);

        // Arguments must carry the usertype key, as ChangePassword's back arrow supplies it; a
        // null Bundle throws here. The value is only printed.
        String usertype=getArguments().getString(getResources().getString(R.string.usertype));

        System.out.println("UsertType CLient Home" +usertype);

        ctx=this;

        search=(SearchView)v.findViewById(R.id.search);
        swipeRefresh=(SwipeRefreshLayout)v.findViewById(R.id.swipeRefresh);

        sessionManagement=new SessionManagement(getContext());

        HashMap<String,String> hashMap=sessionManagement.getUserDetails();

        clientId=hashMap.get("client_id");
        latitude=hashMap.get("latitude");
        longitude=hashMap.get("longitude");

        authToken=hashMap.get("auth_token");
        deviceToken=hashMap.get("DeviceToken");


        // The dialog is shown when the static LoginOTP.checkClick equals "1" ignoring case, and
        // dismissed otherwise; checkClick must not be null here or equalsIgnoreCase throws.
        final customDialogClass cdc = new customDialogClass(getActivity());

        if (LoginOTP.checkClick.equalsIgnoreCase("1")) {
            cdc.show();
            System.out.println("this");

        } else {
            cdc.dismiss();
            System.out.println("thisnot");
        }


        System.out.println(clientId + "," + latitude + "," + longitude);


        // Created before the first request below, because getNotifications and
        // taxPrepareDetailsData add to this queue.
        requestQueue = Volley.newRequestQueue(getContext());

        // These calls come before recyclelist is looked up further down. Volley posts responses to
        // the main thread, so they arrive after onCreateView has returned and the list is set.
        getNotifications(clientId,authToken);

        taxPrepareDetailsData(clientId, latitude, longitude, authToken, deviceToken);

        recyclelist = (RecyclerView) v.findViewById(R.id.recyclelist);

        recyclelist.setHasFixedSize(true);
        recyclelist.setLayoutManager(new LinearLayoutManager(getContext()));


        // The toolbar consists of static views on BaseAcivity2; this fragment shows the drawer
        // button and the notification bell and hides the back arrow that ChangePassword showed.
        BaseAcivity2.imgDrawer.setVisibility(View.VISIBLE);
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.all_tax_preparer));

        BaseAcivity2.imgWatch.setVisibility(View.VISIBLE);
        BaseAcivity2.imgBack1.setVisibility(View.GONE);
        BaseAcivity2.txtdone.setVisibility(View.GONE);
        BaseAcivity2.goText.setText(getResources().getString(R.string.get_started));


        // The bell opens NotificationDetails with the session id, the token and usertype "client";
        // getNotifications makes the bell unclickable when the server reports no notifications.
        BaseAcivity2.imgWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(getContext(), NotificationDetails.class);
                i.putExtra("id",clientId);
                i.putExtra("authToken",authToken);
                i.putExtra("usertype","client");
                startActivity(i);
            }
        });


        BaseAcivity2.imgDrawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseAcivity2.dwarerMain.openDrawer(Gravity.LEFT);
            }
        });

        swipeRefresh.setOnRefreshListener(ctx);

        // post defers the block to the view's message queue so the refresh spinner is shown on an
        // attached layout; taxPrepareDetailsData's listeners turn it off again.
        swipeRefresh.post(new Runnable() {

            @Override
            public void run() {
                getNotifications(clientId,authToken);

                swipeRefresh.setRefreshing(true);
                taxPrepareDetailsData(clientId,latitude,longitude,authToken,deviceToken);
            }
        });

        return v;
    }


    /**
     * Asks the server for the notification count of this id, sending usertype as the fixed "1".
     * The response only changes the toolbar badge and bell, never the list.
     */
    private void getNotifications(final String clientid, final String authToken) {

        // Shows the noInternet toast when no network is reported.
        if (!AJUtils.isNetworkAvailable(getContext())) {

            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.GET_NOTIFICATION, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println(" Response" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    String status = object.getString("status");
                    String message = object.getString("message");

                    System.out.println("status" + status);
                    System.out.println(message);

                    // On status "1" the count is stored in total, shown as the badge text, and the
                    // bell becomes clickable. Any other status hides the badge and disables the
                    // bell. Parse errors are only printed and leave the badge as it was.
                    if (status.equalsIgnoreCase("1")) {

                        total = object.getString("total");

                        BaseAcivity2.notification.setVisibility(View.VISIBLE);
                        BaseAcivity2.notification.setText(total);

                        BaseAcivity2.imgWatch.setClickable(true);
                        BaseAcivity2.imgWatch.setFocusable(true);

                    } else {
                        BaseAcivity2.notification.setVisibility(View.GONE);
                        BaseAcivity2.imgWatch.setClickable(false);
                        BaseAcivity2.imgWatch.setFocusable(false);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                volleyError.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("id", clientid);
                map.put("authToken", authToken);
                map.put("usertype", "1");

                return map;
            }
        };

        requestQueue.add(stringRequest);

    }



    /**
     * Loads the tax preparer list for this client, sending the session's latitude and longitude
     * along with the id, token and device token; each returned row carries a distance value.
     */
    private void taxPrepareDetailsData(final String clientid, final String latitude, final String longitude, final String authToken, final String deviceToken) {

        if (!AJUtils.isNetworkAvailable(getActivity())) {

            // The spinner is stopped here so a pull without network does not leave it running.
            swipeRefresh.setRefreshing(false);
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.CLIENT_HOME, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("Response" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    String status = object.getString("status");
                    String message = object.getString("message");

                    System.out.println("status" + status);
                    System.out.println(message);

                    // Only status "1" replaces the list; any other status keeps the current
                    // adapter and search binding and just ends the refresh.
                    if (status.equalsIgnoreCase("1")) {

                        ArrayList<TaxPreList> arrayList = new ArrayList<>();

                        JSONArray array = object.getJSONArray("data");

                        // Each element must hold every key read below; one missing key throws
                        // JSONException, which drops the whole list and shows
                        // something_went_wrong. Values are copied as strings into TaxPreList items
                        // in array order.
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject object1 = array.getJSONObject(i);

                            String taxpreid = object1.getString("RT_101");
                            String firstName = object1.getString("RT_102");
                            String lastname = object1.getString("RT_103");
                            String email = object1.getString("RT_104");
                            String mobile = object1.getString("RT_105");
                            String address = object1.getString("RT_107");
                            String about = object1.getString("RT_108");
                            String picture = object1.getString("RT_109");
                            String cases_solved = object1.getString("RT_110");
                            String total_exp = object1.getString("RT_111");
                            String skype = object1.getString("RT_112");
                            String company = object1.getString("RT_113");
                            String status1 = object1.getString("RT_114");
                            String createdon = object1.getString("CreatedOn");
                            String lastLogin = object1.getString("LastLogin");
                            String distance = object1.getString("distance");
                            String rating = object1.getString("rating");
                            String request_status = object1.getString("Request_Status");
                            String request_Id = object1.getString("Request_Id");

                            TaxPreList ti = new TaxPreList();

                            ti.setTaxpreid(taxpreid);
                            ti.setFirstname(firstName);
                            ti.setLastname(lastname);
                            ti.setEmail(email);
                            ti.setMobile(mobile);
                            ti.setAddress(address);
                            ti.setAbout(about);
                            ti.setPicture(picture);
                            ti.setCases_solved(cases_solved);
                            ti.setTotal_exp(total_exp);
                            ti.setSkype(skype);
                            ti.setCompany(company);
                            ti.setStatus(status1);
                            ti.setCreatedon(createdon);
                            ti.setLastLogin(lastLogin);
                            ti.setDistance(distance);
                            ti.setRating(rating);
                            ti.setRequestStatus(request_status);
                            ti.setRequestId(request_Id);

                            arrayList.add(ti);

                            System.out.println("Picture" + picture);
                        }

                        // Each response builds a new adapter, so the search listener is set again
                        // below to filter this adapter rather than an earlier one.
                        final TaxPreListAdapter adapter = new TaxPreListAdapter(getContext(), arrayList,getFragmentManager());

                        recyclelist.setAdapter(adapter);

                        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                // Both submit and each text change filter the list; returning
                                // false leaves the SearchView's default handling in place.
                                adapter.getFilter().filter(query);
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                adapter.getFilter().filter(newText);
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                }
                // This sits after the try-catch, so the spinner stops on success, on a status
                // other than "1" and on a parse failure alike.
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Errors stop the spinner without showing the user any message.
                swipeRefresh.setRefreshing(false);

            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // Form fields sent as the POST body; the keys must match what the endpoint
                // expects.
                map.put("clientid", clientid);
                map.put("authToken", authToken);
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                map.put("devicetoken", deviceToken);

                return map;
            }
        };

        requestQueue.add(stringRequest);

    }


    /**
     * Opens BaseAcivity2 with LOGOUT true and userType "client"; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing BaseAcivity2 in the task, and finish closes the current
     * activity.
     */
    private void logoutclient() {

        Intent i=new Intent(getActivity(),BaseAcivity2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("LOGOUT", true);
        i.putExtra("userType","client");
        startActivity(i);
        getActivity().finish();

    }


    /**
     * A pull repeats both requests with the cached session values; SwipeRefreshLayout has already
     * shown the spinner.
     */
    @Override
    public void onRefresh() {

        getNotifications(clientId,authToken);
        taxPrepareDetailsData(clientId, latitude, longitude, authToken, deviceToken);

    }

    /**
     * onStart runs after onCreateView, so requestQueue already exists; the badge is refreshed each
     * time the fragment starts again, for example after returning from NotificationDetails.
     */
    @Override
    public void onStart() {
        super.onStart();
        getNotifications(clientId,authToken);
    }

    /**
     * Stopping halts the queue's dispatchers once the view is gone; onCreateView builds a fresh
     * queue if the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
