/*
 * Keeps two radio buttons in a fixed array, and an option's index there is both what
 * setSelectedIndex takes and what the listener hears. Callers set the title, the card's
 * availability and the checked index, then show the dialog. A tap on an enabled option checks only
 * that option, closes the dialog and reports the index.
 */
package com.peldavan.mobile.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldavan.mobile.R;

/**
 * 视频存储位置选择：0 为手机存储，1 为外置存储卡。
 * The card option can't be chosen while the card is unavailable. Choosing an option closes the
 * dialog and reports its index.
 */
public class StoragePathDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    /**
     * The order is fixed: index 0 is the inner option and index 1 the card, and
     * setOutStorageAvailable and onClick both rely on index 1.
     */
    private RadioButton[] options;
    private OnPathSelectedListener listener;

    public StoragePathDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_storage_path);
        titleView = (TextView) findViewById(R.id.dialog_storage_title);
        options = new RadioButton[]{(RadioButton) findViewById(R.id.dialog_storage_inner),
                (RadioButton) findViewById(R.id.dialog_storage_out)};
        for (RadioButton option : options) {
            option.setOnClickListener(this);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOutStorageAvailable(boolean available) {
        options[1].setEnabled(available);
    }

    public void setSelectedIndex(int index) {
        // An index outside 0 and 1 leaves both options unchecked.
        for (int i = 0; i < options.length; i++) {
            options[i].setChecked(i == index);
        }
    }

    public void setOnPathSelectedListener(OnPathSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the card option counts as 0, because only the two options have this
        // listener.
        int which = v == options[1] ? 1 : 0;
        // A tap on a disabled card option keeps the dialog open and gives no callback.
        if (!options[which].isEnabled()) {
            return;
        }
        // Only the chosen option is left checked before closing.
        setSelectedIndex(which);
        dismiss();
        if (listener != null) {
            listener.onPathSelected(which);
        }
    }

    public interface OnPathSelectedListener {
        void onPathSelected(int which);
    }
}
