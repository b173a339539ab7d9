package cn.com.talletia.android.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.resource.skin.SkinAttributes;

import com.talletia.rs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource manager reads the app's resources by name, its map files and the skin attributes of a layout. */
@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    @Test
    public void resourcesMapsAndSkinAttributesComeFromTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(app).addOrModify("app_area", "hk");
        ResourceManager manager = new ResourceManager(app);

        assertEquals("Close", manager.getResourceUtil().getResourceString("common_close"));
        Map<String, String> sso = manager.getResourceUtil().getResourceHashMap(R.xml.map_sso_config);
        assertEquals("com.talletia.softda", sso.get("sso_moa_package_name"));
        // no layout of the "hk" area exists, so the default one stays
        assertEquals("hk", manager.getResourceArea());
        assertEquals(0, manager.getBaseResourceAreaLayoutID(R.layout.activity_capture));

        List<String> ids = new ArrayList<String>();
        for (SkinAttributes attributes : manager.getLayoutSkinAttributes(app, R.layout.activity_capture)) {
            ids.add(app.getResources().getResourceEntryName(attributes.getId()));
        }
        assertTrue(ids.contains("capture_view"));
        assertTrue(ids.contains("toolbar_title"));
    }
}
