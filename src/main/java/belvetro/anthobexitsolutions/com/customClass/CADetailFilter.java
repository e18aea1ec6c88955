/*
 * Builds a fresh list of every preparer whose first name, last name or address contains the
 * lowercased query, then hands it to publish(). publish() replaces the adapter's shown list and
 * refreshes it. filterList holds the full list and is never changed, so each query starts again
 * from all preparers. Subclasses override publish to send results to another adapter.
 */
package belvetro.anthobexitsolutions.com.customClass;

import android.widget.Filter;

import java.util.ArrayList;

import belvetro.anthobexitsolutions.com.adapterClass.TaxPreListAdapter;
import belvetro.anthobexitsolutions.com.modelClass.TaxPreList;

/**
 * Filters the preparers of TaxPreListAdapter by first name, last name or
 * address, ignoring case; an empty query gives them all.
 */
public class CADetailFilter extends Filter {
    ArrayList<TaxPreList> filterList;
    TaxPreListAdapter adapter;

    public CADetailFilter(ArrayList<TaxPreList> filterList, TaxPreListAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    /**
     * Shows the filtered preparers in the adapter.
     */
    void publish(ArrayList<TaxPreList> filtered) {
        adapter.productList = filtered;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on Filter's worker thread and only builds a new list; the adapter is left alone here.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // An empty query is contained in every string, so every row passes. For example, "SMI"
        // becomes "smi" and matches the last name "Smith".
        String query = constraint.toString().toLowerCase();
        ArrayList<TaxPreList> filtered = new ArrayList<>();
        for (TaxPreList taxPre : filterList) {
            if (taxPre.getFirstname().toLowerCase().contains(query)
                    || taxPre.getLastname().toLowerCase().contains(query)
                    || taxPre.getAddress().toLowerCase().contains(query)) {
                filtered.add(taxPre);
            }
        }
        FilterResults results = new FilterResults();
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    /**
     * Runs on the UI thread, which is why the adapter is updated from here.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        publish((ArrayList<TaxPreList>) results.values);
    }
}
