/*
 * Builds an Android View for a given Context, inside a parent ViewGroup.
 */
package com.briretor.me.view.notification.contract;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProvider {
    View createView(Context context, ViewGroup parent);
}
