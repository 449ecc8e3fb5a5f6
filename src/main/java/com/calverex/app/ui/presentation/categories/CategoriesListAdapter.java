/*
 * Shows category images in a grid and sends taps to the presenter. setData replaces the items and
 * redraws all of them. Each bind stores the Category as the item view's tag, builds a Cloudinary
 * URL for its image at a fixed height and loads that URL with Picasso. The tap listener reads the
 * tag back, so a recycled view opens the category it was last bound to. setPresenter must be
 * called before any tap arrives, because the listener calls the presenter directly.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.Category;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.CategoryViewHolder> {

    private final Cloudinary cloudinary;
    /**
     * Built once from the category_image_height dimension, so every holder asks for images of the
     * same pixel height.
     */
    private final Transformation cloudinaryTransformation;
    private CategoriesListPresenter presenter;
    /**
     * setData copies into this list instead of keeping the caller's list, so later changes to that
     * list don't appear until setData runs again.
     */
    private List<Category> mCategories = new ArrayList<>();

    @Inject
    public CategoriesListAdapter(@Named("AppContext") Context ctx, Cloudinary cloudinary) {
        super();
        this.cloudinary = cloudinary;
        this.cloudinaryTransformation = new Transformation()
                .height(ctx.getResources().getDimensionPixelSize(R.dimen.category_image_height));
    }


    public void setPresenter(CategoriesListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_need_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(mCategories.get(position));
    }

    @Override
    public long getItemId(int i) {
        return mCategories.get(i).getIdLong();
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    /**
     * A null argument is ignored and the current items stay on screen; an empty list clears them.
     */
    public void setData(List<Category> data) {
        if (data != null) {
            mCategories.clear();
            mCategories.addAll(data);
            notifyDataSetChanged();
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView picture;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated layout is itself the ImageView, so this cast depends on
            // element_need_category_item keeping that shape.
            picture = (ImageView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = (Category) v.getTag();
                    // The tag stays null until bind has run for this holder, so a tap before that
                    // is dropped.
                    if (category != null)
                        presenter.openCategory(category);
                }
            });
        }

        public void bind(Category category) {
            itemView.setTag(category);
            String transformedURL = cloudinary.url()
                    .transformation(cloudinaryTransformation)
                    .generate(category.getImageName());

            Picasso.with(picture.getContext())
                    .load(transformedURL)
                    .placeholder(R.drawable.bg_placeholder)
                    .into(picture);
        }

    }
}
