package belvetro.anthobexitsolutions.com.activityClass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

/**
 * Lets the preparer send the client the final filed document of a paid request; the backend then
 * marks the request as tax filed.
 */
public class ProceedTaxPreparer extends AppCompatActivity {
    TextView fileName;
    Button upload;
    String taxPreparerId, clientId, requestId, authToken, name;
    byte[] fileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proceed_tax_preparer);
        Intent intent = getIntent();
        taxPreparerId = intent.getStringExtra("taxpreparerId");
        clientId = intent.getStringExtra("clientId");
        requestId = intent.getStringExtra("requestId");
        HashMap<String, String> user = new SessionManagement(getApplicationContext()).getUserDetails();
        authToken = user.get("auth_token");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        ImageView imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        ((TextView) toolbar.findViewById(R.id.tvHeaderScreenD)).setText("Final Document");
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        fileName = (TextView) findViewById(R.id.fileName);
        upload = (Button) findViewById(R.id.upload);
        findViewById(R.id.chooseFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFinalDocument();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                fileData = ShareDocs.readFile(this, data.getData());
                name = data.getData().getLastPathSegment();
                fileName.setText(name);
                upload.setEnabled(true);
            } catch (IOException e) {
                e.printStackTrace();
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), this);
            }
        }
    }

    private void sendFinalDocument() {
        final ProgressDialog progress = ProgressDialog.show(this, "", "Please wait...", true, false);
        VolleyMultiPartRequest request = new VolleyMultiPartRequest(Request.Method.POST, APIUrl.FINAL_PRCEED_DOC,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progress.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            AJUtils.showToast(jsonObject.getString("message"), ProceedTaxPreparer.this);
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), ProceedTaxPreparer.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("taxpreparerId", taxPreparerId);
                params.put("clientId", clientId);
                params.put("requestId", requestId);
                params.put("authToken", authToken);
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("document", new DataPart(name, fileData));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
