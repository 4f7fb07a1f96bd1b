/*
 * Checks that Utils.getAPPChannel returns "official", the channel value in the app manifest's
 * metadata.
 */
package com.velvelix.weather.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void appChannelIsTheManifestsChannelMetaData() {
        assertEquals("official", Utils.getAPPChannel(RuntimeEnvironment.getApplication()));
    }
}
