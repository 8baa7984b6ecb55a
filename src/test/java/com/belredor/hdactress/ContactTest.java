/*
 * Tests the Contact form. A complete form sends one message with its four fields to the server,
 * hides the form, shows the wait panel and a thank-you toast. For each incomplete or invalid form,
 * the test checks the toast for the first failing field and that nothing is sent. openContact
 * leaves the popups out of the launch reply so no dialog covers the form, then opens Contact from
 * the menu.
 */
package com.belredor.hdactress;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Contact form checks its fields in order and sends a full form to the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTestBase {

    private MainActivity openContact() throws Exception {
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        // Runs the tasks queued by the menu click before the fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void fill(MainActivity a, String name, String mail, String sub, String body) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_mail)).setText(mail);
        ((EditText) a.findViewById(R.id.edt_sub)).setText(sub);
        ((EditText) a.findViewById(R.id.edt_body)).setText(body);
        // Every fill ends with a click on Send, so each case is its own submission.
        a.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void fullFormIsSentAndWaitPanelShown() throws Exception {
        MainActivity activity = openContact();
        fill(activity, "Asha", "asha@example.com", "Hello", "Nice app");
        // The wait panel turns visible once the send has been handled, so the test waits for that
        // before checking.
        waitFor("reply", () -> activity.findViewById(R.id.lnr_wait).getVisibility() == View.VISIBLE);

        // The outbox holds exactly one message, with the four fields as typed.
        assertEquals("[{name=Asha, mail=asha@example.com, sub=Hello, body=Nice app}]",
                server.outbox().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_page).getVisibility());
        assertEquals("Thank you Asha, your message has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingOrWrongFieldIsToastedInOrderAndNothingSent() throws Exception {
        MainActivity activity = openContact();
        // Each case fills the fields before the one under test. In the fourth case the body is "x"
        // and the subject is empty, so the subject message shows, which proves the subject is
        // checked before the body.
        String[][] cases = {
                {"", "", "", "", "Name field is required"},
                {"Asha", "", "", "", "E-mail field is required"},
                {"Asha", "asha@example", "", "", "Please, Enter valid email address"},
                {"Asha", "asha@example.com", "", "x", "Subject field is required"},
                {"Asha", "asha@example.com", "Hello", "", "Body field is required"}};
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            assertEquals(Arrays.toString(c), c[4], ShadowToast.getTextOfLatestToast());
        }
        // Lets any request thread finish, so an empty outbox means nothing was sent.
        settle();
        assertTrue(server.outbox().isEmpty());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("SendMail")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_page).getVisibility());
    }
}
