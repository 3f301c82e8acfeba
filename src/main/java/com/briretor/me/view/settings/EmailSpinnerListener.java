/*
 * Handles a spinner pick on the email screen: it tints the spinner background, stores the picked
 * address in EmailAccountFragment.selectedEmail and turns the shown text white.
 */
package com.briretor.me.view.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briretor.me.R;

class EmailSpinnerListener implements AdapterView.OnItemSelectedListener {
    final EmailAccountFragment fragment;

    EmailSpinnerListener(EmailAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getBackground().setColorFilter(fragment.getResources().getColor(R.color.kitkat_status_bar_gradient),
                PorterDuff.Mode.SRC_ATOP);
        // position indexes emailList because the spinner adapter was built from that same list.
        EmailAccountFragment.selectedEmail = (String) fragment.emailList.get(position);
        // Child 0 is the view showing the current choice, and it may not exist before layout.
        if (parent.getChildAt(0) != null)
            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
