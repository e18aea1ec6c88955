/*
 * Callback for an item click that receives the clicked view and its position.
 */
package belvetro.anthobexitsolutions.com.modelClass;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int pos);
}
