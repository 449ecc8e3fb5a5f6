/*
 * Shows a task's message thread in a list and lets the user type and send a new message. The task
 * comes from the fragment arguments, or from saved state after recreation, and onStart pushes it
 * into the adapter and scrolls to the last row. A send shows a progress dialog, hands the text to
 * the repository and clears the field. The outcome arrives as a TaskUpdatedEvent: onTaskUpdated
 * compares the new message count with mMessagesCount to decide whether to redraw the thread or put
 * the unsent text back. The adapter picks one of two row layouts by whether the sender is the task
 * owner.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.Message;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.views.images.NetworkUserCircleImageView;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.QLog;
import com.calverex.app.utils.StringFormattingSupport;
import com.calverex.app.utils.ViewSupport;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

public class MessagesFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MessagesFragment.class.getSimpleName();

    /**
     * Key for the serialized task, used both in the arguments built by newInstance and in the
     * saved instance state.
     */
    public static final String EXTRA_TASK_ITEM = "extra_task_item";

    public static final String EXTRA_BID_ID = "extra_bid_id";

    protected MessagesAdapter mAdapter;

    protected TaskItem mTaskItem;

    @Inject
    TaskRepository repository;

    private ListView mListView;

    private Button mSendButton;

    private EditText mComposeText;

    /**
     * Number of messages last shown. An update counts as new only when its list is longer; for
     * example, with 3 shown, an update carrying 4 redraws the thread and sets this to 4.
     */
    private int mMessagesCount;

    /** The text of the send whose update has not come yet; it goes back to the field if that update brings no new message. */
    private String mSendingText;

    public static final MessagesFragment newInstance(final TaskItem item, final String bidId) {
        final MessagesFragment fragment = new MessagesFragment();
        // The bundle is sized for its two entries, the task and the bid id.
        final Bundle args = new Bundle(2);
        args.putSerializable(EXTRA_TASK_ITEM, item);
        args.putString(EXTRA_BID_ID, bidId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTaskItem = (TaskItem) getArguments().getSerializable(EXTRA_TASK_ITEM);
        final ArrayList<Message> messages = mTaskItem.getMessages();
        // A task with a null message list starts the count at 0, so any non-empty list in a later
        // update counts as new.
        mMessagesCount = messages != null ? messages.size() : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_diag_messages, container, false);
    }

    @Override public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the saved task replaces the argument copy. This runs before onStart, so
        // onStart binds the restored task.
        if (savedInstanceState != null) {
            mTaskItem = (TaskItem) savedInstanceState.getSerializable(EXTRA_TASK_ITEM);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The compose field is found in onViewCreated, which runs before onStart, so the send
        // button state can be set here.
        buttonState();
        onSetData(mTaskItem);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable(EXTRA_TASK_ITEM, mTaskItem);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_message_send_button:
                onSendButtonClicked();
                break;
        }
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The adapter is rebuilt with each view, and it must exist before onStart calls onSetData.
        mAdapter = new MessagesAdapter(LayoutInflater.from(getActivity()), getActivity());
        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setDivider(null);
        mListView.setDividerHeight(1);
        mListView.setAdapter(mAdapter);
        mComposeText = (EditText) v.findViewById(R.id.frag_message_compose);
        // Each edit re-evaluates the send button, so it is enabled only while the field holds
        // text.
        mComposeText.addTextChangedListener(mTextWatcher);

        mSendButton = (Button) v.findViewById(R.id.frag_message_send_button);
        mSendButton.setOnClickListener(this);
    }

    /**
     * Any character counts, whitespace included: a field holding a single space enables sending.
     */
    protected final void buttonState() {
        if (mComposeText.getEditableText().length() > 0) {
            enableAll();
        } else {
            disableAll();
        }
    }

    protected final void disableAll() {
        ViewSupport.dis(mSendButton);
    }

    protected final void enableAll() {
        ViewSupport.ena(mSendButton);
    }

    /**
     * Only the after-change callback does work; the other two are required by the interface and
     * stay empty.
     */
    protected final TextWatcher mTextWatcher = new TextWatcher() {
        public void afterTextChanged(final Editable s) {
            buttonState();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    protected String getComposedText() {
        return FormSupport.getEditTextString(mComposeText);
    }

    /**
     * The progress dialog shown here is dismissed by the next onTaskUpdated. The compose field is
     * cleared at once, and the text is put back if that update brings no new message (the send
     * failed; the job's poll still brings the update).
     */
    protected void onSendButtonClicked() {
        postUiRunnable(ProgressDialogFragment.newInstanceRunnable(
                getChildFragmentManager(), R.string.dialog_sending, null));

        final String composed = getComposedText();
        // The text is kept before the field is cleared, so onTaskUpdated can restore it.
        mSendingText = composed;
        repository.sendMessage(mTaskItem.getIdString(), composed);
        // Clearing the field also disables the send button, which blocks a second send of empty
        // text.
        clearState();
    }

    protected final void clearState() {
        mComposeText.getEditableText().clear();
        buttonState();
    }

    @Subscribe
    public void onTaskUpdated(TaskUpdatedEvent event) {
        if (event != null) {
            // The stored task is replaced on every update, even one with no new messages, so saved
            // state keeps the latest copy.
            mTaskItem = event.getTask();
            if (areThereNewMessages(event.getTask().getMessages())) {
                QLog.d("New messsage!");
                mMessagesCount = event.getTask().getMessages().size();
                // A new message also ends a pending send, so the sending dialog is dismissed here.
                postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
                onSetData(mTaskItem);
                mSendingText = null;
            } else if (mSendingText != null) {
                postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
                mComposeText.setText(mSendingText);
                mSendingText = null;
            }
        }
    }

    /**
     * A null list, or one no longer than the count, is not new: with 5 shown, an update with 5
     * returns false.
     */
    private boolean areThereNewMessages(ArrayList<Message> messages) {
        return (messages != null && messages.size() > mMessagesCount);
    }

    /**
     * Binds the task, then adds a one-shot pre-draw listener that scrolls to the last row once the
     * new rows are laid out.
     */
    protected final void onSetData(final TaskItem taskItem) {
        mAdapter.setData(taskItem);
        if (mListView.getViewTreeObserver().isAlive()) {
            mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mListView.getViewTreeObserver().isAlive()) {
                        // The listener removes itself on its first call, so later redraws do not
                        // scroll the list again.
                        mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The home/up item pops the activity's fragment back stack rather than finishing the
            // activity.
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets the application's main component and injects this fragment, which sets repository.
     */
    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    /**
     * Rows are messages of the bound task; the owner and provider from the same task decide each
     * row's layout and avatar.
     */
    protected static class MessagesAdapter extends BaseAdapter {

        /**
         * ITEM_TYPE_ME rows use element_message_left and ITEM_TYPE_OTHER rows use
         * element_message_right, as inflateView chooses.
         */
        public static final int ITEM_TYPE_ME = 0;
        public static final int ITEM_TYPE_OTHER = 1;

        private final LayoutInflater mLayoutInflater;
        private final Activity mActivity;
        private User mUser;
        private User mProvider;
        /**
         * Starts empty, so getCount is 0 until setData runs.
         */
        private ArrayList<Message> mMessages = new ArrayList<>();

        public MessagesAdapter(final LayoutInflater layoutInflater, final Activity activity) {
            mActivity = activity;
            mLayoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public final Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its message's creation time.
            return getItem(position).getCreated();
        }

        @Override
        public int getItemViewType(int position) {
            // This needs mUser, which only setData assigns. It compares the sender id with the
            // owner's id, and every other sender is OTHER.
            return mMessages.get(position).getFromUserId().equals(mUser.getIdString()) ? ITEM_TYPE_ME : ITEM_TYPE_OTHER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            // New rows are inflated for their view type and keep their holder in the tag. A
            // recycled row reuses that holder, and with two view types declared the list hands
            // back a row of the matching layout.
            if (convertView == null) {
                v = inflateView(position, parent);
                vh = createViewHolder(v);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            if (v.getContext() != null) {
                final Message message = getItem(position);
                // The owner is the task owner, the provider, or null when the sender is neither; a
                // null owner leaves the avatar empty.
                final User owner = getOwnerForMessage(position);

                bindDataToView(message, owner, v.getContext(), vh, position);
            }

            return v;
        }

        private void bindDataToView(Message message, User owner, Context ctx, ViewHolder vh, int position) {
            loadUserAvatar(ctx, owner, vh.image);
            vh.text.setText(message.getText());
            // The timestamp shown is the message's creation time, formatted with the fragment's
            // activity.
            vh.time.setText(StringFormattingSupport.getFormattedPlacedBidTime(mActivity, message.getCreated()));
        }

        private void loadUserAvatar(Context ctx, User user, ImageView target) {
            // Without a user or an avatar URL, no load starts, and a reused row's pending load is
            // cancelled and its image cleared, as on a new row.
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Picasso.with(ctx).load(user.getAvatar()).fit().centerInside()
                        .placeholder(ctx.getResources().getDrawable(R.drawable.ic_avatar))
                        .into(target);
            } else {
                Picasso.with(ctx).cancelRequest(target);
                target.setImageDrawable(null);
            }
        }

        private ViewHolder createViewHolder(View v) {
            ViewHolder vh = new ViewHolder();
            vh.image = (NetworkUserCircleImageView) v.findViewById(R.id.list_item_user_portrait_image);
            vh.text = (TextView) v.findViewById(R.id.list_item_user_message_text);
            vh.time = (TextView) v.findViewById(R.id.list_item_user_message_time_text);
            return vh;
        }

        private View inflateView(int position, ViewGroup parent) {
            View v;
            switch (getItemViewType(position)) {
                case ITEM_TYPE_ME:
                    v = mLayoutInflater.inflate(R.layout.element_message_left, parent, false);
                    break;
                default:
                    v = mLayoutInflater.inflate(R.layout.element_message_right, parent, false);
                    break;
            }
            return v;
        }

        private boolean isRowFromProvider(int position) {
            return mProvider.getIdString().equals(getItem(position).getFromUserId());
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns.
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Replaces the whole list with the task's messages and swaps in an empty list for null.
         * Owner and provider are refreshed from the same task before the list is told to redraw.
         */
        public void setData(TaskItem taskItem) {
            mMessages = taskItem.getMessages();
            if (mMessages == null) {
                mMessages = new ArrayList<>();
            }
            mUser = taskItem.getOwner();
            mProvider = taskItem.getProvider();

            notifyDataSetChanged();
        }

        /**
         * Checks the owner first, then the provider. Both must be set, so this works only after
         * setData.
         */
        protected final User getOwnerForMessage(int position) {
            return mUser.getIdString().equals(getItem(position).getFromUserId()) ? mUser :
                    (mProvider.getIdString().equals(getItem(position).getFromUserId()) ?  mProvider : null);
        }
    }

    /**
     * Caches the three views of a row so that binding a recycled row needs no lookups.
     */
    static class ViewHolder {
        NetworkUserCircleImageView image;
        TextView text;
        TextView time;
    }
}
