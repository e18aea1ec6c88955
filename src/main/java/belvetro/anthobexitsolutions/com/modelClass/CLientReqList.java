/*
 * Holds one request row as plain strings set from the server reply, with getters for the values
 * the preparer's screens read. No value is parsed or checked.
 */
package belvetro.anthobexitsolutions.com.modelClass;

/**
 * A client's request to a tax preparer, as listed to the preparer; values are server strings.
 */
public class CLientReqList {
    /**
     * Ids, contact details and status are kept as sent. status has a setter but no getter, so
     * nothing here reads it back.
     */
    private String requestId,taxpreid,clientId,firstname,lastname,email,mobile,address,status,dob,ssn;
    /**
     * createdon and lastLogin are likewise set but never read back. The request, payment and
     * document status values stay as the server's strings, with no conversion to numbers.
     */
    private String createdon,lastLogin,requestStatus,tax_Payment_Status,doc_Status,doc_Exit;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTaxpreid() {
        return taxpreid;
    }

    public void setTaxpreid(String taxpreid) {
        this.taxpreid = taxpreid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The only accessor for status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    /**
     * Setter only; there is no matching getter.
     */
    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    /**
     * Setter only; there is no matching getter.
     */
    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getTax_Payment_Status() {
        return tax_Payment_Status;
    }

    public void setTax_Payment_Status(String tax_Payment_Status) {
        this.tax_Payment_Status = tax_Payment_Status;
    }

    public String getDoc_Status() {
        return doc_Status;
    }

    public void setDoc_Status(String doc_Status) {
        this.doc_Status = doc_Status;
    }

    public String getDoc_Exit() {
        return doc_Exit;
    }

    public void setDoc_Exit(String doc_Exit) {
        this.doc_Exit = doc_Exit;
    }
}
