/*
 * Pages through pictures full screen with a ViewPager. Each page is an ImageView that ImageLoader
 * fills from its URL, and tapping any picture closes the screen. Pages are created when the pager
 * asks for them and removed when it drops them.
 */
package com.solvavo.res.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvavo.res.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen: the extra "urlList" from "index" on, or the one "url".
 */
public class ImageShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		@SuppressWarnings("unchecked")
		List<String> urls = (List<String>) getIntent().getSerializableExtra("urlList");
		// Without a list, the single "url" extra is used; if that is missing as well, the list
		// holds one null entry.
		if (urls == null) {
			urls = new ArrayList<String>();
			urls.add(getIntent().getStringExtra("url"));
		}
		final List<String> pictures = urls;
		ViewPager pager = (ViewPager) findViewById(R.id.iv_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's object is its ImageView, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(pictures.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The index is capped at the last page, so index 7 with 3 pictures opens page 2. ViewPager
		// itself raises a negative index to 0.
		pager.setCurrentItem(Math.min(getIntent().getIntExtra("index", 0), pictures.size() - 1));
	}
}
