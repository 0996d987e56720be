package com.qualetro.iot.base;

import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.Idle;
import com.qualetro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each reply is stored as {request id, result, whether it ran on the main looper}.
 */
@RunWith(RobolectricTestRunner.class)
public class C2BHttpRequestTest {

    private final List<Object[]> replies = new ArrayList<>();
    private final HttpListener listener = (result, reqId) ->
            replies.add(new Object[] {reqId, result, Looper.myLooper() == Looper.getMainLooper()});
    private final C2BHttpRequest request = new C2BHttpRequest(listener);

    @Test
    public void eachReplyReachesTheMainThreadWithItsOwnId() throws Exception {
        StubServer server = StubServer.start();
        try {
            String ts = System.currentTimeMillis() + "";
            RequestParams params = new RequestParams();
            params.addBodyParameter("FKEY", request.getKey("13900000003", ts));
            params.addBodyParameter("TIMESTAMP", ts);
            params.addBodyParameter("MOBILE", "13900000003");
            // Both requests are in flight at once, so the replies may come back in either order.
            request.postHttpResponse("http://203.0.113.7/hxcloud/appcity/getMessageCode.do?", params, 7);
            request.getHttpResponse("http://203.0.113.7/hxcloud/appcity/register.do?MOBILE=13900000003&CODE=x&FKEY="
                    + request.getKey("x", ts) + "&TIMESTAMP=" + ts, 8);
            // Wait for both replies before the finally block stops the server.
            Idle.until(() -> replies.size() == 2);
        } finally {
            server.stop();
        }
        // The order is not fixed, so the expected text is chosen by each reply's own id.
        for (Object[] reply : replies) {
            assertTrue((Boolean) reply[2]);
            String expected = (Integer) reply[0] == 7 ? "验证码已发送" : "验证码错误";
            assertTrue((String) reply[1], ((String) reply[1]).contains(expected));
        }
        // Ids 7 and 8 sum to 15, while 7+7 gives 14 and 8+8 gives 16, so each id arrived exactly
        // once.
        assertEquals(7 + 8, (Integer) replies.get(0)[0] + (Integer) replies.get(1)[0]);
    }

    @Test
    public void replyIsNullWhenTheServerIsDown() {
        // This test starts no server, so the request fails. The reply still comes on the main
        // thread with its id and a null result.
        request.getHttpResponse("http://203.0.113.7/hxcloud/appcity/register.do?MOBILE=1", 3);
        Idle.until(() -> replies.size() == 1);
        assertEquals(3, replies.get(0)[0]);
        assertNull(replies.get(0)[1]);
        assertTrue((Boolean) replies.get(0)[2]);
    }
}
