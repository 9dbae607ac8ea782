/*
 * Lists the cities from the local city table. A tap stores the chosen city in preferences and ends
 * the screen with result code 200, carrying the city as a serializable extra.
 */
package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvavo.res.R;
import com.solvavo.res.adapter.SelCityAdapter;
import com.solvavo.res.helper.CitySqliteAdapter;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.net.http1.util.PreferenceHelper;

import java.util.List;

/**
 * Picks the city the app works in from the cached cities: saves it as CITYID and CITYNAME and
 * returns it under the extra "S2cSiteCityInfo".
 */
public class CitySelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityselect);
		initPane();
		tv_title_text.setText("选择城市");
		// The list is read once, and the adapter and the click handler share it, so a tapped
		// position always maps to the city shown in that row.
		final List<S2cSiteCityInfo> citys = CitySqliteAdapter.getInstants(mContext).findAll();
		ListView list = (ListView) findViewById(R.id.country_lvcountry);
		list.setAdapter(new SelCityAdapter(mContext, citys));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				S2cSiteCityInfo city = citys.get(position);
				// The id is stored as text; a null id is stored as "null".
				PreferenceHelper.getInstance(mContext).saveString("CITYID", String.valueOf(city.getFldId()));
				PreferenceHelper.getInstance(mContext).saveString("CITYNAME", city.getFldCityname());
				// The result code is 200 rather than RESULT_OK, so callers must compare against
				// 200.
				setResult(200, new Intent().putExtra("S2cSiteCityInfo", city));
				finish();
			}
		});
	}
}
