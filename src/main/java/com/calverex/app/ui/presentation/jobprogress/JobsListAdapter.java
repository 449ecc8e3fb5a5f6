/*
 * Adapts a list of TaskItems to RecyclerView rows for the user's jobs. setTaskList sorts the
 * incoming list with a comparator that setUser builds from the current user. It then copies the
 * list into an array that backs the count, ids and binding, and refreshes every row. Each
 * JobViewHolder fills the title, type label, price, provider avatar, location and time from its
 * task, stores the task as the row's tag and forwards row clicks to the listener given at
 * construction.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.User;
import com.calverex.app.ui.views.fonts.TextViewRobotoRegular;
import com.calverex.app.utils.DateSupport;
import com.calverex.app.utils.StringFormattingSupport;
import com.calverex.app.viewmodel.mapper.JobETAMapper;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class JobsListAdapter extends RecyclerView.Adapter<JobsListAdapter.JobViewHolder> {

    private final View.OnClickListener clickListener;
    /**
     * Stays null until setUser runs; Collections.sort with a null comparator uses the elements'
     * natural ordering instead.
     */
    private TaskItem.TaskNeedFirstComparable mComparator;
    /**
     * Starts empty so getItemCount returns zero and nothing binds before the first list arrives.
     */
    private TaskItem[] mSortedTaskItemsArray = new TaskItem[0];

    public JobsListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_job_mine_item, parent, false);
        return new JobViewHolder(v);
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, int position) {
        holder.bind(mSortedTaskItemsArray[position]);
    }

    @Override
    public long getItemId(int i) {
        // Reports the task's long id as the row id; RecyclerView uses it only when stable ids are
        // enabled.
        return mSortedTaskItemsArray[i].getIdLong();
    }

    @Override
    public int getItemCount() {
        return mSortedTaskItemsArray.length;
    }

    public void setUser(User currentUser) {
        mComparator = new TaskItem.TaskNeedFirstComparable(currentUser);
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the caller's list is reordered
     * in place before it is copied.
     */
    public void setTaskList(List<TaskItem> tasks) {
        if (tasks == null) {
            return;
        }
        Collections.sort(tasks, mComparator);
        mSortedTaskItemsArray = tasks.toArray(new TaskItem[tasks.size()]);
        notifyDataSetChanged();
    }

    class JobViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView title;
        private final TextViewRobotoRegular time;
        private final TextView location;
        private final TextView jobType;
        private final TextView jobPrice;

        public JobViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.list_item_title);
            jobPrice = (TextView) v.findViewById(R.id.list_item_offers_text);
            jobType = (TextView) v.findViewById(R.id.list_item_offers_title_top_text);
            imageView = (ImageView) v.findViewById(R.id.list_item_user_portrait_image);
            location = (TextView) v.findViewById(R.id.list_item_location_text);
            time = (TextViewRobotoRegular) v.findViewById(R.id.list_item_when_text);
            // Row clicks go to the listener passed to the adapter, which reads the task back from
            // the tag set in bind.
            v.setOnClickListener(clickListener);
        }

        public void bind(TaskItem taskItem) {

            if (taskItem == null) {
                return;
            }

            // Stored so the click listener can recover which task the row shows.
            itemView.setTag(taskItem);

            title.setText(taskItem.getSentenceForSeeker());

            // Paid tasks show a fixed paid label and the paid price; other tasks show their type
            // text and the task price.
            if (taskItem.getStatus().equals(TaskItem.STATUS.PAID)) {
                jobType.setText(getString(R.string.jobs_paid));
                jobPrice.setText(StringFormattingSupport.getFormattedPrice(taskItem.getPaidPrice()));
            } else {
                jobType.setText(getTypeText(taskItem.getType()));
                jobPrice.setText(StringFormattingSupport.getFormattedPrice(taskItem.getTaskPrice()));
            }

            setProviderPicture(taskItem);
            setLocationAndTime(taskItem);

            toggleProfileEnabled(taskItem);
        }

        protected final void setProviderPicture(TaskItem taskItem) {
            if (taskItem == null || taskItem.getProvider() == null) {
                // A reused row drops the previous task's avatar: its load is cancelled and the
                // image cleared, as on a new row.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
                return;
            }

            // Loading into the same view replaces any earlier Picasso request for it, and the
            // placeholder shows until the avatar arrives.
            Picasso.with(imageView.getContext())
                    .load(taskItem.getProvider().getAvatar())
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.ic_avatar)
                    .into(imageView);

        }

        private String getTypeText(String taskItemType) {
            // Maps the per-hour price label to the need-per-hour label by comparing localized
            // strings; any other type text is shown unchanged.
            if (taskItemType.equals(getString(R.string.price_per_hour))) {
                return getString(R.string.need_per_hour);
            }
            return taskItemType;
        }

        protected final void setLocationAndTime(TaskItem taskItem) {
            if (taskItem == null)
                return;

            if (taskItem.getPlaces() != null && taskItem.getPlaces().getAddress() != null) {
                location.setText(formatAddress(taskItem.getPlaces().getAddress().getAddress()));
            } else {
                location.setText(null);
            }

            // Tasks that have not started yet show a condensed ETA; later ones show the creation
            // date as day, month and year.
            if (jobHasNotStartedYet(taskItem.getStatus())) {
                time.setText(JobETAMapper.mapCondensed(itemView.getContext(), taskItem.getTaskETA()));
            } else {
                time.setText(DateSupport.getMillisTimeToDayMonthYear(taskItem.getCreated()));
            }
        }

        private void toggleProfileEnabled(TaskItem taskItem) {
            // Only open, deleted, escrow and pre-escrow tasks disable the avatar view; all other
            // statuses enable it, which also resets reused rows.
            switch (taskItem.getStatus()) {
                case OPEN:
                case DELETED:
                case ESCROW:
                case PRE_ESCROW:
                    imageView.setEnabled(false);
                    break;
                default:
                    imageView.setEnabled(true);
                    break;
            }
        }

        /**
         * Pre-escrow tasks are not in this set, so they show their creation date rather than an
         * ETA.
         */
        private boolean jobHasNotStartedYet(TaskItem.STATUS status) {
            return status.equals(TaskItem.STATUS.OPEN)
                    || status.equals(TaskItem.STATUS.ESCROW)
                    || status.equals(TaskItem.STATUS.CONFIRMED)
                    || status.equals(TaskItem.STATUS.EN_ROUTE);
        }

        // Keeps only the first two comma-separated parts of the address
        private String formatAddress(String fullAddress) {
            String result = "";

            if (!TextUtils.isEmpty(fullAddress)) {
                // Splits only on a comma followed by a space, so "12 Main St, Springfield, IL"
                // becomes "12 Main St, Springfield", while "Springfield" or "a,b" stays as it is.
                // An empty or null address yields an empty string.
                String[] address = fullAddress.split(", ");

                int length = address.length;
                if (length > 1) {
                    result += address[0] + ", " + address[1];
                } else {
                    result += address[0];
                }
            }
            return result;
        }

        /**
         * Resolves strings through the row view's context, since the holder has no context of its
         * own.
         */
        private String getString(int resId) {
            return itemView.getContext().getString(resId);
        }

    }

}
