/*
 * Binds the caller's two listeners to the camera and album buttons when the dialog is created, and
 * gives the cancel button its own listener that dismisses the dialog.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tellenia.R;

/** Asks where a photo comes from: the camera or the album; cancel closes it. */
public class PickPhotoDialog extends Dialog {
	/**
	 * Held until onCreate, since the buttons exist only once the layout is set.
	 */
	private final View.OnClickListener takePhotoListener;
	private final View.OnClickListener pickPhotoListener;

	public PickPhotoDialog(Context context, View.OnClickListener takePhotoListener, View.OnClickListener pickPhotoListener) {
		super(context, R.style.dialog);
		this.takePhotoListener = takePhotoListener;
		this.pickPhotoListener = pickPhotoListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pick_photo);
		// These two buttons do not close the dialog on their own; the given listeners must dismiss
		// it if it should go.
		findViewById(R.id.btn_take_photo).setOnClickListener(takePhotoListener);
		findViewById(R.id.btn_pick_photo).setOnClickListener(pickPhotoListener);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
