package com.talletia.rs.ui.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.startSignedIn();
        String[][] sites = {{"s-1", "Hill top", "22.5431", "114.0578"}, {"s-2", "Hill side", "22.6000", "114.1000"},
                {"s-3", "Harbour", "22.3000", "114.2000"}};
        for (String[] s : sites) {
            SiteInfoEntity site = new SiteInfoEntity();
            site.setId(s[0]);
            site.setName(s[1]);
            site.setLatitude(s[2]);
            site.setLongitude(s[3]);
            site.setProjectId(MediaTestSupport.PROJECT);
            site.setEnabled(true);
            DaoProvider.getSiteInfoRepo().insertOrUpdate(site);
            SiteUserRelateEntity relate = new SiteUserRelateEntity(s[0] + "-" + MediaTestSupport.USER);
            relate.setSiteId(s[0]);
            relate.setUserId(MediaTestSupport.USER);
            DaoProvider.getSiteUserRelateRepo().insertOrUpdate(relate);
        }
    }

    /** A site search marks the found sites on the map, lists them, and the chosen one is centred. */
    @Test
    public void searchedSitesAreMarkedListedAndCentred() {
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        BaiduMap baiduMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapview_layout)).getBaiduMap();

        ((SearchView) map.findViewById(R.id.searchView)).setQuery("Hill", true);

        // each site gets its pin and its label marker
        assertEquals(4, baiduMap.getMarkers().size());
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search.intent).setup().get();
        ListView list = (ListView) results.findViewById(R.id.result_list_view);
        assertEquals(2, list.getAdapter().getCount());

        // listed by name: "Hill side", "Hill top"
        shadowOf(list).performItemClick(1);
        shadowOf(map).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(results).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(22.5431, baiduMap.getTarget().latitude, 1e-6);
        assertEquals(114.0578, baiduMap.getTarget().longitude, 1e-6);
    }
}
