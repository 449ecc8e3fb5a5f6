/*
 * Lists subcategories, each with a title and an image. setData swaps in the given array and
 * redraws everything. Each bind tags the item view with its Subcategory, sets the title and loads
 * a Cloudinary image at a fixed height through Picasso. Taps go to the click listener passed to
 * the constructor, which can read the tapped Subcategory from the view's tag.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.Subcategory;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.squareup.picasso.Picasso;

public class SubcategoriesListAdapter extends RecyclerView.Adapter<SubcategoriesListAdapter.SubcategoryViewHolder> {

    private final Cloudinary cloudinary;
    private final Transformation cloudinaryTransformation;
    private final View.OnClickListener clickListener;
    /**
     * Starts as an empty array, so counting and binding work before any data is set.
     */
    private Subcategory[] mData = {};

    public SubcategoriesListAdapter(Context ctx, Cloudinary cloudinary, View.OnClickListener clickListener) {
        super();
        this.cloudinary = cloudinary;
        // All images are requested at the category_image_height pixel height, and one
        // transformation is shared by every holder.
        this.cloudinaryTransformation = new Transformation()
                .height(ctx.getResources().getDimensionPixelSize(R.dimen.category_image_height));
        this.clickListener = clickListener;
    }

    @Override
    public SubcategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_need_item, parent, false);
        return new SubcategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubcategoryViewHolder holder, int position) {
        holder.bind(mData[position]);
    }

    @Override
    public long getItemId(int i) {
        return mData[i].getIdLong();
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    /**
     * Unlike the category adapter, this keeps the caller's array itself instead of copying it, and
     * null clears the list instead of being ignored.
     */
    public void setData(Subcategory[] data) {
        if (data == null)
            mData = new Subcategory[0];
        else
            mData = data;

        notifyDataSetChanged();
    }

    class SubcategoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView picture;
        private final TextView title;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            // The same listener is attached to every item view, so it tells rows apart only by the
            // tag that bind sets.
            itemView.setOnClickListener(clickListener);
            picture = itemView.findViewById(R.id.list_item_picture);
            title = itemView.findViewById(R.id.list_item_title);
        }

        public void bind(Subcategory subcategory) {
            // The tag is set again on every bind, so a recycled view gives the listener its
            // current subcategory and not an earlier one.
            itemView.setTag(subcategory);
            title.setText(subcategory.getTitle());
            String transformedURL = cloudinary.url()
                    .transformation(cloudinaryTransformation)
                    .generate(subcategory.getImageName());

            Picasso.with(itemView.getContext())
                    .load(transformedURL)
                    .placeholder(R.drawable.bg_placeholder)
                    .into(picture);
        }
    }
}
