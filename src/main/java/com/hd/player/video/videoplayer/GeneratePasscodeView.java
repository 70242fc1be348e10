/*
 * First step of setting a passcode. When the PasscodeView reports a completed entry, onSuccess
 * forwards it as the "Password" extra to SetQuestionActivity and finishes this screen, so back
 * does not return here. Failed entries are ignored.
 */
package com.hd.player.video.videoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import passcode.PasscodeView;

public class GeneratePasscodeView extends AppCompatActivity{


    PasscodeView passcodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_passcode_view);

        viewControl();

        passcodeView.setListener(new PasscodeView.PasscodeViewListener() {
            @Override
            public void onFail(String wrongPassword) {

            }

            @Override
            public void onSuccess(String password) {

                Intent intent = new Intent(GeneratePasscodeView.this, SetQuestionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Password", password);
                startActivity(intent);
                finish();
            }
        });
    }

    /*--------------------------------------------- Casting ---------------------------------------------*/

    private void viewControl() {
        // Must run before setListener in onCreate, or passcodeView is still null.
        passcodeView = findViewById(R.id.passcodeView);
    }
}
