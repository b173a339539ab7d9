/*
 * Shows the quality and EHS task kinds the current user is allowed, for the current project, lets
 * the user pick one, and hands it back to the calling screen. initView loads the permission rows
 * from the local store; which query it uses depends on a system parameter. Outside China it also
 * swaps known menus for localized names. initData binds the rows, preselects a kind passed in by
 * the caller, and records the tapped one. Confirm returns the tapped kind with RESULT_OK; cancel,
 * or confirm with no tap, just closes the screen.
 */
package com.talletia.rs.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.adapter.task.PermissionAdapter;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiseTaskKindActivity extends BaseActivity implements View.OnClickListener {
	private ListView list_stencil;
	private ImageView cancel_img;
	private TextView confirm;
	private PermissionAdapter adapter;
	private UserPermissionEntity chosenKind;
	private List<UserPermissionEntity> permissionEntities = new ArrayList<UserPermissionEntity>();
	private TextView toolbar_title;

	/**
	 * Built-in menu names, compared in initView together with the menu ids to decide which rows to
	 * rename.
	 */
	private static final String TYPE1 = "质量抽检";
	private static final String TYPE2 = "质量自检";
	private static final String TYPE3 = "EHS自检";
	private static final String TYPE4 = "EHS抽检";

    @Override
    public int getContentView() {
        return R.layout.activity_task_kind;
    }

	@Override
	public void initView() {
		// Parameter "10" whose name is "0" selects a single query by function or roles for both
		// managers; any other value, or no parameter, runs one query for quality and another for
		// EHS, appending quality rows first.
		SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findById("10");
		if (systemParamEntity != null && systemParamEntity.getName().equals("0")) {
			permissionEntities.addAll(DaoProvider.getUserPermissionRepo().findPermittedByUserAndFunctionOrRoles(CurrentUser.getInstance().getUserId(),
					CurrentUser.getInstance().getProjectId(), UserPermissionUtil.QulityManager,
					UserPermissionUtil.EHSManager));
		} else {
			permissionEntities.addAll(DaoProvider.getUserPermissionRepo().findPermittedByUserAndFunction(CurrentUser.getInstance().getUserId(),
					CurrentUser.getInstance().getProjectId(), UserPermissionUtil.QulityManager));
			permissionEntities.addAll(DaoProvider.getUserPermissionRepo().findByUserAndFunction(CurrentUser.getInstance().getUserId(),
					CurrentUser.getInstance().getProjectId(), UserPermissionUtil.EHSManager));
		}
		if (ListUtils.isEmpty(permissionEntities)) {
			permissionEntities = new ArrayList<UserPermissionEntity>();
		}

		if (getResources().getConfiguration() != null && getResources().getConfiguration().locale != null) {
			// A null configuration or locale skips renaming entirely; any country other than "CN"
			// gets localized names.
			String country = getResources().getConfiguration().locale.getCountry();
			boolean isChn = "CN".equals(country);
			// outside China, replace the built-in Chinese menu names with localized ones
			if (!isChn) {
				for (UserPermissionEntity userPermissionEntity : permissionEntities) {
					// A row is matched by its menu id, ignoring case, or by its exact built-in
					// name; the first branch that matches wins, and rows matching none keep their
					// name.
					if (UserPermissionUtil.Quality_Spot.equalsIgnoreCase(userPermissionEntity.getMenuId())
							|| TYPE1.equals(userPermissionEntity.getMenuName())) {
						userPermissionEntity.setMenuName(getString(R.string.quality_of_sampling));
					} else if (UserPermissionUtil.Quality_Self.equalsIgnoreCase(userPermissionEntity
							.getMenuId()) || TYPE2.equals(userPermissionEntity.getMenuName())) {
						userPermissionEntity.setMenuName(getString(R.string.quality_of_self_inspection));
					} else if (UserPermissionUtil.EHS_SELF.equalsIgnoreCase(userPermissionEntity
							.getMenuId()) || TYPE3.equals(userPermissionEntity.getMenuName())) {
						userPermissionEntity.setMenuName(getString(R.string.ehs_self_inspection));
					} else if (UserPermissionUtil.EHS_SPOT.equalsIgnoreCase(userPermissionEntity.getMenuId())
							|| TYPE4.equals(userPermissionEntity.getMenuName())) {
						userPermissionEntity.setMenuName(getString(R.string.ehs_sampling));
					}
				}
			}
		}
		list_stencil = (ListView) findViewById(R.id.list_stencil);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText(getString(R.string.addtaskactivity_task_classify));
		cancel_img = (ImageView) findViewById(R.id.cancel_img);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		cancel_img.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Built here, after initView has filled permissionEntities, so the adapter sees the final
		// renamed rows.
		adapter = new PermissionAdapter(this, permissionEntities);
		list_stencil.setAdapter(adapter);
		// The caller passes the current kind under "kindtype" so it shows as selected.
		if (getIntent().hasExtra("kindtype")) {
			adapter.setSelectedPermission((UserPermissionEntity) getIntent().getSerializableExtra("kindtype"));
		}
		list_stencil.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedIndex(position);
				// chosenKind is set only by a tap, so a preselected kind is not returned on confirm
				// unless it is tapped again.
				chosenKind = adapter.getEntity(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Without a tapped kind, the screen closes without calling setResult, so the caller
			// gets Android's default RESULT_CANCELED.
			if (chosenKind != null) {
				// This intent serves only as result data; the caller reads the choice under
				// "tasktype", not the "kindtype" key used for input.
				Intent intent = new Intent(ChoiseTaskKindActivity.this, AddTaskActivity.class);
				intent.putExtra("tasktype", chosenKind);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.cancel_img:
			finish();
			break;
		default:
			break;
		}
	}
}
