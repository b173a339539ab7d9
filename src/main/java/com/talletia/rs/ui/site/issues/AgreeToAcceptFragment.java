package com.talletia.rs.ui.site.issues;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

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
 * Form for accepting the feedback result. It has a two-choice radio group that sets progress and a
 * required content field. The host activity calls agreeToAcceptResultSubmit from its toolbar.
 */
public class AgreeToAcceptFragment extends BaseFragment{
	
	private RadioGroup rgProcess;
	
	private EditText etProcessContent;

	//问题反馈结果提交标志参数
    private String progress = "01";
    private String content;
    private IssueInfoEntity issueInfoEntity;

	@Override
	public int getContentView() {
		return R.layout.fragment_agree_to_accept;
	}

	@Override
	public void initData() {
		// Checking the first button matches the initial progress of "01". The listener in
		// registerEvent keeps the two in step afterwards.
		rgProcess.check(R.id.rb_agreetoaccept_0);//默认选中第一项 progress = "01"
		// The issue comes from the "siteIssueInfo" argument that
		// IssueFeedbackMainActivity.showFragment supplies. It is null when the host found no
		// issue.
		issueInfoEntity = (IssueInfoEntity) getArguments().getSerializable("siteIssueInfo");
	}

	@Override
	public void initView(View view) {
		rgProcess = (RadioGroup) view.findViewById(R.id.rg_agreetoaccept);
		etProcessContent = (EditText) view.findViewById(R.id.et_agreetoaccept_content);
	}

    /**
     * 同意接受反馈结果提交
     */
    public void agreeToAcceptResultSubmit(){
        // Blank or whitespace-only content is rejected with a prompt before any request is built.
        String content = etProcessContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            prompt(R.string.siteissue_feedback_process_content);
        }else{
            SiteIssueFeedbackResultSubmitRequest request = new SiteIssueFeedbackResultSubmitRequest();
            request.setSiteIssueId(issueInfoEntity.getIssueID());
            request.setProgress(progress);
            request.setContent(content);
            // The request is sent only when workModel is true. Otherwise the user just gets the
            // network-unavailable prompt.
            if (workModel) {
                // Task type 0 is used here. The refusal form uses 1.
                new SiteIssueResultSubmitTask(0,request, new ApiCallback<Object>()
                {

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.issue_server_error));
                        // On error the host activity is closed too, so the form is left whether or
                        // not the submit worked.
                        getActivity().finish();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        closeProgressDialog();
                        // A response that is not a successful ResponseData leaves the form open,
                        // shows no prompt and leaves the local record unchanged.
                        if (response instanceof ResponseData && ((ResponseData) response).getResult())
                        {
                            // The local issue state is set from the chosen progress code and
                            // saved, so the local copy reflects the result.
                            if(progress.equals("01")){
                                issueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.REQUEST_CLOSE);
                            }else if(progress.equals("00")){
                                issueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.INPROCESS);
                            }
                            DaoProvider.getIssueInfoRepo().update(issueInfoEntity);
                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public Object parseResponse(String rawResponse) {
                        return JsonUtils.parseObject(rawResponse, ResponseData.class);
                    }

                }).postJson();
            } else {
                prompt(R.string.net_unavilable);
            }
        }
    }

	@Override
	public void registerEvent() {
		super.registerEvent();
		rgProcess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// First button maps to "01" and second to "00". Any other id keeps the previous
				// value.
				switch (checkedId) {
				case R.id.rb_agreetoaccept_0:
					progress = "01";
					break;
				case R.id.rb_agreetoaccept_1:
					progress = "00";
					break;
				default:
					break;
				}
			}
		});
	}
	
}
