package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import app.core.AppGlobals;
import app.core.net.ApiClient;
import app.todo.request.SendFeedbackRequest;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;

public class FeedbackActivity extends Activity implements ResultCallback {

    private FontButton submitButton;
    private FontEdit contactEdit;
    private FontEdit contentEdit;
    private RadioGroup typeGroup;
    private RadioButton typeRadioOne;
    private RadioButton typeRadioTwo;
    private RadioButton typeRadioThree;
    private RadioButton typeRadioFour;
    /**
     * Sent as the feedback type; it stays within 1 to 4 because only the four known button ids
     * change it.
     */
    private int selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeGroup = findViewById(R.id.feedback_type_group);
        typeRadioOne = findViewById(R.id.feedback_type_1);
        typeRadioTwo = findViewById(R.id.feedback_type_2);
        typeRadioThree = findViewById(R.id.feedback_type_3);
        typeRadioFour = findViewById(R.id.feedback_type_4);
        contentEdit = findViewById(R.id.feedback_content_edit);
        contactEdit = findViewById(R.id.feedback_contact_edit);
        submitButton = findViewById(R.id.feedback_submit);
        // Types 1 to 4 follow the order of the four choices.
        selectedType = 1;
        // This check runs before the listener is attached, so the listener does not fire for it,
        // which is why selectedType is also set by hand.
        typeRadioOne.setChecked(true);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the check is cleared, leaves the previous value in
                // place.
                if (checkedId == R.id.feedback_type_1) {
                    selectedType = 1;
                } else if (checkedId == R.id.feedback_type_2) {
                    selectedType = 2;
                } else if (checkedId == R.id.feedback_type_3) {
                    selectedType = 3;
                } else if (checkedId == R.id.feedback_type_4) {
                    selectedType = 4;
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed, so text made only of spaces counts as empty and is refused
                // without a request.
                String content = contentEdit.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtils.showShortToastRes(FeedbackActivity.this, R.string.input_feedback_content);
                    return;
                }
                // The contact field is optional and is sent trimmed, which may be an empty string.
                ApiClient.send(new SendFeedbackRequest(selectedType, content, contactEdit.getText().toString().trim()), FeedbackActivity.this);
            }
        });
        findViewById(R.id.feedback_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackActivity.this, FeedbackRecordActivity.class));
            }
        });
    }

    /**
     * A failure keeps the screen and its input, so the user can submit again.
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
        if (actionName.equals("todoList/sendFeedback")) {
            ToastUtils.showShortToastRes(this, R.string.tip_submit_success_thx);
            finish();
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
