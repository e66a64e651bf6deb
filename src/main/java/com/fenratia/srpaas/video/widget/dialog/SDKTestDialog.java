/*
 * Shows a small debug popup of buttons that start and stop recording and logging, and one for
 * volume, and reports each press to a single registered callback. The constructor inflates the
 * layout, wires every button to the same click handler and styles the window. showPopupWindow
 * toggles visibility. Each click is turned into either a two-string command for onSdkTest or a
 * call to onVolume. Nothing is reported until setClicklistener has stored a callback.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fenratia.srpaas.video.R;

public class SDKTestDialog extends PopupWindow {


    private Context mContext;
    private Button btn_start;
    private Button btn_wavstart;
    private Button btn_wavstop;
    private Button btn_mediacorelogstart;
    private Button btn_mediacorelogstop;
    private Button btn_srlogstart;
    private Button btn_srlogstop;
    private Button btn_volume;
    /**
     * Read at click time, not at wiring time, so the callback can be set or replaced after
     * construction. While it is null, every button press is silently ignored.
     */
    private ClickListenerInterface clickListener;

    public interface ClickListenerInterface {
        void onSdkTest(String[] msg);

        void onVolume();
    }

    /**
     * Content wraps its buttons, so the popup is only as large as the inflated layout. Focusable
     * plus outside-touchable with a background drawable lets a touch outside the popup dismiss it.
     */
    public SDKTestDialog(Context context) {
        this.mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.sr_sdk_test_view, null);
        findview(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.sr_AnimBottom);
        // ARGB color with a high alpha byte and zero RGB, so the area behind the buttons is dimmed
        // black rather than transparent.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    private void findview(View view) {
        btn_start = (Button) view.findViewById(R.id.btn_start);
        btn_wavstart = (Button) view.findViewById(R.id.btn_wavstart);
        btn_wavstop = (Button) view.findViewById(R.id.btn_wavstop);
        btn_mediacorelogstart = (Button) view.findViewById(R.id.btn_mediacorelogstart);
        btn_mediacorelogstop = (Button) view.findViewById(R.id.btn_mediacorelogstop);
        btn_srlogstart = (Button) view.findViewById(R.id.btn_srlogstart);
        btn_srlogstop = (Button) view.findViewById(R.id.btn_srlogstop);
        btn_volume = (Button) view.findViewById(R.id.btn_volume);

        // Each button gets its own listener instance, but all instances run the same code and tell
        // buttons apart only by view id, so a new button needs both a wiring line here and a
        // branch in onClick.
        btn_start.setOnClickListener(new clickListener());
        btn_wavstart.setOnClickListener(new clickListener());
        btn_wavstop.setOnClickListener(new clickListener());
        btn_mediacorelogstart.setOnClickListener(new clickListener());
        btn_mediacorelogstop.setOnClickListener(new clickListener());
        btn_srlogstart.setOnClickListener(new clickListener());
        btn_srlogstop.setOnClickListener(new clickListener());
        btn_volume.setOnClickListener(new clickListener());

    }


    /**
     * Works as a toggle: the first call shows the popup pinned to the top centre, 200 px down from
     * the top edge, and the next call while it is visible dismisses it.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            this.showAtLocation(btn_start, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        } else {
            this.dismiss();
        }
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids are compared with if/else instead of a switch, and only the listed ids do
            // anything; any other view id falls through with no callback.
            int id = v.getId();
            if (id == R.id.btn_start) {
                // Every command array has exactly two elements: the same fixed first string, and a
                // second string naming the action, for example {"gbz", "wavstart"} for the wav
                // start button.
                String[] msg = new String[]{"gbz", "start"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_wavstart) {
                String[] msg = new String[]{"gbz", "wavstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_wavstop) {
                String[] msg = new String[]{"gbz", "wavstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_mediacorelogstart) {
                String[] msg = new String[]{"gbz", "mediacorelogstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_mediacorelogstop) {
                String[] msg = new String[]{"gbz", "mediacorelogstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_srlogstart) {
                String[] msg = new String[]{"gbz", "srlogstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_srlogstop) {
                String[] msg = new String[]{"gbz", "srlogstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(msg);
                }
            } else if (id == R.id.btn_volume) {
                // Volume is the one button that sends no command array; it calls onVolume instead.
                if (clickListener != null) {
                    clickListener.onVolume();
                }
            }
        }

    }


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

}
