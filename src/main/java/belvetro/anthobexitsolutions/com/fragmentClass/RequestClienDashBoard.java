/*
 * Lists the tax preparers the signed-in client has requested, with a search box that filters the
 * list. onCreateView reads client_id and auth_token from SessionManagement, configures the shared
 * toolbar of BaseAcivity2 through its static views, and fetches the list once directly and once
 * more through the swipe-refresh spinner. taxPrepareDetailsData posts the credentials with Volley,
 * builds TaxPreList items from the data array on status 1 and hands them to
 * BookedTaxPreListAdapter, whose filter the search box drives. Every reply path ends by stopping
 * the refresh spinner, and a status of 0 or an expired-token message logs the client out.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import belvetro.anthobexitsolutions.com.adapterClass.BookedTaxPreListAdapter;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class RequestClienDashBoard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View v;
    RecyclerView recyclelist;
    SearchView search;
    SessionManagement sessionManagement;
    String clientId ;
    String authToken ;
    SwipeRefreshLayout swipeRefresh;
    RequestClienDashBoard ctx;
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_client_home, container, false);
        swipeRefresh=v.findViewById(R.id.swipeRefresh);
        search = v.findViewById(R.id.search);
        ctx = this;

        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> userDetails = sessionManagement.getUserDetails();
        clientId = userDetails.get("client_id");
        authToken = userDetails.get("auth_token");

        System.out.println(clientId+",,"+authToken+",");
        recyclelist=(RecyclerView)v.findViewById(R.id.recyclelist);
        recyclelist.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        recyclelist.setLayoutManager(llManager);

        // This is the first fetch; the runnable posted further down starts a second one once the
        // view is attached.
        taxPrepareDetailsData(clientId,authToken);

        // These are static views owned by BaseAcivity2, so they must already be assigned when this
        // fragment is created, or these calls throw NullPointerException.
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.bookedTaxPreparer));
        BaseAcivity2.imgWatch.setVisibility(View.VISIBLE);
        BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);
        BaseAcivity2.txtdone.setVisibility(View.GONE);
        BaseAcivity2.goText.setText(getResources().getString(R.string.get_started));

        // The back arrow replaces this screen with ClientHome, passing the client usertype
        // argument, and adds the transaction to the back stack under the name "tag".
        BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClientHome simpleFragment = new ClientHome();
                Bundle args=new Bundle();
                args.putString(getResources().getString(R.string.usertype),getResources().getString(R.string.client_check));
                simpleFragment.setArguments(args);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                ft.replace(R.id.content_frame, simpleFragment);
                ft.addToBackStack("tag");
                ft.commit();

            }
        });
        // post defers the call until the view is attached, so the spinner is showing before the
        // fetch it starts.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                taxPrepareDetailsData(clientId,authToken);
            }
        });
        return v;
    }
    private void taxPrepareDetailsData(final String clientid, final String authToken) {
        // Without a network the spinner stops and a toast appears, but the request below is still
        // queued and its error listener stops the spinner again.
        if (!AJUtils.isNetworkAvailable(getActivity())){

            swipeRefresh.setRefreshing(false);
            AJUtils.showToast(getResources().getString(R.string.noInternet),getActivity());
        }


        RequestQueue requestQueue = Volley.newRequestQueue(this.getContext());
        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.REQUESTED_TAXPREPARER, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that comes after the user left the screen has no context to show it in.
                if (!isAdded()) return;
                System.out.println("Response=="+response);

                try{

                    JSONObject jsonObject = new JSONObject(response);
                    String status=  jsonObject.getString("status");
                    String message= jsonObject.getString("message");
                    System.out.println("status" + status);
                    System.out.println(message);
                    // Status "1" means the data array is present; status "0" or the expired-token
                    // message means the session is no longer accepted.
                    if (status.equalsIgnoreCase("1")){

                        ArrayList<TaxPreList> args=new ArrayList<TaxPreList>();
                        TaxPreList temp;
                        // getJSONArray throws if data is absent, which lands in the outer catch
                        // and shows the generic error toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each field is read with getString, so any missing key aborts the
                            // loop and no list is shown.
                            String  TAX_PREPARER_ID = jsonObject1.getString("RT_101");
                            String FIRST_NAME  = jsonObject1.getString("RT_102");
                            String LAST_NAME  = jsonObject1.getString("RT_103");
                            String EMAIL  = jsonObject1.getString("RT_104");
                            String MOBILE = jsonObject1.getString("RT_105");
                            String address = jsonObject1.getString("RT_107");
                            String about = jsonObject1.getString("RT_108");
                            String picture =  jsonObject1.getString("RT_109");
                            String cases_solved = jsonObject1.getString("RT_110");
                            String total_exp  = jsonObject1.getString("RT_111");
                            String skype = jsonObject1.getString("RT_112");
                            String company =  jsonObject1.getString("RT_113");
                            String status1  = jsonObject1.getString("RT_114");
                            String  CREATED_ON= jsonObject1.getString("CreatedOn");
                            String LAST_LOGIN = jsonObject1.getString("LastLogin");
                            String Rating = jsonObject1.getString("rating");
                            String requestId = jsonObject1.getString("Request_Id");
                            String RequestStatus = jsonObject1.getString("Request_Status");
                            temp=new TaxPreList();
                            temp.setTaxpreid(TAX_PREPARER_ID);
                            temp.setFirstname(FIRST_NAME);
                            temp.setLastname(LAST_NAME);
                            temp.setEmail(EMAIL);
                            temp.setMobile(MOBILE);
                            temp.setAddress(address);
                            temp.setAbout(about);
                            temp.setPicture(picture);
                            temp.setCases_solved(cases_solved);
                            temp.setTotal_exp(total_exp);
                            temp.setSkype(skype);
                            temp.setCompany(company);
                            temp.setStatus(status1);
                            temp.setCreatedon(CREATED_ON);
                            temp.setLastLogin(LAST_LOGIN);
                            temp.setRequestStatus(RequestStatus);
                            temp.setRequestId(requestId);
                            temp.setRating(Rating);
                            args.add(temp);
                            System.out.println("picture"+picture);
                            System.out.println("TaxPreList Datas"+args);
                        }

                        // The adapter receives the full list and does its own filtering, so the
                        // search listeners are rebound on every successful reply to point at the
                        // newest adapter.
                        final BookedTaxPreListAdapter adapter = new BookedTaxPreListAdapter(getContext(),args, getFragmentManager());
                        recyclelist.setAdapter(adapter);
                        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                adapter.getFilter().filter(s);
                                return false;
                            }


                            @Override
                            public boolean onQueryTextChange(String s) {
                                adapter.getFilter().filter(s);
                                return false;
                            }
                        });


                    }
                    else if (status.equalsIgnoreCase("0") || message.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))){

                        // logout starts BaseAcivity2 and finishes the host activity; execution
                        // still continues to the setRefreshing call below.
                        logout();
                    }
                    else{

                        // Any other status shows the server's own message text.
                        AJUtils.showToast(message,getContext());
                    }


                }
                catch (Exception e){
                    e.printStackTrace();
                    // Parse failures of any kind end here with a generic toast instead of the
                    // server message.
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong),getContext());
                }

                // Runs after every branch, so the spinner stops whether or not the list loaded.
                swipeRefresh.setRefreshing(false);


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only stop the spinner, without any message to the user.
                swipeRefresh.setRefreshing(false);

            }
        }){
            @Override
            public Map<String, String> getParams() {
                // Sent as the form fields clientid and authToken in the POST body.
                Map<String, String> param = new HashMap<>();
                param.put("clientid",clientid);
                param.put("authToken",authToken);
                System.out.println(param);
                return param;
            }
        };
        requestQueue.add(request);

    }

    /**
     * Same logout route as the preparer screens, with CLEAR_TOP and the LOGOUT extra, but tagged
     * with userType client.
     */
    private void logout() {
        Intent intent=new Intent(getActivity(),BaseAcivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LOGOUT",true);
        intent.putExtra("userType","client");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        taxPrepareDetailsData(clientId,authToken);
    }
}
