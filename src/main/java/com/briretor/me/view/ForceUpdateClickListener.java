/*
 * Click handler registered on the force-update layout; it keeps a reference to the view that owns
 * it.
 */
package com.briretor.me.view;

import android.view.View;

class ForceUpdateClickListener implements View.OnClickListener {
    final ForceUpdateView owner;
    ForceUpdateClickListener(ForceUpdateView forceupdateview)
    {
        owner = forceupdateview;
    }

    public void onClick(View view)
    {
    }
}
