/*
 * Edits a merchant's business hours as rows of start/end times plus seven weekday checkboxes, then
 * hands the result back through a MessageEvent. Input comes from intent param1 as "HH:MM-HH:MM;…"
 * and from param2 as comma-separated day numbers 1–7. Tapping a row's start or end area stores
 * that area in currentRow and opens StepTimePickerDialog. The dialog's callback writes the picked
 * time back into that area, and cancelling restores the previous text. Saving skips incomplete
 * rows, rejects any row whose end is not after its start, and joins rows with ";" and days with
 * ",". It then posts event code 2 and finishes.
 */
package com.fennetor.merchant.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.MessageEvent;
import unnamed.StringUtil;

@ContentView(R.layout.edit_available_time)
public class EditAvailableTimeActivity extends ParentActivity {

    /**
     * Each child is one inflated item_available_time row. saveAvailableTime reads them in child
     * order.
     */
    @ViewInject(R.id.ll_time_bg)
    LinearLayout timeRowContainer;

    // 日程安排。
    private CheckBox[] weekdayBoxes;
    /**
     * weekdayBox1…weekdayBox7 stand for day numbers 1…7. checkWeekdays gathers them into
     * weekdayBoxes at index day−1.
     */
    @ViewInject(R.id.cb_gzr_1)
    private CheckBox weekdayBox1;
    @ViewInject(R.id.cb_gzr_2)
    private CheckBox weekdayBox2;
    @ViewInject(R.id.cb_gzr_3)
    private CheckBox weekdayBox3;
    @ViewInject(R.id.cb_gzr_4)
    private CheckBox weekdayBox4;
    @ViewInject(R.id.cb_gzr_5)
    private CheckBox weekdayBox5;
    @ViewInject(R.id.cb_gzr_6)
    private CheckBox weekdayBox6;
    @ViewInject(R.id.cb_gzr_7)
    private CheckBox weekdayBox7;

    private LayoutInflater layoutInflater;

    /**
     * This holds the tapped start or end container, not the whole row. The picker callbacks look
     * up tv_time1 or tv_time2 inside it.
     */
    private View currentRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAppBar("修改营业时间", "确定");

        String availableTime = mHelper.getParam1(getIntent());
        String availableWeekdays = mHelper.getParam2(getIntent());
        // Only null selects all seven days. An empty string passes through and leaves every box
        // unchecked.
        if (availableWeekdays == null) {
            availableWeekdays = "1,2,3,4,5,6,7";
        }

        // checkWeekdays builds the weekdayBoxes array that saveAvailableTime indexes, so it must
        // run before any save.
        populateTimeRows(availableTime);
        checkWeekdays(availableWeekdays);
    }

    /**
     * 保存营业时间
     */
    @Event(R.id.ll_app_bar_menu_1)
    private void saveAvailableTime(View v) {
        String availableTime = "";
        for (int i = 0; i < timeRowContainer.getChildCount(); i++) {
            View itemView = timeRowContainer.getChildAt(i);
            View rlStartTime = itemView.findViewById(R.id.rl_merchant_open_time_start_time);
            TextView tvStartTime = (TextView) rlStartTime.findViewById(R.id.tv_time1);

            View rlEndTime = itemView.findViewById(R.id.rl_merchant_open_time_end_time);
            TextView tvEndTime = (TextView) rlEndTime.findViewById(R.id.tv_time2);

            String startTime = (tvStartTime.getText() == null) ? "" : tvStartTime.getText().toString();
            String endTime = (tvEndTime.getText() == null) ? "" : tvEndTime.getText().toString();

            // Rows with empty text or with the placeholder "开始时间"/"结束时间" are left out of the
            // result entirely, rather than treated as errors.
            if(TextUtils.isEmpty(startTime) || startTime.equals("开始时间") || TextUtils.isEmpty(endTime) || endTime.equals("结束时间")){
                continue;
            }
            // Plain string comparison works because times are zero-padded "HH:MM". For example,
            // "09:00" < "18:30", and an end of "24:00" sorts after any start. With a start of
            // "18:00" and an end of "09:00", the toast is shown and nothing is saved.
            if (startTime.compareTo(endTime) >= 0) {
                mHelper.showToast("结束时间必须大于开始时间");
                return;
            }
            availableTime += startTime + "-" + endTime + ";";
        }

        // Drops the trailing ';'. For example, "09:00-12:00;13:00-18:00;" becomes
        // "09:00-12:00;13:00-18:00". If every row was skipped, the result stays "".
        if (availableTime.length() >= 1) {
            availableTime = availableTime.substring(0, availableTime.length() - 1);
        }
        Log.d("DEBUG", "availableTime = " + availableTime);

        // 获得商家上班时间信息
        String availableWeekday = "";

        // With boxes 1, 3 and 5 checked, this builds "1,3,5,". The trailing comma is then trimmed
        // below.
        for (int i = 0; i < 7; i++) {
            if (weekdayBoxes[i].isChecked()) {
                availableWeekday += (i + 1) + ",";
            }
        }
        // The trimmed string is used only when trimLastChar returns non-null; otherwise the
        // untrimmed value is kept.
        if (StringUtil.trimLastChar(availableWeekday) != null) {
            availableWeekday = StringUtil.trimLastChar(availableWeekday);
        }

        if (TextUtils.isEmpty(availableWeekday)) {
            showToast("至少选择一个工作日");
            return;
        }

        // 返回编辑页
        MessageEvent event = new MessageEvent();
        // Code 2 carries the time ranges as the message and the weekday list as the data.
        event.setCode(2);
        event.setMessage(availableTime);
        event.setData(availableWeekday);
        mHelper.postEvent(event);
        mHelper.finishActivity(EditAvailableTimeActivity.class);
    }

    private void populateTimeRows(String availableTime) {
        // An empty or null value starts the editor with a single row whose text is left as the
        // layout gives it.
        if (TextUtils.isEmpty(availableTime)) {
            timeRowContainer.removeAllViews();
            addAnotherTime(null);
        } else {
            // Each ';' segment must contain '-', since index 1 of its split is read. A segment
            // such as "09:00" throws.
            for (int i = 0; i < availableTime.split(";").length; i++) {
                addTimeRow(availableTime.split(";")[i].split("-")[0], availableTime.split(";")[i].split("-")[1]);
            }
        }
    }

    @Event(R.id.btn_delete)
    private void delAvailableTime(View v) {
        // At least one row is kept. Deletion always removes the last row.
        if (timeRowContainer.getChildCount() > 1) {
            timeRowContainer.removeViewAt(timeRowContainer.getChildCount() - 1);
        } else {
            mHelper.showToast("至少填写一栏");
        }
    }

    /**
     * Wires the same two picker listeners as addAnotherTime, but also fills both texts from the
     * given strings.
     */
    public void addTimeRow(String startTime, String endTime) {
        View itemView = layoutInflater.inflate(R.layout.item_available_time, null);
        timeRowContainer.addView(itemView);
        itemView.findViewById(R.id.rl_merchant_open_time_start_time).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // v is the clicked start container, which is what showTimePicker searches
                        // for tv_time1.
                        currentRow = v;
                        showTimePicker(0);
                    }
                });
        ((TextView) itemView.findViewById(R.id.rl_merchant_open_time_start_time)
                .findViewById(R.id.tv_time1)).setText(startTime);
        itemView.findViewById(R.id.rl_merchant_open_time_end_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentRow = v;
                        showTimePicker(1);
                    }
                });
        ((TextView) itemView.findViewById(R.id.rl_merchant_open_time_end_time)
                .findViewById(R.id.tv_time2)).setText(endTime);

    }

    @Event(R.id.btn_add)
    private void addAnotherTime(View v) {
        View itemView = layoutInflater.inflate(R.layout.item_available_time, null);
        timeRowContainer.addView(itemView);
        itemView.findViewById(R.id.rl_merchant_open_time_start_time).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentRow = v;
                        showTimePicker(0);
                    }
                });
        itemView.findViewById(R.id.rl_merchant_open_time_end_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentRow = v;
                        showTimePicker(1);
                    }
                });
    }

    /**
     * 工作日日程操作
     */
    @Event(value = {R.id.tv_gzr_1, R.id.tv_gzr_2, R.id.tv_gzr_3, R.id.tv_gzr_4, R.id.tv_gzr_5,
            R.id.tv_gzr_6, R.id.tv_gzr_7})
    private void gzrOnClick(View v) {
        // Tapping a weekday label flips the matching checkbox, the same as tapping the box itself.
        switch (v.getId()) {
            case R.id.tv_gzr_1:
                weekdayBox1.setChecked((weekdayBox1.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_2:
                weekdayBox2.setChecked((weekdayBox2.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_3:
                weekdayBox3.setChecked((weekdayBox3.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_4:
                weekdayBox4.setChecked((weekdayBox4.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_5:
                weekdayBox5.setChecked((weekdayBox5.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_6:
                weekdayBox6.setChecked((weekdayBox6.isChecked()) ? false : true);
                break;
            case R.id.tv_gzr_7:
                weekdayBox7.setChecked((weekdayBox7.isChecked()) ? false : true);
                break;
        }
    }

    /**
     * 将可接单日期在日程中勾选
     */
    private void checkWeekdays(String availableWeekday) {
        // 初始化配置
        weekdayBoxes = new CheckBox[]{weekdayBox1, weekdayBox2, weekdayBox3, weekdayBox4,
                weekdayBox5, weekdayBox6, weekdayBox7};
        // Each number n checks weekdayBoxes[n−1]. A value outside 1–7 or a non-numeric value
        // throws.
        if (!TextUtils.isEmpty(availableWeekday)) {
            String[] output = availableWeekday.split(",");
            if (output != null) {
                for (int i = 0; i < output.length; i++) {
                    int index = Integer.valueOf(output[i]) - 1;
                    weekdayBoxes[index].setChecked(true);
                }
            }
        }
    }

    private void showTimePicker(int position) {
        // The current text is captured so the cancel listener can restore it.
        String original = (position == 0) ? ((TextView) currentRow
                .findViewById(R.id.tv_time1)).getText()
                .toString() : ((TextView) currentRow
                .findViewById(R.id.tv_time2)).getText().toString();
        // The picker always opens at 00:00 in 24-hour view, whatever the field currently shows.
        TimePickerDialog timePickerDialog = new StepTimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-pads both parts. For example, hour 9 and minute 5 become "09:05",
                        // which keeps the string comparison in save valid.
                        String stringHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                        String stringMinute = (minute < 10) ? "0" + minute : "" + minute;
                        if (position == 0) {
                            ((TextView) currentRow.findViewById(R.id.tv_time1)).setText(String.format("%s:%s", stringHour, stringMinute));
                        } else if (position == 1) {
                            // An end time at hour 0 becomes "24:00", and its minute is discarded.
                            // This makes a midnight close compare after every start.
                            if ("00".equals(stringHour)) {
                                stringHour = "24";
                                stringMinute = "00";
                            }
                            ((TextView) currentRow.findViewById(R.id.tv_time2)).setText(String.format("%s:%s", stringHour, stringMinute));
                        }
                    }
                }, 0, 0, true);
        // Cancelling puts back the text captured in original.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (position == 0) {
                    ((TextView) currentRow.findViewById(R.id.tv_time1)).setText(original);
                } else if (position == 1) {
                    ((TextView) currentRow.findViewById(R.id.tv_time2)).setText(original);
                }
            }
        });
        timePickerDialog.show();
    }

    /**
     * A time picker that snaps every minute change to 0 or 30.
     */
    public class StepTimePickerDialog extends android.app.TimePickerDialog {
        /**
         * setCurrentMinute can fire onTimeChanged again. This flag stops the snapped value from
         * being snapped a second time.
         */
        private boolean adjustingMinute = false;

        public StepTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
                                    int minute, boolean is24HourView) {
            super(context, listener, hourOfDay, minute, is24HourView);
        }

        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
            if (!adjustingMinute) {
                // 重新设置分钟
                minute = snapMinute(minute);
                adjustingMinute = true;
                timePicker.setCurrentMinute(minute);
                adjustingMinute = false;
            }
            super.onTimeChanged(timePicker, hourOfDay, minute);
        }

        /**
         * Snaps a minute that is not a multiple of 30 down to its half-hour floor, unless it is
         * exactly one above that floor, in which case it goes up by 30. Stepping up from 0 gives 1
         * → 30, and stepping up from 30 gives 31 → 60 → 0. Stepping down from 30 gives 29 → 0, and
         * stepping down from 0 gives 59 → 30.
         */
        public int snapMinute(int minute) {
            if (minute % 30 != 0) {
                int minuteFloor = minute - (minute % 30);
                minute = minuteFloor + (minute == minuteFloor + 1 ? 30 : 0);
                if (minute == 60)
                    minute = 0;
            }
            return minute;
        }
    }

}
