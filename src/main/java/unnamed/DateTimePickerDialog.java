/*
 * Lets the user pick a date and a start/end time range from three linked wheels and sends the
 * choice as a string message to the caller's Handler. The constructor sets up the window, hooks up
 * both buttons and fills the wheels through initWheels. Each times[d] holds the slot strings for
 * dates[d], usually shaped "start-end"; getLeftParts and getRightParts split them into the start
 * and end columns. Changing the date rebuilds both time wheels, and changing the start rebuilds
 * the end wheel from the chosen start index onward. OK reads the three current indexes, derives
 * the strings the same way and posts them as message 0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.fennetor.merchant2.R;
import com.taltalor.pickerview.ArrayWheelAdapter;
import com.taltalor.pickerview.OnWheelChangedListener;
import com.taltalor.pickerview.WheelView;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Receives the result as a Message with what 0 and a String obj of the form "date start-end".
     */
    private Handler resultHandler;
    private UiHelper uiHelper;

    private String[] dates;
    /**
     * Parallel to dates: times[d] lists the time slots offered for dates[d], so both arrays must
     * have the same length.
     */
    private String[][] times;

    private WheelView dateWheel;
    private WheelView startWheel;
    private WheelView endWheel;

    private ArrayWheelAdapter dateAdapter;
    private ArrayWheelAdapter startAdapter;
    private ArrayWheelAdapter endAdapter;

    public DateTimePickerDialog(Context context, final String[] dates, final String[][] times, Handler resultHandler) {
        super(context);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.Theme_Dialog_Push);

        setContentView(R.layout.dialog_pick_time);
        // Setting the layout after setContentView makes the dialog span the full screen width.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.dismiss).setOnClickListener(this);

        this.resultHandler = resultHandler;
        this.context = context;

        this.dates = dates;
        this.times = times;

        uiHelper = new UiHelper(this.context, null);

        dateWheel = (WheelView) findViewById(R.id.date);
        startWheel = (WheelView) findViewById(R.id.time_start);
        endWheel = (WheelView) findViewById(R.id.time_end);

        initWheels();

        dateWheel.addChangingListener(new OnWheelChangedListener() {

            // On a date change both time wheels are rebuilt from times[index], and both go back to
            // their first item.
            @Override
            public void onChanged(WheelView wheel, int oldValue, final int index) {

                startAdapter = new ArrayWheelAdapter<String>(getLeftParts(times, index), getLeftParts(times, index).length);
                startWheel.setAdapter(startAdapter);
                startWheel.setCurrentItem(0);

                endAdapter = new ArrayWheelAdapter<String>(getRightParts(times, index, 0), getRightParts(times, index, 0).length);
                endWheel.setAdapter(endAdapter);
                endWheel.setCurrentItem(0);

                // This listener captures the new date index, so later start changes take their end
                // slots from that date's row.
                startWheel.addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        endAdapter = new ArrayWheelAdapter<String>(getRightParts(times, index, newValue), getRightParts(times, index, newValue).length);
                        endWheel.setAdapter(endAdapter);
                        endWheel.setCurrentItem(0);
                    }
                });

            }

        });

    }

    /**
     * Takes the text before the first "-" of each slot in hours[index]: "09:00-10:00" gives
     * "09:00". A slot with no dash is kept whole, and so is "09:00-", because split drops trailing
     * empty strings.
     */
    private String[] getLeftParts(String[][] hours, int index) {
        String[] _times = hours[index];

        String[] times = new String[_times.length];

        for (int i = 0; i < _times.length; i++) {
            String[] parts = _times[i].split("-");

            if (parts.length > 1) {
                times[i] = parts[0];
            } else {
                times[i] = _times[i];
            }
        }

        return times;
    }

    /**
     * Returns the end times of hours[index] from slot side onward, taken as the text after the
     * dash. A slot without a dash is copied whole and ends the scan at once, so any later entries
     * stay null.
     */
    private String[] getRightParts(String[][] hours, int index, int side) {
        String[] _times = hours[index];

        String[] times;

        // An empty row gives an empty end list whatever side is.
        if (_times.length <= 0) {
            times = new String[0];
        } else if (_times.length > 0 && side == 0) {
            String[] parts = _times[0].split("-");

            if (parts.length > 1) {
                times = new String[_times.length - side];

                for (int i = side; i < _times.length; i++) {
                    String[] xParts = _times[i].split("-");

                    if (xParts.length > 1) {
                        times[i - side] = xParts[1];
                    } else {
                        times[i - side] = _times[i];

                        return times;
                    }
                }
            } else {
                times = new String[]{_times[0]};
            }
        } else if (_times.length >= side) {
            // Output length is n - side: three slots with side 1 give two entries, for slots 1 and
            // 2.
            times = new String[_times.length - side];

            for (int i = side; i < _times.length; i++) {
                String[] parts = _times[i].split("-");

                if (parts.length > 1) {
                    times[i - side] = parts[1];
                } else {
                    times[i - side] = _times[i];

                    return times;
                }
            }
        } else {
            times = new String[0];
        }

        return times;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.btn_ok: {
                // The wheels' current indexes are mapped back through the same split helpers, so
                // the strings match what the wheels show.
                int selectedDate = dateWheel.getCurrentItem();

                int selectedStart = startWheel.getCurrentItem();
                int selectedEnd = endWheel.getCurrentItem();

                String date = dates[selectedDate];
                String start = getLeftParts(times, selectedDate)[selectedStart];
                // The start index is passed as side, matching the end list that the start-wheel
                // listener built.
                String end = getRightParts(times, selectedDate, selectedStart)[selectedEnd];

                String dueTime;

                // A non-empty start gives "start-end". An empty start gives just the empty start,
                // with no dash or end.
                if (start == null || !start.equals("")) {
                    dueTime = start + "-" + end;
                } else {
                    dueTime = start;
                }

                // Example: date "Mon" with 09:00 to 11:00 is sent as "Mon 09:00-11:00".
                Message.obtain(resultHandler, 0, (date + " " + dueTime)).sendToTarget();

                dismiss();
                break;
            }
        }
    }

    private void initWheels() {
        // At first the time wheels show the slots of the first date, row 0, with the end list
        // taken from slot 0.
        dateAdapter = new ArrayWheelAdapter<String>(dates, dates.length);
        startAdapter = new ArrayWheelAdapter<String>(getLeftParts(times, 0), getLeftParts(times, 0).length);
        endAdapter = new ArrayWheelAdapter<String>(getRightParts(times, 0, 0), getRightParts(times, 0, 0).length);

        dateWheel.setAdapter(dateAdapter);
        startWheel.setAdapter(startAdapter);
        endWheel.setAdapter(endAdapter);

        // Any exception thrown while setting item 1 is ignored, so wheels with fewer items do not
        // stop the setup.
        try {
            dateWheel.setCurrentItem(1);
            startWheel.setCurrentItem(1);
            endWheel.setCurrentItem(1);
        } catch (Exception e) {
        }

        // About 300 ms later resetHandler puts all three wheels back on item 0.
        resetHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Runs on the thread that built the dialog; any message it gets triggers resetWheels.
     */
    Handler resetHandler = new Handler() {

        public void handleMessage(Message msg) {
            resetWheels();
        }

    };

    public void resetWheels() {
        dateWheel.setCurrentItem(0);
        startWheel.setCurrentItem(0);
        endWheel.setCurrentItem(0);
    }

}
