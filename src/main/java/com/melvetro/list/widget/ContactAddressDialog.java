/*
 * Collects a recipient name, phone number and address in a dialog, prefilled from values saved in
 * PreferenceStore the last time it was confirmed. The address field strips a fixed set of
 * characters as the user types. Tapping next checks the fields in order, writes all three back
 * under the same keys it read, passes them to the listener joined by underscores and closes. The
 * skip button calls onDontNeed and closes instead. The listener is fixed at construction.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.core.PreferenceStore;
import app.util.ToastUtils;

import com.melvetro.list.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ContactAddressDialog extends Dialog {

    private FontEdit name, phone, address;
    private Button next;
    private OnEnteredListener onEnteredListener;
    private Context context;


    public ContactAddressDialog(Context context, OnEnteredListener onEnteredListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onEnteredListener = onEnteredListener;
    }

    /**
     * Removes every slash, colon, asterisk, question mark, angle bracket, vertical bar, double
     * quote, newline and tab. A backslash is not in the class and stays. For example a/b:c becomes
     * abc. The pattern is compiled again on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[/\\:*?<>|\"\n\t]"; // 要过滤掉的字符。
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_address);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);


        name = findViewById(R.id.input_name);
        phone = findViewById(R.id.input_phone);
        address = findViewById(R.id.input_address);

        next = findViewById(R.id.next);

        // The stored phone number fills the phone field only when no phone was saved from this
        // dialog before. Zero or less means none is stored.
        final long phoneNumber = PreferenceStore.getInstance().getLong("phoneNumber");
        String contactName = PreferenceStore.getInstance().getString("activity_input_name");
        String contactPhone = PreferenceStore.getInstance().getString("activity_input_phone");
        String contactAddress = PreferenceStore.getInstance().getString("activity_input_address");

        if (!TextUtils.isEmpty(contactName)) {
            name.setText(contactName);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            phone.setText(contactPhone);
        } else {
            if (phoneNumber > 0) {
                phone.setText(phoneNumber + "");
            }
        }

        if (!TextUtils.isEmpty(contactAddress)) {
            address.setText(contactAddress);
        }

        address.addTextChangedListener(new TextWatcher() {

            public int cou = 0;
            public int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = address.getText().toString();
                String str = stringFilter(editable);
                // The equality check ends the recursion: setText calls this method again, and on
                // that pass the filtered text matches itself. Example: pasting "a/b" at the end of
                // "abc" gives start 3 and count 3, with editable "abca/b". One character is
                // removed, so the cursor goes to 3+3-1 = 5, the end of "abcab".
                if (!editable.equals(str)) {
                    address.setText(str);
                    // setText resets the cursor, so this puts it back after the kept input. It runs
                    // only when something was filtered out.
                    address.setSelection(start + count - (editable.length() - str.length()));
                }
                //控制剩余数
                cou = address.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order name, phone, address and stop at the first failure with
                // a toast. The name needs one character and the address at least six. The phone
                // needs any non-empty text, with no format check.
                if (name.length() < 1) {
                    ToastUtils.showShortToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u6536\u4ef6\u4eba\u59d3\u540d");
                    return;
                }
                if (phone.getText() == null || phone.getText().toString().equals("")) {
                    ToastUtils.showShortToast(context, "\u8bf7\u586b\u5199\u624b\u673a\u53f7");
                    return;
                }
                if (address.length() < 6) {
                    ToastUtils.showShortToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u6536\u8d27\u5730\u5740");
                    return;
                }
                // The null fallbacks mean a missing Editable is stored and reported as an empty
                // string.
                String contactName, contactPhone, contactAddress;
                contactName = name.getText() == null ? "" : name.getText().toString();
                contactPhone = phone.getText() == null ? "" : phone.getText().toString();
                contactAddress = address.getText() == null ? "" : address.getText().toString();

                // These are written back under the keys read in onCreate, so the next dialog opens
                // with these values.
                PreferenceStore.getInstance().putString2("activity_input_name", contactName);
                PreferenceStore.getInstance().putString2("activity_input_phone", contactPhone);
                PreferenceStore.getInstance().putString2("activity_input_address", contactAddress);

                // Example: name A, phone 123 and address street are reported as "A_123_street".
                if (onEnteredListener != null)
                    onEnteredListener.onEntered(contactName + "_" + contactPhone + "_" + contactAddress);
                dismiss();
            }
        });

        // Skipping leaves the stored values unchanged.
        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEnteredListener != null)
                    onEnteredListener.onDontNeed();
                dismiss();
            }
        });
    }

    /**
     * Sizing is applied after super.show(). It stretches the window to the full screen width,
     * wraps the content's height and removes the decor padding so it reaches both edges.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }


    /**
     * Each next or skip tap reaches one of these two methods. Closing by touching outside reaches
     * neither.
     */
    public interface OnEnteredListener {
        void onEntered(String contactInfo);

        void onDontNeed();
    }
}
