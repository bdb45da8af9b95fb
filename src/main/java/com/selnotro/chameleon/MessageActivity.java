package com.selnotro.chameleon;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MessageActivity extends FragmentActivity {

	public MessageActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses com.tellenia.R explicitly because this package also defines an R class without
		// that layout.
		setContentView(com.tellenia.R.layout.message_activity_layout);
	}

}
