/*
 * Tree picker for the current user's obs records in the current project. On confirm it marks the
 * chosen node's record as current in the local store, then returns the node to the caller.
 */
package com.talletia.rs.view.treelist;

import android.app.Activity;
import android.content.Intent;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.group.MyObsEntity;

import java.util.ArrayList;

public class BusinessTreeListActivity extends TreeListActivity {

    /**
     * Nodes are not put in the Intent but staged in the shared static buffer, so the activity must
     * start before other nodes are staged.
     */
    public static Intent intent(Activity activity, int titleRes, ArrayList<Node> nodes) {
        Intent intent = new Intent(activity, BusinessTreeListActivity.class);
        intent.putExtra("title", titleRes);
        setNodes(nodes);
        return intent;
    }

    @Override
    public void onButtomButtonClick() {
        if (getCurrentNode() != null) {
            String obsId = getCurrentNode().getId();

            // The existing current flags for this user and project are cleared first; only then is
            // the selected record flagged and saved.
            DaoProvider.getMyObsRepo().clearCurrentObs(mCurrentDomainInfo.getUserId(), mCurrentProjectID);
            MyObsEntity selectedObs = DaoProvider.getMyObsRepo().findByThreeKeys(mCurrentProjectID, obsId, mCurrentDomainInfo.getUserId());
            selectedObs.setCurrent_obs(true);
            DaoProvider.getMyObsRepo().updateObs(selectedObs);

            Intent intent = new Intent();
            intent.putExtra("SELECTED_ITEM", getCurrentNode());

            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
