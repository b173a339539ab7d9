/*
 * Renders one issue process record per row in one of two forms, chosen by approvalMode. In
 * approval mode the percent and resolve-date rows are hidden, and the remaining views carry the
 * approver, the fact solve date, a fixed pass conclusion and the opinion. Otherwise the row shows
 * reply man, reply date, progress text, solved state, resolve date and percent. Both forms turn
 * reply man values containing "-" into a user account through the domain repository and pass
 * progress text through localizeState. setApprovalMode only affects rows bound after it, since it
 * does not refresh the list itself.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.business.issue.IssueModel;

import java.util.ArrayList;

public class IssueProcessAdapter extends FilterableListAdapter<IssueProcessEntity> {

	private boolean approvalMode = false; //审批模式开启即变成审批记录界面，否则为问题清单中的处理过程记录
	
	public IssueProcessAdapter(Context context) {
		super(context, R.layout.item_issue_detail_progress,
				new ArrayList<IssueProcessEntity>());
	}

	@Override
	public void convert(ViewHolder viewHolder, IssueProcessEntity item) {
		TextView tv_replyman = (TextView) viewHolder.findView(R.id.tv_reply_man);
		TextView tv_replydate = (TextView) viewHolder.findView(R.id.tv_reply_date);
		TextView tv_processinfo = (TextView) viewHolder.findView(R.id.tv_process_info);
		TextView tv_isresolve = (TextView) viewHolder.findView(R.id.tv_isresolve);

		TextView tv_reslovedata =(TextView) viewHolder.findView(R.id.tv_reslove_data);
		LinearLayout ll_reslovedata =(LinearLayout) viewHolder.findView(R.id.lv_reslove_data);

		TextView tv_percent =(TextView) viewHolder.findView(R.id.tv_resolve_percent);
		LinearLayout ll_percent =(LinearLayout) viewHolder.findView(R.id.lv_resolve_percent);

		TextView tvReplyManTitle = (TextView) viewHolder.findView(R.id.tv_replay_man_title);
		TextView tvReplyManDateTitle = (TextView) viewHolder.findView(R.id.tv_isresolve_title);
		TextView tvReplyDateTitle = (TextView) viewHolder.findView(R.id.tv_reply_date_title);
		TextView tvProcessInfoTitle = (TextView) viewHolder.findView(R.id.tv_process_info_title);

		// The same approval-oriented title hints are set in both modes.
		tvReplyManTitle.setHint(context.getResources().getString(R.string.approver));
		tvReplyManDateTitle.setHint(context.getResources().getString(R.string.approver_date));
		tvReplyDateTitle.setHint(context.getResources().getString(R.string.examination_conclusion));
		tvProcessInfoTitle.setHint(context.getResources().getString(R.string.approver_opinion));

		if(approvalMode){
			ll_percent.setVisibility(View.GONE);//隐藏解决百分比和解决日期部分
			ll_reslovedata.setVisibility(View.GONE);

			// A reply man containing "-" is treated as a domain ID and shown as that user's
			// account, or shown as-is when no matching record exists.
			if (item.getReplyMan().contains("-")) {
				DomainEntity e = DaoProvider.getDomainRepo().load(item.getReplyMan());
				String userAccount = e != null ? e.getUserAccount() : item.getReplyMan();
				tv_replyman.setText(userAccount);
			} else{
				tv_replyman.setText(item.getReplyMan());
			}

			// The views are reused for other fields here: the isresolve view holds the fact solve
			// date and the reply date view holds the fixed pass text.
			tv_isresolve.setText(DateUtils.toDateOnly(item.getFactSolveDate()));

			tv_replydate.setText(context.getResources().getString(R.string.pass));
			//进度描述：状态标识需要转化成状态描述
			tv_processinfo.setText(localizeState(item.getProcessInfo()));
		} else {
			// Only the percent row is made visible here; the resolve-date row is set in the solved
			// check below.
			ll_percent.setVisibility(View.VISIBLE);
			//回复人
			tv_replyman.setText(item.getReplyMan());
			//ID转换为用户账号
			if (item.getReplyMan().contains("-")) {
				DomainEntity e = DaoProvider.getDomainRepo().load(item.getReplyMan());
				String userAccount = e != null ? e.getUserAccount() : item.getReplyMan();
				tv_replyman.setText(userAccount);
			}

			tv_replydate.setText(DateUtils.toDateOnly(item.getReplyDate()));

			tv_processinfo.setText(localizeState(item.getProcessInfo()));

			if(item.getIsSolved()) {
				tv_isresolve.setText(context.getResources().getString(R.string.solve));
				ll_reslovedata.setVisibility(View.VISIBLE);
				// The resolve date shown is the reply date.
				tv_reslovedata.setText(DateUtils.toDateOnly(item.getReplyDate()));
			}
			else {
				tv_isresolve.setText(context.getResources().getString(R.string.unsolve));
				ll_reslovedata.setVisibility(View.GONE);
			}

			// An empty percent reads "0%"; "45" reads "45%".
			if(TextUtils.isEmpty(item.getSolvePercent())) {
				tv_percent.setText("0%");
			}
			else {
				tv_percent.setText(item.getSolvePercent() + "%");
			}
		}
	}

	/**
	 * 将状态标识替换成对应的状态描述
	 */
	private String localizeState(String content){
		// Markers are checked in the order close, apply closing, rejected close, and only the
		// first one found is replaced, though every occurrence of that one marker is. Empty input
		// is returned unchanged.
		if(StringUtils.isEmpty(content)){
			return content;
		}
		//已关闭
		if(content.contains(IssueModel.ISSUE_STATE_CLOSE)){
			content = content.replace(
					IssueModel.ISSUE_STATE_CLOSE,
					context.getString(R.string.issue_state_close));
		}
		//申请关闭
		else if(content.contains(IssueModel.ISSUE_STATE_APPLY_CLOSING)){
			content = content.replace(
					IssueModel.ISSUE_STATE_APPLY_CLOSING,
					context.getString(R.string.issue_state_apply_closing));
		}
		//申请关闭驳回
		else if(content.contains(IssueModel.ISSUE_STATE_REJECTED_CLOSE)){
			content = content.replace(
					IssueModel.ISSUE_STATE_REJECTED_CLOSE,
					context.getString(R.string.issue_state_rejected_close));
		}
		return content;
	}

	public void setApprovalMode(boolean approvalMode) {
		this.approvalMode = approvalMode;
	}
}
