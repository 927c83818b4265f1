/*
 * Keeps a single selected item view in a SelectableAdapter. A click moves the selected flag from
 * the previous view to the clicked one, records the clicked view on the adapter and passes the
 * holder and position to the adapter's click callback.
 */
package carbon.widget;

import android.view.View;

import binding.ItemBinding;

public final class ItemClickListener implements View.OnClickListener {
    public final SelectableAdapter.ItemHolder itemHolder;
    public final int position;
    public final SelectableAdapter adapter;
    public final ItemBinding item;

    public ItemClickListener(SelectableAdapter adapter, ItemBinding item, SelectableAdapter.ItemHolder itemHolder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.itemHolder = itemHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the view that is already selected does nothing, and the callback is not invoked
        // in that case.
        if (item.getView() != adapter.selectedView) {
            View newView = item.getView();
            View oldView = adapter.selectedView;
            // oldView is null before anything has been selected.
            if (oldView != null) {
                oldView.setSelected(false);
            }
            adapter.selectedView = newView;
            if (newView != null) {
                newView.setSelected(true);
            }
            if (adapter.itemClickCallback != null) {
                // position is the value captured when the listener was created.
                adapter.itemClickCallback.onItemClicked(item.getView(),
                    itemHolder, position);
            }
        }
    }
}
