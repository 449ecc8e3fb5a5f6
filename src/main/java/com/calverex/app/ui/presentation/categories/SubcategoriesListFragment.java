/*
 * Shows one category's subcategories in a grid and lets the user pick one to start creating a job.
 * newInstance stores the category in the arguments, and onViewCreated reads it back and builds a
 * SubcategoriesListPresenter. On each resume the presenter pushes the subcategory array and a
 * location subtitle back through showSubcategories and showLocation. The presenter is registered
 * on the event bus only between onResume and onPause, so location updates reach it only while the
 * screen is in front. Grid taps go to the presenter, which calls navigateToJobCreationScreen, and
 * the toolbar handles up navigation and sharing.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.analysis.EventProperties;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.cloudinary.Cloudinary;
import com.google.android.gms.common.api.GoogleApiClient;

import javax.inject.Inject;

public class SubcategoriesListFragment extends BaseFragment implements SubcategoriesListContract.Screen {

    /**
     * Argument key under which newInstance stores the Category as a Serializable.
     */
    private static final String EXTRA_ARG_NEED_CATEGORY = "extra_arg_need_category";

    private GoogleApiClient mClient;

    private SubcategoriesListAdapter mAdapter;
    /**
     * Placeholder view from the layout, hidden by showSubcategories once data is pushed.
     */
    private View empty;
    
    /**
     * Set by updateCategory and reused as the analytics category property and as the category name
     * in the share text.
     */
    private String categoryName;

    /**
     * These three fields are filled by SubcategoriesListFragment_MembersInjector during
     * BaseFragment.onCreate, before onCreateView and onViewCreated read them. They are public
     * because the injector assigns them directly.
     */
    @Inject 
    public TaskRepository taskRepository;

    @Inject
    public Cloudinary cloudinary;

    @Inject
    public TaskStorage taskStorage;

    /**
     * Built in updateCategory. onResume, onPause and item clicks all dereference it, so they
     * depend on a category argument having been supplied.
     */
    private SubcategoriesListContract.UserActionsListener actionsListener;

    /**
     * Bundle capacity is one because at most one entry is stored. A null category stores no key,
     * so onViewCreated then builds no presenter.
     */
    public static final SubcategoriesListFragment newInstance(Category category) {
        final SubcategoriesListFragment f = new SubcategoriesListFragment();
        final Bundle args = new Bundle(1);
        if (category != null) {
            args.putSerializable(EXTRA_ARG_NEED_CATEGORY, category);
        }
        f.setArguments(args);
        return f;
    }

    /**
     * Returns a non-empty name, so the BaseFragment view and close analytics are sent for this
     * screen.
     */
    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_subcategory);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the home and share menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the adapter already exists when the presenter later pushes
        // data into it.
        if (getArguments().containsKey(EXTRA_ARG_NEED_CATEGORY)) {
            Category category = (Category) getArguments().getSerializable(EXTRA_ARG_NEED_CATEGORY);
            updateCategory(category);
        }
    }

    /**
     * Records the category name and replaces the presenter. A presenter built here is registered
     * on the bus at the next onResume.
     */
    public void updateCategory(Category need) {
        need.setSubcategories(need.getSubcategories());
        categoryName = need.getValue();

        actionsListener = new SubcategoriesListPresenter(this, taskRepository, need, taskStorage);
    }


    /**
     * Inflates the layout and wires the empty view, the grid and the toolbar in that order;
     * onResume later relies on the toolbar having been made the support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_categories_listview, container, false);
        setupLayout(view);
        setupRecyclerView(view);
        setupToolbar(view);

        return view;
    }

    private void setupLayout(View parent) {
        empty = parent.findViewById(android.R.id.empty);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.categories_list);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Makes this toolbar the activity's support action bar; initActionBar and showLocation read it
     * back through getSupportActionBar.
     */
    private void setupToolbar(View container) {
        Toolbar toolbar = container.findViewById(R.id.main_toolbar);
        AppCompatActivity activity = ((AppCompatActivity)getActivity());
        activity.setSupportActionBar(toolbar);
    }

    /**
     * The column count comes from resources, so a value of 2 in grid_cols gives a two-column grid.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        final int cols = getResources().getInteger(R.integer.grid_cols);
        return new GridLayoutManager(getActivity(), cols);
    }

    /**
     * Creates a new adapter on each call and keeps it in mAdapter, which showSubcategories writes
     * to.
     */
    protected SubcategoriesListAdapter getAdapter() {
        View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The clicked view's tag must hold its Subcategory; a null tag makes the presenter
                // throw IllegalStateException.
                Subcategory sc = (Subcategory) view.getTag();
                actionsListener.openSubcategory(sc);
            }
        };

        mAdapter = new SubcategoriesListAdapter(getActivity(), cloudinary, itemClickListener);

        return mAdapter;
    }

    /**
     * Same as the BaseFragment version but adds the category name as a property. The returned
     * tracker is kept so launchShareIntent can send a click on it.
     */
    @Override
    protected void analyzeView() {
        if (!TextUtils.isEmpty(getScreenName())) {
            EventProperties eventProperties = new EventProperties();
            eventProperties.put(R.string.prop_category, categoryName);
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_view))
                    .setProperties(eventProperties)
                    .send();
        }
    }

    /**
     * Called from BaseFragment.onCreate, so the fragment must already be attached to an activity
     * whose application is CalverexApplication.
     */
    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    /**
     * super.onResume registers this fragment, drains queued runnables and sends the view event
     * before the action bar is set up. The presenter is registered next, and fetchSubcategories
     * then fills the grid and subtitle.
     */
    @Override
    public void onResume() {
        super.onResume();
        initActionBar();

        busProvider.register(actionsListener);
        actionsListener.fetchSubcategories();
    }

    private void initActionBar() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = activity.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled((true));
    }

    /**
     * Unregisters the presenter registered in onResume, keeping the two calls paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(actionsListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Up pops this fragment from the back stack instead of finishing the activity.
            case android.R.id.home: {
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }
            case R.id.menu_action_cat_share: {
                launchShareIntent();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * Sends a plain-text share intent built from the category name, then logs a share click on the
     * tracker set by analyzeView.
     */
    private void launchShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.need_share, categoryName, getString(R.string.google_play_link)));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

        tracker.setElement("share")
                .setAction(getString(R.string.event_action_click))
                .send();
    }

    /**
     * Passes the chosen subcategory to JobCreatorActivity as an extra and starts it with a scene
     * transition animation.
     */
    @Override
    public void navigateToJobCreationScreen(Subcategory sc) {
        Intent intent = new Intent(getActivity(), JobCreatorActivity.class);
        intent.putExtra(JobCreatorActivity.EXTRA_SUBCATEGORY, sc);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    @Override
    public void showSubcategories(Subcategory[] subcategories) {
        mAdapter.setData(subcategories);
        // The empty view is hidden whatever the array length, including zero.
        empty.setVisibility(View.GONE);
    }

    /**
     * Sets the action bar subtitle from a format string; when no location is stored the argument
     * is an empty string.
     */
    @Override
    public void showLocation(String joinedVerbalLocation) {
        final String subtitle = getString(R.string.need_subtitle_subcategories, joinedVerbalLocation);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(subtitle);
    }
}
