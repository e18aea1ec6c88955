/*
 * Shows a screen with a toolbar and two swipeable tabs, Accepted and Rejected, each backed by a
 * fragment held in the inner pager adapter. onCreate binds the toolbar views, builds the adapter
 * through setupViewPager and then links the TabLayout to the ViewPager, and onResume repeats that
 * linking and the tab colors. The static noOfUserRequest label is shared with the tab fragments,
 * which write the combined request count into it, so it has to be assigned in onCreate before
 * their network replies arrive. Leaving by the back arrow or the back button plays the same
 * slide-out animation.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belvetro.anthobexitsolutions.com.R;

public class DashBoardRequest extends AppCompatActivity {

    /**
     * Static so the tab fragments can set the total without a reference to this activity; each
     * onCreate reassigns it, so it points at the view of the most recently created instance.
     */
    public static TextView noOfUserRequest;
    ImageView imgDrawer, imgBack1, imgWatch;
    TextView mTitle, txtdone,notification;
    ImageView imgBack2;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onResume() {
        super.onResume();
        // Re-links tabs and pager every time the activity returns to the foreground and reapplies
        // the indicator and text colors set in onCreate. The listeners of the last linking are
        // cleared first, so they do not pile up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorPrimaryDark));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dash_board_request);
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        imgDrawer = (ImageView) mToolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) mToolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) mToolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) mToolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) mToolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) mToolbar.findViewById(R.id.done);
        notification = (TextView) mToolbar.findViewById(R.id.notification);
        imgDrawer.setVisibility(View.GONE);
        mTitle.setText(getResources().getString(R.string.request));
        imgBack1.setVisibility(View.VISIBLE);
        imgWatch.setVisibility(View.VISIBLE);
        // The back arrow closes the activity with a left-to-right slide, the same animation pair
        // that onBackPressed uses.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        });
        //adding tabs to viewPager
        tabLayout = (TabLayout)findViewById(R.id.tab);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // Assigned before the fragments load so that their response handlers find a view to
        // update.
        noOfUserRequest=(TextView)findViewById(R.id.noOfUserRequest);

        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's getPageTitle values.
        setupViewPager(viewPager);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
       tabLayout.setTabTextColors(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorPrimaryDark));

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide applies to the finishing transition.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    /**
     * Tab order follows insertion order, so Accepted sits at position 0 and Rejected at position
     * 1.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AcceptedClientClass(),"Accepted");
        adapter.addFragment(new RejectedClientClass(),"Rejected");
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps two parallel lists, fragments and titles, that addFragment grows together, so index i
     * in one matches index i in the other; getCount relies on the fragment list alone.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        /**
         * Adds to both lists in one step so they always stay the same length.
         */
        private void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // A position with no title would throw IndexOutOfBoundsException, which the paired
            // adds in addFragment prevent.
            return mFragmentTitleList.get(position);
        }
    }
}
