/*
 * Turns an sms: link into an ACTION_SENDTO intent addressed to the number, adds the link's body
 * text as the sms_body extra, and starts the messaging app; if no app can handle it, the link is
 * dropped without notice.
 */
package com.tellenia.webviewcomponent.webapp.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellenia.webviewcomponent.webapp.processor.intf.AbstractProcessor;

/** Opens the messaging app for an sms: link (sms:number?body=text). */
public class SmsProcessor extends AbstractProcessor {
    public SmsProcessor(Context ctx) {
        super(ctx);
    }

    @Override
    public void process(String url) {
        try {
            Uri uri = Uri.parse(url);
            // The part after sms: up to the first ? is the number, so sms:12345?body=hi%20there
            // addresses smsto:12345.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + uri.getSchemeSpecificPart().split("\\?")[0]));
            // The body is all the text after the first body=, URL-decoded; body=hi%20there gives
            // the text "hi there".
            String body = url.contains("body=") ? Uri.decode(url.substring(url.indexOf("body=") + 5)) : null;
            if (body != null) {
                sendIntent.putExtra("sms_body", body);
            }
            ctx.startActivity(sendIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
