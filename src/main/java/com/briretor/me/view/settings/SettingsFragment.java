/*
 * Builds the settings screen, whose rows and checkboxes each get a listener class that calls back
 * into this fragment. Snooze runs through SnoozeClickListener, the choice dialog,
 * SnoozeItemClickListener and then applySnooze, which either stores a minute count or opens a time
 * picker whose SnoozeTimeSetListener stores a clock time. Preferences records which of the two is
 * active, and StatusBarService.sequence holds the dialog index, with -1 meaning the clock time.
 */
package com.briretor.me.view.settings;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicktiles.SnoozeTile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SettingsFragment extends Fragment {

    /**
     * snoozeLabels holds the display texts and snoozeMinutes the minute strings. Both are indexed
     * by the dialog choice. Both fields refer to SnoozeConfig's own arrays.
     */
    final String[] snoozeLabels = SnoozeConfig.snoozeLabels;

    final String[] snoozeMinutes = SnoozeConfig.snoozeMinutes;

    RelativeLayout blockedAppsRow, snoozeRow;

    CheckBox ongoingCheckBox, headsUpCheckBox;

    /**
     * Set only by the one-argument constructor and read by OngoingNotificationListener; the
     * no-argument constructor leaves it null.
     */
    Context context;

    TextView snoozeValue;

    public SettingsFragment() {

    }

    public SettingsFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        blockedAppsRow = (RelativeLayout) rootView.findViewById(R.id.rlBlockedApps);
        snoozeRow = (RelativeLayout) rootView.findViewById(R.id.rlSnooze);
        snoozeValue = (TextView) rootView.findViewById(R.id.tvSnoozeValue);
        if(Preferences.isSnoozeTimeOrMin())
            snoozeValue.setText(Preferences.getSnoozeName().toString());
        else
            snoozeValue.setText(Preferences.getSnoozeMinutes().toString());
        ongoingCheckBox = (CheckBox) rootView.findViewById(R.id.cbOngoingNotification);
        headsUpCheckBox = (CheckBox) rootView.findViewById(R.id.cbEnableHeadsup);
        updateSnoozeText();
        bindBlockedApps();
        bindSnoozeClick();
        bindOngoingCheckBox();
        bindHeadsUpCheckBox();
        return rootView;
    }

    /**
     * which is the dialog index. Item 3 opens the time picker and sets sequence -1, which
     * SnoozeClickListener maps back to 3. Any other item stores snoozeMinutes[which] as an integer
     * (an entry "15" becomes 15) and keeps the index in sequence. The picker is asynchronous, so
     * the updateSnoozeText call below still shows the old time until SnoozeTimeSetListener
     * refreshes it.
     */
    final void applySnooze(int which) {
        if (which == 3) {
            showTimePicker();
            StatusBarService.sequence = -1;
            Preferences.setSnoozeTimeOrMin(true);
        } else {
            Preferences.setSnoozeTimeOrMin(false);
            Preferences.setSnoozeMinutes(Integer.parseInt(snoozeMinutes[which]));
            StatusBarService.sequence = which;
            Preferences.setSnoozeTimeOrMin(false);
            SnoozeTile.getInstance().onReset();
        }
        updateSnoozeText();
        // Stores the label as the dialog showed it, including any text getSnoozeLabels wrote
        // into the last entry.
        Preferences.setSnoozeName(snoozeLabels[which]);
    }

    private void bindBlockedApps() {
        blockedAppsRow.setOnClickListener(new BlockedAppsClickListener(this));
    }

    /**
     * Called by BlockedAppsClickListener before it swaps the fragment; the font tag renders the
     * toolbar title in white.
     */
    final void openBlockedApps() {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.tbSettings);
        toolbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>Blocked Apps</font>"));
    }

    private void bindSnoozeClick() {
        snoozeRow.setOnClickListener(new SnoozeClickListener(this));
    }

    /**
     * Seeds the picker from the stored time split on colons, e.g. "21:5:00" gives hour 21 and
     * minute 5; a string with fewer than two numeric parts throws. The 24-hour display follows the
     * device setting.
     */
    private void showTimePicker() {
        String val[];
        val = Preferences.getSnoozeTime().split(":");
        int hour = Integer.parseInt(val[0]);
        int min = Integer.parseInt(val[1]);

        TimePickerDialog picker = new TimePickerDialog(getActivity(), new SnoozeTimeSetListener(this), hour, min,
                DateFormat.is24HourFormat(getActivity()));
        picker.setTitle("Set Time");
        picker.show();
    }

    final void updateSnoozeText() {
        snoozeValue.setText(formatSnoozeText());
    }

    /**
     * With a clock time active, parses the stored "H:m:s" text and reformats it in 12-hour form,
     * e.g. "21:5:00" becomes "At 09:05 PM" in an English locale; a parse failure is only logged
     * and the message stays as it was initialised. Otherwise the label at the stored minutes'
     * position in snoozeMinutes is returned.
     */
    private String formatSnoozeText() {
        Integer minutes = Preferences.getSnoozeMinutes();
        String time = Preferences.getSnoozeTime();
        SimpleDateFormat fmt;
        boolean isCustom = Preferences.isSnoozeTimeOrMin();
        String message = "";
        if (isCustom) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("HH:mm:ss");
            Date parsed;
            try {
                parsed = sourceFormat.parse(time);
                fmt = new SimpleDateFormat("hh:mm a");
                message = "At " + fmt.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {

            // The stored minutes must match an entry of snoozeMinutes. Otherwise indexOf returns -1
            // and the lookup throws.
            message = snoozeLabels[Arrays.asList(snoozeMinutes).indexOf(minutes.toString())];
        }
        return message;
    }

    /**
     * The saved state is applied before the listener is attached, so restoring it does not rerun
     * OngoingNotificationListener's preference and visibility changes.
     */
    private void bindOngoingCheckBox() {
        if (Preferences.isOngoingInBlockHorns()) {
            ongoingCheckBox.setChecked(true);
        } else {
            ongoingCheckBox.setChecked(false);
        }
        ongoingCheckBox.setOnCheckedChangeListener(new OngoingNotificationListener(this));
    }

    /**
     * Same order as above, so restoring the state does not reset the heads-up tile.
     */
    private void bindHeadsUpCheckBox() {
        if (Preferences.isShowHeadsup()) {
            headsUpCheckBox.setChecked(true);
        } else {
            headsUpCheckBox.setChecked(false);
        }
        headsUpCheckBox.setOnCheckedChangeListener(new HeadsUpListener(this));
    }

    /**
     * Rewrites the last label with the stored clock time plus " (Change)" each time the dialog
     * opens, and the write lands in SnoozeConfig's array. On a parse error, the last entry keeps
     * its earlier text.
     */
    public String[] getSnoozeLabels() {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("HH:mm:ss");
        Date parsed;
        try {
            parsed = sourceFormat.parse(Preferences.getSnoozeTime());
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
            snoozeLabels[snoozeLabels.length - 1] = "At " + fmt.format(parsed) + " (Change)";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return snoozeLabels;
    }
}
