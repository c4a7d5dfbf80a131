/*
 * Shows one photo full screen and closes when the photo is tapped. A "NETWORK_PHOTO_URL" extra
 * takes precedence and is loaded through AppUtils.displayImage2. Otherwise a "LOCAL_PHOTO_URL"
 * path is decoded from a file. With neither extra, the image stays empty.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennetor.merchant2.R;

import unnamed.AppUtils;

public class BigPhotoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_photo);
		ImageView imageView = (ImageView) findViewById(R.id.iv_big_photo);
		String netUrl = getIntent().getStringExtra("NETWORK_PHOTO_URL");
		String locUrl = getIntent().getStringExtra("LOCAL_PHOTO_URL");
		if (netUrl != null) {
			AppUtils.displayImage2(getIntent().getStringExtra("NETWORK_PHOTO_URL"), imageView);			
		} else if (locUrl != null) {
			// decodeFile returns null for a missing or unreadable file, which leaves the image
			// blank.
			Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("LOCAL_PHOTO_URL"));
			imageView.setImageBitmap(bitmap);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
