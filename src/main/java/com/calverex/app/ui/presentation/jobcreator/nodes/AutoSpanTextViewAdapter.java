/*
 * RecyclerView adapter for a list of AutoSpannableNodeText rows. Each node's getType is its view
 * type, NodeViewHolderFactory builds the holder for that type, and binding hands the node and the
 * shared click listener to the holder. getItems returns the same list for
 * AutoSpanGridLayoutManager.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.altalio.autospangridlayout.AutoSpanGridLayoutManager;
import com.altalio.autospangridlayout.AutoSpannable;

import java.util.List;

public class AutoSpanTextViewAdapter extends RecyclerView.Adapter<NodeViewHolder>
        implements AutoSpanGridLayoutManager.AutoSpanAdapter {

    private static final String TAG = AutoSpanTextViewAdapter.class.getSimpleName();

    /**
     * The list is held by reference, so changes to the caller's list need a matching notify call.
     */
    private List<AutoSpannableNodeText> nodes;
    private NodeClickListener clickListener;

    public AutoSpanTextViewAdapter(List<AutoSpannableNodeText> nodes, NodeClickListener clickListener) {
        this.nodes = nodes;
        this.clickListener = clickListener;
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NodeViewHolderFactory.from(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        holder.bind(position, nodes.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.nodes.get(position).getType();
    }

    @Override
    public List<? extends AutoSpannable> getItems() {
        return nodes;
    }

    /**
     * Finds the row with indexOf, which compares by equals, and redraws only that row.
     */
    public void onItemUpdated(AutoSpannableNodeText callingNode) {
        notifyItemChanged(this.nodes.indexOf(callingNode));
    }
}
