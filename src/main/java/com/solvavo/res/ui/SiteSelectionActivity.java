package com.solvavo.res.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.solvavo.res.ui.fragment.SiteSelectionFragment;

/**
 * @tags 	模型:SiteSelectionActivity    网点选择
 */
public class SiteSelectionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout lay = new FrameLayout(this); 
		// The container id must match the id given to transaction.add. commit runs later, after
		// setContentView has attached the container. A recreated screen gets its fragment back
		// from the saved state, so only a first start adds one.
		lay.setId(6768999);
		FragmentManager fragmentManager = getSupportFragmentManager();  
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();  
			Fragment fragment = new SiteSelectionFragment();  
			transaction.add(6768999, fragment);  
			transaction.commit();  
		}
		setContentView(lay);
	}

}
