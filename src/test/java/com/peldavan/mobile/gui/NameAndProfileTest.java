/*
 * Checks two screens without a server. The name-input screen is opened with a key and an empty
 * starting name; it must hand back the trimmed name as its result, or refuse a blank one with a
 * hint. The profile screen is given a TableUser built in memory, never stored, and must show its
 * user name and real name.
 */
package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.AccountScreens.tap;
import static com.peldavan.mobile.gui.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A name typed for the verification form comes back to it; the profile page shows the user it is given. */
@RunWith(RobolectricTestRunner.class)
public class NameAndProfileTest {

    /**
     * The helper passes the key on unchanged, and the two tests use different keys.
     */
    private static InputNameActivity inputName(int key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputNameActivity.class)
                .putExtra("input_key", key).putExtra("input_name", "");
        return Robolectric.buildActivity(InputNameActivity.class, intent).setup().get();
    }

    @Test
    public void theTypedRealNameIsHandedBack() {
        InputNameActivity input = inputName(199);
        // The spaces around the name are trimmed, so "Lin Wei" comes back without them.
        type(input, R.id.edtInputName, "  Lin Wei  ");
        tap(input, R.id.btnFinished);

        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("Lin Wei", shadowOf(input).getResultIntent().getStringExtra("input_name_result"));
    }

    @Test
    public void aBlankNameShowsTheHintAndStays() {
        InputNameActivity input = inputName(200);
        // Spaces alone count as blank: the screen stays open and names the missing input.
        type(input, R.id.edtInputName, "   ");
        tap(input, R.id.btnFinished);

        assertFalse(input.isFinishing());
        assertEquals(input.getString(R.string.input_enname), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileShowsTheUsersNames() {
        // The user is only put in the Intent; nothing is written to the local table.
        TableUser user = new TableUser();
        user.setUserName("newreader");
        user.setName("Lin Wei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("user_bean", user);
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();

        // The user name and the real name must land in their own views, not in each other's.
        assertEquals("newreader", ((TextView) info.findViewById(R.id.tvInfoUName)).getText().toString());
        assertEquals("Lin Wei", ((TextView) info.findViewById(R.id.tvInfoRealName)).getText().toString());
    }
}
