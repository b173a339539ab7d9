/*
 * Binds one cooperation record review per row into the item_poco_record_check layout through the
 * FilterableListAdapter base, which supplies the context and calls bindItem with a view holder for
 * each item. Numeric review type and status codes are turned into localized strings, the reviewer
 * is looked up in the project user repository, and the date and note are set as given.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class CoPoRecordReviewAdapter extends FilterableListAdapter<CoPoRecordReviewEntity> {

    public CoPoRecordReviewAdapter(Context context, List<CoPoRecordReviewEntity> dataEntities) {
        super(context, R.layout.item_poco_record_check, dataEntities);
    }

    @Override
    public void bindItem(ViewHolder holder, CoPoRecordReviewEntity item) {

        String reviewTypeText = "";
        // Type 1 shows the quality manager review label and 2 shows the state_rejectpm string; any
        // other code leaves the field empty.
        switch (item.getReviewType()) {
            case 1:
                reviewTypeText = context.getResources().getString(R.string.review_type_quality_manager);
                break;
            case 2:
                reviewTypeText = context.getResources().getString(R.string.state_rejectpm);
                break;
        }
        holder.setRightText2(R.id.ltv_record_review_type, reviewTypeText);

        holder.setRightText2(R.id.ltv_record_review_date, item.getReviewDate());

        // When no user is stored for the reviewer id, the manager field is not set at all.
        ProjectUserEntity user = DaoProvider.getProjectUserRepo().load(item.getReviewUser());
        if(user != null)
            holder.setRightText2(R.id.ltv_record_review_manager, LocaleUtils.getLocalizedUserName(context,user) + user.getUserID());

        // 审核结果：1 不通过，2 通过
        String reviewResultText = "";
        // Any status other than 1 or 2 shows empty text.
        switch (item.getReviewStatus()) {
            case 1:
                reviewResultText = context.getResources().getString(R.string.no_pass);
                break;
            case 2:
                reviewResultText = context.getResources().getString(R.string.pass);
                break;
        }
        holder.setRightText2(R.id.ltv_record_review_result, reviewResultText);
        holder.setRightText2(R.id.ltv_record_review_result_note, item.getReviewNote());

    }
}
