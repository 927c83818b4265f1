/*
 * Sets up a RecyclerView as a grid: the constructor picks span counts from orientation and
 * installs a GridLayoutManager and spacing decoration, setItems fills the adapter and switches to
 * the reduced span count, and saveStateThen records the layout state before forwarding a click.
 * The adapter field must be assigned before setItems, which dereferences it. A state saved by
 * saveStateThen is restored on every later setItems call.
 */
package ui.grid;

import android.content.Context;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrenex.writeaday.R;

import java.util.List;

import adapter.GridItemAdapter;
import adapter.SelectionListener;
import config.GridConfig;
import decoration.SpacingItemDecoration;
import listener.OnItemClickListener;
import model.GridItem;

/**
 * A controller class that encapsulates common configuration for {@link RecyclerView} grid based
 * views.
 */
public final class RecyclerGridController {
    public final RecyclerView recyclerView;
    public final Context context;
    public final GridConfig config;

    public GridItemAdapter adapter;
    public SelectionListener selectionListener;

    public SpacingItemDecoration itemDecoration;
    public GridLayoutManager layoutManager;

    public int normalSpanCount;
    public int reducedSpanCount;

    public Parcelable savedLayoutState;

    public RecyclerGridController(
            RecyclerView recyclerView,
            GridConfig config,
            @RecyclerView.Orientation int orientation) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.context = recyclerView.getContext();

        configureLayout(orientation);
    }

    public final void configureLayout(@RecyclerView.Orientation int orientation) {
        // A vertical grid uses fewer columns than a horizontal one
        normalSpanCount =
                orientation == RecyclerView.VERTICAL ? 3 : 5;
        reducedSpanCount = orientation == RecyclerView.VERTICAL ? 2 : 4;
        // The reduced count applies at the start only when the config asks for it and the view has
        // no adapter or a GridItemAdapter; vertical then gives 2 columns, otherwise 3.
        int initialSpanCount =
                config.useReducedSpan && hasCompatibleAdapter()
                        ? reducedSpanCount
                        : normalSpanCount;

        layoutManager = new GridLayoutManager(context, initialSpanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // updateDecoration needs layoutManager already assigned, since it sets that manager's span
        // count.
        updateDecoration(initialSpanCount);
    }

    public final boolean hasCompatibleAdapter() {
        return recyclerView.getAdapter() == null ||
                recyclerView.getAdapter() instanceof GridItemAdapter;
    }

    public final void saveStateThen(OnItemClickListener listener, GridItem item) {
        // Saving first records the grid as it was when clicked, before the listener runs.
        savedLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();

        listener.onItemClick(item);
    }

    public final void setItems(List<GridItem> items) {
        GridItemAdapter adapter = this.adapter;

        // A null list keeps the current items but still refreshes the adapter and decoration.
        if (items != null) {
            adapter.items.clear();
            adapter.items.addAll(items);
        }

        adapter.notifyDataSetChanged();

        // setItems always switches to the reduced span count, whatever count the constructor
        // chose.
        updateDecoration(reducedSpanCount);

        recyclerView.setAdapter(this.adapter);

        // The span count is set again before restoring so the saved position maps onto the same
        // column layout.
        if (savedLayoutState != null) {
            layoutManager.setSpanCount(reducedSpanCount);
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }

    public final void updateDecoration(int spanCount) {
        // The previous decoration is removed first so spacing is not applied twice when the span
        // count changes.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        int itemPadding = context.getResources().getDimensionPixelSize(R.dimen.ef_item_padding);

        SpacingItemDecoration decoration = new SpacingItemDecoration();
        decoration.spanCount = spanCount;
        decoration.spacing = itemPadding;
        decoration.includeEdge = false;
        itemDecoration = decoration;

        recyclerView.addItemDecoration(itemDecoration);

        // The manager's span count is kept equal to the decoration's so spacing lines up with the
        // columns.
        layoutManager.setSpanCount(spanCount);
    }
}
