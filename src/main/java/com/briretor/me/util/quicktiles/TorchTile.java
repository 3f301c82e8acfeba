/*
 * Quick-settings tile that uses the camera flash as a torch through the old Camera API. torchOn
 * and camera are static, so all TorchTile instances share one on/off flag and one camera handle.
 * toggleTorch opens or closes the camera and then sets the flag and icon to match. onReset only
 * redraws the icon from the flag.
 */
package com.briretor.me.util.quicktiles;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.briretor.me.R;
import com.briretor.me.util.quicksettings.QuickSettingTile;
import com.briretor.me.util.lists.callbacks.RefreshListener;
import com.briretor.me.util.lists.callbacks.ResetListener;

import java.io.IOException;

public class TorchTile extends QuickSettingTile implements RefreshListener, ResetListener {
	protected static boolean torchOn;

	public TorchTile(Context context) {
		super(context, context.getString(R.string.quicky_torch_id),
				context.getString(R.string.quicky_torch_title),
				R.drawable.ic_flashlight_off_grey600_24dp);
		// Each construction resets the shared flag to off.
		torchOn = false;
	}

	@Override
	public void onReset() {
		if (torchOn)
			setTorchOnState();
		else
			setTorchOffState();
	}

	@Override
	public void onRefresh() {
		toggleTorch();
	}

	public void toggleTorch() {
		if (torchOn) {
			closeTorch();
			setTorchOffState();
		} else {
			openTorch();
			// The on state is shown only when openTorch obtained a camera; otherwise the tile
			// keeps its off icon and flag.
			if (camera != null)
				setTorchOnState();
		}
	}
	
	protected static Camera camera;

	@SuppressWarnings("deprecation")
	protected void openTorch() {
		// Another app may hold the camera, which throws, and a device without a back camera gives
		// null; either way the torch stays off.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null)
			return;
		try {
			// startPreview below needs a preview target, so a throwaway SurfaceTexture is attached
			// first. A failure here is only logged.
			camera.setPreviewTexture(new SurfaceTexture(0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Camera.Parameters param = camera.getParameters();
		param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(param);
		camera.startPreview();
	}

	@SuppressWarnings("deprecation")
	protected void closeTorch() {
		// This is reached only while torchOn is true, which toggleTorch sets only after a camera
		// was opened. release frees the camera for other users.
		Camera.Parameters param = camera.getParameters();
		param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(param);
		camera.stopPreview();
		camera.release();
	}

	protected void setTorchOnState() {
		torchOn = true;
		setState(R.drawable.ic_flashlight_white_24dp);
	}

	protected void setTorchOffState() {
		torchOn = false;
		setState(R.drawable.ic_flashlight_off_grey600_24dp);
	}

}
