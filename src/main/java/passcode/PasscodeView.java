/*
 * Provides a number pad custom view that collects digits until CODE_LENGTH are entered and then
 * hands the full code to onCodeEntered. onKey keeps the partial code and a dot mask in step, and
 * clears both before reporting. The base onCodeEntered runs a two-step enter-and-confirm cycle
 * through firstCode. CheckPasscodeView overrides it to compare against the saved passcode instead,
 * using the package-visible listener and tvTitle.
 */
package passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.player.video.videoplayer.R;

/**
 * A number pad for a code of CODE_LENGTH digits. The code is entered, then entered again to
 * confirm: the same code twice reports onSuccess, a different one reports onFail and starts over.
 */
public class PasscodeView extends LinearLayout {

    public interface PasscodeViewListener {
        void onFail(String wrongPassword);

        void onSuccess(String password);
    }

    private static final int CODE_LENGTH = 4;

    /**
     * This must be set with setListener before a code reaches onSuccess or onFail, or those calls
     * hit a null listener.
     */
    PasscodeViewListener listener;
    TextView tvTitle;
    private TextView tvCode;
    /**
     * code never grows past CODE_LENGTH characters, because it is cleared as soon as it reaches
     * that length.
     */
    private String code = "";
    /**
     * null means the next full code is the first entry. Otherwise it holds the code still waiting
     * for confirmation.
     */
    private String firstCode;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.passcode_view, this);
        tvTitle = findViewById(R.id.tvTitle);
        tvCode = findViewById(R.id.tvCode);

        ViewGroup numberPad = findViewById(R.id.numberPad);
        for (int i = 0; i < numberPad.getChildCount(); i++) {
            // Every child of the pad, digits and delete key alike, shares one click handler.
            numberPad.getChildAt(i).setOnClickListener(this::onKey);
        }
    }

    public void setListener(PasscodeViewListener listener) {
        this.listener = listener;
    }

    private void onKey(View key) {
        if (key.getId() == R.id.btnDelete) {
            // Delete on an empty code does nothing.
            if (code.length() > 0) {
                code = code.substring(0, code.length() - 1);
            }
        } else {
            // Each digit key adds its own label text to the code.
            code += ((Button) key).getText();
        }
        // Shows one dot per entered digit. The mask has four dots, matching CODE_LENGTH, so the
        // substring stays in range; two digits, for example, show "••".
        tvCode.setText("••••".substring(0, code.length()));

        if (code.length() == CODE_LENGTH) {
            String entered = code;
            // The code is cleared before onCodeEntered runs, so an override that keeps the view
            // open starts the next entry from empty.
            code = "";
            tvCode.setText("");
            onCodeEntered(entered);
        }
    }

    /** Called with each full code; the pad is already cleared. */
    void onCodeEntered(String entered) {
        if (firstCode == null) {
            firstCode = entered;
            tvTitle.setText(R.string.confirm_passcode);
        } else if (firstCode.equals(entered)) {
            listener.onSuccess(entered);
        } else {
            // On a mismatch, firstCode is reset, so the user must enter the code again from the
            // start rather than just retry the confirmation.
            firstCode = null;
            tvTitle.setText(R.string.not_match_pass);
            listener.onFail(entered);
        }
    }
}
