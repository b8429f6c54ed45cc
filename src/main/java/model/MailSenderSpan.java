/*
 * Handles every tap on linked text by calling sendEmail on the FeedbackEmailer the span was built
 * with; the tapped view is not used.
 */
package model;

import android.text.style.ClickableSpan;
import android.view.View;

import app.util.FeedbackEmailer;

/** Opens the e-mail to the address shown in the text. */
public final class MailSenderSpan extends ClickableSpan {
    public final FeedbackEmailer mailSender;

    public MailSenderSpan(FeedbackEmailer mailSender) {
        this.mailSender = mailSender;
    }

    @Override
    public void onClick(View widget) {
        mailSender.sendEmail();
    }
}
