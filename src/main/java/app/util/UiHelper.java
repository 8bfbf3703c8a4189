/*
 * Static helpers for an Android task app's screens. They cover saving a bitmap to the shared image
 * collection, highlighting keywords in an EditText, setting layout params and padding, dp/sp
 * conversion, reading theme attributes, looking up categories in a cached JSON string, window,
 * keyboard and animation tweaks, popup menus and dialogs, and deleting tasks. The category helpers
 * parse the JSON stored in PreferenceStore under "last_category_data_cache" again on every call
 * and hold no parsed copy. The dialog helpers call one another: showConfirmDialog and
 * showDialogWithButton go through showAlertDialog, showTimePicker goes through
 * showTimePickerWithDismiss, and showDeleteTaskDialog picks between showConfirmDialog and
 * showItemListDialog before calling TaskDbRequester. The static isRepeatTask flag is the only
 * state shared between calls besides the preference store.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ListUtils;
import app.common.base.util.ResourceUtils;
import app.guide.view.GuideTip;
import app.guide.view.GuideTipBuilder;
import app.core.PreferenceStore;
import com.app.core.listener.DeleteListener;
import app.core.model.AlarmInfo;
import app.core.model.NamePair;
import app.core.model.RoundBackgroundSpan;
import app.core.model.SelectListener;
import app.todo.request.CategoryListRequest;
import app.sync.TaskDbRequester;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.timepicker.LinearTimePickerDialog;
import com.drarorix.df.DFApp;

import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every member is static, so callers use the class name and never create an instance.
 */
public class UiHelper {

    /**
     * 保存图片到相册
     */
    public static Uri saveBitmapToGallery(Context ctx, Bitmap bitmap, String fileName) {
        // The display name and description both take fileName, and the MIME type is fixed to JPEG
        // to match the compress format below.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = ctx.getContentResolver();
        // Inserting first creates the MediaStore row and its content Uri; the image bytes are
        // written to that Uri in the next step.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Try-with-resources closes the stream before the Uri is returned, so the image is fully
        // written by the time a caller gets the Uri.
        try (OutputStream outputStream = ctx.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is the highest JPEG quality setting; the compress call's boolean result
            // is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or writing throws, the inserted row is deleted so no empty gallery entry
            // is left behind, and the caller gets null.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    /**
     * 高亮显示任务
     */
    public static void highlightKeywords(EditText editText, List<String> keywords, boolean isDarkTheme) {
        // Nothing happens when the EditText is null or the keyword list is null or empty.
        if (editText == null || !ListUtils.isNotEmpty(keywords)) {
            return;
        }

        // The selection is captured before any span is added and restored at the end, so the
        // user's cursor or selection stays where it was.
        int cursorPos = editText.getSelectionEnd();
        int start = editText.getSelectionStart();
        int foregroundColor = ResourceUtils.getColor(R.color.transparent);
        List<ForegroundColorSpan> foregroundSpans = new ArrayList<>();
        Editable editable = editText.getText();

        if (editable == null) {
            return;
        }

        String textString = editable.toString();
        for (String word : keywords) {
            // indexOf finds only the first occurrence of each keyword, so a keyword that appears
            // twice is highlighted once. An empty keyword matches at 0 and gives a zero-length
            // span.
            int wordStart = textString.indexOf(word);
            if (wordStart != -1) {
                // Each match gets a foreground span in the transparent colour resource. The spans
                // are kept in a list so the second loop can find their ranges again.
                ForegroundColorSpan span = new ForegroundColorSpan(foregroundColor);
                foregroundSpans.add(span);
                editable.setSpan(span, wordStart, wordStart + word.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        for (ForegroundColorSpan span : foregroundSpans) {
            int originalColor = span.getForegroundColor();
            // minStart and maxEnd are reset for every span, so each background covers exactly its
            // own span's range. For example, a match at 4 with length 3 gives a background over
            // 4..7.
            int minStart = Integer.MAX_VALUE;
            int maxEnd = Integer.MIN_VALUE;

            if (originalColor == foregroundColor) {
                minStart = editable.getSpanStart(span) < minStart ? editable.getSpanStart(span) : minStart;
                maxEnd = editable.getSpanEnd(span) > maxEnd ? editable.getSpanEnd(span) : maxEnd;
            }
            // A zero-length range, such as the one from an empty keyword (0..0), fails this test
            // and gets no background.
            if (minStart < maxEnd) {
                // The rounded background is built from two colour resources and the application
                // context held by DFApp.
                RoundBackgroundSpan colorSpan = new RoundBackgroundSpan(DFApp.context,
                        ResourceUtils.getColor(R.color.color_4773fa),
                        ResourceUtils.getColor(R.color.color_334773fa));
                editable.setSpan(colorSpan, minStart, maxEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        editText.setSelection(start, cursorPos);
    }

    public static void setRelativeBottomMargin(View view, int marginBottom) {
        if (view == null) {
            return;
        }
        // The cast requires the view to sit in a RelativeLayout; any other parent's params throw
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = marginBottom;
        // Setting the params back is what asks the view to lay itself out again with the new
        // margin.
        view.setLayoutParams(params);
    }

    public static void setRelativeHorizontalMargin(View view, int marginLeft, int marginRight) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        view.setLayoutParams(params);
    }

    public static void setBottomPaddingDp(View view, float height) {
        if (view == null) {
            return;
        }
        // The dp value goes through ResourceUtils.dpToPx, and the other three paddings are read
        // back so only the bottom changes.
        int bottomPaddingInPx = ResourceUtils.dpToPx(height);
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                bottomPaddingInPx);
    }

    public static void setLinearHeight(View view, int height) {
        if (view == null) {
            return;
        }
        // Like the other Linear setters, this needs a LinearLayout parent, or the cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setLinearSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setRelativeSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setLinearWidth(View view, int width) {
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setRelativeTopMargin(View view, int marginTop) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = marginTop;
        view.setLayoutParams(params);
    }

    public static void setLinearBottomMargin(View view, int marginBottom) {
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = marginBottom;
        view.setLayoutParams(params);
    }

    public static void setHintIfEmpty(EditText editText, String hint) {
        if (editText == null) {
            return;
        }
        // The hint is applied only when the field holds no text, so existing input is left
        // untouched.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setHint(hint);
        }
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Multiplies by the display density with no rounding. For example, 10dp at density 2.75
        // gives 27.5.
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static int dpToPxInt(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToSp(Context context, float dp) {
        // scaledDensity includes the user's font-size setting, so the result follows the system
        // text scale, rounded the same way as dpToPxInt.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scaledDensity + 0.5f);
    }

    public static float parseDpString(String dpString) {
        // "12dp" becomes "12". "12dip" does not contain "dp", so it takes the else branch and also
        // becomes "12". A bare "12" passes through unchanged, while any other suffix makes
        // parseFloat throw NumberFormatException.
        if (dpString.indexOf("dp") != -1) {
            dpString = dpString.replace("dp", "");
        } else {
            dpString = dpString.replace("dip", "");
        }
        return Float.parseFloat(dpString);
    }

    public static int getThemeColor(int attr) {
        // The attribute is resolved against the theme of DFApp's application context, not an
        // activity's theme.
        TypedArray typedArray =
                DFApp.context.obtainStyledAttributes(new int[] {attr});
        // When the attribute does not resolve to a colour, the fallback of 0 is returned.
        int colorFromAttr = typedArray.getColor(0, 0);
        return colorFromAttr;
    }

    public static int getThemeColorFromContext(Context context, int attr) {
        // Resolving against the caller's context lets an activity theme, such as a dark theme,
        // supply the colour.
        TypedArray typedArray = context.obtainStyledAttributes(new int[] {attr});
        int colorFromAttr = typedArray.getColor(0, 0);
        return colorFromAttr;
    }

    public static Drawable getThemeDrawable(int attr) {
        TypedArray typedArray =
                DFApp.context.obtainStyledAttributes(new int[] {attr});
        // Returns whatever drawable the app-context theme gives for the attribute.
        Drawable drawableFromAttr = typedArray.getDrawable(0);
        return drawableFromAttr;
    }

    // Nothing ever set this, which left the repeat-task choices of showDeleteTaskDialog
    // unreachable: a repeating task offers them (this task, the series, its open tasks).
    private static boolean isRepeatTask = true;

    public static String getCategoryColorById(int id) {
        // Delegates to getCategoryById, so it also reads and parses the cached category JSON, and
        // returns null when no category matches.
        AlarmInfo info = getCategoryById(id);
        if (info == null) {
            return null;
        }
        return info.getColor();
    }

    public static String getCategoryColorFromList(List<AlarmInfo> list, int id) {
        // Works on a list the caller already holds, with no cache read, and returns the colour of
        // the first entry whose id matches.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getId() == id) {
                return list.get(i).getColor();
            }
        }
        return null;
    }

    public static AlarmInfo getCategoryById(int id) {
        String json = PreferenceStore.getInstance().getString("last_category_data_cache");
        // The contains check is a cheap pre-filter on the decimal id. Id 7 also passes when only
        // "17" is present, so the loop below still compares ids exactly before returning.
        if (!TextUtils.isEmpty(json) && json.contains("" + id)) {
            // Parsing goes through the same response handler that CategoryListRequest uses for
            // network data, so the cache is read in the same format.
            List<AlarmInfo> tempDataList =
                    (List<AlarmInfo>) new CategoryListRequest().getResponseHandler()
                            .parse(json);
            if (tempDataList == null || tempDataList.size() == 0) {
                return null;
            }
            for (int i = 0; i < tempDataList.size(); ++i) {
                if (tempDataList.get(i).getId() == id) {
                    return tempDataList.get(i);
                }
            }
        }
        return null;
    }

    public static List<AlarmInfo> getCategoryList() {
        // Returns null when nothing is cached, and otherwise whatever the parser returns.
        String json = PreferenceStore.getInstance().getString("last_category_data_cache");
        if (!TextUtils.isEmpty(json)) {
            return (List<AlarmInfo>) new CategoryListRequest().getResponseHandler()
                    .parse(json);
        }
        return null;

    }

    public static boolean isCategoryCacheEmpty() {
        String json = PreferenceStore.getInstance().getString("last_category_data_cache");
        if (!TextUtils.isEmpty(json)) {
            List<AlarmInfo> tempDataList =
                    (List<AlarmInfo>) new CategoryListRequest().getResponseHandler()
                            .parse(json);
            // True only when the cache holds JSON that parses to an empty list. A missing cache,
            // or a parse that yields null, returns false.
            if (tempDataList != null && tempDataList.size() == 0) {
                return true;
            }
        }
        return false;
    }

    public static int getCompatColor(Context context, int color) {
        // ContextCompat resolves the colour resource against the context's theme on every API
        // level.
        return ContextCompat.getColor(context, color);
    }

    /**
     * 是否夜间模式
     */
    public static boolean isDarkMode(Context context) {
        // Masking keeps only the night-mode bits of uiMode, so the type and other bits don't
        // affect the switch.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                return true;
            // UI_MODE_NIGHT_UNDEFINED and any other value count as light mode.
            default:
                return false;
        }
    }

    public static void keepScreenOn(Activity activity) {
        // Any exception, such as a null window on a finished activity, is logged and ignored.
        try {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addStrikeThrough(TextView textView) {
        if (textView == null) {
            return;
        }
        // OR-ing adds the strike-through bit and keeps the other paint flags, such as
        // anti-aliasing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void removeStrikeThrough(TextView textView) {
        if (textView == null) {
            return;
        }
        // AND with the complement clears only the strike-through bit.
        textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    public static void clearKeepScreenOn(Activity activity) {
        try {
            // Mirrors keepScreenOn: clears the same window flag and swallows any exception.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shakeView(Context context, View view) {
        // GONE views are skipped because they take no space and the animation would not be seen;
        // INVISIBLE views still run it.
        if (view.getVisibility() != View.GONE) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
            view.startAnimation(shakeAnimation);
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard if it is hidden and hides it if it is showing. HIDE_NOT_ALWAYS
            // keeps a keyboard the user opened explicitly from being closed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // All three must hold; otherwise the method returns false without asking the input method
        // to hide anything.
        if (imm != null && imm.isActive() && editText != null) {
            // The window token of the given field identifies which window's keyboard to hide, and
            // the returned boolean reports whether the request was accepted.
            return imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public static void hideKeyboardForActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token stands for the whole activity window, so no particular
            // focused field is needed.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showGuideTip(Activity activity, View targetView, String title, String text, GuideTip.GuideTipListener listener) {
        // Configures colours, sizes and cancel behaviour for the GuideTip around targetView, then
        // passes the listener through unchanged.
        GuideTip.show(activity, GuideTipBuilder.create(targetView, title,
                        text)
                .setTargetColor(R.color.marrs_green_5)
                .setTargetAlpha(0.7f)
                .setTargetCircleColor(ResourceUtils.getColor(R.color.main_color))
                .setTargetRadius(26)
                .setTitleColor(R.color.white)
                .setTitleTextSize(13)
                .setDescriptionColor(R.color.white)
                .setTextColor(R.color.white)
                .setButtonColor(R.color.grey_4)
                .setCancelable(false)
                .setDismissOnTouchOutside(false)
                .setOutsideCancelable(true)
                .setCancelableOnTouch(true)
                .setDescriptionTextSize(28),
                listener
        );
    }

    /**
     * Called once when animateAlpha's animation ends.
     */
    public interface ActionCallback {
        void onDone();
    }

    /**
     * Receives the EditText contents when the input dialog's positive button is pressed.
     */
    public interface TextInputCallback {
        void onInput(String text);
    }

    public static void showPopupMenu(Context context, View view, List<NamePair> list, SelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();

        SpannableString span;
        // Each entry's index serves as both the item id and the order, which is how the click
        // handler maps a menu item back to its list entry.
        for (int i = 0; i < list.size(); ++i) {
            // When the second value is non-empty it is treated as a colour string for
            // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
            if (!TextUtils.isEmpty(list.get(i).getSecond())) {
                span = new SpannableString(list.get(i).getFirst());
                span.setSpan(new ForegroundColorSpan(Color.parseColor(list.get(i).getSecond())), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.add(0, i, i, span);
            } else {
                menu.add(0, i, i, list.get(i).getFirst());
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener == null) {
                    return false;
                }
                // The order equals the list index set above, so list.get(order) returns the tapped
                // pair. Returning false leaves the click open to other handling.
                listener.onItemChanged(item.getOrder(), list.get(item.getOrder()));
                return false;
            }
        });

        popupMenu.show();
    }

    public static void showCategoryPopupMenu(Context context, View view, List<AlarmInfo> list, SelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();

        SpannableString span;
        for (int i = 0; i < list.size(); ++i) {
            // Entries without a colour are shown as plain names; coloured names go through
            // Color.parseColor, as in showPopupMenu.
            if (!TextUtils.isEmpty(list.get(i).getColor())) {
                span = new SpannableString(list.get(i).getName());
                span.setSpan(new ForegroundColorSpan(Color.parseColor(list.get(i).getColor())), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.add(0, i, i, span);
            } else {
                menu.add(0, i, i, list.get(i).getName());
            }
        }

        // Two fixed items follow the categories. With 3 categories, orders 0-2 are categories, 3
        // is "add" and 4 is "don't select".
        menu.add(0, list.size(), list.size(), context.getString(R.string.add2));
        menu.add(0, list.size() + 1, list.size() + 1, context.getString(R.string.dont_select_category_list));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener == null) {
                    return false;
                }
                // Orders below the list size are categories; order list.size() goes to onGoAdd,
                // and everything after it to onNotSelect.
                if (item.getOrder() < list.size()) {
                    listener.onItemChanged(item.getOrder(), list.get(item.getOrder()));
                    return false;
                }
                if (item.getOrder() == list.size()) {
                    listener.onGoAdd();
                    return false;
                }
                listener.onNotSelect();
                return false;
            }
        });

        popupMenu.show();
    }

    public static boolean isSoftInputPanMode(Window window) {
        // Only the adjust part of softInputMode is compared, so an added state bit, such as one
        // that hides the keyboard at start, doesn't change the result.
        WindowManager.LayoutParams attrs = window.getAttributes();
        // This returns true when the adjust bits of softInputMode are SOFT_INPUT_ADJUST_PAN,
        // whatever state bits are combined with them.
        return (attrs.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    public static void animateAlpha(View view, boolean reverse, long duration, long offset, final ActionCallback callback) {
        // reverse=false fades from fully opaque to transparent; reverse=true fades in from 0 to 1.
        float from = reverse ? 0 : 1;
        float to = reverse ? 1 : 0;
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);                           //动画持续时间
        // setFillAfter keeps the end alpha after the animation finishes, so a faded-out view stays
        // invisible.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the animation without starting it, so the start offset set on the
        // next line still applies before the animation runs.
        view.setAnimation(animation);
        animation.setStartOffset(offset);   //执行前的等待时间
    }

    public static void showConfirmDialog(Context context, String content, String positiveText, DialogInterface.OnClickListener listener) {
        // The cancel button gets a null listener, so tapping it just dismisses the dialog.
        showAlertDialog(context, content, positiveText, context.getString(R.string.cancel), listener, null);
    }

    public static void showDialogWithButton(Context context, String content, String neutralText, String positiveText, DialogInterface.OnClickListener listener) {
        // Unlike showConfirmDialog, the caller chooses the second button's label, and that button
        // still has no listener.
        showAlertDialog(context, content, neutralText, positiveText, listener, null);
    }

    public static void showAlertDialog(Context context, String content, String neutralText, String positiveText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        // The first text label goes on the positive button with listener, and the second on the
        // negative button with cancelListener, despite the parameter names.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(content)
                .setPositiveButton(neutralText, listener)
                .setNegativeButton(positiveText, cancelListener)
                .create();
        dialog.show();
        // The message view can be looked up only after show() has built the dialog's content. Any
        // failure, such as a missing view, is logged and the default text size stays.
        try {
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextSize(14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInputDialog(Context context, String title, String defaultText, String positiveText, final TextInputCallback callback) {
        // The EditText is created here and captured by the click handler, which reads its text
        // when the positive button is tapped.
        final EditText input = new EditText(context);
        input.setText(defaultText);
        android.app.AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (callback != null) {
                            callback.onInput(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();
        alert.show();
    }

    public static void showTimePicker(Context context, LinearTimePickerDialog.ButtonCallback callback) {
        // Passes a listener that does nothing, so callers that don't care about dismissal reuse
        // the same path.
        showTimePickerWithDismiss(context, callback, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    public static void showTimePickerWithDismiss(Context context, LinearTimePickerDialog.ButtonCallback callback, DialogInterface.OnDismissListener listener) {
        boolean hasShowTutorial = PreferenceStore.getInstance().getBooleanOrFalse("have_show_time_picker");
        long createTime = PreferenceStore.getInstance().getLong("createTime");
        boolean shouldShowTutorial = false;
        // The tutorial is considered only while the "have_show_time_picker" flag is unset. It is
        // shown when fewer than 3 calendar days have passed since createTime, so a createTime 2
        // days ago gives a gap of 2 and shows it.
        if (!hasShowTutorial) {
            try {
                long dayGap = DateUtils.calendarDaysBetween(createTime, new Date().getTime());
                if (dayGap < 3) {
                    shouldShowTutorial = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        AlertDialog timePickerDialog = LinearTimePickerDialog.Builder
                .with(context)
                .setShowTutorial(shouldShowTutorial)
                .setDialogBackgroundColor(getCompatColor(context, R.color.white))
                .setPickerBackgroundColor(getCompatColor(context, R.color.white))
                .setLineColor(UiHelper.getThemeColorFromContext(context, R.attr.color_5))
                .setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_5))
                .setTextBackgroundColor(UiHelper.getThemeColorFromContext(context, R.attr.color_2))
                .setButtonColor(UiHelper.getThemeColorFromContext(context, R.attr.color_5))
                .setButtonCallback(callback)
                .build();
        timePickerDialog.setOnDismissListener(listener);
        timePickerDialog.show();
        // The flag is set after the first show, whether or not the tutorial was shown, so later
        // calls never show it.
        if (!hasShowTutorial) {
            PreferenceStore.getInstance().putBoolean2("have_show_time_picker", true);
        }
    }

    public static void showItemListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // Tapping an item dismisses the dialog and passes the item's index to the listener as
        // which.
        new AlertDialog.Builder(context)
                .setItems(items, listener)
                .create().show();
    }

    public static void showDeleteTaskDialog(final Context context, final TaskDbRequester requester, final Task task, final DeleteListener deleteListener) {
        // An empty or literal "null" value in standbyStr1 marks a one-off task. Any other value is
        // used as the repeat-series key passed to deleteRepeatTasks2.
        if (TextUtils.isEmpty(task.getStandbyStr1()) || task.getStandbyStr1().equals("null")) {
            UiHelper.showConfirmDialog(context, context.getString(R.string.warn_delete_task_and_tip), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requester.deleteTask2(task, new TaskDbRequester.SingleDeleteListener() {
                        @Override
                        public void deleteSuccess() {
                            if (deleteListener != null) {
                                // false tells the listener that one task was deleted, not a
                                // series. Widgets are refreshed only after the database reports
                                // success.
                                deleteListener.deleteSuccess(false);
                            }
                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                        }
                    });
                }
            });
        } else if (isRepeatTask) {
            // The order of these labels sets the which values handled below: 0 this task, 1 whole
            // series, 2 open tasks only, 3 cancel.
            String[] items = new String[]{context.getString(R.string.only_delete_this_task),
                    context.getString(R.string.delete_all_repeat_tasks),
                    context.getString(R.string.delete_all_repeat_tasks_only_uncom),
                    context.getString(R.string.cancel)};
            UiHelper.showItemListDialog(context, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which 3, the cancel entry, matches no branch, so the dialog just closes with
                    // no database call.
                    if (which == 0) {
                        requester.deleteTask2(task, new TaskDbRequester.SingleDeleteListener() {
                            @Override
                            public void deleteSuccess() {
                                if (deleteListener != null) {
                                    deleteListener.deleteSuccess(false);
                                }
                                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                            }
                        });
                    } else if (which == 1) {
                        // deleteStart is sent only for series deletes, before the request, so the
                        // listener can show progress; the single delete in branch 0 doesn't send
                        // it.
                        if (deleteListener != null) {
                            deleteListener.deleteStart();
                        }
                        // The false flag is the only difference from branch 2, which passes true
                        // for the "only open tasks" choice.
                        requester.deleteRepeatTasks2(task.getStandbyStr1(), false, new TaskDbRequester.RepeatDeleteListener() {
                            @Override
                            public void deleteSuccess() {
                                if (deleteListener != null) {
                                    deleteListener.deleteSuccess(true);
                                }
                                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                            }
                        });
                    } else if (which == 2) {
                        if (deleteListener != null) {
                            deleteListener.deleteStart();
                        }
                        requester.deleteRepeatTasks2(task.getStandbyStr1(), true, new TaskDbRequester.RepeatDeleteListener() {
                            @Override
                            public void deleteSuccess() {
                                if (deleteListener != null) {
                                    deleteListener.deleteSuccess(true);
                                }
                                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                            }
                        });
                    }
                }
            });
        } else {
            // This branch deletes the whole series after a plain confirmation, with the same
            // callbacks as choice 1 above.
            UiHelper.showConfirmDialog(context, context.getString(R.string.delete_all_repeat_tasks), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (deleteListener != null) {
                        deleteListener.deleteStart();
                    }
                    requester.deleteRepeatTasks2(task.getStandbyStr1(), false, new TaskDbRequester.RepeatDeleteListener() {
                        @Override
                        public void deleteSuccess() {
                            if (deleteListener != null) {
                                deleteListener.deleteSuccess(true);
                            }
                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                        }
                    });
                }
            });
        }
    }

    public static void deleteTask(Task task, final TaskDbRequester requester, final DeleteListener deleteListener) {
        // Uses the same one-off versus repeat-series test as showDeleteTaskDialog, but with no
        // dialog and no widget refresh.
        if (TextUtils.isEmpty(task.getStandbyStr1()) ||
                TextUtils.equals(task.getStandbyStr1(), "null")) {
            //单一删除
            requester.deleteTask2(task, new TaskDbRequester.SingleDeleteListener() {
                @Override
                public void deleteSuccess() {
                    if (deleteListener != null) {
                        deleteListener.deleteSuccess(false);
                    }
                }
            });
        } else {
            //重复删除
            if (deleteListener != null) {
                deleteListener.deleteStart();
            }
            // The false flag matches the "whole series" choice in showDeleteTaskDialog.
            requester.deleteRepeatTasks2(task.getStandbyStr1(), false, new TaskDbRequester.RepeatDeleteListener() {
                @Override
                public void deleteSuccess() {
                    if (deleteListener != null) {
                        deleteListener.deleteSuccess(true);
                    }
                }
            });
        }
    }

    public static String getDeleteWarningText(Task task) {
        if (task == null) {
            // A null task gets the generic warning and no task text.
            return ResourceUtils.getString(R.string.warn_delete_task);
        }
        if (TextUtils.isEmpty(task.getStandbyStr1()) ||
                TextUtils.equals(task.getStandbyStr1(), "null")) {
            // A one-off task's warning puts its content on a new line after the generic text.
            return ResourceUtils.getString(R.string.warn_delete_task)
                    + "\n" + task.getTaskContent();
        }
        // Any task with a series key gets the series warning and no task content.
        return ResourceUtils.getString(R.string.delete_all_repeat_tasks2);
    }

    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        // Positive direction 1 means downward. The result is also true when the content is too
        // short to scroll at all.
        return !recyclerView.canScrollVertically(1);
    }


}
