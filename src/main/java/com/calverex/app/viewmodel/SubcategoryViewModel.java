/*
 * Flattens a Subcategory into the fields a screen shows: id, image, title, FAQs, titles, labels
 * and provider search duration. The static map method creates and fills the instance, and the
 * getters then read those fields.
 */
package com.calverex.app.viewmodel;

import com.calverex.app.domain.entities.FAQ;
import com.calverex.app.domain.entities.Label;
import com.calverex.app.domain.entities.LabelScheduleJob;
import com.calverex.app.domain.entities.Subcategory;

import java.util.ArrayList;

public class SubcategoryViewModel {

	/**
	 * These fields are package-private and set by map alone.
	 */
	String id;
	String imageUrl;
	String title;

	/**
	 * The empty list is replaced by whatever getFaqs returns when map runs.
	 */
	private ArrayList<FAQ> faqs = new ArrayList<>();
	private String faqsTitle;
	private LabelScheduleJob scheduleTitle;
	private Label labels;
	private int searchDuration;

	/**
	 * Calls getLabels several times and expects it and its features to be non-null.
	 */
	public static SubcategoryViewModel map(Subcategory subcategory) {

		SubcategoryViewModel vm = new SubcategoryViewModel();
		vm.id = subcategory.getIdString();
		vm.imageUrl = subcategory.getImageUrl();
		vm.title = subcategory.getTitle();
		vm.faqs = subcategory.getLabels().getFaqs();
		vm.faqsTitle = subcategory.getLabels().getWhatsIncludedTitle();
		vm.scheduleTitle = subcategory.getLabels().getFeatures().getLabelScheduleJob();
		vm.labels = subcategory.getLabels();
		vm.searchDuration = subcategory.getProviderSearchDuration();

		return vm;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<FAQ> getFaqs() {
		return faqs;
	}

	public String getFaqsTitle() {
		return faqsTitle;
	}

	public LabelScheduleJob getScheduleTitle() {
		return scheduleTitle;
	}

	public Label getLabels() {
		return labels;
	}

	public int getSearchDuration() {
		return searchDuration;
	}
}
