/*
 * Hosts a single IssueDetailExtraFilesFragment in the container of the activity_site_lista layout.
 */
package com.talletia.rs.ui.project.issues;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;

public class IssueUploadExtraFilesActivity extends BaseActivity{

	@Override
	public int getContentView() {
		return R.layout.activity_site_lista;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		FragmentManager fm=getSupportFragmentManager();
		// Adds the fragment only while the container is empty, so a fragment restored on
		// recreation is kept rather than added twice.
		if (fm.findFragmentById(R.id.container) == null) {
			FragmentTransaction ft=fm.beginTransaction();
			ft.add(R.id.container, new IssueDetailExtraFilesFragment());
			ft.commit();
		}
	}

}
