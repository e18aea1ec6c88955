/*
 * Checks the SQLiteDatabaseHandler profile store under Robolectric. Reading before any write gives
 * null. After two updateProfilee calls, getalldetails returns every field of the second profile,
 * so a later write replaces the stored profile.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;

/** The local profile store: empty gives null; a written profile comes back; the last one wins. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {

    @Test
    public void storeKeepsTheLastProfileWritten() {
        SQLiteDatabaseHandler db = new SQLiteDatabaseHandler(RuntimeEnvironment.getApplication());
        // Robolectric gives each test a new application, so the database holds no profile at this
        // point.
        assertNull(db.getalldetails());
        db.updateProfilee(new HospitalField("Ann", "Lee", "1 Elm St", "+15550001", "ann@example.com", "01-02-1990", "111"));
        db.updateProfilee(new HospitalField("Bob", "Ray", "2 Oak St", "+15550002", "bob@example.com", "03-04-1985", "222"));
        HospitalField p = db.getalldetails();
        // All seven fields are joined with spaces so that one assertion reports any mismatch at
        // once.
        assertEquals("Bob Ray 2 Oak St +15550002 bob@example.com 03-04-1985 222", p.getFirstname() + " " + p.getLastname()
                + " " + p.getAddress() + " " + p.getPhone() + " " + p.getEmail() + " " + p.getDob() + " " + p.getSsn());
    }
}
