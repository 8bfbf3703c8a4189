/*
 * An AppCompat activity holding public fields for a database, two buttons and an input box, none
 * of which is assigned in this class.
 */
package com.melvetro.list.acty;

import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melvetro.list.db.AppDatabase;

public class DatabaseTestActivity extends AppCompatActivity {

    public AppDatabase database;
    public Button writeButton;
    public Button readButton;
    public EditText inputEdit;
}
