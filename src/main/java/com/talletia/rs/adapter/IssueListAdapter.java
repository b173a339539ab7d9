/*
 * Fills one issue row per item and looks up related records in the local repositories during each
 * bind. These are the level name from the system enums, the owner's localized name, the current
 * user's process records for the issue, and the linked task and its site. The level text color
 * comes from the raw level code through setLevelColor, and the state text comes from IssueModel.
 * Because every lookup runs inside convert, each row bind makes several repository queries.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class IssueListAdapter extends FilterableListAdapter<IssueInfoEntity> {

	public IssueListAdapter(Context context) {
		super(context, R.layout.item_issue_list, new ArrayList<IssueInfoEntity>());
	}

	/**
	 * Code "30" is red, "20" uses issue_major and any other non-empty code is black. An empty code
	 * leaves the color untouched.
	 */
	private void setLevelColor(TextView view, String txtlevel){
		 if (!StringUtils.isEmpty(txtlevel)) {
			 if(txtlevel.equals("30")){
				 view.setTextColor(context.getResources().getColor(R.color.red));
			 }
			 else if(txtlevel.equals("20")){
				 view.setTextColor(context.getResources().getColor(R.color.issue_major));
			 }
			 else {
				 view.setTextColor(context.getResources().getColor(R.color.black));
			 }
		 }
	}

	@Override
	public void convert(ViewHolder viewHolder, IssueInfoEntity item) {
		TextView tv_issuetitle = (TextView) viewHolder.findView(R.id.tv_issue_title);
		LineTextView lineLevel = (LineTextView) viewHolder.findView(R.id.line1);
		LineTextView lineOwner = (LineTextView) viewHolder.findView(R.id.line2);
		LineTextView lineDateEstimated = (LineTextView) viewHolder.findView(R.id.line3);
		LineTextView lineDateReported = (LineTextView) viewHolder.findView(R.id.line4);
		LineTextView lineProgress = (LineTextView) viewHolder.findView(R.id.line5);
		LineTextView lineState = (LineTextView) viewHolder.findView(R.id.line6);
		LineTextView lineTask = (LineTextView) viewHolder.findView(R.id.line7);
		LineTextView lineSite = (LineTextView) viewHolder.findView(R.id.line8);
		tv_issuetitle.setText(item.getIssueTitle());

		// A level with no enum entry shows as empty text.
		SystemEnumEntity e = DaoProvider.getSystemEnumRepo().queryByTypeAndCode(11,item.getIssueLevel());
		String level = (e==null)? "":e.getName();
		// The color is chosen from the level code itself, not from the looked-up name.
		setLevelColor(lineLevel.getRightTextView(), item.getIssueLevel());
		lineLevel.setRightText(level);

		// A null owner is looked up as an empty ID. If no user is found, the owner line is
		// cleared.
		String ownerID=(item.getOwner()==null)?"":item.getOwner();
		ProjectUserEntity pue=DaoProvider.getProjectUserRepo().load(ownerID);
		if(pue!=null){
			// Shown as the localized name followed by the user ID in parentheses.
			lineOwner.setRightText( LocaleUtils.getLocalizedUserName(context, pue) + "("+ pue.getUserID() + ")");
		}else{
			lineOwner.setRightText("");
		}

		// Both dates are cut to their date part by DateUtils.toDateOnly.
		lineDateEstimated.setRightText(DateUtils.toDateOnly(item.getPlanSolveDate()));
		lineDateReported.setRightText(DateUtils.toDateOnly(item.getIdentifyDate()));

		String userID = DaoProvider.getAppSettingRepo().getCurrentUserId();
		// Only the first returned record drives the progress text. With no records, the
		// no-progress string is shown.
		List<IssueProcessEntity> list = DaoProvider.getIssueProcessRepo().queryByUserAndIssue(userID,item.getIssueID());
		if(!ListUtils.isEmpty(list)){
			lineProgress.setRightText(IssueModel.initIssueState(context,list.get(0).getProcessInfo()));
		}else{
			lineProgress.setRightText(R.string.issue_detail_no_progress);
		}

		lineState.setRightText(IssueModel.getIssueStateString(item));

		// The task and site lines are hidden first, and made visible only when the record is
		// found.
		lineTask.setVisibility(View.GONE);
		lineSite.setVisibility(View.GONE);
		String taskId = item.getTaskId();
		if(!TextUtils.isEmpty(taskId)){
			TaskInfoEntity tie= DaoProvider.getTaskInfoRepo().getTaskById(taskId);
			if(tie!=null){
				lineTask.setVisibility(View.VISIBLE);
				lineTask.setRightText(tie.getName());
				// A site is looked up only through a found task, so the site line never appears
				// without the task line. It shows name and code joined by a comma.
				SiteInfoEntity sie = DaoProvider.getSiteInfoRepo().findById(tie.getSiteId());
				if(sie!=null) {
					lineSite.setVisibility(View.VISIBLE);
					lineSite.setRightText(sie.getName() + "," + sie.getCode());
				}
			}
		}
	}
}
