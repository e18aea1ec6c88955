/*
 * Shows one tax preparer's profile to a client inside the BaseAcivity2 host and lets the client
 * act on it. onCreateView reconfigures the host's shared toolbar and binds every view. It then
 * calls setTextToView, which fills the fields from the fragment arguments and locks the booking
 * button, masks contact details and shows or hides chat and sharing according to the request
 * status. Last, it wires handlers for back, reviews, dialing, Skype, chat, a booking POST and
 * document sharing. The bookNow button and aboutThing text are written both by setTextToView and
 * later by the booking response.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.activityClass.TaxFeedbackList_Clientside;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * View references are bound once in onCreateView and read later by setTextToView and by the click
 * handlers.
 */
public class CADetail extends Fragment {
    /**
     * The phone, email and Skype views hold masked placeholder text or the real values, depending
     * on the request status.
     */
    TextView firstName, clientAddress, lastName, phoneNumAndroid, emailAddressEdt, totalExp, aboutEdt, companyDetailsEdt, skypeDetails, casesSolvedEdt,
            shareDocuments, aboutThing, review;

    TextView ratingBarNum;
    RatingBar ratingBar;
    ImageView imgCa, chat, phoneCall, skypeCall;


    SessionManagement sessionManagement;
    View view;
    Button bookNow;
    /**
     * setTextToView toggles the visibility of these containers. Only statuses "1" and "4" make
     * relChat visible, and only "1" makes lnShareDocuments visible.
     */
    LinearLayout relChat, lnShareDocuments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cadetail, container, false);

        // The toolbar widgets are static fields of BaseAcivity2, so this fragment changes the
        // host's shared UI and relies on that activity having created them.
        BaseAcivity2.mTitle.setText("Details");
        BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);

        BaseAcivity2.txtdone.setVisibility(View.VISIBLE);
        BaseAcivity2.imgWatch.setVisibility(View.GONE);
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);
        BaseAcivity2.goText.setText("Continue");
        BaseAcivity2.notification.setVisibility(View.GONE);
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> user = sessionManagement.getUserDetails();
        // Session values are captured once as final locals so the anonymous handlers below can
        // read them; a later session change is not seen by these handlers.
        final String authToken = user.get("auth_token");
        final String clientid = user.get("client_id");
        final String usertype = user.get("usertype");
        // The arguments Bundle is used without a null check, so the fragment has to be created
        // with arguments holding these keys.
        final String taxpreid = getArguments().getString("taxpreid");
        final String requestId = getArguments().getString("request_id");
        System.out.println("userdetails" + clientid + "+");
        ratingBar = view.findViewById(R.id.ratingBar);
        firstName = view.findViewById(R.id.firstName);
        lastName = view.findViewById(R.id.lastName);
        clientAddress = view.findViewById(R.id.clientAddress);
        phoneNumAndroid = view.findViewById(R.id.phoneNumAndroid);
        emailAddressEdt = view.findViewById(R.id.emailAddressEdt);
        totalExp = view.findViewById(R.id.totalExp);
        aboutEdt = view.findViewById(R.id.aboutEdt);
        companyDetailsEdt = view.findViewById(R.id.companyDetailsEdt);
        skypeDetails = view.findViewById(R.id.skypeDetails);
        casesSolvedEdt = view.findViewById(R.id.casesSolvedEdt);
        imgCa = view.findViewById(R.id.imgCa);
        bookNow = view.findViewById(R.id.bookNow);
        phoneCall = view.findViewById(R.id.phoneCall);
        skypeCall = view.findViewById(R.id.skypeCall);
        chat = view.findViewById(R.id.chat);
        aboutThing = view.findViewById(R.id.aboutThing);
        relChat = view.findViewById(R.id.relChat);
        lnShareDocuments = view.findViewById(R.id.lnShareDocuments);
        shareDocuments = view.findViewById(R.id.shareDocuments);
        review = view.findViewById(R.id.review);
        // This has to run after all the findViewById calls above, because it writes into those
        // views.
        setTextToView();
        // Back opens a new ClientHome with usertype "client" instead of popping the stack. Because
        // the transaction is added to the back stack, each press adds another entry.
        BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientHome clientHome = new ClientHome();
                Bundle bundle = new Bundle();
                bundle.putString("usertype", "client");
                clientHome.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                transaction.replace(R.id.content_frame, clientHome, "tag");
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });

        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review list is keyed only by the preparer id taken from the arguments.
                Intent feedback = new Intent(getContext(), TaxFeedbackList_Clientside.class);
                feedback.putExtra("taxpreid", taxpreid);
                startActivity(feedback);
            }
        });


        final String phonenumber = getArguments().getString("phonenumber");
        final String skype = getArguments().getString("skype");
        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
                startActivity(i);

            }
        });


        skypeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The string equals Intent.ACTION_VIEW. The URI takes the form
                    // skype:<name>?call, so a skype argument of "someuser" gives
                    // skype:someuser?call.
                    Intent skypeIntent = new Intent( "android.intent.action.VIEW");
                    skypeIntent.setData(Uri.parse("skype:"+skype+"?call"));
                    getContext().startActivity(skypeIntent);
                } catch (ActivityNotFoundException e) {
                    // If no installed app handles the skype scheme, the failure is only logged and
                    // the user sees nothing.
                    Log.e("SKYPE CALL", "Skype failed", e);
                }
            }
        });


        final String firstname = getArguments().getString("firstname");
        final String lastname = getArguments().getString("lastname");
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras keys are case-sensitive, so "userType" (fixed "client") and "usertype"
                // (session value) are separate extras.
                Intent chat = new Intent(getContext(), ChatActivity.class);
                chat.putExtra("userType", "client");
                chat.putExtra("taxprefirstname", firstname);
                chat.putExtra("taxprelastname", lastname);
                chat.putExtra("requestid", requestId);
                chat.putExtra("authToken", authToken);
                chat.putExtra("clientid", clientid);
                chat.putExtra("taxpreid", taxpreid);
                chat.putExtra("usertype", usertype);
                startActivity(chat);
                // This is called after startActivity and affects only this fragment's own
                // transitions.
                setAllowEnterTransitionOverlap(true);
            }
        });


        bookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progress;
                // The dialog is indeterminate and not cancelable, so every exit path has to
                // dismiss it: the no-network return, the success listener and the error listener.
                progress = ProgressDialog.show(getContext(), "", "Please wait...", true, false);

                // The network check runs after the dialog is shown, which is why the dialog is
                // dismissed before the toast and the early return.
                if (!AJUtils.isNetworkAvailable(getActivity())) {
                    progress.dismiss();

                    AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
                    return;

                }
                // Each click creates a new Volley queue rather than reusing a shared one.
                RequestQueue queue = Volley.newRequestQueue(getContext());


                // Volley sends a form-encoded POST built from getParams. The listener expects a
                // JSON body with string "status" and "message" fields.
                StringRequest request = new StringRequest(Request.Method.POST, APIUrl.BOOK_TAXPREPARE, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed first, so it closes even when parsing below
                        // fails.
                        progress.dismiss();
                        System.out.println("Response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            System.out.println("status" + status);
                            System.out.println(message);
                            // Only status "1" locks the button and shows the preparer-detail text.
                            // Any other status shows the server message and restores the Book Now
                            // label, leaving the button enabled.
                            if (status.equalsIgnoreCase("1")) {

                                AJUtils.showToast(message, getContext());
                                bookNow.setText(getResources().getText(R.string.booked));
                                aboutThing.setText(getResources().getString(R.string.taxpredetail));
                                bookNow.setClickable(false);
                                bookNow.setEnabled(false);


                            } else {
                                AJUtils.showToast(message, getContext());
                                bookNow.setText(getResources().getText(R.string.book_now));
                            }
                        } catch (Exception ex) {
                            // This catches JSON parse errors and missing keys, which both lead to
                            // the generic error toast.
                            ex.printStackTrace();
                            AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only closes the dialog; no toast is shown.
                        error.printStackTrace();
                        progress.dismiss();


                    }
                }) {
                    // Volley calls this when building the request body. The three values come from
                    // the session and the arguments captured in onCreateView.
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("clientid", clientid);
                        params.put("authToken", authToken);
                        params.put("taxpreparerid", taxpreid);

                        return params;
                    }
                };
                queue.add(request);
            }
        });

        // ShareDocument receives the request id under "requestId", while this fragment reads it
        // from its own arguments as "request_id".
        shareDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDocument shareDocument = new ShareDocument();
                Bundle bundle = new Bundle();
                bundle.putString("taxpreid", taxpreid);
                bundle.putString("requestId", requestId);
                bundle.putString("clientid", clientid);

                shareDocument.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                transaction.replace(R.id.content_frame, shareDocument, "tag");
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });
        return view;
    }

    private void setTextToView() {
        // An early return leaves every field and the button in their layout state, but
        // onCreateView still attaches all the click handlers afterwards.
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
            return;

        }
        String firstname = getArguments().getString("firstname");
        String lastname = getArguments().getString("lastname");
        String address = getArguments().getString("address");
        String phonenumber = getArguments().getString("phonenumber");
        String email = getArguments().getString("email");
        String totalexperience = getArguments().getString("totalexperience");
        String about = getArguments().getString("about");
        String rating = getArguments().getString("rating");
        String casessolved = getArguments().getString("casessolved");
        String companydetails = getArguments().getString("companydetails");
        String skype = getArguments().getString("skype");
        String picture = getArguments().getString("picture");
        String requestStatus = getArguments().getString("requeststatus");
        String bookedTaxPreCheck = getArguments().getString("bookedTaxPreCheck");
        System.out.println("BookedTaxPreCheck" + bookedTaxPreCheck + "," + "request" + requestStatus);
        // The booked check runs before the status branches, and those branches may override it.
        // With "booked" and status "5", the button stays disabled from this step yet shows Book
        // Now, because branch "5" only sets the label. With an unbooked request and status "0",
        // the button is enabled here and then disabled below.
        if (bookedTaxPreCheck.equalsIgnoreCase("booked")) {
            bookNow.setClickable(false);
            bookNow.setEnabled(false);
            aboutThing.setText(getResources().getString(R.string.taxpredetail));
        } else {
            bookNow.setClickable(true);
            bookNow.setEnabled(true);
        }


        // contact details are masked unless the request was accepted or the tax was filed
        if (requestStatus.equalsIgnoreCase("0")) {
            // Statuses "0" through "4" each lock the button and show the label from the matching
            // string resource: booked, accepted, rejected, in progress or tax filed.
            bookNow.setText(getResources().getString(R.string.booked));
            aboutThing.setText(getResources().getString(R.string.taxpredetail));

            bookNow.setEnabled(false);
            bookNow.setClickable(false);

            emailAddressEdt.setText("xxx@xxx.com");
            skypeDetails.setText("xxx@xxx.com");
            phoneNumAndroid.setText("+1xxxxxxxxxx");
        } else if (requestStatus.equalsIgnoreCase("1")) {
            // Statuses "1" and "4" are the only ones that put the real email, Skype and phone
            // values into the views.
            aboutThing.setVisibility(View.GONE);
            bookNow.setText(getResources().getString(R.string.accepted));
            bookNow.setEnabled(false);
            bookNow.setClickable(false);
            emailAddressEdt.setText(email);
            skypeDetails.setText(skype);
            phoneNumAndroid.setText(phonenumber);
            relChat.setVisibility(View.VISIBLE);
            lnShareDocuments.setVisibility(View.VISIBLE);

        } else if (requestStatus.equalsIgnoreCase("2")) {
            // Status "2" is the only masked case that hides chat and sharing explicitly; the other
            // masked statuses leave them at their layout visibility.
            aboutThing.setVisibility(View.GONE);
            bookNow.setText(getResources().getString(R.string.rejected));
            bookNow.setEnabled(false);
            bookNow.setClickable(false);
            emailAddressEdt.setText("xxx@xxx.com");
            skypeDetails.setText("xxx@xxx.com");
            phoneNumAndroid.setText("+1xxxxxxxxxx");
            relChat.setVisibility(View.GONE);
            lnShareDocuments.setVisibility(View.GONE);

        } else if (requestStatus.equalsIgnoreCase("3")) {
            // Unlike "1", "2" and "4", status "3" keeps aboutThing visible and only replaces its
            // text.
            aboutThing.setText(getResources().getString(R.string.taxpredetail));
            bookNow.setText(getResources().getString(R.string.inprogress));
            bookNow.setEnabled(false);
            bookNow.setClickable(false);
            emailAddressEdt.setText("xxx@xxx.com");
            skypeDetails.setText("xxx@xxx.com");
            phoneNumAndroid.setText("+1xxxxxxxxxx");
        } else if (requestStatus.equalsIgnoreCase("4")) {
            aboutThing.setVisibility(View.GONE);
            bookNow.setText(getResources().getString(R.string.tax_filed));
            bookNow.setEnabled(false);
            bookNow.setClickable(false);
            emailAddressEdt.setText(email);
            skypeDetails.setText(skype);
            phoneNumAndroid.setText(phonenumber);
            relChat.setVisibility(View.VISIBLE);
            // After the tax is filed, chat stays available but document sharing is hidden.
            lnShareDocuments.setVisibility(View.GONE);

        } else if (requestStatus.equalsIgnoreCase("5")) {
            // Status "5" and any unknown value are handled the same way: the label is reset and
            // the contacts are masked, while the enabled state comes only from the booked check
            // above.
            bookNow.setText(getResources().getString(R.string.book_now));
            emailAddressEdt.setText("xxx@xxx.com");
            skypeDetails.setText("xxx@xxx.com");
            phoneNumAndroid.setText("+1xxxxxxxxxx");
        } else {
            bookNow.setText(getResources().getString(R.string.book_now));
            emailAddressEdt.setText("xxx@xxx.com");
            skypeDetails.setText("xxx@xxx.com");
            phoneNumAndroid.setText("+1xxxxxxxxxx");
        }


        System.out.println("rating" + rating);
        // Float.parseFloat needs a numeric string; for example, "4.5" sets four and a half stars.
        ratingBar.setRating(Float.parseFloat(rating));
        // The name, address, experience, about, company and case fields are filled for every
        // status; only the contact fields depend on the status.
        firstName.setText(firstname);
        lastName.setText(lastname);
        clientAddress.setText(address);
        totalExp.setText(totalexperience);
        aboutEdt.setText(about);
        companyDetailsEdt.setText(companydetails);
        casesSolvedEdt.setText(casessolved);
        // The image URL is the UPLOAD_PIC base plus the file name from the arguments, so "a.jpg"
        // loads UPLOAD_PIC + "a.jpg". Picasso loads it asynchronously into imgCa.
        Picasso.get().load(APIUrl.UPLOAD_PIC + picture).into(imgCa);
        System.out.println("Pic" + picture);


    }
}
