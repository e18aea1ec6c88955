/*
 * Holds one payment-history row as a plain bean of strings: order and transaction ids, creation
 * time, amount, payment type, client name, email and first and last name. Values are stored
 * exactly as set, with no parsing or checks, and stay null until their setter is called.
 */
package belvetro.anthobexitsolutions.com.modelClass;

public class PaymentHistoryModel {
    /**
     * Amount and CreatedOn are text, so any formatting or arithmetic on them has to happen outside
     * this class.
     */
    private String Order_Id, CreatedOn,Amount,Clientname,Transaction_Id,Payment_Type,Email,First_Name,Last_Name;


    public String getFirst_Name() {
        return First_Name;
    }

    public String getLast_Name() {
        return Last_Name;
    }

    public void setFirst_Name(String first_Name) {
        First_Name = first_Name;
    }

    public void setLast_Name(String last_Name) {
        Last_Name = last_Name;
    }

    public String getPayment_Type() {
        return Payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        Payment_Type = payment_Type;
    }

    public String getTransaction_Id() {
        return Transaction_Id;
    }

    public void setTransaction_Id(String transaction_Id) {
        Transaction_Id = transaction_Id;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getOrder_Id() {
        return Order_Id;
    }

    public void setOrder_Id(String order_Id) {
        Order_Id = order_Id;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getClientname() {
        return Clientname;
    }

    public void setClientname(String clientname) {
        Clientname = clientname;
    }
}
