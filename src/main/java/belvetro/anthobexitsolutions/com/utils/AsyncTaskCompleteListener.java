/*
 * Callback handing a finished request's response text back with the caller's service code.
 */
package belvetro.anthobexitsolutions.com.utils;

import org.json.JSONException;

/**
 * AsyncTask Complete Listener
 */
public interface AsyncTaskCompleteListener {

	void onTaskCompleted(String response, int serviceCode) throws JSONException;
}
