/*
 * Holds one FAQ entry in final fields. The varargs constructor keeps the span array as given, so a
 * call with no spans stores an empty array.
 */
package model;

import android.text.style.ClickableSpan;

/**
 * One question of the FAQ. The answer is HTML; clickableSpans are laid, in order, over its marked
 * (underlined) parts.
 */
public final class FaqItem {
    public final String question;
    public final String answer;
    public final ClickableSpan[] clickableSpans;

    public FaqItem(String question, String answer, ClickableSpan... clickableSpans) {
        this.question = question;
        this.answer = answer;
        this.clickableSpans = clickableSpans;
    }
}
