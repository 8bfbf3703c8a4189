/*
 * Drives the settings screen: it inflates one layout, wires its rows to other screens, and fills
 * the profile, VIP, badge, theme and school sections from values cached in PreferenceStore.
 * Requests go out through ApiClient with this fragment as the callback. Replies come back in
 * Success, which either caches the user detail in PreferenceStore for the next updateView or,
 * while the activity is alive, redraws the VIP upgrade, badge or school section. onResume always
 * reruns updateView, which for a VIP user asks for the upgrade status; that reply can start a
 * one-second Handler countdown toward updateTime, and onPause stops the tick. One-shot flags in
 * AppGlobals make onResume re-request user detail and badges or show a questionnaire dialog.
 */
package app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.core.AppGlobals;
import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.core.model.Badge;
import app.core.model.StyleConfig;
import app.core.model.SyncState;
import app.core.model.TaskRecord;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.BadgeRequest;
import app.todo.request.GetDetailUserRequest;
import app.todo.request.GetVipUpdateStatusRequest;
import app.todo.request.SchoolListRequest;
import app.todo.request.SchoolPvRequest;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.acty.BadgeActivity;
import com.melvetro.list.acty.FeedbackActivity;
import com.melvetro.list.acty.SetActivity;
import com.melvetro.list.acty.SetLockActivity;
import com.melvetro.list.acty.SetBasicActivity;
import com.melvetro.list.acty.SetSyncActivity;
import app.theme.ThemeSetFragment;
import com.melvetro.list.moudle.me.MeFragment;
import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.acty.RechargeHistoryActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;
import com.melvetro.list.acty.WebActivity;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.PaySelectDialog;
import com.melvetro.list.widget.QuestionnaireGuideDialog;
import com.melvetro.list.widget.VipPayHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * Implements ResultCallback so every request method below can pass this as its listener; one
 * instance handles the replies for all urls.
 */
public class SettingsFragment extends Fragment implements ResultCallback {


    /**
     * Inflated once in onCreateView and then kept; the other methods and the countdown read views
     * through it after that.
     */
    public View rootView;
    private CircleImageView headImage;
    private FontTextView nameText;
    private ImageView sexImage;
    private FontTextView accountText;
    private FontTextView themeText;
    /**
     * vipNoneLayout and vipOpenedLayout are switched by the cached isDoublemint flag in
     * updateView, so only one of them is visible at a time.
     */
    private View vipNoneLayout;
    private View vipOpenedLayout;
    private FontTextView vipDeadTimeText;
    private FontTextView vipUpdateCountText;
    private FontTextView vipUpdateText;
    private FontTextView vipUpdateGiftText;
    private FontButton vipUpdateBtn;
    /**
     * Visible exactly when the upgrade offer layout is hidden; updateVipStatus and the end of the
     * countdown switch the two.
     */
    private FontTextView vipOpenedBtn;
    private View badgeLayout;
    private ImageView badgeTimeImage;
    private View badgeFocusLayout;
    private View badgeTimeLayout;
    private ImageView badgeFocusImage;
    private View badgeTomatoLayout;
    private ImageView badgeTomatoImage;
    private View badgeNightLayout;
    private ImageView badgeNightImage;
    private View badgeVipLayout;
    private ImageView badgeVipImage;
    private ImageView badgeSwitchImage;
    private View badgeInspirationLayout;
    private ImageView badgeInspirationImage;
    private View themeMasgreenLayout;
    private View themeBlueLayout;
    private View themeRedLayout;
    private View themeOrangeLayout;
    private ImageView themeMasgreenImage;
    private ImageView themeRedImage;
    private ImageView themeOrangeImage;
    private ImageView themeZblueImage;
    private View themeZblueLayout;
    private ImageView themeBlueImage;
    private View themeGreyLayout;
    private View schoolLayout;
    private View schoolMoreLayout;
    private View school1Layout;
    private FontTextView school1Title;
    private FontTextView school1Subtitle;
    private View school2Layout;
    private View school3Layout;
    private FontTextView school2Title;
    private FontTextView school2Subtitle;
    private FontTextView school3Title;
    private FontTextView school3Subtitle;

    /**
     * Shows the server message as a short toast. An error of -1 shows the message alone; any other
     * code is appended, so message "Timeout" with error 500 reads "Timeout (500)". The url is
     * ignored, so every request's failure is shown the same way.
     */
    @Override
    public void Failed(String url, int error, String message) {

        if (error != -1) {
            ToastUtils.showShortToast(getActivity(), message + " (" + error + ")");
        } else {
            ToastUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void Success(String url, Object data) {
        // Dispatches on the request url; the data object must be the type each branch casts to, or
        // the cast throws ClassCastException.
        if (url.equals("todoList/getDetailUser")) {
            // Only stores the profile under its PreferenceStore keys; nothing is redrawn here, so
            // the values appear when updateView next runs on onResume. Because this branch touches
            // no view, it runs even when the activity is gone.
            TaskRecord record = (TaskRecord) data;
            PreferenceStore.getInstance().putInt2("userId", record.getCount());
            PreferenceStore.getInstance().putLong2("createTime", record.getStartTime());
            PreferenceStore.getInstance().putString2("userName", record.getUserName());
            PreferenceStore.getInstance().putString2("head", record.getLocation());
            PreferenceStore.getInstance().putInt2("userSex", record.getSelectedIndex());
            PreferenceStore.getInstance().putBoolean2("isDoublemint", record.getRepeated());
            PreferenceStore.getInstance().putLong2("vipDeadTime", record.getDeadline());
            PreferenceStore.getInstance().putLong2("phoneNumber", record.getCreatedTime());
            PreferenceStore.getInstance().putString2("userAccount", record.getTag());
            PreferenceStore.getInstance().putString2("weChatId", record.getColor());
            PreferenceStore.getInstance().putString2("qqOpenId", record.getCategory());

            PreferenceStore.getInstance().putInt2("taskCompleted", record.getDuration());
            PreferenceStore.getInstance().putInt2("tomatoGain", record.getSortOrder());
            PreferenceStore.getInstance().putInt2("snow", record.getMode());
            PreferenceStore.getInstance().putInt2("usedSnow", record.getLevel());
            PreferenceStore.getInstance().putInt2("loginDeviceNum", record.getPriority());

        } else if (url.equals("todoList/getVipUpdateStatus")) {
            SyncState record = (SyncState) data;
            // Replies can arrive after the user has left, so the activity check keeps view updates
            // away from a finishing or detached fragment.
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateVipStatus(record);
            }
        } else if (url.equals("todoList/getBadge")) {
            Badge data2 = (Badge) data;
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateBadges(data2);
            }
        } else if (url.equals("todoList/getSchoolList")) {
            // The list is passed as it is; updateSchoolList uses only its first three entries.
            List<StyleConfig> data2 = (List<StyleConfig>) data;
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateSchoolList(data2);
            }
        }
    }

    /**
     * End of the upgrade offer in epoch milliseconds, copied from SyncState.getTimestamp. Zero
     * means no countdown has been set, which onResume checks before restarting the tick.
     */
    private long updateTime = 0;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 0 is the countdown tick: each one redraws the remaining time and posts
     * the next tick a second later. This forms a single chain, which callers reset with
     * removeMessages(0) before sending a fresh 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0){
                Date date = new Date();
                long endTime =updateTime;
                // Remaining milliseconds; this goes negative once the deadline has passed.
                long diffTime = endTime - date.getTime();
                long s = diffTime / 1000;
                long m = s / 60;//分
                long h = m / 60;//时
                long sC = s % 60;//秒
                long mC = m % 60;//分
                // Hours wrap at 24, so whole days are dropped from the display: 90,000,000 ms left
                // is 25 h and shows 01:00:00. Example: 3,723,000 ms gives s 3723, m 62, h 1, sC 3,
                // mC 2, hC 1.
                long hC = h % 24;//时
                String hString=""+hC;
                String mString=""+mC;
                String sString=""+sC;
                // Each part is padded to two digits, so the example above shows 01:02:03.
                if(hC < 10){
                    hString="0"+hC;
                } else if (hC == 0){
                    hString="00";
                }
                if(mC < 10){
                    mString="0"+mC;
                } else if (mC == 0){
                    mString="00";
                }
                if(sC < 10){
                    sString="0"+sC;
                } else if (sC == 0){
                    sString="00";
                }
                vipUpdateCountText.setText(hString + ":" +  mString +
                        ":" + sString );
                // stop once the countdown has reached or passed zero (whole hours, so a day
                // boundary with days still left does not stop it)
                if(h <= 0 && mC <= 0 && sC <= 0){
                    // Ending the countdown hides the upgrade offer and brings back the normal VIP
                    // button, without posting another tick.
                    rootView.findViewById(R.id.vip_opened_update_layout).setVisibility(View.GONE);
                    vipOpenedBtn.setVisibility(View.VISIBLE);
                } else {
                    // Re-arms the tick for the next second; onPause removes this pending message.
                    handler.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };

    /**
     * Sends SchoolPvRequest for the given id. The school item clicks call it with that item's
     * getId, and any reply or error comes back through Success or Failed.
     */
    private void requestThemeChange(int themeId) {
        ApiClient.send(new SchoolPvRequest(themeId), this);
    }

    /**
     * Sets one theme tile's marker. The current theme shows icon_ok; otherwise id 0, and every
     * theme for a VIP user, show nothing, and the rest show icon_lock. Example for a non-VIP user
     * on theme 1: tile 0 hidden, tile 1 ok, tile 2 locked.
     */
    private void updateThemeIcon(ImageView imageView, int themeId, int currentTheme, boolean isVip) {
        if (themeId == currentTheme) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_ok);
        } else if (isVip || themeId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_lock);
        }
    }

    /**
     * Each request method passes this fragment as the callback, so its reply is routed by url in
     * Success.
     */
    private void requestBadge() {
        ApiClient.send(new BadgeRequest(), this);
    }

    private void requestUserDetail() {
        ApiClient.send(new GetDetailUserRequest(), this);
    }

    private void requestVipUpdateStatus() {
        ApiClient.send(new GetVipUpdateStatusRequest(), this);
    }

    private void requestSchoolList() {
        ApiClient.send(new SchoolListRequest(), this);
    }

    /**
     * Called both with the cached badge parsed in onCreateView and with the server reply. Null
     * hides the whole badge section; otherwise each badge shows its coloured icon when earned and
     * its grey one when not.
     */
    private void updateBadges(Badge badge) {
        if (badge == null) {
            badgeLayout.setVisibility(View.GONE);
            return;
        }
        badgeLayout.setVisibility(View.VISIBLE);
        badgeVipImage.setImageResource(badge.hasVip() ? R.mipmap.icon_badge_vip : R.mipmap.icon_badge_vip_grey);
        badgeTimeImage.setImageResource(badge.hasTime() ? R.mipmap.icon_badge_time : R.mipmap.icon_badge_time_grey);
        badgeFocusImage.setImageResource(badge.hasFocus() ? R.mipmap.icon_badge_focus : R.mipmap.icon_badge_focus_grey);
        badgeInspirationImage.setImageResource(badge.hasInspiration() ? R.mipmap.icon_badge_inspiration : R.mipmap.icon_badge_inspiration_grey);
        badgeNightImage.setImageResource(badge.hasNight() ? R.mipmap.icon_badge_night : R.mipmap.icon_badge_night_grey);
        badgeTomatoImage.setImageResource(badge.hasTomato() ? R.mipmap.icon_badge_tomato : R.mipmap.icon_badge_tomato_grey);
    }

    private void updateSchoolList(List<StyleConfig> styleConfigList) {
        // Fewer than three entries hides the section, because the three fixed slots below read
        // indexes 0, 1 and 2.
        if (styleConfigList == null || styleConfigList.size() < 3) {
            schoolLayout.setVisibility(View.GONE);
            return;
        }
        // show_school defaults to true. When it is false the section is left as it is, which means
        // hidden from onCreateView unless an earlier call showed it.
        if (PreferenceStore.getInstance().getBooleanOrTrue("show_school")) {
            schoolLayout.setVisibility(View.VISIBLE);
            schoolMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The more row opens a fixed page rather than a list entry.
                    openWebPage("https://www.todoapp.example/?cat=5");
                }
            });
            // Each slot opens its entry's url and then reports the entry id through
            // requestThemeChange. The listeners capture this list, so a later call replaces them
            // with ones bound to the new list.
            school1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(styleConfigList.get(0).getUrl());
                    requestThemeChange(styleConfigList.get(0).getId());
                }
            });
            school2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(styleConfigList.get(1).getUrl());
                    requestThemeChange(styleConfigList.get(1).getId());
                }
            });
            school3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage(styleConfigList.get(2).getUrl());
                    requestThemeChange(styleConfigList.get(2).getId());
                }
            });
            school1Title.setText(styleConfigList.get(0).getTitle());
            school1Subtitle.setText(styleConfigList.get(0).getSubtitle());
            school2Title.setText(styleConfigList.get(1).getTitle());
            school2Subtitle.setText(styleConfigList.get(1).getSubtitle());
            school3Title.setText(styleConfigList.get(2).getTitle());
            school3Subtitle.setText(styleConfigList.get(2).getSubtitle());
        }
    }

    /**
     * The url is handed over in AppGlobals.webPageUrl, not as an Intent extra, so it is set before
     * the activity starts.
     */
    private void openWebPage(String url) {
        AppGlobals.webPageUrl = url;
        startActivity(new Intent(getActivity(), WebActivity.class));
    }

    /**
     * Applies the badge expanded state: the scroll area, the up or down arrow, and a framed
     * background only while expanded. The caller persists the state in badge_layout_show.
     */
    private void applyBadgeExpanded(boolean expanded) {
        rootView.findViewById(R.id.badge_scroll_layout).setVisibility(expanded ? View.VISIBLE : View.GONE);
        badgeSwitchImage.setImageResource(expanded ? R.mipmap.icon_up : R.mipmap.icon_down);
        badgeLayout.setBackgroundResource(
                expanded ? R.drawable.shape_rect_grey_stroke_15 : R.color.transparent
        );
    }

    /**
     * Shows the upgrade offer only when the cached isDoublemint flag is set and the server marks
     * the state dirty; otherwise the offer is hidden and the countdown stopped.
     */
    private void updateVipStatus(SyncState state) {
        if (PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint") && state.getDirty()) {
            rootView.findViewById(R.id.vip_opened_update_layout).setVisibility(View.VISIBLE);
            vipOpenedBtn.setVisibility(View.GONE);
            // getRetryCount selects the plan. 15, 16 and 17 fill the text from the cached month,
            // quarter or year prices (defaults 12 and 136, 36 and 112, 68 and 80). Each stores its
            // type on the button for the click handler and restarts the countdown toward the new
            // timestamp. Removing pending 0 messages first keeps just one tick chain running.
            if (state.getRetryCount() == 15) {
                vipUpdateText.setText(getString(R.string.upgrade_12_136,
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceMonth", 12)),
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceMonthDiffer", 136))));
                vipUpdateBtn.setTag(15);
                updateTime = state.getTimestamp();
                if (handler != null) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
            } else if (state.getRetryCount() == 16) {
                vipUpdateText.setText(getString(R.string.upgrade_36_112,
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceQuarter", 36)),
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceQuarterDiffer", 112))));
                vipUpdateBtn.setTag(16);
                updateTime = state.getTimestamp();
                if (handler != null) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
            } else if (state.getRetryCount() == 17) {
                vipUpdateText.setText(getString(R.string.upgrade_68_80,
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceYear", 68)),
                        AppUtils.floatToString(PreferenceStore.getInstance().getFloat("priceYearDiffer", 80))));
                vipUpdateBtn.setTag(17);
                updateTime = state.getTimestamp();
                if (handler != null) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                }
            } else {
                // Any other count leaves the offer layout visible but removes every pending tick,
                // so the countdown text stays at its last value.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            boolean show101 = PreferenceStore.getInstance().getBooleanOrFalse("activity_101_open");
            boolean showGift = PreferenceStore.getInstance().getBooleanOrFalse("activity_gift_open");
            // The gift note and the gift button text need both activity flags; either flag alone
            // gives the plain upgrade text.
            if (show101 && showGift) {
                vipUpdateGiftText.setVisibility(View.VISIBLE);
                vipUpdateBtn.setText(R.string.super_upgrade_and_gift);
            } else {
                vipUpdateGiftText.setVisibility(View.GONE);
                vipUpdateBtn.setText(R.string.super_upgrade);
            }
        } else {
            // Either not VIP or not dirty: back to the normal button, with the gift note hidden
            // and no ticking.
            rootView.findViewById(R.id.vip_opened_update_layout).setVisibility(View.GONE);
            vipOpenedBtn.setVisibility(View.VISIBLE);
            vipUpdateGiftText.setVisibility(View.GONE);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }


    /**
     * Refills the profile, VIP and theme sections from PreferenceStore, so it reflects whatever
     * Success last cached; onResume calls it on every resume.
     */
    private void updateView() {
        String head = PreferenceStore.getInstance().getString("head");
        String name = PreferenceStore.getInstance().getStringOrDefault("userName", "User");
        String account = PreferenceStore.getInstance().getString("userAccount");
        long phone = PreferenceStore.getInstance().getLong("phoneNumber");
        boolean isVip = PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint");
        int sex = PreferenceStore.getInstance().getInt("userSex");
        long deadlineTime = PreferenceStore.getInstance().getLong("vipDeadTime");
        // Without a stored avatar url the layout's own image stays. With one, icon_circle_user
        // shows while loading and on error.
        if (!TextUtils.isEmpty(head)) {
            Picasso.get().load(head).placeholder(R.mipmap.icon_circle_user).error(R.mipmap.icon_circle_user).into(headImage);
        }
        nameText.setText(name);
        // Sex 0 picks icon_sex_0; every other value picks icon_sex_1.
        sexImage.setImageResource(sex == 0 ? R.mipmap.icon_sex_0 : R.mipmap.icon_sex_1);
        String phoneString = String.valueOf(phone);
        // The literal text "null" counts as no account.
        account = !TextUtils.isEmpty(account) && !"null".equals(account) ? account : "";
        // The phone is a long, so 0 gives "0" and is skipped. Longer than 8 digits, it is masked
        // to the first three digits and the digits from index 7. Example: account alice and phone
        // 13812345678 give "alice / 138****5678"; without an account, just "138****5678".
        if (phoneString.length() > 8) {
            account = TextUtils.isEmpty(account) || "null".equals(account) ? account : account + " / ";
            account = account + phoneString.substring(0, 3) + "****" + phoneString.substring(7);
        }
        // With neither an account nor a phone, the row shows click_to_set_account instead.
        account = TextUtils.isEmpty(account) ? getString(R.string.click_to_set_account) : account;
        accountText.setText(account);
        if (isVip) {
            vipNoneLayout.setVisibility(View.GONE);
            vipOpenedLayout.setVisibility(View.VISIBLE);
            vipOpenedBtn.setText(R.string.renew);
            // Each resume of a VIP user asks again for the upgrade status, whose reply goes to
            // updateVipStatus.
            requestVipUpdateStatus();
            String deadString = DateUtils.getDurationText(getActivity(), new Date().getTime(), deadlineTime);
            // The result of getDurationText is matched against the overdue and lifelong strings.
            // Lifelong also swaps the button text to view_vip_power. Any other text is shown
            // through the overdue_to format.
            if (getString(R.string.overdue).equals(deadString)) {
                vipDeadTimeText.setText(R.string.overdue);
            } else if (getString(R.string.lifelong).equals(deadString)) {
                vipDeadTimeText.setText(R.string.lifelong_vip);
                vipOpenedBtn.setText(R.string.view_vip_power);
            } else {
                vipDeadTimeText.setText(getString(R.string.overdue_to, deadString));
            }
        } else {
            vipNoneLayout.setVisibility(View.VISIBLE);
            vipOpenedLayout.setVisibility(View.GONE);
        }
        // "current_theme" is the index ThemeSetFragment stores: 0 blue, 1-3 the green variants.
        themeText.setText(AppGlobals.getThemeName());
        // The tiles are checked with theme ids 0, 1, 2, 6 and 4 against current_theme. The grey
        // tile gets no marker and instead opens the theme screen.
        int themeId = PreferenceStore.getInstance().getInt("current_theme");
        updateThemeIcon(themeMasgreenImage, 0, themeId, isVip);
        updateThemeIcon(themeRedImage, 1, themeId, isVip);
        updateThemeIcon(themeOrangeImage, 2, themeId, isVip);
        updateThemeIcon(themeZblueImage, 6, themeId, isVip);
        updateThemeIcon(themeBlueImage, 4, themeId, isVip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view destruction, so inflation, lookups, sizing, listeners and the
        // three initial requests happen once per fragment instance; later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set, container, false);
            headImage = (CircleImageView) rootView.findViewById(R.id.head);
            nameText = (FontTextView) rootView.findViewById(R.id.name);
            sexImage = (ImageView) rootView.findViewById(R.id.sex);
            accountText = (FontTextView) rootView.findViewById(R.id.account_detail);
            themeText = (FontTextView) rootView.findViewById(R.id.set_theme_text);

            vipNoneLayout = (View) rootView.findViewById(R.id.vip_none_layout);
            vipOpenedLayout = (View) rootView.findViewById(R.id.vip_opened_layout);
            vipDeadTimeText = (FontTextView) rootView.findViewById(R.id.vip_dead_time);
            vipUpdateCountText = (FontTextView) rootView.findViewById(R.id.vip_update_cunt);
            vipUpdateText = (FontTextView) rootView.findViewById(R.id.vip_update_text);
            vipUpdateGiftText = (FontTextView) rootView.findViewById(R.id.vip_update_gift_text);
            vipUpdateBtn = (FontButton) rootView.findViewById(R.id.vip_update_btn);
            vipOpenedBtn = (FontTextView) rootView.findViewById(R.id.vip_opened_btn);

            badgeLayout = (View) rootView.findViewById(R.id.badge_layout);
            badgeTimeLayout = (View) rootView.findViewById(R.id.badge_time);
            badgeTimeImage = (ImageView) rootView.findViewById(R.id.badge_time_image);
            badgeFocusLayout = (View) rootView.findViewById(R.id.badge_focus);
            badgeFocusImage = (ImageView) rootView.findViewById(R.id.badge_focus_image);
            badgeTomatoLayout = (View) rootView.findViewById(R.id.badge_tomato);
            badgeTomatoImage = (ImageView) rootView.findViewById(R.id.badge_tomato_image);
            badgeNightLayout = (View) rootView.findViewById(R.id.badge_night);
            badgeNightImage = (ImageView) rootView.findViewById(R.id.badge_night_image);
            badgeVipLayout = (View) rootView.findViewById(R.id.badge_vip);
            badgeVipImage = (ImageView) rootView.findViewById(R.id.badge_vip_image);
            badgeInspirationLayout = (View) rootView.findViewById(R.id.badge_inspiration);
            badgeInspirationImage = (ImageView) rootView.findViewById(R.id.badge_inspiration_image);
            badgeSwitchImage = (ImageView) rootView.findViewById(R.id.badge_switch);

            themeMasgreenLayout = (View) rootView.findViewById(R.id.theme_masgreen);
            themeMasgreenImage = (ImageView) rootView.findViewById(R.id.theme_masgreen_image);
            themeRedLayout = (View) rootView.findViewById(R.id.theme_red);
            themeRedImage = (ImageView) rootView.findViewById(R.id.theme_red_image);
            themeOrangeLayout = (View) rootView.findViewById(R.id.theme_orange);
            themeOrangeImage = (ImageView) rootView.findViewById(R.id.theme_orange_image);
            themeZblueLayout = (View) rootView.findViewById(R.id.theme_zblue);
            themeZblueImage = (ImageView) rootView.findViewById(R.id.theme_zblue_image);
            themeBlueLayout = (View) rootView.findViewById(R.id.theme_blue);
            themeBlueImage = (ImageView) rootView.findViewById(R.id.theme_blue_image);
            themeGreyLayout = (View) rootView.findViewById(R.id.theme_grey);

            schoolLayout = (View) rootView.findViewById(R.id.school_layout);
            schoolMoreLayout = (View) rootView.findViewById(R.id.school_more);
            school1Layout = (View) rootView.findViewById(R.id.school_1);
            school1Title = (FontTextView) rootView.findViewById(R.id.school_1_title);
            school1Subtitle = (FontTextView) rootView.findViewById(R.id.school_1_subtitle);
            school2Layout = (View) rootView.findViewById(R.id.school_2);
            school2Title = (FontTextView) rootView.findViewById(R.id.school_2_title);
            school2Subtitle = (FontTextView) rootView.findViewById(R.id.school_2_subtitle);
            school3Layout = (View) rootView.findViewById(R.id.school_3);
            school3Title = (FontTextView) rootView.findViewById(R.id.school_3_title);
            school3Subtitle = (FontTextView) rootView.findViewById(R.id.school_3_subtitle);
            // Hidden until updateSchoolList receives at least three entries.
            schoolLayout.setVisibility(View.GONE);

            // The account row opens MeFragment inside the generic FragmentContainerActivity.
            rootView.findViewById(R.id.account_and_safe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentContainerActivity.start(getActivity(), MeFragment.class, false, null);
                }
            });
            // set_tomato_module defaults to true. It chooses between all six badges and only time,
            // VIP and inspiration, with the other three hidden.
            if(PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")){
                // Six badges are shown. With screenWidth 1080 and scaleFactor 3: (1080 − 150)
                // / 7 × 2 = 265 after truncation.
                int badgeWidth = (int)((LayoutSizes.screenWidth - 50 * LayoutSizes.scaleFactor)/7f*2);
                UiHelper.setLinearWidth(badgeTimeLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeVipLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeInspirationLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeFocusLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeTomatoLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeNightLayout, badgeWidth);
                badgeFocusLayout.setVisibility(View.VISIBLE);
                badgeTomatoLayout.setVisibility(View.VISIBLE);
                badgeNightLayout.setVisibility(View.VISIBLE);
            }else {
                // Same formula split over six: with 1080 and 3, (1080 − 150) / 6 × 2 = 310.
                int badgeWidth = (int)((LayoutSizes.screenWidth - 50 * LayoutSizes.scaleFactor)/6f*2);
                UiHelper.setLinearWidth(badgeTimeLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeVipLayout, badgeWidth);
                UiHelper.setLinearWidth(badgeInspirationLayout, badgeWidth);
                badgeFocusLayout.setVisibility(View.GONE);
                badgeTomatoLayout.setVisibility(View.GONE);
                badgeNightLayout.setVisibility(View.GONE);

            }


            rootView.findViewById(R.id.badge_layout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), BadgeActivity.class));
                }
            });
            // The title forwards to the arrow with callOnClick, so both share one toggle.
            rootView.findViewById(R.id.badge_layout_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    badgeSwitchImage.callOnClick();
                }
            });
            badgeSwitchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the stored state, applies its inverse and then stores that,
                    // so the choice survives restarts.
                    boolean isShow = PreferenceStore.getInstance().getBooleanOrFalse("badge_layout_show");
                    applyBadgeExpanded(!isShow);
                    PreferenceStore.getInstance().putBoolean2("badge_layout_show", !isShow);
                }
            });
            // The initial state comes from badge_layout_show, which is collapsed by default.
            applyBadgeExpanded(PreferenceStore.getInstance().getBooleanOrFalse("badge_layout_show"));
            vipNoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            rootView.findViewById(R.id.vip_none_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening VIP: choose Alipay or WeChat, then the order (VipPayHandler).
                    new PaySelectDialog(getActivity(), new VipPayHandler(getActivity(), -1)).show();
                }
            });
            vipOpenedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Only a VIP user is taken to the recharge history; for others the tap does nothing.
            vipOpenedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                        startActivity(new Intent(getActivity(), RechargeHistoryActivity.class));
                    }
                }
            });
            vipUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upgrade type updateVipStatus kept on the button (15, 16 or 17) is the
                    // plan paid for.
                    PaySelectDialog payDialog = new PaySelectDialog(getActivity(), new VipPayHandler(getActivity(), -1));
                    // The tag must already hold an Integer, so the (int) unboxing depends on
                    // updateVipStatus having set one.
                    payDialog.setPayType((int) view.getTag());
                    payDialog.show();
                }
            });
            rootView.findViewById(R.id.set_sync_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SetSyncActivity.class));
                }
            });
            rootView.findViewById(R.id.set_theme_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeSetFragment.Companion.start();
                }
            });
            // Six square theme tiles share the width left after 5 × 13 and 2 × 20 scaled units.
            // With 1080 and 3: 1080 − 195 − 120 = 765, and 765 / 6 gives 127 per tile.
            int themeSize = (int)((LayoutSizes.screenWidth - 13 * LayoutSizes.scaleFactor *5 - 20 * LayoutSizes.scaleFactor*2) / 6);
            UiHelper.setLinearSize(themeMasgreenLayout, themeSize, themeSize);
            themeMasgreenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            UiHelper.setLinearSize(themeRedLayout, themeSize, themeSize);
            themeRedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            UiHelper.setLinearSize(themeOrangeLayout, themeSize, themeSize);
            themeOrangeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            UiHelper.setLinearSize(themeZblueLayout, themeSize, themeSize);
            themeZblueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            UiHelper.setLinearSize(themeBlueLayout, themeSize, themeSize);
            themeBlueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            UiHelper.setLinearSize(themeGreyLayout, themeSize, themeSize);
            themeGreyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThemeSetFragment.Companion.start();
                }
            });

            rootView.findViewById(R.id.set_widget_theme_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SetWidgetThemeActivity.class));
                }
            });
            rootView.findViewById(R.id.set_basic_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SetActivity.class));
                }
            });
            rootView.findViewById(R.id.lock_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SetLockActivity.class));
                }
            });
            rootView.findViewById(R.id.set_more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SetBasicActivity.class));
                }
            });
            rootView.findViewById(R.id.set_share_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareApp(getActivity());
                }
            });
            rootView.findViewById(R.id.set_agreement_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local asset page uses the same AppGlobals.webPageUrl hand-off as
                    // openWebPage.
                    AppGlobals.webPageUrl = "file:///android_asset/privacy_agreement.html";
                    startActivity(new Intent(getActivity(), WebActivity.class));
                }
            });
            rootView.findViewById(R.id.set_feecback_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
            });
            // The promotion banner shows only for non-VIP users with both activity flags on; its
            // image, title and subtitle come from PreferenceStore with built-in fallbacks.
            boolean isVip = PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint");
            boolean show101 = PreferenceStore.getInstance().getBooleanOrFalse("activity_101_open");
            boolean show102 = PreferenceStore.getInstance().getBooleanOrFalse("activity_gift_open");
            if (show101 && show102 && !isVip) {
                rootView.findViewById(R.id.activity_view).setVisibility(View.VISIBLE);
                ImageView activityImage = (ImageView) rootView.findViewById(R.id.activity_image);
                String activityImageUrl = PreferenceStore.getInstance().getString("activity_101_image_1");
                if (!TextUtils.isEmpty(activityImageUrl)) {
                    Picasso.get().load(activityImageUrl).placeholder(R.mipmap.icon_sale).error(R.mipmap.icon_sale).into(activityImage);
                }
                String title = PreferenceStore.getInstance().getStringOrDefault("activity_gift_title", "会员1折狂欢 附赠品牌定制好礼");
                String subtitle = PreferenceStore.getInstance().getStringOrDefault("activity_gift_subtitle", "特惠限时活动进行时");
                ((FontTextView) rootView.findViewById(R.id.activity_text1)).setText(title);
                ((FontTextView) rootView.findViewById(R.id.activity_text2)).setText(subtitle);
                rootView.findViewById(R.id.activity_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                rootView.findViewById(R.id.activity_view).setVisibility(View.GONE);
            }
            // Cached badge text is parsed with BadgeRequest's own parser, so the section fills
            // before the network reply. An empty cache leaves it as inflated.
            String badgeCache = PreferenceStore.getInstance().getString("last_badge_data_cache");
            if (!TextUtils.isEmpty(badgeCache)) {
                updateBadges((Badge) new BadgeRequest().getParser().parse(badgeCache));
            }
            // These replies land in Success. Only badges and the school list redraw directly; the
            // user detail waits for the next updateView.
            requestUserDetail();
            requestSchoolList();
            requestBadge();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending tick so the countdown does not run while paused; onResume restarts it.
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
        // The countdown resumes only if a deadline was set and the offer is still visible;
        // removing first avoids a second tick chain.
        if (updateTime > 0 && rootView.findViewById(R.id.vip_opened_update_layout).getVisibility() == View.VISIBLE) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
        // Each AppGlobals flag is cleared before acting, so its refresh or dialog happens once
        // each time the flag is set.
        if (AppGlobals.isOnboardingShown) {
            AppGlobals.isOnboardingShown = false;
            requestUserDetail();
            requestBadge();
        }
        if (AppGlobals.isQuestionnaireDue) {
            AppGlobals.isQuestionnaireDue = false;
            // The questionnaire dialog is skipped when have_questionnaire is already true.
            if (!PreferenceStore.getInstance().getBooleanOrFalse("have_questionnaire")) {
                new QuestionnaireGuideDialog(getActivity()).show();
            }
        }
        if (AppGlobals.isUserDetailStale) {
            AppGlobals.isUserDetailStale = false;
            requestUserDetail();
            requestBadge();
        }
    }
}
