package report.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.tigerschool.testing.AppTestCase;
import com.obnovex.customized.R;
import com.sun.net.httpserver.HttpServer;
import com.talmeno.http.HttpHelp;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import stubserver.ClassroomApiHandler;

/**
 * Report a problem during class: the dialog lists the room host's work-order questions for a
 * student and submits the ticked one to /ClientAPI/subWorkOrder. ReportProblemDialog always builds
 * https://host:port URLs; the test carries that scheme over plain TCP to the stand-in room host
 * (TLS is not what is tested here).
 */
public class ReportProblemDialogTest extends AppTestCase {

    private static HttpServer roomHost;
    private static ClassroomApiHandler api;

    @BeforeClass
    public static void startRoomHost() throws Exception {
        roomHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api = new ClassroomApiHandler(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
        for (String path : ClassroomApiHandler.PATHS) {
            roomHost.createContext(path, api);
        }
        roomHost.start();
    }

    @AfterClass
    public static void stopRoomHost() {
        if (roomHost != null) {
            roomHost.stop(0);
        }
        // https goes over TLS again for whatever runs next
        HttpHelp.getInstance().getClient().getHttpClient().getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    }

    @Test
    public void studentGetsQuestionsAndSubmitsTheTickedOne() throws Exception {
        RoomVariable.host = "127.0.0.1";
        RoomVariable.port = roomHost.getAddress().getPort();
        HttpHelp.getInstance().getClient().getHttpClient().getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 443));

        RoomUser me = TKRoomManager.getInstance().getMySelf();
        me.setRole(2);
        me.setPeerId("stu-20002");
        me.setNickName("Mia");
        long now = System.currentTimeMillis() / 1000;
        RoomInfo.getInstance().setRoomInfo(new JSONObject().put("serial", "880001").put("companyid", "10032")
                .put("starttime", now - 1800).put("endtime", now + 1800));

        Activity classroom = Robolectric.buildActivity(Activity.class).setup().get();
        ReportProblemDialog dialog = new ReportProblemDialog(classroom);
        dialog.show();
        idleUntil(() -> dialog.problems.size() == 4);
        assertEquals("I cannot hear the teacher", dialog.problems.get(0).getTitle());
        assertEquals(classroom.getString(R.string.vip_other), dialog.problems.get(3).getTitle());

        // nothing ticked yet: the commit button is off; ticking a question turns it on
        assertFalse(dialog.findViewById(R.id.tv_commit).isClickable());
        RecyclerView list = dialog.problemList;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("201"), dialog.selectedQuestions);
        assertTrue(dialog.findViewById(R.id.tv_commit).isClickable());
        dialog.findViewById(R.id.tv_commit).performClick();

        idleUntil(() -> api.submissions().size() == 1);
        Map<String, List<String>> order = api.submissions().get(0);
        assertEquals(List.of("880001"), order.get("serial"));
        assertEquals(List.of("stu-20002"), order.get("userid"));
        assertTrue(order.toString(), order.toString().contains("201"));
        assertEquals("Mia", new JSONObject(order.get("stuInfo").get(0)).optString("nickName"));
    }
}
