/*
 * Tests JSON_Parser.makeHttpRequest and the Parse request handler against the server. An unknown
 * call and an image GET must both return the object from Constant_method.Errer_jsonobject,
 * compared by its string form. A good POST returns the server's JSON and delivers the form fields
 * unchanged. The second test checks that one Parse instance sends two back-to-back requests and
 * reports each one through its Handler.
 */
package com.belredor.hdactress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.JSON_Parser;
import com.belredor.hdactress.services.Parse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request rule every screen rests on: a failed request or non-JSON reply gives the error object, a good POST the server's JSON. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest extends AppTestBase {

    @Test
    public void failuresGiveTheErrorObjectAndAGoodPostGivesTheReply() throws Exception {
        String error = Constant_method.Errer_jsonobject().toString();
        JSON_Parser parser = new JSON_Parser();
        List<NameValuePair> none = Arrays.<NameValuePair>asList(new BasicNameValuePair("page", "0"));

        assertEquals(error, parser.makeHttpRequest(Constants.WebUrl + "NoSuchCall", "POST", none).toString());
        // The image reply is not JSON, and it too must yield the error object.
        assertEquals(error, parser.makeHttpRequest(Constants.ImageUrl + "img/a.png", "GET", none).toString());

        // The values include a non-ASCII character, an ampersand, = and +. The outbox check shows
        // they arrive exactly as sent.
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "Asha"),
                new BasicNameValuePair("mail", "asha@example.com"), new BasicNameValuePair("sub", "Grüße & more"),
                new BasicNameValuePair("body", "a=b+c"));
        JSONObject reply = parser.makeHttpRequest(Constants.SendMail_Api, "POST", form);
        assertTrue(reply.getBoolean("status"));
        assertEquals("Thank you Asha, your message has been sent.", reply.getString("message"));
        assertEquals("[{name=Asha, mail=asha@example.com, sub=Grüße & more, body=a=b+c}]", server.outbox().toString());
    }

    @Test
    public void oneParseSendsEachOfTwoQuickRequests() throws Exception {
        List<Integer> answered = new CopyOnWriteArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answered.add(msg.what);
            }
        };
        Parse parse = new Parse(handler, RuntimeEnvironment.getApplication());
        List<NameValuePair> page = Arrays.<NameValuePair>asList(new BasicNameValuePair("page", "0"));
        parse.handleRequest(Constants.GetCategory_type, page, "POST");
        parse.handleRequest(Constants.GetTop_type, page, "POST");
        waitFor("two replies", () -> answered.size() == 2);
        // Replies may arrive in either order, so the message codes are sorted in a TreeSet before
        // comparing with 104 and 105.
        assertEquals("[104, 105]", new TreeSet<>(answered).toString());
        // Each request was sent exactly once: the second call neither replaced nor repeated the
        // first.
        assertEquals(1, sent("GetCategory"));
        assertEquals(1, sent("GetTop"));
    }
}
