package com.drarorix.business.express;

import static com.melvetro.list.acty.ScreenSteps.untilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import com.drarorix.business.express.selfrender.ISelfReaderCallback;
import com.drarorix.business.express.selfrender.SelfRenderAd;
import com.drarorix.business.express.selfrender.SelfRenderConfig;
import com.drarorix.business.helper.BusMMKVHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.helper.InitHelper;
import server.appserver.ServerRule;

/**
 * Ad slots as the app's ad SDK loads them: the slot's config from the server stand-in, each ad id
 * through the ad-SDK stand-ins, which have no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Each entry is "codeId code" in the order onFail was called, which follows the order the slot
     * tries its ids.
     */
    private final List<String> failed = new ArrayList<>();
    /**
     * Null until notShowAd or onError sets it; untilIdle waits on this value.
     */
    private String end;

    @Before
    public void setUp() throws Exception {
        // Initialises the app's SDKs against the application before each test; the false argument
        // is passed as given.
        InitHelper.appInit(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void templateAndSelfRenderSlotsTryEveryAdIdOfTheirConfigAndEndWithoutAd() throws Exception {
        ExpressAd.loadAd(new ExpressConfig("home_feed", expressCallback()));
        untilIdle(() -> end);
        // every advertiser answered no ad; Kuaishou is not started yet and is asked for next launch
        assertEquals(Arrays.asList("bytedance_home_feed 20001", "tencent_home_feed 20001", "kuaishou_home_feed -555"), failed);
        assertEquals("error -555 kuaishou_home_feed", end);
        assertTrue(BusMMKVHelper.getDefaultMMKV().getBoolean("can_init_kwsdk", false));

        // Cleared so untilIdle waits for the self-render load's own outcome and does not return
        // the first one.
        end = null;
        SelfRenderAd.loadAd(new SelfRenderConfig("detail_banner", selfRenderCallback()));
        // The self-render slot ends on the Tencent id with 20001.
        assertEquals("error 20001 tencent_detail_banner", untilIdle(() -> end));
    }

    @Test
    public void clicksAreReportedAndPastTheDailyCapTheClickProneIdIsSkipped() throws Exception {
        ExpressConfig config = new ExpressConfig("list_feed", expressCallback());
        ExpressCallbackWrapper shown = new ExpressCallbackWrapper(expressCallback(), config, false);
        // Five clicks on the Bytedance id of this slot, enough to pass the daily cap named in the
        // test.
        for (int i = 0; i < 5; i++) {
            shown.onAdClick("bytedance", "bytedance_list_feed");
        }
        String report = untilIdle(() -> server.message("adStatistics"));
        assertTrue(report, report.contains("ad_click") && report.contains("list_feed"));

        ExpressAd.loadAd(config);
        untilIdle(() -> end);
        assertEquals(Arrays.asList("bytedance_list_feed -777", "tencent_list_feed 20001", "kuaishou_list_feed -555"), failed);
    }

    private IExpressCallback expressCallback() {
        return new IExpressCallback() {
            public void onAdLoaded(View view, int interactionType) { fail("no ad to load"); }
            public void onAdShow(String adFirm, int adType, String codeId) { fail("no ad to show"); }
            public void onAdClick(String adFirm, String codeId) { }
            public void onClickAdClose(String adFirm) { }
            public void notShowAd() { end = "not shown"; }
            public void onError(int code, String message, String codeId) { end = "error " + code + " " + codeId; }
            public void onFail(int code, String message, String codeId) { failed.add(codeId + " " + code); }
        };
    }

    private ISelfReaderCallback selfRenderCallback() {
        return new ISelfReaderCallback() {
            public void onAdLoaded(Object adData, String adFirm, String codeId) { fail("no ad to load"); }
            public void onAdShow(String adFirm, String codeId) { }
            public void onAdClick(String adFirm, String codeId) { }
            public void notShowAd() { end = "not shown"; }
            public void onError(int code, String message, String codeId) { end = "error " + code + " " + codeId; }
        };
    }
}
