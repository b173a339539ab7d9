package com.talletia.rs.ui.site.issues;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.SiteIssueFeedbackResultSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.SiteIssueResultSubmitTask;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.JsonUtils;

/**
 * Form for refusing the feedback result. The reason is required and is submitted as task type 1.
 */
public class RefusedToAcceptFragment extends BaseFragment{
	
	private EditText etRefusedCase;
	private IssueInfoEntity issueInfoEntity;

	@Override
	public int getContentView() {
		return R.layout.fragment_refused_to_accept;
	}

	@Override
	public void initData() {
		issueInfoEntity = (IssueInfoEntity) getArguments().getSerializable("siteIssueInfo");
	}

	@Override
	public void initView(View view) {
		etRefusedCase = (EditText) view.findViewById(R.id.et_refusedtoaccept_case);
	}

    /**
     * 拒绝接受反馈结果提交
     */
    public void refusedToAcceptResultSubmit(){
        // Blank or whitespace-only reasons are rejected with a prompt before any request is built.
        String reason = etRefusedCase.getText().toString().trim();
        if(TextUtils.isEmpty(reason)){
            prompt(R.string.siteissue_feedback_refused_case);
        }else{
            // Unlike the accept form, no progress is set here, only the issue id and the reason.
            SiteIssueFeedbackResultSubmitRequest request = new SiteIssueFeedbackResultSubmitRequest();
            request.setSiteIssueId(issueInfoEntity.getIssueID());
            request.setContent(reason);
            // The request is sent only when workModel is true. Otherwise the user just gets the
            // network-unavailable prompt.
            if (workModel) {
                new SiteIssueResultSubmitTask(1,request, new ApiCallback<Object>()
                {

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }


                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.issue_server_error));
                        // On error the host activity is closed as well.
                        getActivity().finish();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        closeProgressDialog();
                        // A response that is not a successful ResponseData leaves the form open,
                        // shows no prompt and leaves the local record unchanged.
                        if (response instanceof ResponseData && ((ResponseData) response).getResult() )
                        {
                            // On success the local issue gets a fixed state value and is saved
                            // before the activity closes.
                            issueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.REJECTED);
                            DaoProvider.getIssueInfoRepo().update(issueInfoEntity);
                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public Object parseResponse(String rawResponse)
                    {
                        return JsonUtils.parseObject(rawResponse, ResponseData.class);
                    }

                }).postJson();
            } else {
                prompt(R.string.net_unavilable);
            }
        }
    }
}
