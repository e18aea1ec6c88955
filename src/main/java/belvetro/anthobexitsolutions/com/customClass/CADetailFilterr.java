/*
 * Reuses the parent's matching and changes only where results go. The parent's adapter is passed
 * as null, so publish is overridden to write the booked adapter, and every result goes through
 * that override.
 */
package belvetro.anthobexitsolutions.com.customClass;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.adapterClass.BookedTaxPreListAdapter;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;

/**
 * The same filter over the booked preparers of BookedTaxPreListAdapter.
 */
public class CADetailFilterr extends CADetailFilter {
    BookedTaxPreListAdapter bookedAdapter;

    public CADetailFilterr(ArrayList<TaxPreList> filterList, BookedTaxPreListAdapter adapter) {
        super(filterList, null);
        this.bookedAdapter = adapter;
    }

    @Override
    void publish(ArrayList<TaxPreList> filtered) {
        bookedAdapter.productList = filtered;
        bookedAdapter.notifyDataSetChanged();
    }
}
