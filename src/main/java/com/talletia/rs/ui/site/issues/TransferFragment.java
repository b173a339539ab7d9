/*
 * Lets a user reassign a site issue to a responsible person and a responsible team, then sends the
 * change to the server and mirrors it in the local issue record. initData writes into the two
 * chooser rows that initView looks up, so it relies on initView having run first; it prefills them
 * from the issue in the "siteIssueInfo" argument by looking up that issue's team and owner in the
 * local repositories. Tapping a row opens a picker with request code 2 (person) or 1 (team), and
 * onActivityResult stores the chosen id in responsible_person or responsible_obs and shows its
 * name in the row. The public transferResultSubmit needs both ids, posts them when workModel is
 * set, and on a true result saves the issue as in process and finishes the host activity.
 */
package com.talletia.rs.ui.site.issues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.SiteIssueFeedbackResultSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.SiteIssueResultSubmitTask;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题转派
 */
public class TransferFragment extends BaseFragment {
    private IssueInfoEntity issueInfoEntity;
    /**
     * Id of the chosen person. It stays null until it is prefilled from the issue owner or picked,
     * and transferResultSubmit refuses to send while it is empty.
     */
    private String responsible_person;
    /**
     * Id of the chosen team. It follows the same rules as responsible_person: it is set by prefill
     * or by the team picker and must be non-empty to submit.
     */
    private String responsible_obs;
    private LineTextChooseView mResponsiblePerson;
    private LineTextChooseView mResponsibleTeam;

    @Override
    public int getContentView() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void initData() {
        // When the "siteIssueInfo" entry is absent, both rows stay blank and both ids stay null.
        issueInfoEntity = (IssueInfoEntity)getArguments().getSerializable("siteIssueInfo");
        if(issueInfoEntity != null){
            // The team id is only taken when a matching local team record exists, so an issue
            // whose team is unknown locally starts with no team selected.
            ProjectObsEntity obs = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfoEntity.getObsID());
            if(obs != null){
                mResponsibleTeam.setRightText(obs.getObsName());
                responsible_obs = obs.getObsID();
            }
            // The stored id is the issue's raw owner value, while the row shows the localized name
            // from the matching local user record. Nothing is prefilled when no local user
            // matches.
            ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(issueInfoEntity.getOwner());
            if(projectUserEntity != null){
                mResponsiblePerson.setRightText(LocaleUtils.getLocalizedUserName(context, projectUserEntity));
                responsible_person = issueInfoEntity.getOwner();
            }
        }

    }

    @Override
    public void initView(View view) {
        // One drawable is shared by both row labels as the required marker.
        Drawable  draw = context.getResources().getDrawable(R.drawable.required);
        // setCompoundDrawables draws only within the drawable's current bounds, so they must be
        // set here or the marker would not appear.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());

        mResponsiblePerson = (LineTextChooseView) view.findViewById(R.id.ltcv_responsible_person);
        ((TextView) mResponsiblePerson.findViewById(R.id.tv1)).setCompoundDrawables(null, null, draw, null);
        mResponsibleTeam = (LineTextChooseView) view.findViewById(R.id.ltcv_responsible_team);
        ((TextView) mResponsibleTeam.findViewById(R.id.tv1)).setCompoundDrawables(null, null, draw, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 or 2 changes state; any other combination falls
        // through to the final super call. Each handled case calls super itself and returns, so
        // super runs once per result.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // Code 1 is the team tree picker; the returned Node's id becomes
                        // responsible_obs and its name is shown.
                        if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                            Node selectedItem = (Node)data.getSerializableExtra("SELECTED_ITEM");
                            responsible_obs = selectedItem.getId();
                            mResponsibleTeam.setRightText(selectedItem.getName());
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    case 2:
                        // Code 2 is the person list; the KeyValueEntity key becomes
                        // responsible_person and its value is the displayed name.
                        if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                            KeyValueEntity entity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            responsible_person = entity.key;
                            mResponsiblePerson.setRightText(entity.value);
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        mResponsiblePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 2);
                // The preselection comes from the issue's stored owner, not from a person picked
                // earlier on this screen.
                if(issueInfoEntity.getOwner() != null){
                    intent.putExtra("SELECTED_ITEM", issueInfoEntity.getOwner());
                }
                startActivityForResult(intent,  2);
            }
        });
        mResponsibleTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a flat list holding every team of the current project, each with its
                // parent id, for TreeListActivity to arrange as a tree. Every node is marked
                // expanded.
                List<ProjectObsEntity> obsEntities = DaoProvider.getProjectObsRepo().findByProjectId(DaoProvider.getAppSettingRepo().getProjId());
                ArrayList<Node> nodes = new ArrayList<>();
                for(ProjectObsEntity obsEntity : obsEntities){
                    Node node = new Node(obsEntity.getObsID(), obsEntity.getParentId(), obsEntity.getObsName());
                    node.setExpand(true);
                    nodes.add(node);
                }
                Intent intent = TreeListActivity.intent(getActivity(), R.string.responsibility_team, nodes);
                // Preselection again uses the issue's stored team and is skipped when that team
                // has no local record.
                if(issueInfoEntity.getObsID() != null){
                    ProjectObsEntity entity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfoEntity.getObsID());
                    if (entity != null) {
                        Node node = new Node(entity.getObsID(), entity.getParentId(), entity.getObsName());
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }
                }
                startActivityForResult(intent, 1);
            }
        });
    }

    public void transferResultSubmit() {
        // Checks the person before the team, so with both missing only the person prompt appears.
        if (TextUtils.isEmpty(responsible_person)) {
            prompt(getResources().getString(R.string.issue_detail_belam_people_toast));
        } else {
            if (TextUtils.isEmpty(responsible_obs)) {
                prompt(getResources().getString(R.string.issue_detail_belam_toast));
            } else {
                SiteIssueFeedbackResultSubmitRequest siteIssueFeedbackResultSubmitRequest = new SiteIssueFeedbackResultSubmitRequest();
                siteIssueFeedbackResultSubmitRequest.setSiteIssueId(issueInfoEntity.getIssueID());
                siteIssueFeedbackResultSubmitRequest.setResponsible_obs(responsible_obs);
                siteIssueFeedbackResultSubmitRequest.setResponsible_person(responsible_person);
                // workModel comes from the base class; when it is false nothing is sent and the
                // network-unavailable prompt shows.
                if (workModel) {
                    new SiteIssueResultSubmitTask(2, siteIssueFeedbackResultSubmitRequest, new ApiCallback<Object>(){
                        @Override
                        public void onBefore() {
                            showProgressDialog(getResources().getString(R.string.submiting_wait));
                        }

                        @Override
                        public void onSuccess(Object data) {
                            closeProgressDialog();
                            // The local issue changes only when the parsed response is a
                            // ResponseData with a true result. For a false result the dialog
                            // closes and the screen stays open with no prompt.
                            if (data instanceof ResponseData) {
                                if (((ResponseData)data).getResult()) {
                                    // Mirrors the accepted transfer locally: new team, new owner
                                    // and state INPROCESS, saved before the success prompt and
                                    // before the host activity closes.
                                    issueInfoEntity.setObsID(responsible_obs);
                                    issueInfoEntity.setOwner(responsible_person);
                                    issueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.INPROCESS);
                                    DaoProvider.getIssueInfoRepo().save(issueInfoEntity);
                                    prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // On error the local issue is left unchanged; a server-error prompt
                            // shows and the host activity still finishes.
                            closeProgressDialog();
                            prompt(getResources().getString(R.string.issue_server_error));
                            getActivity().finish();
                        }

                        @Override
                        public Object parseResponse(String resp) {
                            // The parsed object is what onSuccess receives as data.
                            return JsonUtils.parseObject(resp, ResponseData.class);
                        }
                    }).postJson();
                } else {
                    prompt(R.string.net_unavilable);
                }
            }
        }
    }
}
