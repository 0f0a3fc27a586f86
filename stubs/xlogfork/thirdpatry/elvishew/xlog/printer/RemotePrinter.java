// Stand-in for the xLog fork's printer.RemotePrinter (the vendor's log uploader, not served). The
// vendor's log server can't be had: lines are kept in a bounded in-memory buffer with the room
// values they belong to.
package thirdpatry.elvishew.xlog.printer;

import android.content.Context;

import com.elvishew.xlog.printer.Printer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class RemotePrinter implements Printer {

    private static final int MAX_LINES = 500;
    private static volatile RemotePrinter instance;

    private final Deque<String> lines = new ArrayDeque<String>();
    private Context applicationContext;
    private String peerIdOrDir;
    private String roomId;
    private String hostOrFile;

    public static RemotePrinter getInstance() {
        if (instance == null) {
            synchronized (RemotePrinter.class) {
                if (instance == null) {
                    instance = new RemotePrinter();
                }
            }
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null : context.getApplicationContext();
    }

    public void setValue(Context context, String peerIdOrDir, String roomId, String hostOrFile) {
        setApplicationContext(context);
        this.peerIdOrDir = peerIdOrDir;
        this.roomId = roomId;
        this.hostOrFile = hostOrFile;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        if (lines.size() >= MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(roomId + " " + peerIdOrDir + " " + tag + " " + msg);
    }

    public synchronized List<String> getLines() {
        return new ArrayList<String>(lines);
    }
}
