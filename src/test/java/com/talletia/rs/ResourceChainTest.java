package com.talletia.rs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt links are the ones Robolectric reads. */
@RunWith(RobolectricTestRunner.class)
public class ResourceChainTest {

    @Test
    public void appNameComesFromTheLinkedResources() {
        assertEquals("RS", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
