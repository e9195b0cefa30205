// Stand-in for dhaval2404 ColorPickerDialog (no registry serves it): a Dialog of colour swatches; a tap reports the colour.
package com.github.dhaval2404.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;

public class ColorPickerDialog {
    private static final int[] COLORS = {0xffffffff, 0xff9e9e9e, 0xff000000, 0xfff44336, 0xffe91e63, 0xff9c27b0,
            0xff3f51b5, 0xff2196f3, 0xff00bcd4, 0xff4caf50, 0xffffeb3b, 0xffff9800};

    public static class Builder {
        private final Context context;
        private ColorListener colorListener;
        private DismissListener dismissListener;

        public Builder(Context context) { this.context = context; }

        public Builder setColorListener(ColorListener l) { colorListener = l; return this; }

        public Builder setDismissListener(DismissListener l) { dismissListener = l; return this; }

        public void show() {
            final Dialog dialog = new Dialog(context);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density), m = size / 8;
            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setPadding(m, m, m, m);
            LinearLayout row = null;
            for (int i = 0; i < COLORS.length; i++) {
                if (i % 4 == 0) grid.addView(row = new LinearLayout(context));
                final int color = COLORS[i];
                View swatch = new View(context);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(color);
                bg.setStroke(m / 3 + 1, 0xff808080);
                swatch.setBackground(bg);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(m, m, m, m);
                row.addView(swatch, lp);
                // A tap reports the colour and closes the dialog at once, whereas the library's
                // dialog reports the colour only when its OK button is pressed.
                swatch.setOnClickListener(v -> {
                    if (colorListener != null) colorListener.onColorSelected(color, String.format("#%06X", color & 0xffffff));
                    dialog.dismiss();
                });
            }
            dialog.setOnDismissListener(d -> { if (dismissListener != null) dismissListener.onDismiss(); });
            dialog.setContentView(grid);
            dialog.show();
        }
    }
}
