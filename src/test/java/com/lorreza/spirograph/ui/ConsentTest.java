/*
 * Tests the consent dialog shown on the first start of the drawing screen. Declining finishes the
 * activity and leaves MyApp.AGREE_SECRET false; agreeing closes the dialog, keeps the screen open,
 * stores true under "agree_secret" and keeps the dialog from appearing on the next start. consent
 * asserts that the latest dialog is showing and carries the secret_text message.
 */
package com.lorreza.spirograph.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ConsentTest extends AppTestBase {

    private static Dialog consent(MainActivity main) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.secret_text),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    @Test
    public void declineFinishes() {
        // No agree() first, so this start is the one that asks.
        MainActivity main = startMain().get();
        Dialog dialog = consent(main);
        TextView left = (TextView) dialog.findViewById(R.id.dialog_left);
        assertEquals("不同意", left.getText().toString());
        left.performClick();
        assertTrue(main.isFinishing());
        assertFalse(MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET, false));
    }

    @Test
    public void agreeStoresAndIsNotAskedAgain() {
        MainActivity main = startMain().get();
        Dialog dialog = consent(main);
        TextView right = (TextView) dialog.findViewById(R.id.dialog_right);
        assertEquals("同意", right.getText().toString());
        right.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(MyApp.mSettings.getBoolean("agree_secret", false));
        // Reset so only dialogs from the second start are checked; none of them may carry the
        // consent text.
        ShadowDialog.reset();
        main = startMain().get();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) shown.findViewById(R.id.dialog_message);
            assertNotEquals(main.getString(R.string.secret_text), message.getText().toString());
        }
    }
}
