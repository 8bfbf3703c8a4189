package app.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.widget.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    @Test
    public void debug() throws Exception {
        server.appserver.AppServer srv = server.appserver.AppServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + srv.port() + "/");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.navigation_1).performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        TextView t = a.findViewById(R.id.title);
        System.out.println("TITLE " + t.getText());
        CalendarView cv = a.findViewById(R.id.calendarView);
        System.out.println("SEL " + cv.getSelectedCalendar() + " scheme " + cv.getSelectedCalendar().getScheme());
    }
}
