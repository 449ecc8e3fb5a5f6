/*
 * Lists the FAQ entries for a subcategory, one inflated row per entry, and for as long as it is
 * attached replaces the host activity's title with an upper-cased heading. Callers build it
 * through newInstance, which stores the FAQ list and the heading in the arguments bundle that
 * onCreateView reads. The previous title is saved when the view is created and restored on detach.
 * The options menu offers a chat item that opens a Helpshift conversation after passing the
 * current user's id, name and email to Helpshift. The userRepository field it reads is filled by
 * injectThis from the application's component.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.FAQ;
import com.calverex.app.domain.entities.User;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.utils.QLog;
import com.helpshift.Helpshift;

import java.util.ArrayList;

import javax.inject.Inject;

public class JobCreatorWhatsIncludedFragment extends BaseFragment {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_FAQ = "extra_faq";
    @Inject UserRepository userRepository;

    /**
     * Title captured in changeTitle and put back by onDetach; it stays null if no view was ever
     * created.
     */
    private CharSequence oldActivityTitle;

    public static JobCreatorWhatsIncludedFragment newInstance(ArrayList<FAQ> subcategoryFaq, String whatsIncludedTitle) {
        final Bundle args = new Bundle();
        // The list is stored as a Serializable, which is why an ArrayList rather than a List is
        // required.
        args.putSerializable(EXTRA_FAQ, subcategoryFaq);
        args.putString(EXTRA_TITLE, whatsIncludedTitle);
        JobCreatorWhatsIncludedFragment fragment = new JobCreatorWhatsIncludedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_whatsincluded, container, false);
        setupLayout(inflater, layout);
        return layout;
    }

    private void setupLayout(LayoutInflater inflater, View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_whats_included);
        addFAQRows(inflater, layout);
        changeTitle();
    }

    private void changeTitle() {
        // Saves the current title before replacing it, so restoreTitle can put it back.
        oldActivityTitle = getActivity().getTitle();
        // The default heading is used when the key is missing or holds null; a heading of
        // "Cleaning" is shown as "CLEANING".
        String whatsIncludedTitle = getArguments().getString(EXTRA_TITLE, "What do I get?");
        getActivity().setTitle(whatsIncludedTitle.toUpperCase());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        restoreTitle();
    }

    private void restoreTitle() {
        getActivity().setTitle(oldActivityTitle);
    }

    private void addFAQRows(LayoutInflater inflater, LinearLayout layout) {
        ArrayList<FAQ> subcategoryFaq = (ArrayList<FAQ>) getArguments().getSerializable(EXTRA_FAQ);
        // A missing or empty list leaves the container with only what the layout itself holds.
        if (subcategoryFaq != null && !subcategoryFaq.isEmpty()) {
            for (int i = 0; i < subcategoryFaq.size(); i++) {
                FAQ faq = subcategoryFaq.get(i);
                View faqRow = inflateFAQRow(inflater, layout, faq);
                layout.addView(faqRow);
            }
        }
    }

    private View inflateFAQRow(LayoutInflater inflater, LinearLayout layout, FAQ faq) {
        // Inflated against the container with attachToRoot false, so the row gets the container's
        // layout params and the caller adds it itself.
        View faqRow = inflater.inflate(R.layout.row_whats_included, layout, false);
        TextView faqTitle = (TextView) faqRow.findViewById(R.id.faq_title);
        TextView faqBody = (TextView) faqRow.findViewById(R.id.faq_body);
        faqTitle.setText(faq.getTitle());
        faqBody.setText(faq.getDesc());
        return faqRow;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refactor_whats_included, menu);
        MenuItem helpMenuItem = menu.findItem(R.id.menu_action_help);
        // Hiding the help item leaves the chat item as the action this fragment handles.
        helpMenuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the chat item is handled here; every other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_action_chat:
                helpShiftOpenHelp();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void helpShiftOpenHelp() {
        // The user may be null; setup is then skipped, but the conversation still opens.
        User user = userRepository.getCurrentUser();
        helpShiftSetup(user);
        Helpshift.showConversation(getActivity());
    }

    private void helpShiftSetup(User user) {
        if (user != null) {
            String id = user.getIdString();
            String name = user.getFirstName();
            String mail = user.getEmail();

            try {
                // A null or empty id is skipped rather than sent.
                if (!TextUtils.isEmpty(id)) {
                    Helpshift.setUserIdentifier(id);
                }

                // A null name or email is sent as an empty string.
                Helpshift.setNameAndEmail(name == null ? "" : name, mail == null ? "" : mail);
            } catch (Exception e) {
                QLog.e("Error setting up helpshift", e);
            }
        }
    }

    /**
     * Fills userRepository from the application's main component; this must happen before the chat
     * item is selected.
     */
    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
