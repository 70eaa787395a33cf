/*
 * Builds its view in code: an optional image above the text in a vertical layout, all of it
 * tappable. It reports the show when created and the close only when it is finishing.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.admanager.AdManager;

/**
 * Shows a server-side ad: the image ServerSideAd left in pendingImage and the "text" extra. A tap opens
 * the "clickUrl" extra; leaving the activity returns to the game.
 */
public class ServerSideAdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String clickUrl = getIntent().getStringExtra("clickUrl");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// There is no image when ServerSideAd left none; the text still shows.
		if (ServerSideAd.pendingImage != null) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(ServerSideAd.pendingImage);
			layout.addView(image);
		}
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("text"));
		layout.addView(text);
		// The listener is on the whole layout, so a tap anywhere opens the link, and finish then
		// ends the ad.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
				finish();
			}
		});
		setContentView(layout);
		AdManager.onAdShown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when Android recreates the activity, for example on rotation, so
		// the game is told of the close only when the ad really goes.
		if (isFinishing())
			AdManager.onAdClosed();
	}
}
