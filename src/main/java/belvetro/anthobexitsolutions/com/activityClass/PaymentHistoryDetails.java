/*
 * Shows the details of one payment using only the values passed in as Intent extras, with no
 * network access. onCreate binds the views through finviews, sets up the toolbar back arrow, then
 * copies each string extra into its TextView.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvetro.anthobexitsolutions.com.R;

public class PaymentHistoryDetails extends Activity {
    TextView transaction_Id,amountt,order_Id,first_name,lastname,email,clientId,taxpreparerId,mTitle;
    LinearLayout taxPreName,linReview;
ImageView imgDrawer,imgBack1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_transcation_details);
        // finviews must run before the setText calls below, because those calls use the fields it
        // assigns.
        finviews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);

        mTitle.setText(getResources().getString(R.string.payment_details));
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.VISIBLE);

        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        });

        // Every extra is read as a string; a missing extra gives null, and TextView shows null as
        // empty text.
        Intent intent=getIntent();
        String Amount=intent.getStringExtra("amount");
        String Orderid=intent.getStringExtra("orderid");
        String firstName=intent.getStringExtra("firstname");
        String lastName=intent.getStringExtra("lastname");
        // The "clientname" extra is shown in the clientId view.
        String clientname=intent.getStringExtra("clientname");
        String transid=intent.getStringExtra("transid");
        String email1=intent.getStringExtra("email");





        transaction_Id.setText(transid);
        amountt.setText(Amount);
        order_Id.setText(Orderid);
        first_name.setText(firstName);
        lastname.setText(lastName);
        email.setText(email1);
        clientId.setText(clientname);



    }
    /**
     * Looks up all the views in the layout and hides the taxPreName and linReview rows, so only
     * the payment fields stay visible.
     */
    private void finviews(){
        transaction_Id = (TextView)findViewById(R.id.transaction_Id);
        amountt= (TextView)findViewById(R.id.amount);
        order_Id= (TextView)findViewById(R.id.order_Id);
        first_name= (TextView)findViewById(R.id.first_name);
        lastname= (TextView)findViewById(R.id.lastname);
        email= (TextView)findViewById(R.id.email);
        clientId= (TextView)findViewById(R.id.clientId);
        taxpreparerId= (TextView)findViewById(R.id.taxpreparerId);
        taxPreName= (LinearLayout)findViewById(R.id.taxPreName);
        linReview= (LinearLayout)findViewById(R.id.linReview);
        taxPreName.setVisibility(View.GONE);
        linReview.setVisibility(View.GONE);

    }

    /**
     * The default behaviour finishes the activity; the transition then slides it out the same way
     * as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
}
