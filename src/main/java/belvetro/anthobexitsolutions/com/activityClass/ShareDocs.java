/*
 * Picks one file through the system content chooser, reads it fully into memory and posts it with
 * text fields as a single multipart upload. The screen closes only when the reply's status field
 * is "1". onCreate calls prepare() first; prepare() fills the shared params map and may replace
 * url and statusKey, so a subclass such as ProceedTaxPreparer changes the endpoint and fields by
 * overriding that one method. onActivityResult stores the bytes and name in fileData and name, and
 * the request's getByteData reads them when Volley builds the body, so a file has to be picked
 * before uploading. Every reply or error first dismisses the progress dialog.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

/**
 * Lets a client pick one document of the type named by the "document" extra and upload it for the
 * request; closes on success so ShareDocument refreshes.
 */
public class ShareDocs extends AppCompatActivity {
    TextView fileName;
    Button upload;
    /**
     * url and statusKey default to the document upload endpoint and its "success" flag; a
     * subclass's prepare() may reassign both before any request is built.
     */
    String name, url = APIUrl.UPLOAD_DOCUMENT, statusKey = "success";
    /**
     * The whole picked file, held in memory; it stays null until onActivityResult reads a file.
     */
    byte[] fileData;
    /**
     * Text fields of the multipart body; prepare() fills them once, and getParams() hands over
     * this same map.
     */
    final Map<String, String> params = new HashMap<>();

    /**
     * Puts the upload's text fields from the extras and returns the screen's title.
     */
    String prepare(Intent intent) {
        // Extra keys differ from the field names sent: for example, the "taxpreid" extra becomes
        // taxpreparerid, and a missing extra puts a null value. For doc_type, "w2form" gives "1",
        // while an unrecognised or missing document extra gives "-1".
        params.put("clientid", intent.getStringExtra("clientid"));
        params.put("taxpreparerid", intent.getStringExtra("taxpreid"));
        params.put("requestid", intent.getStringExtra("requestId"));
        // The list index is the doc_type code that ShareDocument reads back.
        params.put("doc_type", String.valueOf(Arrays.asList("otherdocument", "w2form", "form1098", "schoolfee")
                .indexOf(intent.getStringExtra("document"))));
        return "Upload Document";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_docs);
        // prepare() runs before any listener is attached, so params, url and statusKey are set
        // before the upload button can be tapped.
        String title = prepare(getIntent());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        ImageView imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        ((TextView) toolbar.findViewById(R.id.tvHeaderScreenD)).setText(title);
        // The drawer icon is hidden in favour of a back arrow, which finishes the screen with a
        // slide transition.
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
                // Any MIME type is accepted; the chosen content comes back through
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDocument();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a null result leaves any earlier file and name in place.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // Copies the stream in 4096-byte chunks. A 10000-byte file takes reads of 4096,
                // 4096 and 1808 bytes before read returns -1.
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                fileData = out.toByteArray();
                // The file name sent comes from the URI's last path segment, not from the content
                // provider's metadata.
                name = data.getData().getLastPathSegment();
                fileName.setText(name);
                // Upload is enabled here, after both fileData and name are set.
                upload.setEnabled(true);
            } catch (IOException e) {
                // A read failure keeps the previous fileData and name and shows the generic toast.
                e.printStackTrace();
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), this);
            }
        }
    }

    private void uploadDocument() {
        // The progress dialog is indeterminate and can't be cancelled; each reply path dismisses
        // it first.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Please wait...", true, false);
        VolleyMultiPartRequest request = new VolleyMultiPartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progress.dismiss();
                        try {
                            // The body is decoded with the platform default charset and parsed as
                            // JSON; the message is toasted whatever the status.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            AJUtils.showToast(jsonObject.getString("message"), ShareDocs.this);
                            // Only a "1" under statusKey ("success" here, "status" for the final
                            // document) closes the screen; any other value keeps it open for
                            // another try.
                            if (jsonObject.getString(statusKey).equalsIgnoreCase("1")) {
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
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), ShareDocs.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Returns the shared map that prepare() filled.
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                // This local map shadows the params field; the single file part is named
                // "document".
                Map<String, DataPart> params = new HashMap<>();
                params.put("document", new DataPart(name, fileData));
                return params;
            }
        };
        // Each upload builds a new request queue.
        Volley.newRequestQueue(this).add(request);
    }
}
