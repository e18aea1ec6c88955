/*
 * Shows the unread-message notifications fetched from the server, with pull-to-refresh. onCreate
 * reads id, authToken and usertype from the launching Intent and wires up the toolbar and the
 * SwipeRefreshLayout. onResume and onRefresh then pick one of two loaders based on usertype. Both
 * loaders POST the same three form fields to APIUrl.UNREAD_MESSAGE_LIST and turn the "data" array
 * into NotificationList rows; they differ only in the JSON keys read for each row and in the
 * adapter bound to the RecyclerView. Every path that ends a load, including the early return when
 * there is no network, turns off the refresh spinner.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import belvetro.anthobexitsolutions.com.adapterClass.NotificationClientAdapter;
import belvetro.anthobexitsolutions.com.adapterClass.NotificationTaxPreAdapter;
import belvetro.anthobexitsolutions.com.modelClass.NotificationList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class NotificationDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Allocated in onCreate, but each loader builds and binds its own local list of the same name,
     * so the adapters never receive this field.
     */
    public java.util.ArrayList<NotificationList> productList;
    LinearLayout linearLayout;
    /**
     * These are static, so every instance of this activity shares them, and each onCreate rebinds
     * them to the toolbar of the newest instance.
     */
    public static ImageView imgDrawer,imgBack2,imgBack1,imgWatch,imgNext;
    public static TextView mTitle,txtdone,goText,notification;
    RecyclerView recyclerView;
    /**
     * Copied from the launching Intent's extras in onCreate; getStringExtra returns null for any
     * extra that was not supplied. usertype decides which loader onResume and onRefresh call.
     */
    String id, authToken,usertype;
SwipeRefreshLayout swipeRefreshLayout;
    RequestQueue queue;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details);
        productList = new ArrayList<NotificationList>();
        // One Volley queue serves every load of this screen and is stopped in onDestroy.
        queue = Volley.newRequestQueue(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);

        // The badge, watch icon and drawer icon are hidden, so the toolbar shows only the back
        // arrow and the title.
        notification = (TextView) toolbar.findViewById(R.id.notification);
        notification.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgWatch.setVisibility(View.GONE);
        imgDrawer.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.notifications));

        // The toolbar back arrow closes the screen with the same slide transition that
        // onBackPressed uses.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });


        // Nothing is loaded here; the first fetch happens in onResume, which the lifecycle runs
        // after onCreate returns.
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        authToken=intent.getStringExtra("authToken");
        usertype=intent.getStringExtra("usertype");

        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this);
    }
    /**
     * Loader for the "TaxPrepare" branch. With no network it stops the spinner, shows a toast and
     * sends nothing. Otherwise it queues a POST whose form body comes from getParams. On status
     * "1", each "data" entry becomes a NotificationList whose id and names come from the keys
     * RC_101, RC_102 and RC_103, and the list is bound through NotificationTaxPreAdapter. Any
     * other status shows the server's message in a Snackbar. Parse errors are only printed.
     */
    private void NotificationTaxPreparer(final String id, final String authToken,final String usertype)
    {
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(false);
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.UNREAD_MESSAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("Resopnse"+response);

                try {

                    // getString throws when "status" or "message" is missing; control then jumps
                    // to the catch below and the current list is left as it was.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message= jsonObject.getString("message");
                    System.out.println("status"+status);
                    System.out.println(message);

                    if (status.equalsIgnoreCase("1"))
                    {



                        // A fresh list is built for each response, so a refresh replaces the rows
                        // rather than adding to them; an empty "data" array binds an empty
                        // adapter.
                        ArrayList<NotificationList> productList = new ArrayList<NotificationList>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String Id = object.getString("RC_101");
                            String Firstname = object.getString("RC_102");
                            String Lastname = object.getString("RC_103");
                            String RequestId = object.getString("request_id");
                            String UnreadMessage = object.getString("unread_message");
                            String Senton = object.getString("sent_on");
                            NotificationList notificationRow = new NotificationList();
                            notificationRow.setId(Id);
                            notificationRow.setFirstname(Firstname);
                            notificationRow.setLastname(Lastname);
                            notificationRow.setUnread_messages(UnreadMessage);
                            notificationRow.setRequestId(RequestId);
                            notificationRow.setSent_on(Senton);
                            productList.add(notificationRow);
                            System.out.println("TaxPreList Datas" + productList);
                        }

                        // A new adapter is set on every successful response instead of the
                        // existing one being updated.
                        NotificationTaxPreAdapter adapter = new NotificationTaxPreAdapter(getApplicationContext(), productList);

                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    } else
                    {

                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after both success and a caught parse error, so the spinner always
                // stops once any response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only stops the spinner; the user sees no message.
                swipeRefreshLayout.setRefreshing(false);

            }
        })
        {
            // Volley calls this to build the form-encoded POST body. The values are the method's
            // final arguments, not the fields, so the usertype sent is whatever the caller passed.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("id", id);
                params.put("authToken", authToken);
                params.put("usertype", usertype);




                System.out.println("id" + id + "usertype" + usertype);

                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Loader for the "client" branch. It follows the same request and flow as
     * NotificationTaxPreparer, with three differences: it reads each row's id and names from
     * RT_101, RT_102 and RT_103, it binds NotificationClientAdapter, and it also shows a generic
     * error toast when parsing fails.
     */
    private void NotificationClient(final String id, final String authToken,final String usertype)
    {

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(false);
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.UNREAD_MESSAGE_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                System.out.println("Response" + response);
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message=jsonObject.getString("message");
                    System.out.println("status"+status);
                    System.out.println(message);

                    if (status.equalsIgnoreCase("1")) {
                        ArrayList<NotificationList> productList = new ArrayList<NotificationList>();

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Only the id and name keys differ from the other loader (the RT_
                            // prefix instead of RC_); request_id, unread_message and sent_on are
                            // read the same way in both.
                            String Id = object.getString("RT_101");
                            String Firstname = object.getString("RT_102");
                            String Lastname = object.getString("RT_103");
                            String RequestId = object.getString("request_id");
                            String UnreadMessage = object.getString("unread_message");
                            String Senton = object.getString("sent_on");

                            NotificationList notificationRow = new NotificationList();
                            notificationRow.setId(Id);
                            notificationRow.setFirstname(Firstname);
                            notificationRow.setLastname(Lastname);
                            notificationRow.setUnread_messages(UnreadMessage);
                            notificationRow.setRequestId(RequestId);
                            notificationRow.setSent_on(Senton);
                            productList.add(notificationRow);
                            System.out.println("TaxPreList Datas" + productList);
                        }

                        NotificationClientAdapter adapter = new NotificationClientAdapter(getApplicationContext(), productList);
                        // Here the layout manager is set before the adapter, the reverse of the
                        // other loader's order; both orders leave the RecyclerView in the same
                        // final state.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(adapter);

                    }
                    else
                    {
                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the other loader, a malformed response also shows the
                    // something_went_wrong toast.
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());

                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                swipeRefreshLayout.setRefreshing(false);

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("id", id);
                params.put("authToken", authToken);
                params.put("usertype", usertype);


                System.out.println("id" + id + "usertype" + usertype);

                return params;
            }
        };
        queue.add(request);
    }
    /**
     * On exit this applies the same left-to-right slide as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
    /**
     * Called by the SwipeRefreshLayout when the user pulls down. The usertype extra only selects
     * the loader; the request itself sends the literal "1" for "client" and "0" for "TaxPrepare".
     * For example, an extra of "Client" matches case-insensitively and posts usertype=1 through
     * NotificationClient. Any other value sends no request.
     */
    @Override
    public void onRefresh() {
        if (usertype.equalsIgnoreCase("client")) {
            NotificationClient(id, authToken, "1");
        }
        if (usertype.equalsIgnoreCase("TaxPrepare")) {
            NotificationTaxPreparer(id, authToken, "0");
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.stop();
    }
    /**
     * Reloads every time the activity comes to the foreground, including straight after onCreate,
     * using the same branching and literal usertype values as onRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener is registered again here, in addition to the registration in
        // onCreate.
        swipeRefreshLayout.setOnRefreshListener(this);
        if(usertype.equalsIgnoreCase("client"))
        {
            NotificationClient(id,authToken,"1");
        }
        if(usertype.equalsIgnoreCase("TaxPrepare"))
        {
            NotificationTaxPreparer(id, authToken,"0");
        }
    }
}
