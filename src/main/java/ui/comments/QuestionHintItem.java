/*
 * Question list item that is never enabled and builds two hint strings from a weakly referenced
 * question: the comment-field hint from its text and the report label from its short title. Both
 * go through LookupHelper.resolve with a placeholder key.
 */
package ui.comments;

import app.background.CustomTextPlaceholder;
import survey.BaseQuestionItem;
import survey.Question;
import ui.LookupHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class QuestionHintItem extends BaseQuestionItem {

    public QuestionHintItem(Question survey) {
        super(survey);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String getCommentHint() {
        Reference questionRef = (WeakReference) this.questionRef;
        Question question;
        String questionText;
        // If the reference is missing or its question has been collected, an empty string is
        // passed so resolve still gets a value.
        if (questionRef != null && (question = (Question) questionRef.get()) != null) {
            questionText = question.getText();
        } else {
            questionText = "";
        }

        return LookupHelper.resolve(CustomTextPlaceholder.Key.COMMENT_FIELD_HINT_FOR_QUESTION, questionText);
    }

    @Override
    public final String getReportHint() {
        Reference questionRef = (WeakReference) this.questionRef;
        Question question;
        String questionShortTitle;
        if (questionRef != null && (question = (Question) questionRef.get()) != null) {
            questionShortTitle = question.getShortTitle();
        } else {
            questionShortTitle = "";
        }

        return LookupHelper.resolve(CustomTextPlaceholder.Key.REPORT_QUESTION, questionShortTitle);
    }

}
