/*
 * Shows one of two bundled text notices. Title and asset are picked by the same index from TITLES
 * and ASSETS, so the two arrays must stay in the same order.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvavo.res.R;

import java.io.InputStream;
import java.util.Scanner;

/**
 * A notice page: 1 the service terms, 2 the disclaimer, each read from its asset.
 */
public class NoticeActivity extends BaseActivity {
	private static final String KEY_TYPE = "type";
	private static final String[] TITLES = { "服务条款", "免责声明" };
	private static final String[] ASSETS = { "terms.txt", "disclaimer.txt" };

	public static void startThis(Context context, int type) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtra(KEY_TYPE, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		initPane();
		// Only type 2 picks the disclaimer; any other value, or a missing extra, picks index 0, so
		// type 5 shows the terms.
		int index = getIntent().getIntExtra(KEY_TYPE, 1) == 2 ? 1 : 0;
		tv_title_text.setText(TITLES[index]);
		String text = "";
		try {
			InputStream in = getAssets().open(ASSETS[index]);
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// file at once. An empty asset throws and is caught, which leaves text as "".
			text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.notice_tv_content)).setText(text);
	}
}
