/*
 * Quick-settings tile that cycles the snooze setting on each refresh. It moves through three
 * durations and then a fixed clock time, keeping the current step in the shared
 * StatusBarService.sequence and the choice in Preferences. onReset rebuilds the title from that
 * stored state, and onRetry opens the app's settings screen.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;

import com.briretor.me.R;
import com.briretor.me.application.snooze.SnoozeConfig;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;
import com.briretor.me.view.activity.SettingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SnoozeTile extends QuickSettingTile implements RefreshListener, RetryListener, ResetListener {

	/**
	 * The last tile built; the constructor stores it, and getInstance hands it out.
	 */
	public static SnoozeTile instance;

	String tag = SnoozeTile.class.getName();
	
	final String[] snoozeTitles = {"Snooze For 15 minutes", "Snooze For 30 minutes", "Snooze For 1 hour"};
	/**
	 * These are parsed with Integer.parseInt when chosen, so each entry must be a whole number of
	 * minutes.
	 */
	final String[] snoozeDurations = SnoozeConfig.snoozeMinutes;
	final String[] snoozeNames = SnoozeConfig.snoozeLabels;

	/**
	 * Stores the current object as the shared instance; the argument is not read.
	 */
	private void setInstance(SnoozeTile snoozeTile) {
		instance = this;
	}

	public static SnoozeTile getInstance() {
		return instance;
	}

	public SnoozeTile(Context context) {
		super(context, context.getString(R.string.quicky_snooze_id), context
				.getString(R.string.quicky_snooze_title),
				R.drawable.ic_snooze_white_24dp);
		setInstance(this);
		this.onReset();
	}

	public static final Integer zero = Integer.valueOf(0);
	
	// Steps through the snooze durations, then switches to a snooze at a fixed time.
	private void applySnooze(){
		// The sequence holds the current duration index, with -1 meaning fixed-time mode, and
		// adding one picks the next step. For example, sequence 1 gives case 2, which stores
		// snoozeDurations[2] and sets sequence to 2. The next call then hits case 3, switches to
		// the fixed time and wraps sequence back to -1, so the call after that lands on case 0.
		switch(StatusBarService.sequence + 1){
			case 0:
				Preferences.setSnoozeMinutes(Integer.parseInt(snoozeDurations[0]));
				Preferences.setSnoozeTimeOrMin(false);
				StatusBarService.sequence = 0;
				Preferences.setSnoozeTimeOrMin(false);
				break;
			case 1:
				Preferences.setSnoozeMinutes(Integer.parseInt(snoozeDurations[1]));
				Preferences.setSnoozeTimeOrMin(false);
				StatusBarService.sequence = 1;
				break;
			case 2:
				Preferences.setSnoozeMinutes(Integer.parseInt(snoozeDurations[2]));
				Preferences.setSnoozeTimeOrMin(false);
				StatusBarService.sequence = 2;
				break;
			case 3:
				 Preferences.setSnoozeTimeOrMin(true);
				 // onReset runs after the time flag is set, so the title takes the "At ..." form.
				 // Cases 0 to 2 do not update the title here.
				 onReset();
				 StatusBarService.sequence = -1;
				 Preferences.setSnoozeTime(Preferences.getSnoozeTime());
				 Preferences.setSnoozeName(snoozeNames[0]);
				 break;
		}
	}
	
	@Override
	public void onReset() {
		if(!Preferences.isSnoozeTimeOrMin()){
			// In minute mode the title is indexed by the shared sequence, so sequence must be 0, 1
			// or 2 at this point.
			setTitle(snoozeTitles[StatusBarService.sequence]);
		}else{
			// The stored time is parsed as 24-hour text and shown in 12-hour form. For example,
			// "14:30:00" becomes "At 02:30 PM", with the AM/PM text following the default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date time = null;
			try {
				time = sdf.parse(Preferences.getSnoozeTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sdf = new SimpleDateFormat("hh:mm a");
			setTitle("At " + sdf.format(time));
		}
	}

	@Override
	public void onRefresh() {
		applySnooze();
	}

	@Override
	public void onRetry() {
		Intent i = new Intent(context, SettingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The panel is collapsed before the activity starts, and the new-task flag allows the
		// start from a non-activity context.
		StatusBarService.collapsePanel();
		context.startActivity(i);

	}

}
