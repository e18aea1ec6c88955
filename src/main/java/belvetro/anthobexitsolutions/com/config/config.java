/*
 * Holds the string keys and small constants that several classes share, so a key spelled here is
 * the same on the writing and the reading side. Most values are names: a preferences file name,
 * request parameter names, and field names for user and tax data. AcceptedClientClass sends its
 * tax preparer id and auth token under taxpreparerid and AUTHTOKEN.
 */
package belvetro.anthobexitsolutions.com.config;

public class config {
    public static final String SHARED_PREF = "belvetro";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final int  NOTIFICATION_ID = 100;
    /**
     * clientId here and clientid below are different strings, because JSON and form keys compare
     * case-sensitively; use the spelling the receiving side expects.
     */
    public static final String clientId="clientId";
    public static final String AUTHTOKEN = "authToken";
    public static final String Request_Id = "Request_Id";
    public static final String taxpreparerId="taxpreparerId";
    public static final String requestId="requestId";
    public static final String comment="comment";
    public static final String Tax_Payable= "Tax_Payable";
    public static final String Transaction_Id="Transaction_Id";
    /**
     * The lowercase spelling is the one AcceptedClientClass sends as the POST parameter for the
     * preparer id.
     */
    public static final String taxpreparerid="taxpreparerid";
    public static final  String clientid="clientid";
    public static final String requestid="requestid";
    /**
     * Both status values are strings, so compare them with equals against text such as "1", not
     * against an int.
     */
    public static final String TAX_STATUS_ONE = "1";
    public static final String TAX_STATUS_TWO = "2";
    public static final String ID = "id";
    public static final String FIRSTNAME = "firstname";
    public static final String LASTNAME = "lastname";
    public static final String ADDRESS = "address";
    public static final String MOBILE = "mobile";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String DOB = "dob";
    public static final String SSN = "ssn";
    public static final String PASSWORD = "password";
    public static final String DEVICETOKEN = "devicetoken";
    public static final String LATITUDE = "latitude";
    public static final String COMPANY = "company";
    public static final String EXPERIENCE = "experience";
    public static final String ABOUT = "about";
    public static final String LONGITUDE = "longitude";
    public static final String STATUS = "status";
    public static final String USERTYPE = "usertype";
    public static final String PICTURE = "picture";
    public static final String SKYPE ="skype";
    public static final String OLD_PASS = "oldpassword";
    public static final String NEW_PASS = "newpassword";
    public static final String request_status ="request_status";
    public static final String taxAmount ="taxAmount";
    public static final String taxRefund ="taxRefund";
    public static final String taxPayable ="taxPayable";
    public static final String transactionId ="transactionId";
    public static final String fees ="fees";
    public static final String FROMID = "fromid";
    public static final String MESSAGE = "message";
}
