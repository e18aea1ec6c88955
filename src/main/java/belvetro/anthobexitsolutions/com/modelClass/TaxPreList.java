/*
 * Holds one record of strings: request id and status, taxpreid, and profile data such as name,
 * contact details, about text, picture, experience, company, status, dates, distance and rating.
 * Each field is read and written only through its getter and setter, with no validation. Nothing
 * is converted, and unset fields return null.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class TaxPreList {
    /**
     * Three fields share this declaration, but each has its own getter and setter.
     */
    private String requestId,requestStatus,taxpreid;
    private String firstname;
    private String lastname;
    private String email;
    private String mobile;
    private String address;
    private String about;
    private String picture;
    /**
     * cases_solved and total_exp are kept as text with no numeric checks, so any value the caller
     * supplies is accepted.
     */
    private String cases_solved;
    private String total_exp;
    private String skype;
    private String company;
    /**
     * The capitalised field is still reached as getStatus and setStatus, so bean-style access sees
     * a lowercase "status" property.
     */
    private String Status;
    private String createdon;
    /**
     * distance and rating are strings, so a caller comparing or sorting by them must parse them
     * first.
     */
    private String lastLogin,distance,rating;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTaxpreid() {
        return taxpreid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAbout() {
        return about;
    }

    public String getPicture() {
        return picture;
    }

    public String getCases_solved() {
        return cases_solved;
    }

    public String getTotal_exp() {
        return total_exp;
    }

    public String getSkype() {
        return skype;
    }

    public String getCompany() {
        return company;
    }

    public String getStatus() {
        return Status;
    }

    public String getCreatedon() {
        return createdon;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getDistance() {
        return distance;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRating() {
        return rating;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setAbout(String about) {
        this.about = about;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCases_solved(String cases_solved) {
        this.cases_solved = cases_solved;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }


    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTaxpreid(String taxpreid) {
        this.taxpreid = taxpreid;
    }

    public void setTotal_exp(String total_exp) {
        this.total_exp = total_exp;
    }
}
