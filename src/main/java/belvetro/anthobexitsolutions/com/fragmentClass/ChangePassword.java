/*
 * Lets a logged-in user change their password. onCreateView inflates the form, reads the user type
 * from the fragment arguments and the id and auth token from SessionManagement, and sets up the
 * shared BaseAcivity2 toolbar. A tap on the button runs validatePass, which checks both fields
 * locally. It then posts to the client endpoint through changePassClient or to the tax preparer
 * endpoint through changePasTaxPrepare, depending on the user type. The two senders differ only in
 * URL and in the key that carries the id; each shows a blocking progress dialog and reports the
 * server message in a Snackbar on lin. The back arrow replaces this fragment with the home
 * fragment that matches the user type.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class ChangePassword extends Fragment{

    Button btnChangePass;
    /**
     * Both fields are read only when the button is tapped, and the success handlers clear them.
     */
    EditText changePassEdt,oldPassword;
    /**
     * Anchor view for every Snackbar this fragment shows.
     */
    LinearLayout lin;

    View view;
    SessionManagement sessionManagement;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The inflated root is kept in view because findById looks the widgets up from it, so
        // findById must run after this line.
        view=inflater.inflate(R.layout.fragment_change_password,container,false);


        findById();

        // The fragment must be created with arguments that hold the user type under the user_type
        // string key; a null Bundle from getArguments() throws here.
        final String userType=getArguments().getString(getResources().getString(R.string.user_type));

        System.out.println("usertype"+userType);

        // BaseAcivity2 exposes its toolbar views as static fields, so this fragment switches the
        // shared toolbar to its own title, hides the drawer button and shows the back arrow;
        // ClientHome sets these back when it is shown.
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.change_pass));
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);

        // The back arrow does not pop the stack; it replaces the content with a new home fragment,
        // chosen by the same case-insensitive comparisons validatePass uses. A user type that
        // matches neither string leaves the click with no effect.
        BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(userType.equalsIgnoreCase(getResources().getString(R.string.client_check))){
                    ClientHome c=new ClientHome();

                    Bundle b=new Bundle();
                    // ClientHome reads this value under the usertype key in its onCreateView, so
                    // the key must match there.
                    b.putString(getResources().getString(R.string.usertype),getResources().getString(R.string.client_check));

                    c.setArguments(b);

                    FragmentManager manager=getFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();
                    // Custom animations apply only to operations added after this call, so it has
                    // to come before replace.
                    transaction.setCustomAnimations(R.anim.slide_from_left,R.anim.slide_to_right);
                    transaction.replace(R.id.content_frame,c);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                }

                if(userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))){
                   TaxPreHome c=new TaxPreHome();

                    Bundle b=new Bundle();
                    // This branch passes the user type itself, while the client branch passes the
                    // client_check string; both equal the matched value when compared
                    // case-insensitively.
                    b.putString(getResources().getString(R.string.usertype),userType);

                    c.setArguments(b);

                    FragmentManager manager=getFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_from_left,R.anim.slide_to_right);
                    transaction.replace(R.id.content_frame,c,"tag");
                    transaction.addToBackStack("tag");
                    transaction.commit();
                }
            }
        });

        // The stored session supplies the id and token; they are captured as finals so the click
        // listener can hand them to validatePass.
        sessionManagement=new SessionManagement(getContext());

        HashMap<String,String> hm=sessionManagement.getUserDetails();

        // The same client_id entry serves as the account id for both user types;
        // changePasTaxPrepare sends it under a different key.
        final String clientId=hm.get("client_id");
        final String authToken=hm.get("auth_token");

        System.out.println(clientId);


        btnChangePass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                validatePass(userType,clientId,authToken);

            }
        });


        return view;
    }


    /**
     * Checks run in order (old password, new password, then difference) and stop at the first
     * failure, so one error shows per tap. Example: old "abc" and new "abc" pass the empty checks
     * but stop at equals with the please_enter_different_pass Snackbar. Old "abc" and new "xyz" go
     * on to the request for the matching user type.
     */
    private void validatePass(String userType,String clientId,String authToken){

        if(oldPassword.getText().toString().isEmpty()){

            oldPassword.setError(getResources().getString(R.string.please_enter_old_password));
            // setError marks the field and setFocusable lets it take focus; no request is sent on
            // this path.
            oldPassword.setFocusable(true);

        } else if(changePassEdt.getText().toString().isEmpty()){
            changePassEdt.setError(getResources().getString(R.string.please_enter_new_password));
            changePassEdt.setFocusable(true);
        } else {

            String oldpassword = oldPassword.getText().toString();
            String newPass = changePassEdt.getText().toString();

            // The comparison is exact and case-sensitive, so "Abc" and "abc" count as different
            // and are sent.
            if (oldpassword.equals(newPass)) {
                Snackbar.make(lin, getResources().getString(R.string.please_enter_different_pass), Snackbar.LENGTH_SHORT).show();
            } else {

                // These are two separate if statements: the client_check and tax_preparer_check
                // strings pick the endpoint, and a type that matches neither sends nothing.
                if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {

                    changePassClient(clientId, authToken, oldpassword, newPass);
                }

                if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {

                    changePasTaxPrepare(clientId, authToken, oldpassword, newPass);
                }
            }
        }

    }



    /**
     * Posts the change for a client account. The dialog is indeterminate and cannot be cancelled;
     * both the success and the error listener dismiss it. The request runs on a Volley queue
     * created for this one call. Volley delivers the listeners on the main thread, so they may
     * touch views directly.
     */
    private void changePassClient(final String clientid,final String authToken,final String oldpassword,final String newpassword){

        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true, false);


        // When no network is reported, the progress dialog is hidden and the noInternet toast is
        // shown.
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            progressDialog.hide();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }


        RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.CHANGE_PASS_CLIENT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                System.out.println(" Response" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    // getString throws JSONException when status or message is absent, and a body
                    // that is not JSON fails in the constructor; both cases land in the catch,
                    // which shows something_went_wrong.
                    String status = object.getString("status");
                    String message = object.getString("message");

                    System.out.println("status" + status);
                    System.out.println(message);

                    // Status "1" means success: the server message is shown and both fields are
                    // cleared so the form can be reused. Any other status shows the server message
                    // and keeps the input for correction.
                    if (status.equalsIgnoreCase("1")) {


                        Snackbar.make(lin, message, Snackbar.LENGTH_SHORT).show();

                        changePassEdt.setText("");
                        oldPassword.setText("");

                    } else {

                        Snackbar.make(lin, message, Snackbar.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network and HTTP errors only dismiss the dialog and print the trace; the user
                // sees no message on this path.
                progressDialog.dismiss();
                volleyError.printStackTrace();

            }
        }) {

            // Volley calls getParams to build the POST body and form-encodes this map, so the keys
            // must match what the endpoint expects.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("clientid", clientid);
                map.put("authToken", authToken);
                map.put("oldpassword",oldpassword);
                map.put("newpassword",newpassword);

                return map;
            }
        };

        requestQueue.add(stringRequest);

    }





    /**
     * Same flow as changePassClient, including dialog handling and status "1" clearing the fields,
     * but posted to the tax preparer URL.
     */
    private void changePasTaxPrepare(final String clientid,final String authToken,final String oldpassword,final String newpassword){

        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true, false);


        if (!AJUtils.isNetworkAvailable(getActivity())) {
            progressDialog.hide();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }


        RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.CHANHE_PASS_TAX_PREPARER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                System.out.println(" Response" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    String status = object.getString("status");
                    String message = object.getString("message");

                    System.out.println("status" + status);
                    System.out.println(message);

                    if (status.equalsIgnoreCase("1")) {

                        Snackbar.make(lin, message, Snackbar.LENGTH_SHORT).show();

                        changePassEdt.setText("");
                        oldPassword.setText("");

                    } else {

                        Snackbar.make(lin, message, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                progressDialog.dismiss();
                volleyError.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // The session id goes under taxpreparerid for this endpoint instead of clientid.
                map.put("taxpreparerid", clientid);
                map.put("authToken", authToken);
                map.put("oldpassword",oldpassword);
                map.put("newpassword",newpassword);

                return map;
            }
        };

        requestQueue.add(stringRequest);

    }


    /**
     * Must run after view is inflated; each cast assumes the layout's widget type, otherwise a
     * ClassCastException is thrown.
     */
    private void findById(){

        btnChangePass=(Button)view.findViewById(R.id.btnChangePass);
        changePassEdt=(EditText)view.findViewById(R.id.changePassEdt);
        oldPassword=(EditText)view.findViewById(R.id.oldPassword);
        lin=(LinearLayout)view.findViewById(R.id.lin);

    }
}
