/*
 * Shows a client's unread-message notifications in a RecyclerView. Tapping a row marks that
 * sender's notifications as read on the server, opens the chat screen for that request and drops
 * the row from the list. onCreateViewHolder copies the logged-in user's id, token and type from
 * the session into fields that the click handler later sends and forwards. The click path runs in
 * a fixed order: the update POST is queued, ChatActivity is started with the row's data, and only
 * then is the row removed, because removal shifts every later position. A well-formed server reply
 * only triggers a full refresh of the list.
 */
package belvetro.anthobexitsolutions.com.adapterClass;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.modelClass.NotificationList;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class NotificationClientAdapter  extends RecyclerView.Adapter<NotificationClientAdapter.NotificationViewHolder> {

    private Context mCtx;
    public ArrayList<NotificationList> productList;
    /**
     * Session values are filled in by onCreateViewHolder, so they stay null until the first row
     * has been created; every holder shares them.
     */
    String id,authtoken,usertype;
    SessionManagement sessionManagement;
    public NotificationClientAdapter(Context mCtx, ArrayList<NotificationList> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.notification_row, null);
        // The session is read again for each new holder, so these fields hold the stored user as
        // of the most recently created row.
        sessionManagement = new SessionManagement(mCtx);
        final HashMap<String, String> user = sessionManagement.getUserDetails();
        id = user.get("client_id");
        authtoken = user.get("auth_token");
        usertype = user.get("usertype");
        return new NotificationViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {

        final NotificationList product = productList.get(position);
        holder.firstname.setText(product.getFirstname());
        holder.lastname.setText(product.getLastname());
        holder.unreadmessage.setText( product.getUnread_messages());
        holder.sentOn.setText( product.getSent_on());
    }

    // Marks the notifications from the given sender as read on the server
    private void updateClientNotifications(final String id, final  String authToken,final  String usertype, final  String fromid, final  String requestid) {

        // Without a connection nothing is queued; the user sees a toast and the request is not
        // retried.
        if (!AJUtils.isNetworkAvailable(mCtx.getApplicationContext())) {
            AJUtils.showToast(mCtx.getResources().getString(R.string.noInternet), mCtx.getApplicationContext());
            return;
        }

        // Each call builds a new Volley queue from the application context, so the request does
        // not depend on the Activity that hosts the list.
        final RequestQueue requestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        requestQueue.add(new StringRequest(Request.Method.POST,
                APIUrl.UPDATE_NOTIFICATION, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {



                System.out.println(" Response" + s);

                try {
                    // Both keys must be present: if either is missing, getString throws, the catch
                    // prints the trace and the refresh below is skipped.
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    System.out.println("status" + status);
                    System.out.println(message);
                    // Only the shape of the reply is checked; the status value is printed but does
                    // not change whether the list is refreshed.
                    notifyDataSetChanged();


                } catch (final Exception e) {


                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();

                // Volley delivers network and HTTP failures here; by this point the tapped row has
                // already been removed from the list, so the toast is the only visible result.
                AJUtils.showToast(mCtx.getResources().getString(R.string.something_went_wrong), mCtx.getApplicationContext());

            }

        }) {
            @Override
            public Map<String, String> getParams() {

                // Volley sends these pairs as the form-encoded POST body; the values are the final
                // arguments captured from the enclosing call.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("authToken",  authToken);
                params.put("usertype", usertype);
                params.put("fromid", fromid);
                params.put("requestid", requestid);
                return params;
            }

        });

    }
    @Override
    public int getItemCount() {
        return productList.size();

    }

    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView firstname,lastname,unreadmessage,sentOn;
        RelativeLayout cardView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            firstname = itemView.findViewById(R.id.firstName);
            lastname = itemView.findViewById(R.id.lastName);
            cardView = itemView.findViewById(R.id.relNotifications);
            unreadmessage = itemView.findViewById(R.id.unreadMessages);
            sentOn = itemView.findViewById(R.id.sentOn);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The listener is attached only to cardView, so this check passes for every tap the
            // holder receives.
            if(view.equals(cardView)) {
                // The literal "1" is sent as usertype for this side, while the session's usertype
                // is what goes into the chat intent; the row's id is sent as fromid.
                updateClientNotifications(id,authtoken,"1",productList.get(getLayoutPosition()).getId(),productList.get(getLayoutPosition()).getRequestId());
                Intent i = new Intent(mCtx, ChatActivity.class);
                // Needed because mCtx may be a non-Activity context, and starting an Activity from
                // one of those without this flag throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                i.putExtra("userType", "client");
                i.putExtra("requestid", productList.get(getLayoutPosition()).getRequestId());
                i.putExtra("authToken",authtoken);
                i.putExtra("clientid", id);
                i.putExtra("usertype", usertype);
                i.putExtra("taxprefirstname", productList.get(getLayoutPosition()).getFirstname());
                i.putExtra("taxprelastname", productList.get(getLayoutPosition()).getLastname());
                i.putExtra("taxpreid", productList.get(getLayoutPosition()).getId());
                mCtx.startActivity(i);

                // Removal comes last so that every getLayoutPosition call above still points at
                // the tapped row.
                removeAt(getLayoutPosition());
            }

        }
    }

    /**
     * Example: with four rows, removing position 1 leaves three, and the rows that were at 2 and 3
     * slide up and are rebound from position 1 onward.
     */
    private void removeAt(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, productList.size());
    }
}
