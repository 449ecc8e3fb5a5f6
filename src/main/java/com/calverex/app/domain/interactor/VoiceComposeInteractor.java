/*
 * Turns a spoken phrase into a subcategory choice with preset options, working on the calling
 * thread. matchSpeech scans the cached categories for the first subcategory the speech mentions.
 * matchOptionsInSubcategory flags the choice options the speech contains as initial. A
 * VoiceComposeReady event then carries the subcategory, possibly null, together with the original
 * speech.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.events.VoiceComposeReady;

import java.util.List;

public class VoiceComposeInteractor extends BaseInteractor {

    private static final String TAG = VoiceComposeInteractor.class.getSimpleName();
    private final BusProvider bus;
    private final TaskRepository taskRepository;

    public VoiceComposeInteractor(BusProvider bus, TaskRepository taskRepository) {

        this.bus = bus;
        this.taskRepository = taskRepository;
        buildThreadExecutor();
    }

    public void execute(String speech) {
        Subcategory subCat = matchSpeech(speech);
        // With no match, the event is still posted with a null subcategory, so listeners receive a
        // reply for every call.
        if (subCat != null) {
            matchOptionsInSubcategory(subCat, speech);
        }
        bus.post(new VoiceComposeReady(subCat, speech));
    }

    /**
     * Applies three tests to each subcategory, in order, and returns on the first hit, so the
     * order of categories and subcategories decides ties. The tests are: the lowercased singular
     * provider label as a substring; then any space-separated word of the lowercased title; then
     * any option content of a sentence named what. Example: speech 'i need a plumber' matches a
     * subcategory labelled 'Plumber', because 'plumber' is a substring of the speech.
     */
    public Subcategory matchSpeech(String speech) {
        // Null or empty speech skips the scan and yields null.
        if (speech != null && !speech.isEmpty()) {
            List<Category> taskCategories = taskRepository.getCachedCategories();
            for (Category category : taskCategories) {
                Subcategory[] subcategories = category.getSubcategories();
                for (Subcategory subCategory : subcategories) {
                    String providerLabel = subCategory.getLabels().getProviderSingularForm();
                    String providerPlainText = providerLabel.toLowerCase();
                    if (speech.contains(providerPlainText)) {
                        return subCategory;
                    }

                    String title = subCategory.getTitle();
                    String titlePlainText = title.toLowerCase();
                    // Each word of the title counts on its own, as a plain substring. For example,
                    // title 'Home Cleaning' matches speech containing 'home', 'cleaning' or
                    // 'homework'.
                    String[] partsOfTitle = titlePlainText.split(" ");
                    for (String part : partsOfTitle) {
                        if (speech.contains(part)) {
                            return subCategory;
                        }
                    }

                    SentenceNode[] sentences = subCategory.getSentence();
                    for (SentenceNode sentence : sentences) {
                        if ("what".equalsIgnoreCase(sentence.getName())) {
                            SentenceNode[] options = sentence.getValues();
                            boolean found = false;
                            for (SentenceNode option : options) {
                                // Option content is compared exactly as stored, without
                                // lowercasing.
                                if (speech.contains(option.getContent())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                return subCategory;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void matchOptionsInSubcategory(Subcategory subCat, String speech) {
        SentenceNode[] sentenceNodes = subCat.getSentence();
        for (SentenceNode sentenceNode : sentenceNodes) {
            // The node type is uppercased before it is compared with CHOICE's toString(), so
            // 'choice' and 'Choice' both qualify; nodes of other types are skipped.
            if (sentenceNode.getType().toUpperCase().equals(SentenceNode.SentenceType.CHOICE.toString())) {
                SentenceNode[] options = sentenceNode.getValues();
                for (SentenceNode option : options) {
                    if (speech.contains(option.getContent())) {
                        // Every option the speech contains is flagged, so several options in one
                        // node can become initial. Options the speech does not contain are left as
                        // they were, not reset.
                        option.setInitial(true);
                    }
                }
            }
        }
    }
}
