/*
 * Collects a star rating and review text in a dialog and posts them as client feedback, taking the
 * request, preparer and client ids from static fields of ViewTranscationDetailOfClient. onCreate
 * pulls the auth token and client id from the session and attaches sendFeedback to the OK button.
 * sendFeedback opens a progress dialog and fires an HttpRequester3 call with request code 2.
 * onTaskCompleted closes the progress dialog, shows the server message and closes this dialog. The
 * ids are read at send time, so that activity must have set them first.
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
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailOfClient;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.utils.AsyncTaskCompleteListener;
import belvetro.anthobexitsolutions.com.utils.HttpRequester3;

public class customReviewClass1 extends Dialog implements  AsyncTaskCompleteListener{
    public Activity c;
    public Dialog d;
    Button btnOk;
    RatingBar ratingBar;
    EditText edittxt_review;
    String authToken,clientIde;
    /**
     * Null before the first send; after that, whether this progress dialog is showing decides if
     * sendFeedback may send.
     */
    ProgressDialog dialog;
    public customReviewClass1(Activity a) {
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
        authToken = user.get("auth_token");


        // The session map's key is client_id; a missing key leaves clientIde null.
        clientIde = user.get("client_id");


        btnOk=(Button) findViewById(R.id.btnOk);
        edittxt_review =(EditText) findViewById(R.id.edittxt_review);
        ratingBar=(RatingBar) findViewById(R.id.ratingBar);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while the feedback is still on its way sends nothing more.
                sendFeedback();
            }
        });
    }

    public void sendFeedback(){
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = ProgressDialog.show(getContext(),"", "Loading. Please wait...", true);
        // A 2.5-star rating is sent as "2.5" and a whole 5 as "5.0", since the float is turned
        // into text as is.
        String  ratings = String.valueOf(ratingBar.getRating());

        HashMap<String,String> params=new HashMap<>();
        params.put("url", APIUrl.FEEDBACK_CLIENT);

        params.put("clientId",clientIde);
        params.put("authToken",authToken);

        // The static field names differ from the tax details screen: requestId and clientIds here.
        params.put("Request_Id",ViewTranscationDetailOfClient.requestId);
        params.put("RT_101",ViewTranscationDetailOfClient.TaxPreId);
        params.put("RC_101",ViewTranscationDetailOfClient.clientIds);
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
            // The spinner is cancelled before any parsing, so it closes even if the JSON is bad.
            dialog.cancel();
            try {
                JSONObject json = new JSONObject(response);
                // A missing status or message key throws JSONException, which skips the branches
                // below, shows the generic error toast and leaves this dialog open.
                status = json.getInt("status");
                String message= json.getString("message");



                if (status==1){


                    AJUtils.showToast( message,
                            getContext());



                    // addReview is hidden only after a status of 1; it is a static view, so a null
                    // there is caught as NullPointerException before dismiss runs.
                    ViewTranscationDetailOfClient.addReview.setVisibility(View.GONE);

                    dismiss();

                }
                else {

                    // Any status other than 1 still closes the dialog after showing the server's
                    // message, so retrying means opening it again.
                    AJUtils.showToast(message, getContext());
                    dismiss();
                }



            } catch (JSONException e) {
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
