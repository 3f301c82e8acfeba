/*
 * Cycles a snooze row through its choices on each tap. It updates the shown label and writes the
 * matching value into the adapter's shared snoozeSelections under the row position. Steps 0 to 2
 * pick fixed durations, and step 3 picks the preference time before wrapping back to 0.
 */
package com.briretor.me.view.adapter;

import android.view.View;

import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.util.widgets.CustomLightTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SnoozeToggleClickListener implements View.OnClickListener {
    final NotificationSnoozeAdapter adapter;
    final CustomLightTextView label;
    final int position;
    final int initialState;
    int step;


    /**
     * initialState is one past the step shown when the row was built, so the first tap advances to
     * the next choice.
     */
    SnoozeToggleClickListener(NotificationSnoozeAdapter adapter, int initialState, CustomLightTextView label, int position) {
        this.adapter = adapter;
        this.initialState = initialState;
        this.label = label;
        this.position = position;
        this.step = this.initialState;
    }

    // Cycles through the snooze choices on each tap
    @Override
    public void onClick(View view) {
        // Any step outside 0 to 3 matches no case, so the tap changes nothing.
        switch (step) {
            case 0:
                label.setText(adapter.snoozeLabels[0]);
                adapter.snoozeSelections.put(position, adapter.snoozeTimes[0]);
                step++;
                break;
            case 1:
                label.setText(adapter.snoozeLabels[1]);
                adapter.snoozeSelections.put(position, adapter.snoozeTimes[1]);
                step++;
                break;
            case 2:
                label.setText(adapter.snoozeLabels[2]);
                adapter.snoozeSelections.put(position, adapter.snoozeTimes[2]);
                step++;
                break;
            case 3:
                // On a parse failure mDate keeps the current time, so the label and stored value
                // show the time of the tap.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                Date mDate = new Date();
                try {
                    mDate = df.parse(Preferences.getSnoozeTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String snoozeTime = new SimpleDateFormat("hh:mm a").format(mDate);
                // The label here reads "(Till ...)", while getSnoozeLabel uses "At ..." for the
                // same time.
                label.setText("(Till " + snoozeTime + ")");
                adapter.snoozeSelections.put(position, snoozeTime);
                step = 0;
                break;
        }
    }
}
