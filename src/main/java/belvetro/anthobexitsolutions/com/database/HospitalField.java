/*
 * A plain holder of seven profile strings, filled either through the all-fields constructor or
 * through the empty one plus setters. It does no checking or formatting.
 */
package belvetro.anthobexitsolutions.com.database;

/**
 * The client's locally stored profile, one row of SQLiteDatabaseHandler's table.
 */
public class HospitalField {
    /**
     * Values stay exactly as given. The date of birth is whatever text the caller stored, such as
     * "23-04-1990" in the login test.
     */
    private String firstname,lastname,address,phone,email,dob,ssn;

    public HospitalField() {
    }

    public HospitalField(String firstname, String lastname, String address,
                         String phone, String email, String dob, String ssn) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.dob = dob;
        this.ssn = ssn;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
