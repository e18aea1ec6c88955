/*
 * Holds the server endpoint URLs: each public static field joins one base URL with a fixed path,
 * and callers elsewhere read a field and send their request to it. The base comes from the system
 * property belvetro.base.url, or a built-in default when it is unset. It is read once, when the
 * class is first loaded, and every field below is built at that same moment, so setting the
 * property later changes none of them.
 */
package belvetro.anthobexitsolutions.com.networkClass;

public class APIUrl {
    /**
     * Paths are joined by plain string concatenation, so the base must end with a slash. A
     * property value of X/ gives X/api/Client_Login/login for the client login URL, while X alone
     * gives Xapi/Client_Login/login. This field is read only during static initialisation, so
     * assigning it later would leave the URLs already built unchanged.
     */
    private static String BASE_URL = System.getProperty("belvetro.base.url", "http://203.0.113.10/");

    /**
     * Addresses tnc directly under the base, with no api/ prefix. It is a separate endpoint from
     * TERMS_AND_CONDITIONS, which calls api/home/getTermsAndConditions.
     */
    public static String TERMS_AND_CONDITION_NEW = BASE_URL+"tnc";
    /**
     * The only entry ending in a slash, so any text appended to it becomes a segment under
     * uploads/.
     */
    public static String UPLOAD_PIC = BASE_URL+"uploads/";
    public static String GET_NOTIFICATION = BASE_URL+"api/Message/unread_messages";
    public static String UPDATE_NOTIFICATION = BASE_URL+"api/Message/update_message_notification";
    // Client API

    public static String LOGIN_CLIENT = BASE_URL+"api/Client_Login/login";
    /**
     * Client endpoints follow. Each value is fixed at class load, but the fields are not final, so
     * code that assigns one redirects every later reader of that field.
     */
    public static String SIGNUP_CLIENT = BASE_URL+"api/Client_Signup/signup";
    public static String FORGET_PASS_CLIENT = BASE_URL+"api/Client_Login/forget_password";
    public static String CHANGE_PASS_CLIENT = BASE_URL+"api/Client_Login/change_password";
    public static String UPDATE_CLIENT = BASE_URL+"api/Client_Login/profile_update";
    public static String CLIENT_HOME = BASE_URL+"api/Home/homeTaxPreparer";
    public static String CHECK_CLIENT = BASE_URL+"api/Client_Login/checkLogin";
    public static String CHECK_CLIENT_APP = BASE_URL+"api/Client_Login/checkLoginapp";
    public static String BOOK_TAXPREPARE = BASE_URL+"api/Request/book";
    public static String REQUESTED_TAXPREPARER = BASE_URL+"api/Request/get_request_client";
    public static String REQUEST_ACTION = BASE_URL+"api/Request/request_action";
    public static String SEND_MESSAGES = BASE_URL+"api/Message/send_message";
    public static String VIEW_MESSAGES = BASE_URL+"api/Message/view_message";
    public static String UPLOAD_DOCUMENT = BASE_URL+"api/Document";
    public static String DOCUMENT_INFO = BASE_URL+"api/Document/uploaded_doc";
    public static String UNREAD_MESSAGE_LIST = BASE_URL+"api/Message/unread_messages_list";
    public static String INSERT_QUESTION_ANSWER = BASE_URL+"api/Question/save_answers";
    public static String SHOW_CLIENT_ANSWER = BASE_URL+"api/Question/get_answers";
    public static String VIEW_TAX_DETAILS = BASE_URL+"api/home/viewTax";
    public static String VIEW_TAX_Feedback = BASE_URL+"api/Feedback/taxpreparerFeedback";
    public static String PAYMENT_HISTORY = BASE_URL+"api/Paypal/taxpreparerPaymentHistory";
    public static String FEEDBACK  = BASE_URL+"api/Feedback/getFeedbacks";
    /**
     * Letter case in paths is kept exactly as written, so api/home here and api/Home in
     * CLIENT_HOME are sent as different strings.
     */
    public static String UPDATE_TAX_STATUS = BASE_URL+"api/home/updateTaxStatus";
    public static String GET_TAX_STATUS = BASE_URL+"api/home/getTaxStatus";
    public static String PAY_LATER = BASE_URL+"api/home/paymentPayLater";
    public static String GET_CLIENT_TOKEN = BASE_URL+"api/paypal/getPaypalToken";
    public static String PAY_NOW_SEND_NOUNCE = BASE_URL+"api/paypal/createPaypalTransaction";
    public static String GETTAX_DETAIL = BASE_URL+"api/paypal/paypalPaymentDetail";
    public static String INVOICE_TAXPRE = BASE_URL+"api/Paypal/taxpreparerPaymentDetail";
    public static String FEEDBACK_CLIENT = BASE_URL+"api/Feedback/feedback";
    public static String TERMS_AND_CONDITIONS = BASE_URL+"api/home/getTermsAndConditions";


    // Tax Prepare API

    public static String LOGIN_TAX_PREPARE = BASE_URL+"api/Tax_Preparer_Login/login";
    /**
     * The tax-preparer endpoints mirror the client ones, mostly under Tax_Preparer_Login where the
     * client ones use Client_Login.
     */
    public static String SIGNUP_TAXPREPARE = BASE_URL+"api/Tax_Preparer_Signup/signup";
    public static String FORGET_PASS_TAXPREPARER = BASE_URL+"api/Tax_Preparer_Login/forget_password";
    public static String CHANHE_PASS_TAX_PREPARER = BASE_URL+"api/Tax_Preparer_Login/change_password";
    public static String CHECK_TAXPREPARER = BASE_URL+"api/Tax_Preparer_Login/checkLogin";
    public static String CHECK_TAXPREPARER_APP = BASE_URL+"api/Tax_Preparer_Login/checkLoginapp";
    public static String UPDATE_TAX_PREPARE = BASE_URL+"api/Tax_Preparer_Login/profile_update";
    public static String TaxPreParer_Home = BASE_URL+"api/Request/get_request";
    public static String TAXPREPARE_PROFILE = BASE_URL+"api/Tax_Preparer_Login/getprofile";
    public static String VIEW_ACCEPTED_REQUEST = BASE_URL+"api/Request/get_accepted_request";
    public static String VIEW_REJECTED_REQUEST = BASE_URL+"api/Request/get_rejected_request";
    public static String RESEND_DOCUMENT = BASE_URL+"api/Document/resubmit";
    public static String APPROVE_DOC= BASE_URL+"api/Document/acceptdoc";
    public static String INSERT_TAX_DETAILS = BASE_URL+"api/home/insertTax";
    public static String GET_TAX_REQUEST_RECORD = BASE_URL+"api/request/getRequestRecord";
    public static String GET_INSERTED_TAX_DETAILS = BASE_URL+"api/request/getTaxDetail";
    public static String UPDATE_INSERTED_TAX_DETAILS = BASE_URL+"api/request/updateTaxDetail";
    public static String SHOW_ANSWERS = BASE_URL+"api/Question/saved_answers";
    public static String FINAL_PRCEED_DOC = BASE_URL+"api/Document/final_documents";



}
