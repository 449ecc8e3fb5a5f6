/*
 * Shows a place picked for a job. It starts with empty text and a drawable, fills its text and
 * address from a geocode result that arrives as an observer update, and writes that address into
 * the Task by its node name.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;

public class AutoSpannableLocationNodeTextImpl extends AutoSpannableNodeTextImpl implements
		BaseUpdateObserver {

	private GoogleGeocode.Result address;

	public AutoSpannableLocationNodeTextImpl(JobCreatorActivity ctx, SentenceNode node) {
		super(ctx, node);
		setValue("");
		hasDrawable = true;
	}

	public AutoSpannableLocationNodeTextImpl() {
		super("address", null);
		setValue("");
		hasDrawable = true;
	}

	public void setAddress(GoogleGeocode.Result address) {
		this.address = address;
	}

	@Override
	public boolean hasDrawable() {
		return hasDrawable;
	}

	@Override
	public void onUpdate(Object node, Object args) {
		// Accepts a geocode result sent either to this node or sent with a null node, which only
		// the "address" or "from" node takes as the main location.
		if (args instanceof GoogleGeocode.Result && (updatingThisNode(node) || updatingMainLocation(
				node))) {

			GoogleGeocode.Result geoCodeResult = (GoogleGeocode.Result) args;

			setValue(formatAddress(geoCodeResult.getAddressComponents()));
			address = geoCodeResult;

			// Asks the activity to redraw this node with its new text.
			activity.populateNode(this);
		}
	}

	private boolean updatingMainLocation(Object node) {
		return node == null && (getName().equals("address") || getName().equals("from"));
	}

	private boolean updatingThisNode(Object node) {
		return node != null && node.equals(this);
	}

	/**
	 * Joins the long names of the first two components with a space. With one component only that
	 * name is used, so at least one component is expected.
	 */
	protected String formatAddress(GoogleGeocode.Result[] addressComponents) {
		return addressComponents.length > 1 ?
				String.format("%s %s", addressComponents[0].getLongName(),
						addressComponents[1].getLongName()) :
				String.format("%s", addressComponents[0].getLongName());
	}

	@Override
	public void build(Task task) {
		super.build(task);
		// The place is stored under this node's name, such as "address" or "from".
		task.updatePlace(getName(), address);
	}

	/**
	 * Valid only after setAddress or a geocode update has supplied an address.
	 */
	@Override
	public boolean isValid() {
		return address != null;
	}
}
