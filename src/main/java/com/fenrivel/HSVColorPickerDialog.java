/*
 * Builds the whole picker in its constructor. The initial colour is split into hue, saturation and
 * value in one shared array. Three seek bars, one per channel, write into that array and repaint a
 * preview strip as they move. OK turns the array back into a colour for the listener.
 */
package com.fenrivel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog to choose a colour by hue, saturation and value. OK hands the colour to the listener.
 */
public class HSVColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);
    }

    /**
     * Hue in degrees from 0 to 360 at index 0, and saturation and value as fractions from 0 to 1
     * at indices 1 and 2; every seek bar listener and the OK button share it.
     */
    private final float[] hsv = new float[3];

    public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        Color.colorToHSV(initialColor, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(initialColor);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        // hue in degrees, saturation and value in hundredths
        int[] max = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(max[i]);
            // Maps the stored channel onto the bar's integer range: a saturation of 0.374 becomes
            // 37, and a hue of 210.6 becomes 211.
            bar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Inverse of the mapping above, so a bar at 37 stores 0.37.
                    hsv[channel] = channel == 0 ? progress : progress / 100f;
                    preview.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.colorSelected(Color.HSVToColor(hsv));
            }
        });
        setButton(BUTTON_NEGATIVE, "Anuleaza", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }
}
