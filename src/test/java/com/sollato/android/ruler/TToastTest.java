/*
 * Checks TToast.show. With a context it shows a short toast with the text. A later call with a
 * null context reuses the same Toast object and only changes its text. After reset(), a
 * null-context call is checked only for the "toast msg: third" line logged under the tag "TToast".
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TToastTest {

    @Test
    public void showsShortToastReusesItWithoutContextOrLogs() {
        TToast.show(RuntimeEnvironment.getApplication(), "first");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // A null context is accepted here because a toast kept from the first call is updated in
        // place.
        TToast.show(null, "second");
        assertEquals(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());

        TToast.reset();
        // After reset(), the assertion looks only at the log and not at any toast.
        TToast.show(null, "third");
        assertTrue(ShadowLog.getLogsForTag("TToast").stream()
                .anyMatch(log -> log.msg.equals("toast msg: third")));
    }
}
