/*
 * Builds the whole body in memory in getBody(): each getParams() entry as a text part, then each
 * getByteData() entry as a file part typed application/octet-stream, then the closing boundary.
 * Subclasses supply the two maps by overriding those methods. The boundary fixed at construction
 * is used by both getBodyContentType and getBody, so the header matches the body. On success,
 * Volley's NetworkResponse goes straight to the listener.
 */
package belvetro.anthobexitsolutions.com.networkClass;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends getParams() as text parts and getByteData() as file parts of one multipart/form-data
 * body; the listener gets the raw NetworkResponse.
 */
public class VolleyMultiPartRequest extends Request<NetworkResponse> {
    /**
     * Made once per request from the current time, and used both in the content type and between
     * parts.
     */
    private final String boundary = "belvetro" + System.currentTimeMillis();
    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultiPartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * The default has no file parts, which gives a text-only body.
     */
    protected Map<String, DataPart> getByteData() {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        // Volley's default getParams returns null, hence this check. With no text parts, the body
        // starts at the first file part.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // For example, params {name: "Ann"} with boundary B writes --B, CRLF,
                // Content-Disposition: form-data; name="name", a blank line, then Ann and CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
        }
        for (Map.Entry<String, DataPart> e : getByteData().entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(e.getValue().content, 0, e.getValue().content.length);
            write(out, "\r\n");
        }
        // The closing delimiter is the boundary with two extra trailing dashes.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and text values are encoded as UTF-8 bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw response is passed on unparsed, so the listener decodes the bytes itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * getBody reads DataPart's private fields directly, which Java allows from the enclosing
     * class.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
