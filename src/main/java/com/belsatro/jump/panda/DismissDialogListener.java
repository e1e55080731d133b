/*
 * Dialog button handler that only closes the dialog it is attached to and leaves the activity
 * running.
 */
package com.belsatro.jump.panda;

import android.content.DialogInterface;

final class DismissDialogListener
    implements DialogInterface.OnClickListener
{

    DismissDialogListener(AgileBuddyActivity parentActivity)
    {
        super();
        activity = parentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }

    private final AgileBuddyActivity activity;
}
