/*
 * Shows a dialog of color circles, with an optional brush-size slider and preview, and reports the
 * choice on the event bus as an IntHolder with the color resource id and, in brush mode, an
 * IntValue with the size. A brush size of zero or none selects color-only mode, where tapping a
 * circle posts the color and closes the dialog at once. With a positive brush size, taps only
 * recolor the preview, and OK posts the size and then the color. The factory methods put the start
 * values into arguments, which onCreate reads before onCreateDialog builds the views.
 */
package com.cysato.android.yovo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.IntHolder;
import com.cysato.android.yovo.state.IntValue;
import com.cysato.android.yovo.views.CircleView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ColorPickerDialog.class.getSimpleName();

    /**
     * These constants are resolved from the application context when the class is first loaded, so
     * AppController must already hold its context before this dialog class is touched.
     */
    private static final int colorRed =
            AppController.getAppContext().getResources().getColor(R.color.red);

    private static final int colorYovoPink =
            AppController.getAppContext().getResources().getColor(R.color.yovo_pink);

    private static final int colorPink =
            AppController.getAppContext().getResources().getColor(R.color.pink);

    private static final int colorOrange =
            AppController.getAppContext().getResources().getColor(R.color.orange);

    private static final int colorYellow =
            AppController.getAppContext().getResources().getColor(R.color.yellow);

    private static final int colorGreen =
            AppController.getAppContext().getResources().getColor(R.color.green);

    private static final int colorGreenLight =
            AppController.getAppContext().getResources().getColor(R.color.green_light);

    private static final int colorBlue =
            AppController.getAppContext().getResources().getColor(R.color.blue);

    private static final int colorBlueLight =
            AppController.getAppContext().getResources().getColor(R.color.blue_light);

    private static final int colorPurple =
            AppController.getAppContext().getResources().getColor(R.color.purple);

    private static final int colorPurpleLight =
            AppController.getAppContext().getResources().getColor(R.color.purple_light);

    private static final int colorWhite =
            AppController.getAppContext().getResources().getColor(android.R.color.white);

    private static final int colorGrayLight =
            AppController.getAppContext().getResources().getColor(R.color.gray_light);

    private static final int colorGrayMedium =
            AppController.getAppContext().getResources().getColor(R.color.gray_medium);

    private static final int colorGrayDark =
            AppController.getAppContext().getResources().getColor(R.color.gray_dark);

    /**
     * Set only in brush mode; onClick uses a null value here to tell color-only mode from brush
     * mode.
     */
    CircleView previewCircle;

    /**
     * Zero means color-only mode; once the slider moves it holds progress plus 5, so from 5 to 40.
     */
    int brushSize;

    /**
     * Holds a color resource id, not a resolved color; it goes to setColorRes and is posted as is.
     */
    int selectedColor = R.color.light_color;

    /**
     * No brush size is stored, so onCreate reads 0 and the dialog opens in color-only mode.
     */
    public static ColorPickerDialog newInstance(int startColor) {
        ColorPickerDialog f = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("KEY_ARG_START_COLOR", startColor);
        f.setArguments(args);
        return f;
    }

    public static ColorPickerDialog newInstanceWithBrushSize(int startColor, int brushSize) {
        ColorPickerDialog f = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("KEY_ARG_START_COLOR", startColor);
        args.putInt("KEY_ARG_BRUSH_SIZE", brushSize);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = this.getArguments();
        // Both factory methods set arguments, so the bundle is present when the dialog is made
        // through them; an absent size falls back to 0.
        this.brushSize = args.getInt("KEY_ARG_BRUSH_SIZE", 0);
        this.selectedColor = args.getInt("KEY_ARG_START_COLOR", R.color.light_color);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DarkGrayDialog);
        LinearLayout parent = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_color_selection, null);
        // Twelve color resource ids, laid out four per row, which gives three rows.
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.red1);
        colors.add(R.color.pink1);
        colors.add(R.color.orange);
        colors.add(R.color.green);
        colors.add(R.color.teal);
        colors.add(R.color.blue_light);
        colors.add(R.color.yellow);
        colors.add(R.color.purple);
        colors.add(R.color.white);
        colors.add(R.color.gray_medium1);
        colors.add(R.color.brown);
        colors.add(R.color.black);
        LinearLayout row = null;
        for(int i = 0 ; i < colors.size() ; i++) {
            // Every fourth color opens a new row, so row is never null when used. It is inserted
            // at i / 4 + 1, leaving the layout's first child on top: colors 0, 4 and 8 create rows
            // at indices 1, 2 and 3.
            if( i % 4 == 0) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                row.setLayoutParams(params);
                parent.addView(row, i / 4 + 1);
            }
            View rootView = View.inflate(getActivity(), R.layout.view_color_picker_circle, null);
            CircleView colorView = (CircleView) rootView.findViewById(R.id.circle);
            colorView.setSize(48);
            colorView.setColorRes(colors.get(i));
            // Only the circle views register this fragment as click listener, which is what lets
            // onClick cast its view to CircleView.
            colorView.setOnClickListener(this);
            row.addView(rootView);
        }
        if( brushSize > 0) {
            previewCircle = (CircleView) parent.findViewById(R.id.preview);
            previewCircle.setSize(brushSize);
            previewCircle.setColorRes(selectedColor);
            SeekBar brushSizeBar = (SeekBar) parent.findViewById(R.id.seekbar);
            // The slider stores size minus 5, and with a maximum of 35 it covers sizes 5 to 40;
            // for example, a start size of 20 gives progress 15.
            brushSizeBar.setProgress(brushSize - 5);
            brushSizeBar.setMax(35);
            brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 maps to size 5 and progress 35 to size 40; the preview follows
                    // each change.
                    brushSize = progress + 5;
                    previewCircle.setSize(brushSize);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The size is posted before the color, and subscribers get both only when OK
                    // is pressed.
                    BusProvider.post(new IntValue(brushSize));
                    BusProvider.post(new IntHolder(selectedColor));
                    dialog.dismiss();
                }
            });
            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
        } else {
            // In color-only mode no OK or Cancel button is added, so tapping a circle is the only
            // way to post a choice.
            parent.findViewById(R.id.layout_brush_size).setVisibility(View.GONE);
        }
        dialogBuilder.setView(parent);
        final AlertDialog dialog =dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                YovoHelper.trackScreen("Color & Brush Size Dialog");
            }
        });

        return dialog;
    }

    @Override
    public void onClick(View v) {
        CircleView circle  = (CircleView) v;
        this.selectedColor = circle.getColorRes();
        // A preview means brush mode: the color is only held until OK. Without one, the color is
        // posted and the dialog closes straight away.
        if( this.previewCircle != null) {
            this.previewCircle.setColorRes(this.selectedColor);
        } else {
            BusProvider.post(new IntHolder(this.selectedColor));
            getDialog().dismiss();
        }
    }
}
