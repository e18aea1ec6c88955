/*
 * Holds tax request details as a plain bean of strings: comment, fees, refund, ids, status and
 * status text, creation time, payment status, image, rating details, and the taxpreid contact and
 * company fields. Every value is stored exactly as set, without parsing or checks. Unset fields
 * return null.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class ViewTaxDetails {
    /**
     * Fees and Tax_Refund are text, so amounts keep whatever format the caller supplies.
     */
    private String Comment,Fees,CreatedOn,Status,Tax_Refund,Request_Id,Transaction_Id;
    private String TaxPreId,TaxPreName,TaxPreEmail,TaxPrePhone,CompanyDetail;
    /**
     * Kept separate from Status, so a record can carry both a status value and its display text,
     * with no link enforced between them.
     */
    private String StatusText;
    private String ratingDetails;
    /**
     * PaymentStatus is reached through getPaymentStatus and setPaymentStatus despite its
     * capitalised field name.
     */
    private String image,PaymentStatus;

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getRatingDetails() {
        return ratingDetails;
    }

    public void setRatingDetails(String ratingDetails) {
        this.ratingDetails = ratingDetails;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTransaction_Id() {
        return Transaction_Id;
    }

    public void setTransaction_Id(String transaction_Id) {
        Transaction_Id = transaction_Id;
    }

    public String getRequest_Id() {
        return Request_Id;
    }

    public void setRequest_Id(String request_Id) {
        Request_Id = request_Id;
    }

    public String getTax_Refund() {
        return Tax_Refund;
    }

    public void setTax_Refund(String tax_Refund) {
        Tax_Refund = tax_Refund;
    }

    public String getFees() {
        return Fees;
    }

    public void setFees(String fees) {
        Fees = fees;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        StatusText = statusText;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getTaxPreId() {
        return TaxPreId;
    }

    public void setTaxPreId(String taxPreId) {
        TaxPreId = taxPreId;
    }

    public String getTaxPreName() {
        return TaxPreName;
    }

    public void setTaxPreName(String taxPreName) {
        TaxPreName = taxPreName;
    }

    public String getTaxPreEmail() {
        return TaxPreEmail;
    }

    public void setTaxPreEmail(String taxPreEmail) {
        TaxPreEmail = taxPreEmail;
    }

    public String getTaxPrePhone() {
        return TaxPrePhone;
    }

    public void setTaxPrePhone(String taxPrePhone) {
        TaxPrePhone = taxPrePhone;
    }

    public String getCompanyDetail() {
        return CompanyDetail;
    }

    public void setCompanyDetail(String companyDetail) {
        CompanyDetail = companyDetail;
    }
}
