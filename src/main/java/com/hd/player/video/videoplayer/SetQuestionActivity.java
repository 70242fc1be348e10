/*
 * Lets the user choose a security question and answer after setting a password, then saves all
 * three through DatabaseHelper. The password arrives in the intent, the question comes from the
 * spinner listener and the answer is read when the register button is pressed. On a successful
 * insert, the activity marks the user as registered in shared preferences and records the secret
 * folder path. It then clears back to ActivityHome and finishes.
 */
package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import connection.ConnectionDetector;

import java.io.File;

import database.DatabaseHelper;

import util.Directory;

public class SetQuestionActivity extends AppCompatActivity
{
    private AppCompatButton btnRegister;
    private Spinner spinnerQuestion;

    /**
     * question stays null until the spinner listener sets it, and the empty check at registration
     * treats null as no choice made.
     */
    String question, answer, password;

    DatabaseHelper myDb;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    SharedPreferences.Editor editor;

    private EditText editAnswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_question_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.security_act);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        myDb = new DatabaseHelper(SetQuestionActivity.this);

        // Password chosen on the previous screen, stored as given alongside the question and
        // answer.
        password = getIntent().getStringExtra("Password");
        spinnerQuestion = findViewById(R.id.spinnerQuestion);
        spinnerQuestion.setOnItemSelectedListener(new ItemSelectedListener());

        editAnswer = findViewById(R.id.editAnswer);

        btnRegister = findViewById(R.id.btnRegister);
        if(isInternetPresent)
        {

        }

        btnRegister.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                answer = editAnswer.getText().toString();

                // Checks run in order: a missing question is reported before a missing answer, and
                // the database is written only when both are present.
                if(TextUtils.isEmpty(question))
                {
                    ToastMessageAlert(getString(R.string.set_question));
                }

                else if (TextUtils.isEmpty(answer))
                {
                    ToastMessageAlert(getString(R.string.set_answer));
                }

                else
                {
                    // insertData's boolean decides the path. True saves preferences and leaves
                    // this screen; false only shows an error toast, and the user can try again.
                    if (myDb.insertData(password, question, answer))
                    {
                        //Store Details In MyPreferences using SharedPreferences
                        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        // Both values go into the private MY_PREFS_NAME preferences: "Status"
                        // becomes "Registered", and "Folder" holds the secret folder path on
                        // external storage. apply writes them in the background.
                        editor.putString("Status", "Registered");
                        editor.putString("Folder", Environment.getExternalStorageDirectory() + File.separator + Directory.SECRET_DIR);
                        editor.apply();

                        Intent intent= new Intent(SetQuestionActivity.this, ActivityHome.class);
                        // CLEAR_TOP removes activities above an existing ActivityHome, and
                        // finish() removes this screen, so back does not return to the setup flow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                        // The toast is built with the application context, so it still shows after
                        // finish().
                        ToastMessageAlert(getString(R.string.set_password));
                    }

                    else
                    {
                        ToastMessageAlert(getString(R.string.something_wrong));
                    }
                }
            }
        });
    }

    /**
     * Shows a long toast, centred vertically, built from the toast_dialog layout with msg placed
     * in its toastMessage view.
     */
    private void ToastMessageAlert(String msg)
    {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.toast_dialog,
                findViewById(R.id.customToastLayout));

        TextView message = customView.findViewById(R.id.toastMessage);
        message.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.setView(customView);
        toast.show();
    }

    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        /**
         * Captures the item selected when the listener is built. The spinner's first selection
         * callback reports that same item and is therefore ignored.
         */
        String initialItem = String.valueOf(spinnerQuestion.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Choosing the initial item again after another choice leaves question at the earlier
            // choice, since only a differing item overwrites it.
            if( !initialItem .equals( String.valueOf(spinnerQuestion.getSelectedItem()) ) )
            {
                // The first (placeholder) item is not taken as a question.
                question= parent.getItemAtPosition(position).toString();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
