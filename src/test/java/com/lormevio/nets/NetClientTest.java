/*
 * Tests the app's network client: token and error codes, the common fields every request carries,
 * timeouts and connection failures, and the clock calibration taken from the server's Date header.
 * Some tests use the shared backend. Others start a local socket server with serve, which points
 * lormevio.server at it and answers every request with the answer field. The @After method closes
 * that server, points the property back at the backend and resets the stored time delta to 0, so a
 * test never sees what an earlier one left behind.
 */
package com.lormevio.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.funds.CityChooseActivity;
import com.lormevio.funds.FundMainActivity;
import com.lormevio.funds.FundMainActivityTest;
import com.lormevio.funds.LoginActivity;
import com.lormevio.funds.LoginTest;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.MultipartBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    /**
     * Matches a request whose fields end with these three, preceded by a space or an ampersand;
     * when logged in, the login fields follow them.
     */
    private static final String COMMON = ".*[ &]releaseVersion=2\\.1\\.0&source=10001&addressCode=0571";
    private final Context app = RuntimeEnvironment.getApplication();
    private ServerSocket server;
    /**
     * Both fields are volatile because the test thread writes them and the server thread reads
     * them on each connection.
     */
    private volatile String answer;
    private volatile String date;

    /** Points the app at a server on this machine answering every request with `answer` (Date: `date`), or never when silent. */
    private void serve(boolean silent) throws IOException {
        // Port 0 picks a free port; only loopback is bound, and up to 50 connections can wait
        // unaccepted.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server = socket;
        System.setProperty("lormevio.server", "http://127.0.0.1:" + socket.getLocalPort());
        Thread thread = new Thread(() -> {
            // A silent server never accepts, so connections wait in the backlog and the client's
            // requests time out.
            while (!silent && !socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    InputStream in = s.getInputStream();
                    StringBuilder head = new StringBuilder();
                    // Headers are read one byte at a time until the blank line ends them or the
                    // stream ends.
                    for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0; ) {
                        head.append((char) c);
                    }
                    Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    // The body is read by its Content-Length, so the client has finished sending
                    // before the answer goes out; with no such header nothing is read.
                    in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
                    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    // Connection: close makes the client open a new connection each time, matching
                    // one answer per accept. The Date line is sent only when date is set.
                    out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: application/json\r\n"
                            + (date == null ? "" : "Date: " + date + "\r\n")
                            + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (IOException closed) {
                    // the server was closed or the client went away
                }
            }
        });
        // A daemon thread does not keep the JVM alive while it is blocked in accept.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void backToTheBackend() throws IOException {
        if (server != null) {
            server.close();
        }
        System.setProperty("lormevio.server", "http://127.0.0.1:" + TestSupport.backend().port());
        AppUtils.saveServerTimeDelta(app, 0);
    }

    private static FundMainActivity home() {
        return Robolectric.buildActivity(FundMainActivity.class).setup().get();
    }

    @Test
    public void aTokenLoggedInElsewhereClearsTheLoginWithTheServersMessage() {
        TestSupport.backend();
        LoginTest.login("13900000301");
        // The second login replaces the token, so writing the first one back leaves this phone
        // with a token the server no longer accepts.
        String firstToken = AppUtils.getString(app, "accessToken");
        LoginTest.login("13900000301");
        // This phone still holds the token of the first login, which the second one replaced.
        AppUtils.saveString(app, "accessToken", firstToken);

        FundMainActivity home = home();
        // Home's requests get the server's rejection, which clears the login and shows its
        // message.
        TestSupport.await(() -> !AppUtils.hasLoginCredentials(app));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.gjj_home_querygjj).performClick();
        // With the login gone, the balance tile leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyRequestCarriesTheCommonFieldsAndTheLoginOnceLoggedIn() {
        TestSupport.backend();
        List<String> sent = FundMainActivityTest.spy();
        // Before login, the city request carries only the common fields.
        assertTrue(citiesRequest(sent).matches(COMMON));

        LoginTest.login("13900000302");
        // Once logged in, appId and accessToken follow the common fields.
        String login = "&appId=" + AppUtils.getString(app, "appId") + "&accessToken=" + AppUtils.getString(app, "accessToken");
        assertTrue(citiesRequest(sent).matches(COMMON + login));

        NetClient.enqueueMultipart(app, "http://fund.example/user/uploadIcon.go", new MultipartBuilder().addFormDataPart("x", "1"), response -> { });
        TestSupport.await(() -> sent.stream().anyMatch(r -> r.contains("/user/uploadIcon.go")));
        StringBuilder parts = new StringBuilder();
        // Each multipart part's name and value is gathered as &name=value; for the upload this
        // gives the form part first, then the common and login fields in order.
        Matcher part = Pattern.compile("name=\"(\\w+)\"\r\nContent-Length: \\d+\r\n\r\n([^\r]*)")
                .matcher(sent.stream().filter(r -> r.contains("/user/uploadIcon.go")).findFirst().get());
        while (part.find()) {
            parts.append('&').append(part.group(1)).append('=').append(part.group(2));
        }
        assertEquals("&x=1&releaseVersion=2.1.0&source=10001&addressCode=0571" + login, parts.toString());
    }

    /** The request the city chooser sends when it opens. */
    private static String citiesRequest(List<String> sent) {
        // The list is cleared first, so the match is the request that this opening sends.
        sent.clear();
        Robolectric.buildActivity(CityChooseActivity.class).setup();
        TestSupport.await(() -> sent.stream().anyMatch(r -> r.contains("/gjj/getcitys.go")));
        return sent.stream().filter(r -> r.contains("/gjj/getcitys.go")).findFirst().get();
    }

    @Test
    public void tokenErrorsInsideTheRangeClearTheLoginAndOnly9009IsSilent() throws IOException {
        TestSupport.backend();
        LoginTest.login("13900000303");
        String appId = AppUtils.getString(app, "appId");
        String token = AppUtils.getString(app, "accessToken");
        serve(false);
        // Codes 9001 and 10000 show the server's desc as a toast but keep the login.
        for (int code : new int[] {9001, 10000}) {
            answer = "{\"code\":" + code + ",\"desc\":\"错误" + code + "\"}";
            home();
            TestSupport.await(() -> ("错误" + code).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(AppUtils.hasLoginCredentials(app));
        }

        // 9999 clears the login and shows a fixed message.
        answer = "{\"code\":9999}";
        home();
        TestSupport.await(() -> !AppUtils.hasLoginCredentials(app));
        assertTrue(ShadowToast.showedToast("token失效，请重新登录"));

        // The credentials are put back so 9009 has a login to clear; resetting the toasts means a
        // null latest toast proves that 9009 showed none.
        AppUtils.saveString(app, "appId", appId);
        AppUtils.saveString(app, "accessToken", token);
        ShadowToast.reset();
        answer = "{\"code\":9009,\"desc\":\"请先登录\"}";
        home();
        TestSupport.await(() -> !AppUtils.hasLoginCredentials(app));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeoutAndAFailureBecomeMessages() throws IOException {
        TestSupport.backend();
        // The silent server lets home's requests time out, which shows the timeout hint.
        serve(true);
        String hint = app.getString(R.string.gjj_timeout_hint);
        home();
        TestSupport.await(() -> hint.equals(ShadowToast.getTextOfLatestToast()));

        // Once the server is closed, connections fail outright, and the message shown differs from
        // the timeout hint.
        server.close();
        home();
        TestSupport.await(() -> !hint.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServersDateCalibratesTheClockAndIsTheUpdateTime() throws IOException {
        TestSupport.backend();
        // The server's clock is set three days ahead and sent in the HTTP date format, in GMT.
        Date serverNow = new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        date = http.format(serverNow);
        answer = "{\"code\":1,\"results\":{\"cbalance\":\"100.00\",\"icon\":\"\"}}";
        serve(false);
        FundMainActivity home = home();
        TextView query = home.findViewById(R.id.gjj_home_querygjj);
        TestSupport.await(() -> "¥100.00".equals(query.getText().toString()));
        // The shown update time and AppUtils' current time both give the server's day, so the
        // stored delta was applied.
        String day = new SimpleDateFormat(app.getString(R.string.time_fortmat_nyr)).format(serverNow);
        assertEquals(day, ((TextView) home.findViewById(R.id.gjj_update_time)).getText().toString());
        assertEquals(day, AppUtils.getCurrentTime(app.getString(R.string.time_fortmat_nyr)));
    }
}
