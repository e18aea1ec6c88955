package belvetro.anthobexitsolutions.com.activityClass;

import android.content.Intent;

import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Lets the preparer send the client the final filed document of a paid request; the backend then
 * marks the request as tax filed.
 */
public class ProceedTaxPreparer extends ShareDocs {
    @Override
    String prepare(Intent intent) {
        url = APIUrl.FINAL_PRCEED_DOC;
        statusKey = "status";
        params.put("taxpreparerId", intent.getStringExtra("taxpreparerId"));
        params.put("clientId", intent.getStringExtra("clientId"));
        params.put("requestId", intent.getStringExtra("requestId"));
        params.put("authToken", new SessionManagement(getApplicationContext()).getUserDetails().get("auth_token"));
        return "Final Document";
    }
}
