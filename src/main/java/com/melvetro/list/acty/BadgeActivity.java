package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import app.core.AppGlobals;
import android.view.View;
import android.widget.ImageView;

import app.core.PreferenceStore;
import app.core.model.Badge;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.BadgeRequest;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;

public class BadgeActivity extends Activity implements ResultCallback {

    /**
     * Null until the badge reply arrives; refreshBadges returns without touching any view while it
     * is null.
     */
    private Badge badgeInfo;
    private View focusLayout;
    private FontTextView focusText;
    private ImageView focusIcon;
    private View inspirationLayout;
    private FontTextView inspirationText;
    private ImageView inspirationIcon;
    private View nightLayout;
    private FontTextView nightText;
    private ImageView nightIcon;
    private View timeLayout;
    private FontTextView timeText;
    private ImageView timeIcon;
    private View tomatoLayout;
    private FontTextView tomatoText;
    private ImageView tomatoIcon;
    private View vipLayout;
    private FontTextView vipText;
    private ImageView vipIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, because views inflated
        // earlier would take the default theme.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vipLayout = findViewById(R.id.badge_vip_layout);
        vipIcon = findViewById(R.id.badge_vip_icon);
        vipText = findViewById(R.id.badge_vip_text);
        timeLayout = findViewById(R.id.badge_time_layout);
        timeIcon = findViewById(R.id.badge_time_icon);
        timeText = findViewById(R.id.badge_time_text);
        focusLayout = findViewById(R.id.badge_focus_layout);
        focusIcon = findViewById(R.id.badge_focus_icon);
        focusText = findViewById(R.id.badge_focus_text);
        tomatoLayout = findViewById(R.id.badge_tomato_layout);
        tomatoIcon = findViewById(R.id.badge_tomato_icon);
        tomatoText = findViewById(R.id.badge_tomato_text);
        inspirationLayout = findViewById(R.id.badge_inspiration_layout);
        inspirationIcon = findViewById(R.id.badge_inspiration_icon);
        inspirationText = findViewById(R.id.badge_inspiration_text);
        nightLayout = findViewById(R.id.badge_night_layout);
        nightIcon = findViewById(R.id.badge_night_icon);
        nightText = findViewById(R.id.badge_night_text);
        // Sent only after every view field is bound, since the reply leads to refreshBadges, which
        // uses all of them.
        loadBadge();
    }

    private void loadBadge() {
        BadgeRequest req = new BadgeRequest();
        ApiClient.send(req, this);
    }

    private void refreshBadges() {
        if (badgeInfo == null) {
            return;
        }

        // Read on every refresh, so a change to the setting shows the next time badges are loaded
        // and painted.
        boolean tomatoEnabled = PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module");

        if (badgeInfo.isVip()) {
            vipIcon.setImageResource(R.mipmap.icon_badge_vip);
        } else {
            vipIcon.setImageResource(R.mipmap.icon_badge_vip_grey);
            vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        vipText.setText(badgeInfo.getVipText());

        if (badgeInfo.isTimeOn()) {
            timeIcon.setImageResource(R.mipmap.icon_badge_time);
        } else {
            timeIcon.setImageResource(R.mipmap.icon_badge_time_grey);
        }
        timeText.setText(badgeInfo.getTimeText());

        // With the setting off the row becomes GONE rather than INVISIBLE, so it takes no space
        // and the rows below move up.
        if (tomatoEnabled) {
            focusLayout.setVisibility(View.VISIBLE);
            if (badgeInfo.isFocusOn()) {
                focusIcon.setImageResource(R.mipmap.icon_badge_focus);
            } else {
                focusIcon.setImageResource(R.mipmap.icon_badge_focus_grey);
            }
            focusText.setText(badgeInfo.getFocusText());
        } else {
            focusLayout.setVisibility(View.GONE);
        }

        if (tomatoEnabled) {
            tomatoLayout.setVisibility(View.VISIBLE);
            if (badgeInfo.isTomatoOn()) {
                tomatoIcon.setImageResource(R.mipmap.icon_badge_tomato);
            } else {
                tomatoIcon.setImageResource(R.mipmap.icon_badge_tomato_grey);
            }
            tomatoText.setText(badgeInfo.getTomatoText());
        } else {
            tomatoLayout.setVisibility(View.GONE);
        }

        // The inspiration row, like the VIP and time rows, is shown whatever the setting is.
        if (badgeInfo.isInspirationOn()) {
            inspirationIcon.setImageResource(R.mipmap.icon_badge_inspiration);
        } else {
            inspirationIcon.setImageResource(R.mipmap.icon_badge_inspiration_grey);
        }
        inspirationText.setText(badgeInfo.getInspirationText());

        if (tomatoEnabled) {
            nightLayout.setVisibility(View.VISIBLE);
            if (badgeInfo.isNightOn()) {
                nightIcon.setImageResource(R.mipmap.icon_badge_night);
            } else {
                nightIcon.setImageResource(R.mipmap.icon_badge_night_grey);
            }
            nightText.setText(badgeInfo.getNightText());
        } else {
            nightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For example, msg "timeout" with status 500 reads "timeout (500)", while status -1 shows just
     * "timeout".
     */
    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        // Replies for any other action name are ignored and leave the views as they are.
        if (actionName.equals("todoList/getBadge")) {
            badgeInfo = (Badge) obj;
            refreshBadges();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
