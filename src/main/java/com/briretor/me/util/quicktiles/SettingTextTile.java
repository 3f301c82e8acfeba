/*
 * Tile with no listener behaviour that passes only its id, title and the trans drawable to
 * QuickSettingTile.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;

import com.briretor.me.R;
import com.briretor.me.util.quicksettings.QuickSettingTile;

public class SettingTextTile extends QuickSettingTile{

	public SettingTextTile( Context context) {
		super(context,
				context.getString(R.string.quicky_setting_text_id),
				context.getString(R.string.quicky_setting_text_title),
				R.drawable.trans);
	}

	
}
