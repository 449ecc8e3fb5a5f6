/*
 * Shows another user's public profile: an avatar, a trust view and one row for each identity check
 * the owner passed. The owner and a load-on-start flag arrive in the fragment arguments and are
 * read in onCreate. onViewCreated then looks up the views and fills them. The signed-in user comes
 * from onCurrentUserEvent and only affects the title set when the fragment becomes visible. Check
 * rows come from mapping each passed check id through two parallel string arrays, then filtering
 * and shortening the label.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.entities.User;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.views.TrustView;
import com.calverex.app.ui.views.images.NetworkUserCircleImageView;
import com.calverex.app.utils.BundleBuilder;
import com.calverex.app.utils.ViewSupport;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class UserProfilePublicFragment extends BaseFragment {


    /**
     * Argument keys that createArgs writes and onCreate reads back.
     */
    protected static final String EXTRA_ARG_OWNER = "arg_extra_owner";
    protected static final String EXTRA_ARG_LOAD_ON_START = "arg_extra_load_on_start";

    protected User mCurrentUser;
    protected User mOwner;
    protected boolean mRefreshOwner;

    private NetworkUserCircleImageView mOwnerImage;
    private TrustView mOwnerTrust;


    /**
     * Set once the views are looked up; before then populateViews does nothing, so it never
     * touches views that are still null.
     */
    private boolean mViewCreatedFinished;
    private View mImagePagerHolder;
    private LinearLayout mUserDescriptionFrame;
    private boolean alreadyGotPayment = false;

    /**
     * Built this way, the load-on-start flag is always true; a fragment without arguments leaves
     * mOwner null and mRefreshOwner false.
     */
    public static UserProfilePublicFragment newInstance(User owner) {

        final UserProfilePublicFragment instance = new UserProfilePublicFragment();
        instance.setArguments(createArgs(owner));
        return instance;
    }

    private static Bundle createArgs(User owner) {
        return createArgs(owner, true);
    }

    private static Bundle createArgs(User owner, boolean loadAfterStarting) {
        return
                new BundleBuilder()
                        .addSerializable(EXTRA_ARG_OWNER, owner)
                        .addBoolean(EXTRA_ARG_LOAD_ON_START, loadAfterStarting)
                        .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOwner = (User) getArguments().getSerializable(EXTRA_ARG_OWNER);
            // Defaults to false when the key is absent.
            mRefreshOwner = getArguments().getBoolean(EXTRA_ARG_LOAD_ON_START, false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_public_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOwnerTrust = view.findViewById(R.id.frag_trust_user_view);
        mOwnerImage = view.findViewById(R.id.frag_trust_user_image_view);
        mImagePagerHolder = view.findViewById(R.id.frag_user_profile_image_pager_holder);
        mUserDescriptionFrame = view.findViewById(R.id.frag_user_profile_more_layout);
        mViewCreatedFinished = true;
        populateViews(mOwner);


    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onCurrentUserEvent(User user) {
        super.onCurrentUserEvent(user);
        // Null events are ignored, so the last non-null user stays current.
        if (user != null) {
            mCurrentUser = user;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With both users known, the title names the current user and the owner; otherwise it
        // names only the owner. Both names are upper-cased. populateViews also sets a title, so
        // whichever runs last wins.
        if (isVisibleToUser && mOwner != null) {
            if (mCurrentUser != null) {
                setTitle(getString(R.string.profile_a_meet_b_format, mCurrentUser.getFirstName().toUpperCase(), mOwner.getFirstName().toUpperCase()));
            } else {
                setTitle(getString(R.string.profile_meet_format, mOwner.getFirstName().toUpperCase()));
            }


        }
    }


    /**
     * Populates the views with this owner's data
     */
    protected void populateViews(User owner) {
        if (mViewCreatedFinished) {

            // A null owner hides the description frame and the image holder and fills nothing
            // else.
            if (owner == null) {
                ViewSupport.gone(mUserDescriptionFrame, mImagePagerHolder);
                return;
            }

            // The trust view always gets the same fixed pair, whatever the owner.
            setFullScore();
            // The avatar is loaded only when the owner has one; otherwise the image view is left
            // as it was.
            if (!TextUtils.isEmpty(owner.getAvatar())) {
                Picasso.with(getActivity())
                        .load(owner.getAvatar())
                        .fit()
                        .centerInside()
                        .into(mOwnerImage);

            }


            setTitle(owner.getFirstName() + "'s Profile");

            populateChecks(owner);


        }
    }

    public void setFullScore() {
        mOwnerTrust.setTrustScore(360f, 100f);
    }

    private void populateChecks(User owner) {
        // Get string array for idCHecks
        String[] keys = getResources().getStringArray(R.array.check_keys);
        String[] values = getResources().getStringArray(R.array.check_values);
        // Each populate (a recreated view gets a fresh frame) lets its first "Payment" label pass.
        alreadyGotPayment = false;
        // Add a cell for each id check the user passed
        for (String idcheck : owner.getIdChecksPassed()) {
            // get the corresponding value from the key
            String value = getKeyValue(idcheck, keys, values);
            // Example: a check id missing from check_keys maps to an empty label and is skipped. A
            // label starting with Card, Basic profile or Social network is dropped, and so is a
            // second Payment label.
            if (!TextUtils.isEmpty(value) && !isForbiddenValue(value)) {
                value = cleanValue(value);
                RelativeLayout checkCell = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.element_provider_check, null);
                TextView checkName = checkCell.findViewById(R.id.provider_check_name);
                checkName.setText(value + " " + getString(R.string.verified));
                // Rows are appended to the frame without removing earlier ones.
                mUserDescriptionFrame.addView(checkCell);
            }
        }
    }

    /**
     * Only the first "Payment" label of a populate passes; populateChecks resets the flag. The test
     * runs on the raw label, before cleanValue.
     */
    private boolean isForbiddenValue(String value) {
        boolean result = false;
        if (value.startsWith("Payment")) {
            if (!alreadyGotPayment)
                alreadyGotPayment = true;
            else result = true;
        } else {
            if (value.startsWith("Card") ||
                    value.startsWith("Basic profile") ||
                    value.startsWith("Social network")) result = true;
        }
        return result;
    }

    private String cleanValue(String value) {
        // Example: "Mobile phone number" becomes "Mobile", shown as Mobile followed by the
        // verified string; other labels pass through unchanged.
        if (value.startsWith("Payment details")) value = "Payment";
        else if (value.startsWith("Mobile phone")) value = "Mobile";
        return value;
    }

    private String getKeyValue(String idcheck, String[] keys, String[] values) {
        // keys and values are parallel arrays, so values must have at least as many entries as
        // keys; an id not in keys yields the empty string.
        int index = Arrays.asList(keys).indexOf(idcheck);
        return index >= 0 ? values[index] : "";
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication())
                .getAppMainComponent().inject(this);
    }
}
