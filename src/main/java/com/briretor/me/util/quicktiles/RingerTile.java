package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.briretor.me.R;
import com.briretor.me.services.StatusBarService;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;
import com.briretor.me.util.lists.callbacks.RetryListener;

/**
 * Ringer mode tile. Has three possible values to cycle between loud, vibrate,
 * and silent
 */
public class RingerTile extends QuickSettingTile implements RefreshListener,RetryListener,ResetListener {
	String logTag = RingerTile.class.getName();
	protected AudioManager audioManager;
	
	
	
	public RingerTile( Context context) {
		super(context, context.getString(R.string.quicky_ringer_id),
			context.getString(R.string.quicky_ringer_title),
			R.drawable.ic_phonelink_ring_white_24dp);
		// The interruption filter change comes in-process from NotificationObserverService; the
		// ringer mode change is a system broadcast.
		LocalBroadcastManager.getInstance(this.context).registerReceiver(new InterruptionFilterReceiver(this), 
				new IntentFilter("InterruptionFilter__Changed"));
		this.context.registerReceiver(new RingerModeReceiver(this), 
				new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		this.audioManager = (AudioManager) this.context
			.getSystemService(Context.AUDIO_SERVICE);
	}

	
	/**
	 * Package-visible and final, so receivers in this package can call it. The titles here are
	 * fixed English strings, not string resources.
	 */
	final void showSilentIcon(){
		setState(R.drawable.ic_volume_mute_white_24dp);
		setTitle("Silent");
	}

	private void showVibrateIcon(){
		setState(R.drawable.ic_vibration_white_24dp);
		setTitle("Vibrate");
	}

	private void showLoudIcon(){
		setState(R.drawable.ic_volume_up_white_24dp);
		setTitle("Loud");
	}


	
    @Override
    public void onReset() {
        // The index comes from getRingerModeIndex, so any unknown mode is shown as loud.
        final int ringerModeIndex = getRingerModeIndex();

        if (ringerModeIndex == 0) {
        	showSilentIcon();
		} else if (ringerModeIndex == 1) {
			showVibrateIcon();
		} else {
			showLoudIcon();
		}
    }

	@Override
	public void onRetry() {
		StatusBarService.collapsePanel();
		Intent i=new Intent(Settings.ACTION_SOUND_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(i);
	}

	@Override
	public void onRefresh() {
		cycleRingerMode();
	}

	/**
	 * Cycle through the possible ringer modes.
	 */
	protected void cycleRingerMode() {
		// Cycle order is silent, then vibrate, then loud, then back to silent.
		final int ringerIndex = getRingerModeIndex();
		if (ringerIndex == 0) {
			setVibrate();
		} else if (ringerIndex == 1) {
			setLoud();
		} else if (ringerIndex == 2) {
			setSilent();
		}
	}

	/**
	 * Set to the silent ringer mode
	 */
	protected void setSilent() {
		this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		// broadcast the "interruption_none" command
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// On Lollipop and later, "interruption_none" is sent in-process through
			// LocalBroadcastManager; older versions send nothing.
			Intent intent = new Intent("Notification__Command");
			intent.putExtra("command",
					"interruption_none");
			LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
		}
		showSilentIcon();
	}

	/**
	 * Set to the vibrate ringer mode. Also broadcast the "interruption_all"
	 * command.
	 */
	protected void setVibrate() {
		// Vibrate sends "interruption_all" in the same way silent sends "interruption_none".
		this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		// broadcast the "interruption_all" command
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Intent intent = new Intent("Notification__Command");
			intent.putExtra("command",
					"interruption_all");
			LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
		}
		showVibrateIcon();
	}

	/**
	 * Set to the loud ringer mode
	 */
	protected void setLoud() {
		// Loud sends no interruption command; only silent and vibrate broadcast one.
		this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		showLoudIcon();
	}

	/**
	 * Get the current ringer mode index. 0 is silent. 1 is vibrate. 2 is loud.
	 * @return the ringer mode index
	 */
	protected int getRingerModeIndex() {
		final int currentIndex;
		final int mode = this.audioManager.getRingerMode();
		// Any mode outside the three constants maps to 2, the same index as normal.
		switch (mode) {
		case AudioManager.RINGER_MODE_SILENT:
			currentIndex = 0;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			currentIndex = 1;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			currentIndex = 2;
			break;
		default:
			currentIndex = 2;
			break;
		}
		return currentIndex;
	}
}
