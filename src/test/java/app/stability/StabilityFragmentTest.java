/*
 * Opens the stability guide through the app's own navigation for a given device brand and checks
 * the rows it shows. openGuide sets the Build brand, starts MainActivity, taps the third
 * navigation tab, opens the account page in a FragmentContainerActivity, taps the stability entry,
 * and builds the guide activity from the next intent started on the application. It checks the
 * title of the first brand row and returns the adapter, whose count the test compares with one
 * intro row plus the brand's rows plus one tips row.
 */
package app.stability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import server.appserver.ServerRule;

/**
 * The stability guide reached from the me page ("提醒不及时？"): an intro row, one row per setting the
 * device's brand needs, and the tips row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StabilityFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void guideListsTheRowsForTheBrand() {
        // Ten rows: the intro, eight rows for this brand, and the tips row.
        assertEquals(1 + 8 + 1, openGuide("HUAWEI", "关闭电池优化").getItemCount());
        // a brand with no list of its own gets the ONEPLUS rows
        assertEquals(1 + 7 + 1, openGuide("robolectric", "忽略电池优化").getItemCount());
    }

    private RecyclerView.Adapter<?> openGuide(String brand, String firstRow) {
        // Set before MainActivity is built, so the guide reads the brand when it creates its list.
        ShadowBuild.setBrand(brand);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.account_and_safe).performClick();
        Activity me = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
        me.findViewById(R.id.app_stable).performClick();
        // The guide's start is read from the application's shadow, not from the me activity's
        // shadow.
        Activity guide = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = guide.findViewById(R.id.rcv_list);
        // Child 1 is the first row after the intro; its title shows which brand list was chosen.
        assertEquals(firstRow, String.valueOf(((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText()));
        return list.getAdapter();
    }
}
