/*
 * Shows one client's tax request to a tax preparer and lets them act on it. onCreateView inflates
 * the layout, binds the views, reads the request and client fields from the fragment arguments,
 * and sets which rows and buttons show from the paid, document and request-status flags. It then
 * sends two POSTs, one for the tax record and one for client answers. Their replies later adjust
 * the same views. It also wires click handlers that accept or reject the request over the network,
 * or open the chat, dialer, document, tax-detail, invoice and answer screens. The logged-in
 * preparer's id and token come from SessionManagement and are sent with each server request.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.AddTaxDetailsForCLient;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.activityClass.ProceedTaxPreparer;
import belvetro.anthobexitsolutions.com.activityClass.ShowClientAnswer;
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailForTaxPre;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

/**
 * Fragment keeping references to the widgets of its own layout; the widget fields stay null until
 * onCreateView has run findViewsId.
 */
public class CLientDetails extends Fragment {

    /**
     * Root of the inflated layout; findViewsId looks up every child view from it, so it must be
     * set before that call.
     */
    View view;
    SessionManagement sessionManagement;
    TextView firstName, lastName, dobEdt, clientAddress, phoneNumAndroid, emailAddressEdt, ssnEdt,
            viewTaxDetails, addTaxDetails,viewinvoice ;

    /**
     * Row containers whose visibility is toggled by the argument flags and the server replies;
     * relChat holds the chat action and is shown only for an accepted request.
     */
    LinearLayout linButton, linTaxDetails, lnProceed,linQuestion,
            relChat,linInvoice,linTaxDetailsView ;
    Button clientAccept, clientReject, proceed;
    ImageView phoneCall, chat, documentDashboard;
    TextView showAnswer;


    /**
     * Builds the screen in one pass: view binding, argument-driven visibility, header setup, the
     * two server lookups, then the click handlers. The arguments "paid", "Doc_Status", "Doc_Exit"
     * and "requeststatus" are dereferenced directly, so a caller that leaves any of them out
     * causes a NullPointerException here.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_client_details, container, false);
        // findViewsId reads from view, so it must follow the inflate call; every later step uses
        // the fields it fills.
        findViewsId();
        final String requestid = getArguments().getString("requestid");
        final String clientid = getArguments().getString("clientid");
        final String requestStatus = getArguments().getString("requeststatus");
        final String firstname = getArguments().getString("firstname");
        final String lastname = getArguments().getString("lastname");
        final String phonenumber = getArguments().getString("phonenumber");
        String docStatus = getArguments().getString("Doc_Status");
        String docExit = getArguments().getString("Doc_Exit");
        String paid = getArguments().getString("paid");

        // A paid request ("1") swaps the accept/reject row for the proceed row; any other value
        // keeps accept and reject visible and hides proceed.
        if (paid.equalsIgnoreCase("1")){
            System.out.println("paid" + paid);
            lnProceed.setVisibility(View.VISIBLE);
            linButton.setVisibility(View.GONE);
        }
        else {
            lnProceed.setVisibility(View.GONE);
            linButton.setVisibility(View.VISIBLE);
        }
        System.out.println("Doc_Exit" +docExit);

        // Only "1" reveals the add-tax-details row here; it can be hidden again below when
        // Doc_Exit is "-1", or when the tax record reply reports that details already exist.
        if (docStatus.equalsIgnoreCase("1")) {
            linTaxDetails.setVisibility(View.VISIBLE);
        }


        System.out.println("Request Status" + requestStatus);
        // Status "1" marks the request accepted and "2" rejected, the same codes the accept and
        // reject handlers below send as request_status; "0" hides chat and leaves both buttons
        // usable.
        if (requestStatus.equalsIgnoreCase("0")) {
            relChat.setVisibility(View.GONE);
            clientAccept.setFocusable(true);
            clientAccept.setClickable(true);
            clientReject.setFocusable(true);
            clientReject.setClickable(true);
        }
        else if (requestStatus.equalsIgnoreCase("1")) {
            relChat.setVisibility(View.VISIBLE);

            clientAccept.setText("Accepted");
            clientAccept.setFocusable(false);
            clientAccept.setClickable(false);
            clientAccept.setEnabled(false);
            clientReject.setVisibility(View.GONE);

        }
        // This is a separate if, not part of the chain above, so its else also runs for "0" and
        // "1". For "1" it restores focusable and clickable on the accept button but not enabled,
        // so the button labelled "Accepted" stays disabled.
        if (requestStatus.equalsIgnoreCase("2")) {

            clientReject.setText("Rejected");
            clientReject.setFocusable(false);
            clientReject.setClickable(false);
            clientReject.setEnabled(false);
            clientAccept.setVisibility(View.GONE);
            relChat.setVisibility(View.GONE);
            // A rejected request also hides the view-tax-details row, but a later tax record reply
            // with Tax_Detail_Exist "1" shows it again.
            linTaxDetailsView.setVisibility(View.GONE);

        }
        else {
            clientAccept.setFocusable(true);
            clientAccept.setClickable(true);
            clientReject.setFocusable(true);
            clientReject.setClickable(true);
        }

        // The preparer's identity and token come from the stored session, not from the arguments;
        // the stored client_id entry is the one sent as the tax preparer id in every request
        // below.
        sessionManagement = new SessionManagement(getContext());
        HashMap<String, String> userDetails = sessionManagement.getUserDetails();
        final String taxPreId = userDetails.get("client_id");
        final String authToken = userDetails.get("auth_token");
        final String usertype = userDetails.get("usertype");

        // The title, back icon, lower bar and drawer icon belong to the host activity and are
        // reached through static fields of BaseAcivity2; they are changed each time this view is
        // created.
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.client_details));
        BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);


        // Back replaces this fragment with a new TaxPreHome tagged with the tax-preparer user
        // type, and pushes that change onto the back stack instead of popping it, so each back tap
        // adds another stack entry.
        BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaxPreHome taxPreHome = new TaxPreHome();
                Bundle bundle = new Bundle();
                bundle.putString("usertype", getResources().getString(R.string.TaxPrepare));
                taxPreHome.setArguments(bundle);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, taxPreHome).addToBackStack("tag");
                ft.commit();
            }
        });

        // Both lookups run asynchronously. Volley delivers replies on the main thread, which stays
        // busy until onCreateView returns, so their view changes always land after the listeners
        // and visibility set below.
        setClientData();
        getTaxRecoard(clientid, taxPreId, authToken, requestid);
        checkQuestion(clientid, taxPreId, authToken, requestid);

        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the dialer with the number from the arguments; the user
                // still places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
                startActivity(dialIntent);
            }
        });

        viewinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The transition call casts the context to Activity and runs before startActivity;
                // the cast throws if the fragment's context is not an Activity.
                Intent intent = new Intent(getContext(), ViewTranscationDetailForTaxPre.class);
                intent.putExtra("taxpreparerid", taxPreId);
                intent.putExtra("authToken", authToken);
                intent.putExtra("requestid", requestid);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                startActivity(intent);

            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat receives both ids, the names and the session user type, plus a fixed
                // "TaxPreparer" marker under the separate key userType.
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("userType", "TaxPreparer");
                intent.putExtra("requestid", requestid);
                intent.putExtra("taxpreparerid", taxPreId);
                intent.putExtra("clientid", clientid);
                intent.putExtra("authToken", authToken);
                intent.putExtra("firstname", firstname);
                intent.putExtra("lastname", lastname);
                intent.putExtra("usertype", usertype);
                startActivity(intent);
            }
        });

        clientReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is indeterminate and not cancelable (last argument false), so back
                // does not close it; only the reply or error listener dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true,
                        false);
                VolleyMultiPartRequest multipartRequest = new VolleyMultiPartRequest(Request.Method.POST, APIUrl.REQUEST_ACTION,
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                progressDialog.dismiss();
                                // A reply that comes after the screen was left has no context
                                // to show it in.
                                if (!isAdded()) return;
                                System.out.println("Network Response" + response);
                                // The raw reply bytes are decoded with the platform default
                                // charset, which is UTF-8 on Android.
                                String resultResponse = new String(response.data);
                                try {
                                    JSONObject response_type = new JSONObject(resultResponse);
                                    String status = response_type.getString("status");
                                    String message = response_type.getString("message");
                                    System.out.println("status" + status);
                                    System.out.println(message);

                                    // Status "1" means the server took the rejection: the reject
                                    // button gets the rejected label and accept disappears.
                                    // Otherwise only the server message shows and both buttons
                                    // stay as they were.
                                    if (status.equalsIgnoreCase("1")) {
                                        AJUtils.showToast(message, getContext());
                                        clientReject.setText(getResources().getText(R.string.rejected));
                                        clientAccept.setVisibility(View.GONE);
                                    } else {
                                        AJUtils.showToast(message, getContext());

                                    }
                                } catch (Exception e) {
                                    // A body that is not JSON, or lacks status or message, lands
                                    // here and shows the generic error toast.
                                    e.printStackTrace();
                                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and server errors only log and dismiss the dialog; no
                                // message reaches the user.
                                error.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }) {
                    /**
                     * Request parameters for rejecting the request
                     */
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("clientid", clientid);
                        params.put("authToken", authToken);
                        params.put("taxpreparerid", taxPreId);
                        params.put("requestid", requestid);
                        // "2" is the code that onCreateView maps to the Rejected label when the
                        // screen is reopened.
                        params.put("request_status", "2");
                        return params;
                    }
                };

                Volley.newRequestQueue(getContext()).add(multipartRequest);
            }
        });

        //Taxpreperar accept
        clientAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true,
                        false);
                VolleyMultiPartRequest multipartRequest = new VolleyMultiPartRequest(Request.Method.POST, APIUrl.REQUEST_ACTION,
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                progressDialog.dismiss();
                                // A reply that comes after the screen was left has no context
                                // to show it in.
                                if (!isAdded()) return;
                                System.out.println("Network Response" + response);
                                String resultResponse = new String(response.data);
                                try {
                                    JSONObject response_type = new JSONObject(resultResponse);
                                    String status = response_type.getString("status");
                                    String message = response_type.getString("message");
                                    System.out.println("status" + status);
                                    System.out.println(message);

                                    // On success chat becomes available and reject disappears,
                                    // mirroring what status "1" shows when the screen opens. On
                                    // failure the label is reset to the plain accept text.
                                    if (status.equalsIgnoreCase("1")) {
                                        AJUtils.showToast(message, getContext());
                                        relChat.setVisibility(View.VISIBLE);
                                        clientAccept.setText(getResources().getText(R.string.accepted));
                                        clientReject.setVisibility(View.GONE);
                                    } else {
                                        AJUtils.showToast(message, getContext());
                                        clientAccept.setText(getResources().getText(R.string.accept));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                error.printStackTrace();
                            }
                        }) {
                    /**
                     * Request parameters for accepting the request
                     */
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("clientid", clientid);
                        params.put("authToken", authToken);
                        params.put("taxpreparerid", taxPreId);
                        params.put("requestid", requestid);
                        // "1" is the code that onCreateView maps to the Accepted state when the
                        // screen is reopened.
                        params.put("request_status", "1");
                        return params;
                    }
                };

                // Each tap builds a fresh RequestQueue with Volley.newRequestQueue instead of
                // sharing one; the request is queued right after the dialog appears.
                Volley.newRequestQueue(getContext()).add(multipartRequest);

            }
        });


        // Doc_Exit "-1" hides the add-tax-details row and makes the document icon show only the
        // not-uploaded notice; addTaxDetails then gets no listener at all. Any other value makes
        // the icon open ShareDocument and wires the add link.
        if (docExit.equalsIgnoreCase("-1")) {
            linTaxDetails.setVisibility(View.GONE);
            documentDashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AJUtils.showToast(getResources().getString(R.string.document_has_not_uploaded), getContext());

                }
            });
        } else {
            documentDashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ShareDocument gets the fixed string "resendDocument" under "clientid", while
                    // the client id itself travels under "clientidd"; these keys must match what
                    // ShareDocument reads.
                    ShareDocument shareDocument = new ShareDocument();
                    Bundle bundle = new Bundle();
                    bundle.putString("clientid", "resendDocument");
                    bundle.putString("clientidd", clientid);
                    bundle.putString("taxpreid", taxPreId);
                    bundle.putString("requestId", requestid);
                    shareDocument.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                    // The fragment is replaced and the transaction goes on the back stack, so back
                    // returns here with onCreateView run again and both lookups sent again.
                    ft.replace(R.id.content_frame, shareDocument, "tag");
                    ft.addToBackStack("tag");
                    ft.commit();
                }
            });


            addTaxDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Add and view both open AddTaxDetailsForCLient; only the "detail" extra
                    // ("add" or "view") tells that screen which mode to use.
                    Intent intent = new Intent(getContext(), AddTaxDetailsForCLient.class);
                    intent.putExtra("taxpreparerId", taxPreId);
                    intent.putExtra("clientId", clientid);
                    intent.putExtra("requestId", requestid);
                    intent.putExtra("detail", "add");
                    startActivity(intent);
                }
            });


        }
        // The view link is wired in every case; whether it can be reached depends on its row's
        // visibility, set by the reject branch above and by the tax record reply.
        viewTaxDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddTaxDetailsForCLient.class);
                intent.putExtra("taxpreparerId", taxPreId);
                intent.putExtra("clientId", clientid);
                intent.putExtra("requestId", requestid);
                intent.putExtra("detail", "view");
                startActivity(intent);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only through the proceed row, which is shown when paid is "1".
                Intent intent = new Intent(getContext(), ProceedTaxPreparer.class);
                intent.putExtra("taxpreparerId", taxPreId);
                intent.putExtra("clientId", clientid);
                intent.putExtra("requestId", requestid);
                startActivity(intent);
            }
        });

        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable through linQuestion, which checkQuestion shows only when the server
                // reports status "1".
                Intent intent = new Intent(getContext(), ShowClientAnswer.class);
                intent.putExtra("authToken", authToken);
                intent.putExtra("taxpreparerid", taxPreId);
                intent.putExtra("requestid", requestid);
                intent.putExtra("clientid", clientid);
                startActivity(intent);
            }
        });



        return view;
    }

    /**
     * Asks the answers endpoint whether there are client answers for this request and toggles
     * linQuestion. Any status except "1" hides the row; a malformed reply or a network error
     * leaves its visibility unchanged.
     */
    private void checkQuestion(final String clientid, final String taxPreId, final String authToken, final String requestid) {

        // Without a network only a toast appears; the request below is still built and queued, and
        // its failure goes to the error listener.
        if (!AJUtils.isNetworkAvailable(getContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getContext());
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.SHOW_ANSWERS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);

                try {
                    JSONObject root = new JSONObject(response);
                    String status = root.getString("status");
                    String message = root.getString("message");
                    System.out.println("jdata" + message + status);

                    if (status.equalsIgnoreCase("1")) {
                        linQuestion.setVisibility(View.VISIBLE);
                    } else {
                        linQuestion.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
                Map<String, String> params = new HashMap<>();
                params.put("clientid", clientid);
                params.put("authToken", authToken);
                params.put("taxpreparerid", taxPreId);
                params.put("requestid", requestid);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the tax record for this request and drives three parts of the UI: which tax-details
     * row shows, whether the document icon still opens sharing, and whether the invoice row shows.
     * The keys here are camelCase (clientId, requestId), unlike the lowercase keys the other calls
     * send.
     */
    private void getTaxRecoard(final String clientid, final String taxPreId, final String authToken, final String requestid) {

        if (!AJUtils.isNetworkAvailable(getContext())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getContext());

        }
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.GET_TAX_REQUEST_RECORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);

                try {
                    JSONObject root = new JSONObject(response);
                    // Each getString below throws JSONException if its key is missing, as does a
                    // missing or non-object data field; that skips every view update in this
                    // reply.
                    JSONObject jobMsg = root.getJSONObject("data");

                    String taxDetailExist = jobMsg.getString("Tax_Detail_Exist");
                    jobMsg.getString("Tax_Status");
                    String Tax_Payment_Status = jobMsg.getString("Tax_Payment_Status");
                    String Tax_Payment_Type = jobMsg.getString("Tax_Payment_Type");

                    System.out.println("jdata" + taxDetailExist);

                    // Tax_Detail_Exist "1" swaps the add row for the view row, overriding what
                    // Doc_Status set in onCreateView.
                    if (taxDetailExist.equalsIgnoreCase("1")){
                        linTaxDetailsView.setVisibility(View.VISIBLE);
                        linTaxDetails.setVisibility(View.GONE);
                    }

                    else {
                        linTaxDetailsView.setVisibility(View.GONE);
                    }
                    // Payment status "1" replaces the document icon listener from onCreateView
                    // with one that shows a filed notice. Payment type then picks the invoice row:
                    // "1" hides it, "0" shows it, and any other value leaves it unchanged. Any
                    // other payment status hides the invoice row.
                    if (Tax_Payment_Status.equalsIgnoreCase("1")){
                        documentDashboard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(getContext(), "Tax already Filed.", Toast.LENGTH_SHORT).show();
                            }
                        });

                        if (Tax_Payment_Type.equalsIgnoreCase("1")) {
                            linInvoice.setVisibility(View.GONE);
                        } else {
                            if (Tax_Payment_Type.equalsIgnoreCase("0")) {
                                linInvoice.setVisibility(View.VISIBLE);
                            }
                        }


                    }

                    else {
                        linInvoice.setVisibility(View.GONE);
                    }

                   if (taxDetailExist.equalsIgnoreCase("1")){
                       linTaxDetailsView.setVisibility(View.VISIBLE);
                       linTaxDetails.setVisibility(View.GONE);
                   }

                   else {
                       linTaxDetailsView.setVisibility(View.GONE);
                   }

                } catch (JSONException e) {
                    e.printStackTrace();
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
                Map<String, String> params = new HashMap<>();
                params.put("clientId", clientid);
                params.put("authToken", authToken);
                params.put("taxpreparerId", taxPreId);
                params.put("requestId", requestid);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Fills the profile text fields straight from the arguments; a key missing from the bundle
     * gives null, which a TextView shows as empty text.
     */
    private void setClientData() {

        String firstname = getArguments().getString("firstname");
        String lastname = getArguments().getString("lastname");
        String address = getArguments().getString("address");
        String phonenumber = getArguments().getString("phonenumber");
        String email = getArguments().getString("email");
        String dob = getArguments().getString("dob");
        String ssn = getArguments().getString("ssn");

        firstName.setText(firstname);
        lastName.setText(lastname);
        clientAddress.setText(address);
        phoneNumAndroid.setText(phonenumber);
        emailAddressEdt.setText(email);
        dobEdt.setText(dob);
        ssnEdt.setText(ssn);

    }

    /**
     * Binds each widget field from the inflated layout and relies on view already being set. An id
     * absent from that layout leaves its field null, and a widget of another type throws
     * ClassCastException when it is assigned.
     */
    private void findViewsId() {

        firstName = view.findViewById(R.id.firstName);
        lastName = view.findViewById(R.id.lastName);
        clientAddress = view.findViewById(R.id.clientAddress);
        phoneNumAndroid = view.findViewById(R.id.phoneNumAndroid);
        emailAddressEdt = view.findViewById(R.id.emailAddressEdt);
        dobEdt = view.findViewById(R.id.dobEdt);
        ssnEdt = view.findViewById(R.id.ssnEdt);
        clientAccept = view.findViewById(R.id.clientAccept);
        clientReject = view.findViewById(R.id.clientReject);
        relChat = view.findViewById(R.id.relChat);
        linTaxDetails = view.findViewById(R.id.linTaxDetails);
        phoneCall = view.findViewById(R.id.phoneCall);
        chat = view.findViewById(R.id.chat);
        documentDashboard = view.findViewById(R.id.documentDashboard);
        addTaxDetails = view.findViewById(R.id.addTaxDetails);
        linTaxDetailsView = view.findViewById(R.id.linTaxDetailsView);
        viewTaxDetails = view.findViewById(R.id.viewTaxDetails);
        lnProceed = view.findViewById(R.id.lnProceed);
        proceed = view.findViewById(R.id.proceed);
        linButton = view.findViewById(R.id.linButton);
        linQuestion = view.findViewById(R.id.linQuestion);
        showAnswer = view.findViewById(R.id.showAnswer);
        linInvoice = view.findViewById(R.id.linInvoice);
        viewinvoice = view.findViewById(R.id.viewinvoice);

    }


}
