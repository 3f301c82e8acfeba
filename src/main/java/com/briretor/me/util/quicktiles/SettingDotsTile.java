/*
 * Tile with no listener behaviour that passes only its id, title and the trans drawable to
 * QuickSettingTile.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;

import com.briretor.me.R;
import com.briretor.me.util.quicksettings.QuickSettingTile;

public class SettingDotsTile extends QuickSettingTile {

	public SettingDotsTile( Context context) {
		super(context, context.getString(R.string.quicky_setting_dots_id),
				context.getString(R.string.quicky_setting_dots_title),
				R.drawable.trans);

	}

}
