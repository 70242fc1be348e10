package passcode;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.Button;

import com.hd.player.video.videoplayer.R;

import database.DatabaseHelper;

/**
 * The lock screen's pad: a full code is checked against the saved passcode. It also shows the
 * lock theme button, kept static so the screen can reach it.
 */
public class CheckPasscodeView extends PasscodeView {

    public static Button fb_theme;

    public CheckPasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fb_theme = findViewById(R.id.fb_theme);
        fb_theme.setVisibility(VISIBLE);
    }

    @Override
    void onCodeEntered(String entered) {
        String passcode = null;
        DatabaseHelper myDb = new DatabaseHelper(getContext());
        Cursor res = myDb.getAllData();
        while (res.moveToNext()) {
            passcode = res.getString(1);
        }
        res.close();
        myDb.close();

        if (entered.equals(passcode)) {
            listener.onSuccess(entered);
        } else {
            tvTitle.setText(R.string.wrong_passcode);
            listener.onFail(entered);
        }
    }
}
