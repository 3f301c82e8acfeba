/*
 * Click handler attached to the permission-grant layout; it holds a reference to its owning view.
 */
package com.briretor.me.view;

import android.view.View;

class PermissionGrantClickListener implements View.OnClickListener {
    final PermissionGrantView owner;
    PermissionGrantClickListener(PermissionGrantView permissiongrantview)
    {
        owner = permissiongrantview;
    }

    public void onClick(View view)
    {
    }
}
