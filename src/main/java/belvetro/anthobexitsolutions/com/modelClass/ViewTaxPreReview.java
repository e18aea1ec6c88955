/*
 * Holds one review as a plain bean of strings: review and request ids, RT_101 and RC_101, summary,
 * rating, status, created and updated times, and client name. Values are stored as given and stay
 * null until set.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class ViewTaxPreReview {
    /**
     * RT_101 and RC_101 keep their names in the accessors, as getRT_101 and getRC_101.
     */
    private String Review_Id,RT_101,Request_Id,RC_101;
    /**
     * Rating is text, so it is never range-checked or converted to a number here.
     */
    private String Review_Summary,Rating,Status,CreatedOn,UpdatedOn,Clientname;

    public String getReview_Id() {
        return Review_Id;
    }

    public void setReview_Id(String review_Id) {
        Review_Id = review_Id;
    }

    public String getRC_101() {
        return RC_101;
    }

    public void setRC_101(String RC_101) {
        this.RC_101 = RC_101;
    }

    public String getRT_101() {
        return RT_101;
    }

    public void setRT_101(String RT_101) {
        this.RT_101 = RT_101;
    }

    public String getRequest_Id() {
        return Request_Id;
    }

    public void setRequest_Id(String request_Id) {
        Request_Id = request_Id;
    }

    public String getReview_Summary() {
        return Review_Summary;
    }

    public void setReview_Summary(String review_Summary) {
        Review_Summary = review_Summary;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getClientname() {
        return Clientname;
    }

    public void setClientname(String clientname) {
        Clientname = clientname;
    }
}
