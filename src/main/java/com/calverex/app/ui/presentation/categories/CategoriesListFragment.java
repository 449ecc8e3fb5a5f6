/*
 * Hosts the category grid and connects it to the injected presenter and adapter. onCreateView
 * makes this fragment the presenter's screen and hands the presenter to the adapter, then builds
 * the grid and the toolbar. onResume registers the presenter on the event bus and asks it to fetch
 * categories; onPause unregisters it, so bus events reach the presenter only while the fragment is
 * resumed. The presenter calls back into showCategories and showLocation, and into the navigation
 * methods. These fill the adapter, set the action bar subtitle, open the map screen or show the
 * subcategory fragment.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;
import com.calverex.app.utils.QLog;

import java.util.List;

import javax.inject.Inject;

public class CategoriesListFragment extends BaseFragment implements CategoriesListContract.Screen{

    /**
     * The subcategory fragment is added under this tag, so navigateToSubcategoriesList can find it
     * and reuse it instead of adding a second copy.
     */
    public static final String SUB_CATEGORIES_LIST_TAG = "sub_categories_list_tag";
    @Inject
    public CategoriesListAdapter adapter;
    @Inject
    public CategoriesListPresenter presenter;
    private RecyclerView recyclerView;
    private View empty;


    public static CategoriesListFragment newInstance() {
        CategoriesListFragment fragment = new CategoriesListFragment();
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_category);
    }

    public CategoriesListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts with a hidden visibility hint; the override below sets the title only when the
        // hint becomes true.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_categories_listview, null, false);
        empty = view.findViewById(android.R.id.empty);

        // Order matters: the presenter needs this screen, and the adapter needs the presenter,
        // before the grid shows items whose taps call presenter.openCategory.
        setupPresenter();
        setupAdapter();
        setupRecyclerView(view);
        setupToolbar(view);
        return view;
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // A tap anywhere on the toolbar asks the presenter to switch location, which leads back to
        // navigateToMapScreen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.switchLocation();
            }
        });
    }

    @Override
    public void navigateToMapScreen() {
        Intent i = new Intent(getActivity(), JobMapActivity.class);
        startActivity(i);
    }

    private void setupPresenter() {
        presenter.setScreen(this);
    }

    private void setupAdapter() {
        adapter.setPresenter(presenter);
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.categories_list);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        int cols = getResources().getInteger(R.integer.grid_cols);
        return new GridLayoutManager(getActivity(), cols);
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
        // The presenter is registered first, so it is already subscribed for CategoriesReadyEvent
        // when fetching starts.
        busProvider.register(presenter);
        presenter.fetchCategories();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops events from reaching the presenter, and through it this
        // screen, while the fragment is not in the foreground.
        busProvider.unregister(presenter);
    }

    private void initActionBar() {
        // Assumes the host is an AppCompatActivity whose support action bar was set in
        // setupToolbar; otherwise the cast throws.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setTitle(getString(R.string.need_categories_title));
        }
    }

    private void populateAdapter(List<Category> categories) {
        // Null lists are skipped. The log line reads recyclerView, so this must run after
        // onCreateView.
        if (categories != null) {
            QLog.d("Setting categories on adapter: " + categories.size() + " - " + recyclerView.getAdapter());
            adapter.setData(categories);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; other items go to the superclass.
        boolean handled = false;
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.menu_action_cat_share) {
            launchShareIntent();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Offers a plain-text invitation to any app that accepts ACTION_SEND with text.
     */
    private void launchShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_content));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void navigateToSubcategoriesList(Category category) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(SUB_CATEGORIES_LIST_TAG);

        // If the subcategory fragment is already in the fragment manager, it gets the new category
        // instead of being replaced, so repeated taps don't add more back-stack entries.
        if(fragment == null) {
            fragment = SubcategoriesListFragment.newInstance(category);
            // Enter and exit slide right to left; on pop, the exit slides left to right and the
            // entering fragment has no animation (0).
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out, 0, R.anim.slide_left_to_right_out)
                    .replace(R.id.main_content, fragment, SUB_CATEGORIES_LIST_TAG)
                    .addToBackStack(null)
                    .commit();
        } else {
            ((SubcategoriesListFragment) fragment).updateCategory(category);
        }
    }

    @Override
    public void showCategories(List<Category> categories) {
        populateAdapter(categories);
        // The empty-state view is hidden every time this is called, even when the list was null
        // and the adapter kept its old items.
        empty.setVisibility(View.GONE);
    }

    @Override
    public void showLocation(String joinedVerbalLocation) {
        // The joined location fills the argument of a formatted string resource; for example,
        // "Lima, Peru" from the presenter becomes part of the subtitle.
        String subtitle = getString(R.string.need_subtitle_categories, joinedVerbalLocation);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
