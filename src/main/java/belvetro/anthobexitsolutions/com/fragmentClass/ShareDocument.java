/*
 * Shows four document rows for one tax request and runs one of two modes, chosen by the "clientid"
 * argument. When that argument equals "resendDocument", a radio group lets the user either approve
 * the documents or tick the ones to ask for again, and the shared submit text in BaseAcivity2
 * posts to APPROVE_DOC or RESEND_DOCUMENT. Otherwise the fragment posts to DOCUMENT_INFO to mark
 * rows already uploaded, opens ShareDocs when a row is tapped, and opens QuestionDetails from the
 * submit text. The codes of ticked boxes collect in myList, which the resend submit turns into
 * JSON. BaseAcivity2's static bar views are shared with other screens and are reconfigured here,
 * and each listener set on them replaces the one there before.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ShareDocs;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

/**
 * All view fields are filled in onCreateView, so nothing here may touch them before the view is
 * created. The request callbacks also write to them after the reply arrives.
 */
public class ShareDocument extends Fragment {
    TextView textView1, textView2, textView3, textW2form;
    RadioGroup approve;
    RadioButton radioApprove, radioResend;
    CheckBox checboxw2, checbox1098, checboxSchoolFee, checboxOther;
    /**
     * clientid holds either the mode flag or the real client id, depending on the mode. taxpreid
     * and requestId come from the arguments and are sent with every request. The three *Text
     * strings are only written by the box clicks, each set to that box's code.
     */
    String checboxw2Text, checbox1098Text, checboxSchoolFeeText, clientid, taxpreid, requestId;
    RelativeLayout relW2, relForm1098, relSchoolFee, relOther;
    ImageView imgw2, img1098, imgSchoolfee, imgOtherDocument;
    TextView textOtherDocuments, textSchoolFee, text1098, document;
    LinearLayout linearLayout;
    View view;
    /**
     * Ticked codes in tick order. A click adds a code on tick and removes one copy on untick, so
     * each code appears at most once. For example, ticking W-2, then Other, then unticking W-2
     * leaves ["0"].
     */
    ArrayList<String> myList;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_share_document, container, false);
        linearLayout = view.findViewById(R.id.linearLayout);
        document = view.findViewById(R.id.document);
        textView1 = (TextView) view.findViewById(R.id.text1);
        textView2 = (TextView) view.findViewById(R.id.text2);
        textView3 = (TextView) view.findViewById(R.id.text3);
        textOtherDocuments = (TextView) view.findViewById(R.id.textOtherDocuments);
        textSchoolFee = (TextView) view.findViewById(R.id.textSchoolFee);
        text1098 = (TextView) view.findViewById(R.id.text1098);
        textW2form = (TextView) view.findViewById(R.id.textW2form);
        relW2 = (RelativeLayout) view.findViewById(R.id.relW2);
        relForm1098 = (RelativeLayout) view.findViewById(R.id.relForm1098);
        relSchoolFee = (RelativeLayout) view.findViewById(R.id.relSchoolFee);
        relOther = (RelativeLayout) view.findViewById(R.id.relOther);
        imgw2 = (ImageView) view.findViewById(R.id.imgw2);
        img1098 = (ImageView) view.findViewById(R.id.img1098);
        imgSchoolfee = (ImageView) view.findViewById(R.id.imgSchoolfee);
        imgOtherDocument = (ImageView) view.findViewById(R.id.imgOtherDocument);
        checboxw2 = (CheckBox) view.findViewById(R.id.checboxw2);
        checbox1098 = (CheckBox) view.findViewById(R.id.checbox1098);
        checboxSchoolFee = (CheckBox) view.findViewById(R.id.checboxSchoolFee);
        checboxOther = (CheckBox) view.findViewById(R.id.checboxOther);
        radioApprove = (RadioButton) view.findViewById(R.id.radioApprove);
        radioResend = (RadioButton) view.findViewById(R.id.radioResend);
        approve = view.findViewById(R.id.approve);
        myList = new ArrayList<>();
        // The fragment must be created with an arguments bundle that holds "clientid". A missing
        // bundle or key throws a NullPointerException here or on the next line.
        clientid = getArguments().getString("clientid");
        // Resend mode. It is entered only when the flag value matches, ignoring case; any other
        // value takes the client branch below.
        if (clientid.equalsIgnoreCase("resendDocument")) {
            approve.setVisibility(View.VISIBLE);
            // In this mode the rows get no click listeners of their own and are made non-clickable
            // and non-focusable, so tapping them opens nothing.
            relSchoolFee.setClickable(false);
            relSchoolFee.setFocusable(false);
            relForm1098.setClickable(false);
            relForm1098.setFocusable(false);
            relW2.setClickable(false);
            relW2.setFocusable(false);
            relOther.setClickable(false);
            relOther.setFocusable(false);
            // Shows the bottom bar with the submit label, hides the drawer icon and sets the
            // resend title. This is the starting state until a radio button is chosen.
            BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
            BaseAcivity2.imgDrawer.setVisibility(View.GONE);
            BaseAcivity2.goText.setVisibility(View.VISIBLE);
            BaseAcivity2.goText.setText(getResources().getString(R.string.submit));
            BaseAcivity2.mTitle.setText(getResources().getString(R.string.resend_documents));
            // The per-row status texts are hidden here, so the rows show only their labels and,
            // later, the check boxes.
            textOtherDocuments.setVisibility(View.GONE);
            textSchoolFee.setVisibility(View.GONE);
            text1098.setVisibility(View.GONE);
            textW2form.setVisibility(View.GONE);
            // Back leads to TaxPreHome with usertype "TaxPrepare", replacing the content frame and
            // adding the change to the back stack.
            BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaxPreHome taxPreHome = new TaxPreHome();
                    Bundle args = new Bundle();
                    args.putString("usertype", "TaxPrepare");
                    taxPreHome.setArguments(args);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                    fragmentTransaction.replace(R.id.content_frame, taxPreHome, "tag");
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }
            });
            // clientidd is the real client id in this mode and is final so the anonymous request
            // classes below can capture it. taxpreid and requestId are fields, and each request
            // reads them when it builds its parameters.
            taxpreid = getArguments().getString("taxpreid");
            final String clientidd = getArguments().getString("clientidd");
            requestId = getArguments().getString("requestId");
            // The branch is picked by comparing the chosen button's label with the approve and
            // resend_doc strings. Renaming a button's text without changing those resources would
            // make neither branch run.
            approve.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radBtn = (RadioButton) view.findViewById(checkedId);
                    String select = radBtn.getText().toString();
                    if (radBtn.isChecked()) {
                        if (select.equalsIgnoreCase(getResources().getString(R.string.approve))) {
                            // Approval covers the whole set, so the check boxes are hidden. myList
                            // keeps whatever was ticked before, but the approve request does not
                            // send it.
                            checboxw2.setVisibility(View.GONE);
                            checbox1098.setVisibility(View.GONE);
                            checboxSchoolFee.setVisibility(View.GONE);
                            checboxOther.setVisibility(View.GONE);
                            BaseAcivity2.imgDrawer.setVisibility(View.GONE);
                            BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
                            BaseAcivity2.goText.setText(getResources().getString(R.string.submit));
                            BaseAcivity2.mTitle.setText(getResources().getString(R.string.approve_documents));
                            // Choosing Approve points the shared submit text at the approve
                            // request. Choosing Resend later replaces this listener, so only the
                            // most recent choice is submitted.
                            BaseAcivity2.goText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is indeterminate and cannot be cancelled, so it
                                    // stays up until one of the two Volley listeners, or the
                                    // offline branch, closes it.
                                    final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
                                    if (AJUtils.isNetworkAvailable(getActivity())) {
                                        // A new request queue is created for each submit.
                                        RequestQueue queue = Volley.newRequestQueue(getContext());
                                        StringRequest request = new StringRequest(Request.Method.POST, APIUrl.APPROVE_DOC,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        dialog.dismiss();
                                                        // A reply that comes after the screen was left
                                                        // has no context to show it in.
                                                        if (!isAdded()) return;
                                                        System.out.println("Response" + response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // getString throws if "success" or "message" is
                                                            // missing. The catch below then only logs, so the
                                                            // dialog is already gone but no toast is shown.
                                                            String success = jsonObject.getString("success");
                                                            String message = jsonObject.getString("message");
                                                            // Success and failure show the same server message.
                                                            // Nothing else on screen changes after approval.
                                                            if (success.equalsIgnoreCase("1")) {
                                                                AJUtils.showToast(message, getContext());

                                                            } else {
                                                                AJUtils.showToast(message, getContext());
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                        ) {
                                            @Override
                                            public Map<String, String> getParams() {
                                                final Map<String, String> MyData = new HashMap<>();
                                                MyData.put("clientid", clientidd);
                                                MyData.put("requestid", requestId);
                                                MyData.put("taxpreparerid", taxpreid);
                                                System.out.println(MyData);
                                                return MyData;

                                            }
                                        };
                                        queue.add(request);
                                    } else {
                                        // Offline, no request is sent. The dialog is taken off
                                        // screen and a no-internet toast is shown.
                                        dialog.hide();
                                        AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());


                                    }
                                }
                            });
                        }
                        // This is a separate if, not an else. A label matching neither string
                        // leaves the bar and listeners as they were.
                        if (select.equalsIgnoreCase(getResources().getString(R.string.resend_doc))) {
                            BaseAcivity2.mTitle.setText(getResources().getString(R.string.resend_documents));
                            BaseAcivity2.goText.setText(getResources().getString(R.string.submit));
                            BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
                            BaseAcivity2.imgDrawer.setVisibility(View.GONE);
                            // The check boxes appear only in this branch, so myList can only gain
                            // codes once Resend has been chosen.
                            checboxw2.setVisibility(View.VISIBLE);
                            checbox1098.setVisibility(View.VISIBLE);
                            checboxSchoolFee.setVisibility(View.VISIBLE);
                            checboxOther.setVisibility(View.VISIBLE);
                            // The check runs on the boxes' current state, not on myList. The
                            // request itself sends myList.
                            BaseAcivity2.goText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // At least one box must be ticked; otherwise only a snackbar
                                    // is shown and nothing is posted.
                                    if (checboxw2.isChecked() || checbox1098.isChecked() || checboxSchoolFee.isChecked() || checboxOther.isChecked()) {

                                        System.out.println("my LIst" + myList);
                                        Gson gson = new Gson();
                                        // The list is serialised at click time. For example,
                                        // ["1","3"] becomes the JSON array text ["1","3"], which
                                        // is sent as the doc_type field.
                                        final String newData = gson.toJson(myList);
                                        System.out.println("new Data" + newData);
                                        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
                                        if (AJUtils.isNetworkAvailable(getActivity())) {
                                            RequestQueue queue = Volley.newRequestQueue(getContext());
                                            StringRequest request = new StringRequest(Request.Method.POST, APIUrl.RESEND_DOCUMENT,
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            dialog.dismiss();
                                                            if (!isAdded()) return;
                                                            System.out.println("Response" + response);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                String success = jsonObject.getString("success");
                                                                String message = jsonObject.getString("message");
                                                                // myList is emptied only after the reply parses and
                                                                // both keys are read, whether success is "1" or not.
                                                                // A network error or bad JSON keeps the codes for
                                                                // the next try.
                                                                myList.clear();
                                                                if (success.equalsIgnoreCase("1")) {
                                                                    AJUtils.showToast(message, getContext());

                                                                } else {
                                                                    AJUtils.showToast(message, getContext());
                                                                }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // On a network error only the dialog is dismissed.
                                                            // No message is shown and myList keeps its codes.
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            ) {
                                                @Override
                                                public Map<String, String> getParams() {
                                                    // The field set matches the approve request plus
                                                    // doc_type, which carries the JSON text built before
                                                    // the request was queued.
                                                    final Map<String, String> MyData = new HashMap<>();
                                                    MyData.put("clientid", clientidd);
                                                    MyData.put("doc_type", newData);
                                                    MyData.put("taxpreparerid", taxpreid);
                                                    MyData.put("requestid", requestId);
                                                    System.out.println("my lIst" + myList);
                                                    System.out.println(MyData);
                                                    return MyData;

                                                }
                                            };
                                            queue.add(request);
                                        } else {
                                            dialog.hide();
                                            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());

                                        }

                                    } else {
                                        // The snackbar is anchored to linearLayout, the fragment's
                                        // own layout, rather than the shared activity bar.
                                        Snackbar.make(linearLayout, "Please Select your Requirement", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        // Shown when the listener fires for a button that reports itself
                        // unchecked.
                        AJUtils.showToast(getResources().getString(R.string.please_check_button), getContext());
                    }
                }
            });
            // Each box adds its code when ticked and removes it when unticked. The codes are "0"
            // for Other, "1" for W-2, "2" for 1098 and "3" for School Fee, matching the doc_type
            // values that documentInfo reads back.
            checboxOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list holds strings, so remove("0") removes by value, not by index.
                    // Unticking a box whose code is not in the list leaves the list unchanged.
                    if (checboxOther.isChecked()) myList.add("0"); else myList.remove("0");
                }
            });

            checboxw2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the field to "1" on every click, tick or untick. Only myList decides
                    // what is sent.
                    checboxw2Text = "1";
                    if (checboxw2.isChecked()) myList.add("1"); else myList.remove("1");
                }
            });
            checbox1098.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checbox1098Text = "2";
                    if (checbox1098.isChecked()) myList.add("2"); else myList.remove("2");
                }
            });
            checboxSchoolFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checboxSchoolFeeText = "3";
                    if (checboxSchoolFee.isChecked()) myList.add("3"); else myList.remove("3");
                }
            });
        } else {
            // Client mode. Back leads to ClientHome with usertype "client", using the same
            // animation and back stack tag as the resend branch.
            BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClientHome client = new ClientHome();
                    Bundle args = new Bundle();
                    args.putString("usertype", "client");
                    client.setArguments(args);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                    fragmentTransaction.replace(R.id.content_frame, client, "tag");
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }
            });
            // Client mode has no approve or resend choice, so the radio group is hidden.
            approve.setVisibility(View.GONE);

            taxpreid = getArguments().getString("taxpreid");
            requestId = getArguments().getString("requestId");
            // Starts the status request now. onResume runs after onCreateView and sends the same
            // request again, so the first display posts twice.
            documentInfo(taxpreid, requestId, clientid);
            BaseAcivity2.mTitle.setText("Documents");
            // The bar is shown here, but documentInfo hides it again unless the reply says the
            // documents were accepted.
            BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
            BaseAcivity2.txtdone.setVisibility(View.GONE);
            BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);
            BaseAcivity2.imgDrawer.setVisibility(View.GONE);
            // The submit text in this mode always opens the questionnaire. documentInfo relabels
            // it once acceptance is confirmed.
            BaseAcivity2.goText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuestionnaire(taxpreid, requestId, clientid);
                }
            });
            // Each row opens ShareDocs with its own document key ("w2form", "form1098",
            // "schoolfee", "otherdocument") and the same three ids. documentInfo disables a row
            // once its upload is reported.
            relW2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(getContext(), ShareDocs.class);
                    inten.putExtra("document", "w2form");
                    inten.putExtra("taxpreid", taxpreid);
                    inten.putExtra("requestId", requestId);
                    inten.putExtra("clientid", clientid);
                    startActivity(inten);

                }
            });
            relForm1098.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(getContext(), ShareDocs.class);
                    inten.putExtra("document", "form1098");
                    inten.putExtra("taxpreid", taxpreid);
                    inten.putExtra("requestId", requestId);
                    inten.putExtra("clientid", clientid);
                    startActivity(inten);
                }
            });
            relSchoolFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(getContext(), ShareDocs.class);
                    inten.putExtra("document", "schoolfee");
                    inten.putExtra("taxpreid", taxpreid);
                    inten.putExtra("requestId", requestId);
                    inten.putExtra("clientid", clientid);
                    startActivity(inten);
                }
            });
            relOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(getContext(), ShareDocs.class);
                    inten.putExtra("document", "otherdocument");
                    inten.putExtra("taxpreid", taxpreid);
                    inten.putExtra("requestId", requestId);
                    inten.putExtra("clientid", clientid);
                    startActivity(inten);
                }
            });
        }
        return view;
    }

    /**
     * Moves forward to QuestionDetails with the same ids plus a "Client" marker. It slides right
     * to left, the reverse of the back animation, and is added to the back stack so back returns
     * here.
     */
    private void openQuestionnaire(String taxpreid, String requestId, String clientid) {
        QuestionDetails questionDetails = new QuestionDetails();
        Bundle args = new Bundle();
        args.putString("taxpreid", taxpreid);
        args.putString("requestId", requestId);
        args.putString("clientid", clientid);
        args.putString("Client", "Client");
        questionDetails.setArguments(args);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The animations differ from the back handlers' animations so that moving forward and
        // moving back look different.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.content_frame, questionDetails, "tag");
        fragmentTransaction.addToBackStack("tag");
        fragmentTransaction.commit();

    }

    /**
     * Posts the three ids to DOCUMENT_INFO and updates the rows from the reply. It is called from
     * onCreateView and onResume. The listeners write straight to this fragment's views and
     * BaseAcivity2's static views.
     */
    private void documentInfo(final String taxPreId, final String requestId, final String clientId) {
        System.out.println("taxPreId=" + taxPreId + "clietid=" + clientId + "requestid=" + requestId);
        // Offline, only a toast is shown and the rows keep their current text.
        if (AJUtils.isNetworkAvailable(getActivity())) {
            RequestQueue queue = Volley.newRequestQueue(getContext());
            StringRequest request = new StringRequest(Request.Method.POST, APIUrl.DOCUMENT_INFO,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Response" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                // "total" is read only for logging, but getString throws when it
                                // is missing. A reply without it skips all row updates through the
                                // catch below.
                                String total=jsonObject.getString("total");
                                System.out.println("total"+total);
                                System.out.println(success);
                                if (success.equalsIgnoreCase("1")) {
                                    // With success "1", an "accepted" value of "1" shows the
                                    // approved text and relabels the submit text to the
                                    // questionnaire. Any other value hides the bar, so the
                                    // questionnaire cannot be opened from here.
                                    String acceptedStatus=jsonObject.getString("accepted");
                                   if(acceptedStatus.equalsIgnoreCase("1")){
                                       document.setText(getResources().getString(R.string.document_approved));
                                       document.setTextColor(getResources().getColor(R.color.colorPrimary));
                                       BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
                                       BaseAcivity2.goText.setText(getResources().getString(R.string.questionnaire));
                                   }else {
                                       BaseAcivity2.relBelow.setVisibility(View.GONE);
                                 }
                                    ArrayList<String> profile_pic = new ArrayList<>();
                                    JSONArray jsonarray = jsonObject.getJSONArray("details");
                                    // Entries are handled in reply order. Codes "0" to "3" each
                                    // mark one row as uploaded: the row's text gets the uploaded
                                    // prefix plus the docs value, its check image is shown, and
                                    // the row is made non-clickable. For example, an entry with
                                    // doc_type "2" and docs "3" updates only the 1098 row.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        String docType = jsonobject.getString("doc_type");
                                        String docs = jsonobject.getString("docs");
                                        if (docType.equalsIgnoreCase("0")) {
                                            textOtherDocuments.setText(getResources().getString(R.string.documnent_uploaded) + docs);
                                            imgOtherDocument.setVisibility(View.VISIBLE);
                                            relOther.setFocusable(false);
                                            relOther.setClickable(false);
                                        } else if (docType.equalsIgnoreCase("1")) {
                                            relW2.setFocusable(false);
                                            relW2.setClickable(false);
                                            imgw2.setVisibility(View.VISIBLE);
                                            textW2form.setText(getResources().getString(R.string.documnent_uploaded) + docs);
                                        } else if (docType.equalsIgnoreCase("2")) {
                                            relForm1098.setFocusable(false);
                                            relForm1098.setClickable(false);
                                            text1098.setText(getResources().getString(R.string.documnent_uploaded) + docs);
                                            img1098.setVisibility(View.VISIBLE);
                                        } else if (docType.equalsIgnoreCase("3")) {
                                            relSchoolFee.setFocusable(false);
                                            relSchoolFee.setClickable(false);
                                            textSchoolFee.setText(getResources().getString(R.string.documnent_uploaded) + docs);
                                            imgSchoolfee.setVisibility(View.VISIBLE);
                                        } else {
                                            relSchoolFee.setClickable(true);
                                            relSchoolFee.setFocusable(true);
                                            relForm1098.setClickable(true);
                                            relForm1098.setFocusable(true);
                                            relW2.setClickable(true);
                                            relW2.setFocusable(true);
                                            relOther.setClickable(true);
                                            relOther.setFocusable(true);
                                            textSchoolFee.setText(getResources().getString(R.string.click_here_to_sub));
                                            textOtherDocuments.setText(getResources().getString(R.string.click_here_to_sub));
                                            text1098.setText(getResources().getString(R.string.click_here_to_sub));
                                            textW2form.setText(getResources().getString(R.string.click_here_to_sub));
                                        }
                                        System.out.println("TaxPreList Datas" + docType + docs);
                                    }
                                } else {
                                    // A reply whose success is not "1" hides the bar and leaves
                                    // the rows as they were.
                                    BaseAcivity2.relBelow.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network errors are ignored, so the rows keep their earlier state and no
                        // message is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    // The parameters are read when Volley builds the body, from the final
                    // arguments captured at call time.
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("taxpreparerid", taxPreId);
                    MyData.put("requestid", requestId);
                    MyData.put("clientid", clientId);
                    System.out.println(MyData);
                    return MyData;

                }
            };
            queue.add(request);
        } else {

            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is fetched again on every resume, so the rows reflect uploads made in
        // ShareDocs after returning. In resend mode the real client id is the "clientidd"
        // argument, as clientid holds the mode flag value.
        documentInfo(taxpreid, requestId, getArguments().getString("clientidd", clientid));
    }
}
