/*
 * Shows a two-party chat thread for one tax request between a client and a tax preparer. onCreate
 * reads the role, the request ids and the auth token from the launching Intent into fields.
 * viewMessages then POSTs those fields to APIUrl.VIEW_MESSAGES and rebuilds the ListView from the
 * returned messages. The send button POSTs the typed text to APIUrl.SEND_MESSAGES, and on success
 * clears chatHistory and calls viewMessages again, so the whole thread is reloaded after each
 * send. Both requests read the same id fields, so those fields must be filled before the first
 * request is queued.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import belvetro.anthobexitsolutions.com.adapterClass.ChatAdapter;
import belvetro.anthobexitsolutions.com.modelClass.ChatMessage;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class ChatActivity extends Activity {
    ChatAdapter adapter;
    /**
     * Holds the parsed messages of the latest load; viewMessages only appends to it, so it must be
     * emptied before each reload to avoid repeated rows.
     */
    private ArrayList<ChatMessage> chatHistory;
    EditText edtTextMessage;
    ImageView btnSend;
    ListView messagesContainer;
    /**
     * Filled from the Intent in onCreate and sent as form parameters by both requests; usertype is
     * "0" for a tax preparer and "1" for a client.
     */
    String clientid, requestid, taxpreparerid, authToken, usertype;
    String userId;
    /**
     * Label shown after a send succeeds and hidden again once the reload answers or any request
     * reports a failure status.
     */
    TextView sending;
    TextView mTitle,userfirstName,userlastName;
    ImageView imgDrawer, imgBack1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat);
        System.out.println("onCreate of Chat");

        // Runs before the toolbar and role setup, because those steps write into the name views
        // that findViews looks up.
        findViews();

        // ADJUST_RESIZE shrinks the layout above the soft keyboard so the input row stays visible,
        // and STATE_VISIBLE opens the keyboard with the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Intent i = getIntent();
        // The role decides which Intent keys hold the ids and names, and which usertype code this
        // side sends; if it matches neither role below, the id fields and usertype stay null.
        String userType = i.getStringExtra("userType");
        System.out.println("usertYpe" + userType);


        /*********************** Setting up Tool Bar *********************/
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) mToolBar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) mToolBar.findViewById(R.id.imgBack1);
        mTitle = (TextView) mToolBar.findViewById(R.id.tvHeaderScreenD);
        mTitle.setText(getResources().getString(R.string.chat_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });


        // Starts the thread from an empty list, so the first viewMessages call fills it without
        // any earlier entries.
        chatHistory = new ArrayList<ChatMessage>();
        // The preparer's view reads the other party's name from "firstname"/"lastname" and the
        // preparer id from "taxpreparerid".
        if (userType.equalsIgnoreCase("TaxPreparer")) {
            System.out.println("taxpreis working here");
            requestid = i.getStringExtra("requestid");
            taxpreparerid = i.getStringExtra("taxpreparerid");
            clientid = i.getStringExtra("clientid");
            authToken = i.getStringExtra("authToken");
            String clientFirstName = i.getStringExtra("firstname");
            String clientLastName = i.getStringExtra("lastname");
            usertype = "0";
            userfirstName.setText(clientFirstName);
            userlastName.setText(clientLastName);
        }
        // The client's view reads the preparer's name from "taxprefirstname"/"taxprelastname" and
        // the preparer id from "taxpreid", so the key differs from the preparer branch.
        if (userType.equalsIgnoreCase("client")) {
            System.out.println("client is working here");
            String taxpreparerFirstName = i.getStringExtra("taxprefirstname");
            String taxpreparerLastName = i.getStringExtra("taxprelastname");
            requestid = i.getStringExtra("requestid");
            authToken = i.getStringExtra("authToken");
            clientid = i.getStringExtra("clientid");
            taxpreparerid = i.getStringExtra("taxpreid");
            usertype = "1";
            userfirstName.setText(taxpreparerFirstName);
            userlastName.setText(taxpreparerLastName);
        }

        // Reads the stored login details and keeps the "client_id" entry as userId; the requests
        // below send only the Intent values.
        SessionManagement session = new SessionManagement(ChatActivity.this);
        HashMap<String, String> userDetail = session.getUserDetails();
        userId = userDetail.get("client_id");
        System.out.println(userId);

        // Loads the thread once when the screen opens; after that, it reloads only after a
        // successful send.
        viewMessages();

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isConnectingToInternet = AJUtils.isNetworkAvailable(getApplicationContext());
                // The network check comes first, so with no connection an empty field gets no
                // error mark, only the toast.
                if (!isConnectingToInternet) {
                    AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
                } else if (edtTextMessage.getText().toString().isEmpty()) {
                    edtTextMessage.setError("Write your message");
                    edtTextMessage.setFocusable(true);
                } else {

                    // Copied into a final local so getParams sends the text as it was when the
                    // button was tapped.
                    final String message = edtTextMessage.getText().toString();
                    // A new Volley queue is created for every send; the response listener runs on
                    // the main thread, so it may touch views directly.
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest stringRequest;
                    stringRequest = new StringRequest(Request.Method.POST, APIUrl.SEND_MESSAGES, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Response" + response);

                            try {

                                JSONObject object = new JSONObject(response);
                                final String status = object.getString("status");
                                final String responce = object.getString("message");
                                System.out.println("status" + status);
                                System.out.println(responce);
                                // A status of "1" means the server stored the message: the field
                                // is cleared, the local list is emptied and the whole thread is
                                // fetched again instead of appending the sent text locally.
                                if (status.equalsIgnoreCase("1")) {
                                    sending.setVisibility(View.VISIBLE);
                                    edtTextMessage.setText("");
                                    chatHistory.clear();
                                    // No adapter yet when the first load did not succeed.
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                    viewMessages();
                                } else {
                                    sending.setVisibility(View.GONE);
                                    AJUtils.showToast(responce, getApplicationContext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sending.setVisibility(View.GONE);
                                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("clientid", clientid);
                            params.put("authToken", authToken);
                            params.put("requestid", requestid);
                            params.put("taxpreparerid", taxpreparerid);
                            params.put("usertype", usertype);
                            params.put("message", message);
                            System.out.println(params.keySet());
                            return params;
                        }

                    };
                    queue.add(stringRequest);

                }
            }
        });


    }


    /**
     * Called from findViews; it resets chatHistory to a new empty list, and onCreate later
     * replaces that list again.
     */
    private void initControls() {

        loadDummyHistory();
    }

    /**
     * Adds one row to the adapter, redraws and jumps to it; viewMessages calls it once per
     * message, so the list ends scrolled to the newest row.
     */
    public void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scroll();
    }

    private void scroll() {
        // Every caller adds a row first, so getCount is at least 1 and the index is the last row.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    private void loadDummyHistory() {

        chatHistory = new ArrayList<ChatMessage>();


    }

    /**
     * Sends the same ids as the send request but no message; the server's "data" array is read in
     * order, and each item becomes a ChatMessage added to chatHistory.
     */
    private void viewMessages() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, APIUrl.VIEW_MESSAGES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Response==" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    final String status = object.getString("status");
                    final String responce = object.getString("message");
                    System.out.println("status" + status);
                    System.out.println(responce);
                    // Status "1" is the only case that rebuilds the list; any other status keeps
                    // the old rows and shows the server message.
                    if (status.equalsIgnoreCase("1")) {
                        sending.setVisibility(View.GONE);
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // getString throws if any of these keys is missing, which sends the
                            // whole load to the catch block and leaves the earlier list on screen.
                            String msgid = jsonObj.getString("Msg_id");
                            String msgfrom = jsonObj.getString("MsgFrom");
                            String msgto = jsonObj.getString("MsgTo");
                            String userMsg = jsonObj.getString("Message");
                            String sentOn = jsonObj.getString("SentOn");
                            String received = jsonObj.getString("Is_Received");
                            final String userType = jsonObj.getString("user_type");
                            String receiver = jsonObj.getString("receiver");

                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setMsg_id(msgid);
                            chatMessage.setMsgFrom(msgfrom);
                            chatMessage.setMsgTo(msgto);
                            chatMessage.setMessage(userMsg);
                            chatMessage.setSentOn(sentOn);
                            chatMessage.setIs_Received(received);
                            chatMessage.setReceiver(receiver);
                            chatMessage.setUser_type(userType);

                            System.out.println("UserType"+userType+usertype);
                            // A row is this user's own when the server's user_type equals this
                            // side's code; for example a client has usertype "1", so an item with
                            // user_type "1" gets setMe(true) and one with "0" gets setMe(false).
                            if (userType.equalsIgnoreCase(usertype)) {
                                // Mine
                                chatMessage.setMe(true);
                            } else {
                                chatMessage.setMe(false);
                            }

                            chatHistory.add(chatMessage);
                        }
                        // A fresh adapter on a new empty list is set on every load, so rows from
                        // the previous load are dropped before the loop below adds the new ones.
                        adapter = new ChatAdapter(getApplicationContext(), new ArrayList<ChatMessage>());
                        messagesContainer.setAdapter(adapter);
                        for (int j = 0; j < chatHistory.size(); j++) {
                            ChatMessage chatMessage = chatHistory.get(j);
                            displayMessage(chatMessage);
                        }
                    } else {
                        sending.setVisibility(View.GONE);
                        AJUtils.showToast(responce, getApplicationContext());
                    }
                } catch (Exception e) {
                    sending.setVisibility(View.GONE);
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientid", clientid);
                params.put("authToken", authToken);
                params.put("taxpreparerid", taxpreparerid);
                params.put("requestid", requestid);
                params.put("usertype", usertype);
                System.out.println(params.keySet());
                return params;
            }


        };
        queue.add(stringRequest);
    }

    private void findViews() {
        userfirstName = (TextView) findViewById(R.id.firstName);
        userlastName = (TextView) findViewById(R.id.lastName);
        btnSend = (ImageView) findViewById(R.id.chatSendButton);
        edtTextMessage = (EditText) findViewById(R.id.messageEdit1);
        messagesContainer = (ListView) findViewById(R.id.messagesContainer);
        sending = (TextView) findViewById(R.id.sending);

        // Runs after the views are looked up, as the last step of findViews.
        initControls();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as the toolbar back arrow, so both ways of leaving
        // look the same.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onStop() {
        // This and the other lifecycle overrides below only call the parent method and log; they
        // do not stop or restart any request.
        super.onStop();
        System.out.println("onStop of Chat");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume of Chat");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onRestart of Chat");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause of Chat");
    }
}
