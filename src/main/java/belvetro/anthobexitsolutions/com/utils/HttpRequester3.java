/*
 * Posts the entries of a string map as a form-encoded HTTP request in the background and hands the
 * response body to a listener. Building the object starts the work: the constructor takes the
 * target address from the map's "url" entry, and the background task strips that entry, sends the
 * rest as form fields and reads the reply into a string. onPostExecute then passes that string
 * with the caller's service code to the listener on the main thread. Any exception or memory
 * failure leaves the result null, and that null still reaches the listener.
 */
package belvetro.anthobexitsolutions.com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class HttpRequester3 {

	private HttpClient httpclient;
	private Map<String, String> params;
	private int serviceCode;
	private AsyncTaskCompleteListener mAsynclistener;
	public Context activity;
	private AsyncHttpRequest requestTask;
	private AsyncHttpRequest getRequestTask;
	private boolean isGetMethod = false;
	private Map<String, JSONArray> responseArrays;
	private Map<String, Object> extraParams;
	private static long TIME_OUT_IN_SECONDS = 120;

	/**
	 * The caller's map is altered later, since doInBackground removes its "url" entry. If there is
	 * no such entry, String.valueOf turns the null into the text "null", which becomes the request
	 * URL.
	 */
	public HttpRequester3(Context activity, Map<String, String> params,
			int serviceCode, AsyncTaskCompleteListener asynclistener) {
		this.params = params;
		this.serviceCode = serviceCode;
		this.activity = activity;
		isGetMethod = false;
		mAsynclistener = asynclistener;
		// The request starts as soon as the object is constructed, each on its own new
		// single-thread executor, so requests never queue behind one another. The executor is
		// shut down at once: it still runs this request, then its thread ends.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		requestTask = (AsyncHttpRequest) new AsyncHttpRequest().executeOnExecutor(
				executor,
				String.valueOf(params.get("url")));
		executor.shutdown();
	}

	private void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes the URL as its one argument and yields the body text, or null on failure.
	 */
	class AsyncHttpRequest extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... requestUrl) {
			// Removed before the loop below so the address is not also sent as a form field.
			params.remove("url");
			String response = null;
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

				if (!isGetMethod) {

					HttpPost httppost = new HttpPost(requestUrl[0]);
					httpclient = new DefaultHttpClient();
					// Only the connection timeout is set, 30000 ms, that is 30 seconds.
					HttpConnectionParams.setConnectionTimeout(
							httpclient.getParams(), 30000);

					List nameValuePairs = new ArrayList();
					Iterator it = params.keySet().iterator();
					while (it.hasNext()) {
						Object key = it.next();
						// Only the key: the values carry the auth token.
						Log.d(getClass().getName(), "param " + key);
						// Every value except "url" must be non-null, since toString() is called on
						// it.
						nameValuePairs.add(new BasicNameValuePair(
								(String) key, params.get(key).toString()));

					}

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					ActivityManager am = (ActivityManager) activity
							.getSystemService(Context.ACTIVITY_SERVICE);
					int memoryClassInMb = am.getMemoryClass();

					// A memory class under 25 MB asks for a garbage collection before the request
					// is sent.
					if (memoryClassInMb < 25) {
						System.gc();
					}

					final HttpResponse responsePOST = httpclient
							.execute(httppost);
					final HttpEntity httpentity = responsePOST.getEntity();
					// The whole body is read into one string.
					response = EntityUtils.toString(httpentity);
					System.out.println("Response" + response);
					Log.d(getClass().getName(), "Response" + response);

				} else {

					httpclient = new DefaultHttpClient();
					HttpConnectionParams.setConnectionTimeout(
							httpclient.getParams(), 30000);

					HttpGet httpget = new HttpGet(requestUrl[0]);
					final HttpResponse responseGet = httpclient
							.execute(httpget);
					final HttpEntity httpentityGet = responseGet.getEntity();
					response = EntityUtils.toString(httpentityGet);

					System.out.println("Response Get" + response);

				}
			} catch (Exception e) {
				// The response stays null here, and onPostExecute still hands that null to the
				// listener.
				e.printStackTrace();
			} catch (OutOfMemoryError o) {
				System.gc();
				// This runs on the worker thread, so the toast is shown from the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								activity,
								"Run out of memory please colse the other background apps and try again!",
								Toast.LENGTH_LONG).show();
					}
				});
			} finally {
				// Runs after success or failure; httpclient is a field set fresh in each branch
				// above, so this releases the client this task made.
				if (httpclient != null)
					httpclient.getConnectionManager().shutdown();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after doInBackground; with no listener the result is
			// dropped, and a JSONException thrown while the listener handles it is only printed.
			if (mAsynclistener != null) {
				try {

					mAsynclistener.onTaskCompleted(result, serviceCode);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
