/*
 * Opens the dialer for a tel: URL via ACTION_DIAL, which shows the number without calling it. An
 * ActivityNotFoundException on devices without a dialer is caught and ignored.
 */
package com.tellenia.webviewcomponent.webapp.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellenia.webviewcomponent.webapp.processor.intf.AbstractProcessor;

public class TelProcessor extends AbstractProcessor {
    public TelProcessor(Context ctx) {
        super(ctx);
    }

    @Override
    public void process(String url) {
        try {
            Intent sendIntent=new Intent(Intent.ACTION_DIAL);
            // tel: already is the scheme ACTION_DIAL expects, so no rewrite is needed here.
            sendIntent.setData(Uri.parse(url));
            ctx.startActivity(sendIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
