/*
 * Turns a QuickSettingType into a new tile bound to the factory's context. createTile is the
 * single switch mapping each constant to its tile class, and each call builds a fresh tile rather
 * than reusing one. Every tile class runs QuickSettingTile's only constructor, which stores the
 * title and initial state and prefixes the action with the context's package name.
 */
package com.briretor.me.util.quicksettings;

import android.content.Context;

import com.briretor.me.util.enums.QuickSettingType;
import com.briretor.me.util.quicktiles.AirplaneModeTile;
import com.briretor.me.util.quicktiles.AutoRotateTile;
import com.briretor.me.util.quicktiles.BluetoothTile;
import com.briretor.me.util.quicktiles.HeadsUpTile;
import com.briretor.me.util.quicktiles.HotspotTile;
import com.briretor.me.util.quicktiles.LocationTile;
import com.briretor.me.util.quicktiles.MobileDataTile;
import com.briretor.me.util.quicktiles.MoreTile;
import com.briretor.me.util.quicktiles.OngoingTile;
import com.briretor.me.util.quicktiles.RingerTile;
import com.briretor.me.util.quicktiles.SettingDotsTile;
import com.briretor.me.util.quicktiles.SettingTextTile;
import com.briretor.me.util.quicktiles.SettingsTile;
import com.briretor.me.util.quicktiles.SnoozeTile;
import com.briretor.me.util.quicktiles.TorchTile;
import com.briretor.me.util.quicktiles.WifiTile;

public class QuickSettingFactory {

    /**
     * Handed unchanged to every tile constructor, so this context's package name becomes the
     * prefix of each tile's action.
     */
    protected Context context;

    public QuickSettingFactory(Context context) {
        this.context = context;
    }

    /**
     * Creates and returns a tile depending on the setting type provided
     *
     * @param settingType type of the tile to create
     * @return the tile, or null if the type has no tile
     */
    public QuickSettingTile createTile(QuickSettingType settingType) {

        // Stays null for any constant without a case. BATTERY is the only such constant of the
        // seventeen, so createTile(BATTERY) returns null.
        QuickSettingTile tile = null;
        // Switching on a null settingType throws NullPointerException instead of returning null.
        switch (settingType) {
               case AIRPLANE_MODE:
                tile = new AirplaneModeTile(context);
                break;
            case BLUETOOTH:
                tile = new BluetoothTile(context);
                break;

            case TORCH:
                tile = new TorchTile(context);
                break;

            case MOBILE_DATA:
                tile = new MobileDataTile(context);
                break;

            case LOCATION:
                tile = new LocationTile(context);
                break;

            case WIFI:
                tile = new WifiTile(context);
                break;

            case RINGER:
                tile = new RingerTile(context);
                break;

            case HOTSPOT:
                tile = new HotspotTile(context);
                break;
            case AUTO_ROTATE_LOCK:
                tile = new AutoRotateTile(context);
                break;
            case SETTINGS:
                tile = new SettingsTile(context);
                break;
            case HEADSUP:
                tile = new HeadsUpTile(context);
                break;
             case ONGOING:
                tile = new OngoingTile(context);
                break;
                 case MORE:
                tile = new MoreTile(context);
                break;
            case SNOOZE:
                tile = new SnoozeTile(context);
                break;
                
            // The dots and text constants map to separate tile classes, so swapping these two
            // cases would swap which tile each setting shows.
            case BRIRETOR_SETTING_DOTS:
                tile = new SettingDotsTile(context);
                break;
            case BRIRETOR_SETTING_TEXT:
                tile = new SettingTextTile(context);
                break;            
        }
        // Callers must check for null before using the result, since BATTERY yields no tile.
        return tile;
    }
}
