package com.calverex.app.ui.presentation.map;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.di.components.AppComponent;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.entities.places.Prediction;
import com.calverex.app.domain.events.PlacesReadyEvent;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search of JobMapActivity. Typed text goes to the places autocomplete and the
 * predictions are listed. Picking one fetches its details, which become the stored job location
 * (a TaskLocationChangedEvent the activity shows).
 */
public class PlacesListFragment extends BaseFragment implements TextWatcher,
        AdapterView.OnItemClickListener {

    private static final String ARG_SEARCH_STRING = "arg_search_string";

    private MapsRepository mapsRepository;
    private EditText searchText;
    private ArrayAdapter<String> adapter;
    private final List<Prediction> predictions = new ArrayList<>();

    public static PlacesListFragment newInstance(String searchString) {
        PlacesListFragment fragment = new PlacesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_STRING, searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_places_list, container, false);
        searchText = view.findViewById(R.id.places_list_search);
        // Set before the watcher is added, so the text the screen opens with starts no search.
        searchText.setText(getArguments().getString(ARG_SEARCH_STRING));
        searchText.addTextChangedListener(this);

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.places_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mapsRepository.places(s.toString(), null, null);
        }
    }

    /**
     * Runs only while resumed. Each answer replaces the list.
     */
    @Subscribe
    public void onPlacesReady(PlacesReadyEvent event) {
        predictions.clear();
        predictions.addAll(event.getPredictions());
        adapter.clear();
        for (Prediction prediction : predictions) {
            adapter.add(prediction.getDescription());
        }
    }

    /**
     * The list and the keyboard are cleared away so the map and the found address show.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mapsRepository.placeDetails(predictions.get(position).getReference());
        predictions.clear();
        adapter.clear();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * No field of its own is injected, so the repository is taken from the component.
     */
    @Override
    protected void injectThis() {
        AppComponent component = ((CalverexApplication) getActivity().getApplication()).getAppMainComponent();
        component.inject(this);
        mapsRepository = component.mapsRepository();
    }
}
