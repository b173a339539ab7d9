package cn.com.talletia.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.android.app.activity.ActivityManager;
import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.app.fragment.BaseFragment;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

import com.talletia.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import roboguice.RoboGuice;

/** A screen built on the SDK's base activity: its content, its place on the activity stack and a page fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.SdkApplication.class)
public class BaseActivityTest {

    /** The SDK's application with its shared database; the device's build.prop is not there, so app storage is the files folder. */
    public static class SdkApplication extends BaseApplication {
        @Override
        public void onCreate() {
            RoboGuice.setUseAnnotationDatabases(false);
            super.onCreate();
        }

        @Override
        protected void initDBManager() {
            dbManager = new DBManager(this, "sdk.db", 1);
        }

        @Override
        protected void initBase() {
            super.initBase();
            if (getAppStorage() == null) setAppStorage(getFilesDir());
        }
    }

    public static class ScreenActivity extends BaseActivity {
        @Override
        protected void initContentView() {
            setContentView(R.layout.activity_capture);
        }
    }

    public static class PageFragment extends BaseFragment {
        boolean viewsReady;

        @Override
        protected View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("page");
            return text;
        }

        @Override
        protected void initViews() {
            viewsReady = true;
        }
    }

    @Test
    public void screenJoinsTheStackShowsAPageAndLeavesOnFinish() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        assertSame(activity, BaseApplication.getInstance().getActivityManager().currentActivity());
        assertTrue(activity.findViewById(R.id.capture_view) != null);

        PageFragment page = new PageFragment();
        activity.replaceFragment(R.id.capture_view, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, activity.findFragmentById(R.id.capture_view));
        assertTrue(page.viewsReady);
        assertEquals("page", ((TextView) page.getRootView()).getText().toString());

        activity.finish();
        assertFalse(ActivityManager.getActivityStack().contains(activity));
    }
}
