/*
 * Turns a node view type into a view holder by inflating the matching job-node layout against the
 * parent and wrapping the view in the holder class that binds that layout. Each case pairs one
 * layout with one holder. Type 5 and any unlisted value share the fixed-text layout and
 * NodeTextViewHolder, so an unknown type still yields a usable holder instead of failing.
 */
package com.calverex.app.ui.presentation.jobcreator.nodes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.R;

public class NodeViewHolderFactory {
    public static NodeViewHolder from(ViewGroup parent, int viewType) {
        NodeViewHolder viewHolder;
        
        View v;
        switch (viewType) {
            case 1:
                // Passing false for attach leaves adding the view to the list to the caller. The
                // parent supplies only the context and the layout parameters, and every case below
                // does the same.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_choice, parent, false);
                viewHolder = new NodeChoiceViewHolder(v);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_open, parent, false);
                viewHolder = new NodeOpenTextViewHolder(v);
                break;
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_whenchoice, parent, false);
                viewHolder = new NodeWhenChoiceViewHolder(v);
                break;
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_fixed, parent, false);
                viewHolder = new NodeTextViewHolder(v);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_photo, parent, false);
                viewHolder = new NodePhotoViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_location, parent, false);
                viewHolder = new NodeLocationViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_node_fixed, parent, false);
                viewHolder = new NodeTextViewHolder(v);
        }
        return viewHolder;
    }
    
}
