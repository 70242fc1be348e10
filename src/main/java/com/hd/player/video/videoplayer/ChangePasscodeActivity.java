/*
 * Lets the user replace the stored passcode after answering the security question saved with it.
 * viewControl binds the views, reads every database row and shows the question from the last row.
 * The first button compares the typed answer with the stored one and, on a match, makes the
 * new-passcode layout visible. The second button checks the two new entries, writes the passcode
 * and returns to ActivityHome. Every validation message goes through ToastMessageAlert.
 */
package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import database.DatabaseHelper;

public class ChangePasscodeActivity extends AppCompatActivity{

    /**
     * Filled by viewControl from the database; the answer-check listener reads answer, so
     * viewControl must run before any click is handled.
     */
    String answer, passcode, id, question;
    DatabaseHelper myDb;
    private TextView editQuestion;
    private EditText editAnswer, editPasscode, editConfPasscode;
    private AppCompatButton btnCheckAnswer, btnChange;
    RelativeLayout newPasscodeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_passcode_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password_act);

        // The helper must exist before viewControl runs, because viewControl queries it.
        myDb = new DatabaseHelper(this);
        viewControl();

        btnCheckAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editAnswer.getText().toString())){
                    ToastMessageAlert(getString(R.string.input_ans));
                }else {
                    // Case is ignored, so a stored answer of "Paris" also accepts "paris".
                    if(answer.equalsIgnoreCase(editAnswer.getText().toString())){
                        // Making this layout visible is the step that exposes the new-passcode
                        // fields and the change button.
                        newPasscodeLayout.setVisibility(View.VISIBLE);
                    }else {
                        ToastMessageAlert(getString(R.string.input_wrong_ans));
                    }
                }
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editPasscode.getText().toString())){
                    ToastMessageAlert(getString(R.string.enter_new_password));
                }else if(TextUtils.isEmpty(editConfPasscode.getText().toString())){
                    ToastMessageAlert(getString(R.string.enter_again_password));
                }else {
                    // The two entries are compared ignoring case, so "abcd" and "ABCD" count as a
                    // match; the confirmation text is the one that gets stored.
                    if(editPasscode.getText().toString().equalsIgnoreCase(editConfPasscode.getText().toString())){

                        // Passes the fixed id "1" together with the new passcode to
                        // DatabaseHelper.updateData.
                        myDb.updateData("1",editConfPasscode.getText().toString());
                        ToastMessageAlert(getString(R.string.change_success));
                        Intent intent = new Intent(ChangePasscodeActivity.this, ActivityHome.class);
                        // CLEAR_TOP brings ActivityHome to the front and drops the screens above
                        // it; finish() then removes this screen as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }else{
                        ToastMessageAlert(getString(R.string.not_match_pass));
                    }
                }
            }
        });
    }

    private void viewControl() {
        newPasscodeLayout = findViewById(R.id.newPasscodeLayout);
        editQuestion = findViewById(R.id.editQuestion);
        editAnswer = findViewById(R.id.editAnswer);
        btnCheckAnswer = findViewById(R.id.btnCheckAnswer);

        editPasscode = findViewById(R.id.editPasscode);
        editConfPasscode = findViewById(R.id.editConfPasscode);
        btnChange = findViewById(R.id.btnChange);

        Cursor res = myDb.getAllData();
        // With no rows the fields stay null and no question is shown.
        if (res.getCount() == 0) {
            res.close();
            return;

        } else {
            // Each row overwrites the fields, so when there are several rows the last one read
            // wins.
            while (res.moveToNext()) {
                id = res.getString(0);
                passcode = res.getString(1);
                question = res.getString(2);
                answer = res.getString(3);
            }
            // The cursor is closed on both branches once its values have been copied out.
            res.close();
            editQuestion.setText(question);
        }
    }

    /*--------------------------------------------- Custom Toast Message ---------------------------------------------*/

    private void ToastMessageAlert(String toastMessage) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_dialog, findViewById(R.id.customToastLayout));
        TextView customToastMessage = layout.findViewById(R.id.toastMessage);
        customToastMessage.setText(toastMessage);
        // The toast carries the inflated custom view, stays up for LENGTH_LONG and is centered
        // vertically.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
