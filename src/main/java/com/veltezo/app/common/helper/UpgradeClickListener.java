/*
 * Dialog button listener that opens the stored URL with an ACTION_VIEW intent and then dismisses
 * the dialog; used for the upgrade prompt's positive button.
 */
package com.veltezo.app.common.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * @Description： UpgradeClickListener
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {

    final String url;

    final Context context;

    UpgradeClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
        // Runs only after startActivity returns; if no app handles the URL, startActivity throws
        // and the dialog stays open.
        dialog.dismiss();

    }
}
