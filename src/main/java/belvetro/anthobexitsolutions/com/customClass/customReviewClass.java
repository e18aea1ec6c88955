/*
 * Shows a dialog where a client picks a star rating and writes a review, then posts both to the
 * feedback endpoint through HttpRequester3 and handles the reply in onTaskCompleted under request
 * code 2. onCreate must run first, because it loads the auth token and client id from
 * SessionManagement and wires the OK button to sendFeedback. The request, preparer and client ids
 * come from static fields of ViewTaxDetailsOfClient, so that screen has to set them before a send.
 * The progress dialog field is shared by both methods and guards against sending twice.
 */
package belvetro.anthobexitsolutions.com.customClass;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.ViewTaxDetailsOfClient;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.utils.AsyncTaskCompleteListener;
import belvetro.anthobexitsolutions.com.utils.HttpRequester3;

public class customReviewClass extends Dialog implements  AsyncTaskCompleteListener{
    public Activity c;
    public Dialog d;
    Button btnOk;
    RatingBar ratingBar;
    EditText edittxt_review;
    /**
     * Filled from the session in onCreate; null until then or when the session lacks the key.
     */
    String authToken,clientIde;
    ProgressDialog dialog;
    public customReviewClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_review_dialog);


        SessionManagement sessionManagement = new SessionManagement(getContext());
        // get user data from session
        HashMap<String, String> user = sessionManagement.getUserDetails();
        // The session map uses its own key names (auth_token, client_id), not the config
        // constants.
        authToken = user.get("auth_token");


        clientIde = user.get("client_id");


        btnOk=(Button) findViewById(R.id.btnOk);
        edittxt_review =(EditText) findViewById(R.id.edittxt_review);
        ratingBar=(RatingBar) findViewById(R.id.ratingBar);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap sends a new request unless one is still waiting for its reply.
                sendFeedback();
            }
        });
    }

    public void sendFeedback(){
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The spinner stays up until onTaskCompleted cancels it, and while it shows, sendFeedback
        // returns early.
        dialog = ProgressDialog.show(getContext(),"", "Loading. Please wait...", true);
        // getRating gives a float, so four full stars are sent as "4.0" and three and a half as
        // "3.5".
        String  ratings = String.valueOf(ratingBar.getRating());

        HashMap<String,String> params=new HashMap<>();
        params.put("url", APIUrl.FEEDBACK_CLIENT);

        params.put("clientId",clientIde);
        params.put("authToken",authToken);

        // These ids are whatever ViewTaxDetailsOfClient last stored in its static fields at the
        // moment the request is built.
        params.put("Request_Id",ViewTaxDetailsOfClient.Request_Id);
        params.put("RT_101",ViewTaxDetailsOfClient.TaxPreId);
        params.put("RC_101",ViewTaxDetailsOfClient.clientId);
        params.put("Review_Summary",edittxt_review.getText().toString());
        params.put("Rating",ratings);
        new HttpRequester3(getContext(),params,2,this);


    }

    @Override
    public void onTaskCompleted(String response, int requestCode) throws JSONException {
        Log.d(getClass().getName(), "response getFeedback list"  + response);
        int status = 0;


        if (requestCode == 2) {

            System.out.println("getFeedbackreponse"+response);
            // Cancelling before parsing closes the spinner even when the reply is malformed, which
            // also lets a later tap send again.
            dialog.cancel();
            try {
                JSONObject json = new JSONObject(response);
                status = json.getInt("status");
                String message= json.getString("message");



               if (status==1){


                   AJUtils.showToast( message,
                           getContext());


                   // addReview is a static view of ViewTaxDetailsOfClient and is hidden only after
                   // a status of 1. If it is null, the NullPointerException goes to the catch
                   // below before dismiss runs.
                   ViewTaxDetailsOfClient.addReview.setVisibility(View.GONE);
                   dismiss();

               }
               else {

                   AJUtils.showToast(message, getContext());
                   dismiss();
               }



            } catch (JSONException e) {
                // On a parse or null failure the dialog is not dismissed, so the user can tap OK
                // again.
                e.printStackTrace();
                Log.d(getClass().getName(), "Exception===" + e.getMessage());
                AJUtils.showToast(getContext().getResources().getString(R.string.something_went_wrong), getContext());
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.d(getClass().getName(), "Exception===" + e.getMessage());
                AJUtils.showToast(getContext().getResources().getString(R.string.something_went_wrong), getContext());
            }
        }
    }
}
