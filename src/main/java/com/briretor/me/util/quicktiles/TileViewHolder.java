package com.briretor.me.util.quicktiles;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one tile's icon and label views.
 */
public class TileViewHolder {

	/**
	 * The icon shown on the panel.
	 */
	public ImageView icon;

	/**
	 * The label for the tile in the panel.
	 */
	public TextView label;

}
