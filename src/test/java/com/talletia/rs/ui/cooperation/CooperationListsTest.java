package com.talletia.rs.ui.cooperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.ui.logistics.LogisticsTestSupport;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.PullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandInServer;

/**
 * Cooperation list screens built on BaseListActivity: partner accounts listed and their password changed, a control
 * account chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationListsTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    @Test
    public void partnerAccountsAreListedAndTheirPasswordChanged() {
        app.signIn();
        final AccountManagListActivity accounts = LogisticsTestSupport.open(AccountManagListActivity.class, new Intent());
        final ListView list = (ListView) accounts.findViewById(R.id.task_log_listView);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        AccountManagerDetailsActivity details = LogisticsTestSupport.open(AccountManagerDetailsActivity.class, shadowOf(accounts).getNextStartedActivity());
        assertEquals("Pat Partner", ((LineTextView) details.findViewById(R.id.ltv_second)).getRightText().toString());

        details.findViewById(R.id.bt1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountManagerDetailsActivity.ChangePwdDialogFragment dialog = (AccountManagerDetailsActivity.ChangePwdDialogFragment)
                details.getSupportFragmentManager().findFragmentByTag("showDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_first)).setText("new-secret-1");
        ((EditText) dialog.getDialog().findViewById(R.id.et_second)).setText("new-secret-1");
        dialog.getDialog().findViewById(R.id.dialog_positive).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return RuntimeEnvironment.getApplication().getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, app.server.table("updatePartnerUser").size());
        assertEquals("partner01", app.server.table("updatePartnerUser").getJSONObject(0).getJSONObject("partnerUser").getString("userAccount"));
    }

    @Test
    public void aControlAccountIsChosenFromTheStandInsList() {
        app.signIn();
        final SelectControlAccActivity select = LogisticsTestSupport.open(SelectControlAccActivity.class, new Intent().putExtra("controlName", "Antenna works"));
        final ListView list = (ListView) select.findViewById(R.id.task_log_listView);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("ca-1", ((ControlAccountEntity) shadowOf(select).getResultIntent().getSerializableExtra("ControlAccountEntity")).getControlId());
    }

    /** The stand-in answers the partner account list with 500: the refresh ends on the empty list, and the screen does not also take its loaded-list path with no list. */
    @Test
    public void aServerErrorEndsThePartnerAccountsRefreshOnAnEmptyList() {
        app.signIn();
        app.server.handle("/PMTC/PMTCCooperation/QueryPartnerUsers", call -> BackendStandInServer.Reply.json(500, "down"));
        final AccountManagListActivity accounts = LogisticsTestSupport.open(AccountManagListActivity.class, new Intent());
        final PullToRefreshView refresh = (PullToRefreshView) accounts.findViewById(R.id.main_pull_refresh_view);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return !refresh.isHeaderRefreshing();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) accounts.findViewById(R.id.task_log_listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.empty).getVisibility());
    }
}
