/*
 * Fragment that shows one slide's text and image. newInstance stores the slide as a Serializable
 * in the arguments bundle. onCreate reads it back from the arguments, which the framework keeps
 * when it recreates the fragment. onCreateView inflates the page, binds its views and fills them,
 * with Picasso loading the image.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.Slide;
import com.squareup.picasso.Picasso;

public class ProviderSearchPagerPage extends Fragment {

    private static final String INTENT_EXTRA_SLIDE = "intent_extra_slide";

    private Slide slide;

    @InjectView(R.id.page_image)
    ImageView pageImage;
    @InjectView(R.id.page_text)
    TextView pageText;

    public static ProviderSearchPagerPage newInstance(Slide slide) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_SLIDE, slide);
        ProviderSearchPagerPage fragment = new ProviderSearchPagerPage();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the fragment being created through newInstance. Without arguments,
        // getArguments returns null and this line throws.
        slide = (Slide) getArguments().getSerializable(INTENT_EXTRA_SLIDE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pager_page, container, false);
        // Binding must come before setupLayout, which writes to pageText and pageImage.
        ButterKnife.inject(this, view);
        setupLayout();
        return view;
    }

    private void setupLayout() {
        pageText.setText(slide.getText());
        // Picasso loads the image asynchronously, so the image can appear after the text.
        Picasso.with(getActivity()).load(slide.getImage()).into(pageImage);
    }
}
