/*
 * Checks the settings list and the two consent pages. The list must show three rows that open the
 * agreement page, the privacy page and a web address. On each page the close icon must finish
 * without storing a choice, while OK and cancel store true and false under "UDKPrivacy".
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ruler", 0);

    private TextView title(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition only finds rows that are bound and laid out, so setup
        // and idle must come first.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView);
    }

    private Intent tap(TextView view) {
        view.performClick();
        // Returns the oldest started intent not yet taken, or null if none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsShowsThreeRowsThatOpenThePagesAndTheWebsite() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // All three rows are laid out as children.
        assertEquals(3, rows.getChildCount());
        assertEquals(app.getString(R.string.Contact), title(rows, 2).getText().toString());

        assertEquals(UserAgreementActivity.class.getName(), tap(title(rows, 0)).getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(), tap(title(rows, 1)).getComponent().getClassName());
        Intent contact = tap(title(rows, 2));
        // The contact row opens its address with ACTION_VIEW rather than an activity of the app.
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("http://ruler.vendor.example", contact.getDataString());

        settings.findViewById(R.id.close_imageView).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Runs close, OK and cancel in that order, each on a fresh page. The close check must come
     * first, while the key is still absent, for contains() to prove that nothing was written.
     */
    private void pageStoresTheChoiceAndTheCloseIconNothing(Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        activity.findViewById(R.id.close_imageView).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("UDKPrivacy"));

        activity = Robolectric.buildActivity(page).setup().get();
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getBoolean("UDKPrivacy", false));

        activity = Robolectric.buildActivity(page).setup().get();
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("UDKPrivacy", true));
    }

    @Test
    public void privacyPageStoresTheChoiceAndTheCloseIconNothing() {
        pageStoresTheChoiceAndTheCloseIconNothing(PrivacyActivity.class);
    }

    @Test
    public void userAgreementPageStoresTheChoiceAndTheCloseIconNothing() {
        pageStoresTheChoiceAndTheCloseIconNothing(UserAgreementActivity.class);
    }
}
