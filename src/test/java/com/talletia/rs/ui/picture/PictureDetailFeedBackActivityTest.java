package com.talletia.rs.ui.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.service.SignedIn;
import com.talletia.rs.util.FileUtils2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailFeedBackActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final String downloadApi = Constants.PMIC_DOWNFILE_API;

    @After
    public void restore() {
        Constants.PMIC_DOWNFILE_API = downloadApi;
    }

    /** A feedback receipt's picture, opened from its grid, is saved from the feedback file service to the download folder. */
    @Test
    public void feedbackPictureIsSavedToTheDownloadFolder() throws Exception {
        Application app = SignedIn.signIn(backend);
        // the setting the feedback screens build their download address from
        Constants.PMIC_DOWNFILE_API = backend.server.getUrl() + "/MITSPFileMgr/mitsp/download/services.jssm";
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        SignedIn.uploadedElsewhere(backend, "receipt/r-7/big/crack.jpg", 3, picture);

        // as FeedBackInfoActivity's picture grid opens it
        Intent open = new Intent(app, PictureDetailFeedBackActivity.class)
                .putExtra("PATH", "receipt/r-7/big/crack.jpg").putExtra("RID", "r-7");
        final PictureDetailFeedBackActivity screen = Robolectric.buildActivity(PictureDetailFeedBackActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downButton).getVisibility());

        screen.findViewById(R.id.downButton).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return screen.findViewById(R.id.downButton).getVisibility() == View.GONE;
            }
        });
        File saved = new File(FileUtils2.getDownDir(app), "crack.jpg");
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.down_success)));
    }

    /** A picture screen that was closed does not answer the next one's download with a failure. */
    @Test
    public void aClosedPictureScreenDoesNotAnswerTheNextDownload() throws Exception {
        Application app = SignedIn.signIn(backend);
        Constants.PMIC_DOWNFILE_API = backend.server.getUrl() + "/MITSPFileMgr/mitsp/download/services.jssm";
        SignedIn.uploadedElsewhere(backend, "receipt/r-7/big/crack.jpg", 3, new byte[]{1, 2, 3});
        Robolectric.buildActivity(PictureDetailFeedBackActivity.class, new Intent(app, PictureDetailFeedBackActivity.class)
                .putExtra("PATH", "receipt/r-7/big/wall.jpg").putExtra("RID", "r-7")).setup().pause().stop().destroy();
        Intent open = new Intent(app, PictureDetailFeedBackActivity.class)
                .putExtra("PATH", "receipt/r-7/big/crack.jpg").putExtra("RID", "r-7");
        final PictureDetailFeedBackActivity screen = Robolectric.buildActivity(PictureDetailFeedBackActivity.class, open).setup().get();
        screen.findViewById(R.id.downButton).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return screen.findViewById(R.id.downButton).getVisibility() == View.GONE;
            }
        });
        assertFalse(ShadowToast.showedToast(app.getString(R.string.issue_load_fail)));
    }

    /** Opened without a picture path, the screen closes, and is destroyed, without a crash. */
    @Test
    public void withoutAPictureTheScreenCloses() throws Exception {
        Application app = SignedIn.signIn(backend);
        PictureDetailFeedBackActivity screen = Robolectric.buildActivity(PictureDetailFeedBackActivity.class,
                new Intent(app, PictureDetailFeedBackActivity.class)).setup().pause().stop().destroy().get();
        assertTrue(screen.isFinishing());
    }
}
