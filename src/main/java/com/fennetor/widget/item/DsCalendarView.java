/*
 * Shows a month grid of day numbers in which the user picks one day or a two-day range, limited to
 * today and earlier, and reports the result through the selection listener. initViews wires the
 * buttons, the swipe gesture and today's date. bindData then seeds the selection and the shown
 * year and month from the bound list and builds the adapter. The fields year, month and dayList
 * hold the shown month; nextMonth and previousMonth rebuild them together and then refresh the
 * adapter. selectedEntries is shared by the tap handler, the adapter and the confirm button, and
 * the tap handler never lets it grow past two entries.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennetor.deliver.DateUtil;
import com.fennetor.deliver.entry.DsCalendarEntry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DsCalendarView extends ItemLinearLayout<WrapperObj<List<DsCalendarEntry>>> {

    private NoScrollGridView gridView;
    private TextView lastMonthTv, nextMonthTv, nowMonthTv;
    private TextView sureTv;
    private View topView;
    /**
     * Touch coordinates of the last press and release on the grid, compared in the touch listener
     * to detect a horizontal swipe.
     */
    private float downX, downY, upX, upY;
    /**
     * Year and month currently shown; month runs 1 to 12, unlike Calendar.MONTH.
     */
    private int year, month;
    /**
     * 42 cells for the shown month: -1 marks a blank cell before the first day or after the last,
     * and any other value is the day number.
     */
    private List<Integer> dayList;
    private BaseAdapter adapter;
    /**
     * Today's date, captured once in initViews; it limits which days can be picked and which are
     * drawn in the hint color.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Picked days in tap order: one entry means a single day, and two mean a range whose ends can
     * come in either order.
     */
    private List<DsCalendarEntry> selectedEntries;

    public DsCalendarView(Context context) {
        super(context);
    }

    public DsCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        gridView = (NoScrollGridView) findChildView(R.id.dia_ds_calendar_nsgv);
        lastMonthTv = (TextView) findChildView(R.id.ds_calendar_last_month_tv);
        nextMonthTv = (TextView) findChildView(R.id.ds_calendar_next_month_tv);
        nowMonthTv = (TextView) findChildView(R.id.ds_calendar_now_month_tv);
        topView = findChildView(R.id.ds_calendar_top_vw);
        // Tapping the top area passes the bound item back to the listener with a close action
        // intent attached.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null && entry != null){
                    Intent intent = new Intent("com.ds.select.date.dia.close");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
        sureTv = (TextView) findChildView(R.id.ds_calendar_sure_tv);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new wrapper is sent rather than the bound item, and it carries the live
                // selection list itself, not a copy.
                WrapperObj<List<DsCalendarEntry>> entry = new WrapperObj<>();
                entry.setData(selectedEntries);
                if(listener != null){
                    entry.setIntent(new Intent("com.ds.select.date.dia.sure"));
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // horizontal swipe switches the month
                        if (Math.abs(upX - downX) > 100) {
                            // A finger moving right (upX larger) goes back a month and moving left
                            // goes forward. For example, a press at x 300 and a release at x 150
                            // is 150 pixels leftwards and calls nextMonth. Vertical travel is
                            // recorded but never checked.
                            if (upX > downX) {
                                previousMonth();
                            } else {
                                nextMonth();
                            }
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                }
                // Returning false leaves the event to the grid; a swipe reaches it as a cancel, so
                // no item click fires.
                return false;
            }
        });

        nextMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
            }
        });

        lastMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousMonth();
            }
        });

        // Calendar.MONTH is zero-based, so 1 is added to match the 1-to-12 months kept in the
        // month field and in the entries.
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void bindData(WrapperObj<List<DsCalendarEntry>> e) {
        // With a null item nothing is rebuilt, so the grid keeps whatever year, month and dayList
        // were set before.
        if(e != null) {
            // The wrapper's list is used directly, so the entry added below for an empty
            // selection, and later taps, change that same list.
            selectedEntries = e.getData();
            if(selectedEntries == null){
                selectedEntries = new ArrayList<>();
            }
            Log.v("linqu-debug", new Gson().toJson(selectedEntries));
            // With nothing picked, today becomes the single selected day.
            if(selectedEntries.size() == 0){
                DsCalendarEntry entry = new DsCalendarEntry(currentYear, currentMonth, currentDay);
                selectedEntries.add(entry);
            }
            // The grid opens on the month of the last entry, so with a range it shows the month of
            // the second pick.
            year = selectedEntries.get(selectedEntries.size() - 1).getYear();
            month = selectedEntries.get(selectedEntries.size() - 1).getMonth();

            // The offset is the DateUtil first-day value minus 1, so a value of 1 puts day 1 in
            // the first cell.
            dayList = createDayList(DateUtil.getDaysByYearMonth(year, month),
                    DateUtil.getFirstDayOfWeekByYearMonth(year, month) - 1);
        }
        updateMonthLabels();
        // The adapter is recreated on every bind and set on the grid again.
        initAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // only days up to today can be selected
                if (dayList.get(position) > 0 && !((year > currentYear || (year == currentYear && month > currentMonth))
                        || (year == currentYear && month == currentMonth && dayList.get(position) > currentDay))) {
                    // Example: if today is the 15th of the current month, tapping 16, or any day
                    // in a later month, does nothing, while tapping 10 adds the 10th.
                    DsCalendarEntry entry = new DsCalendarEntry(year, month, dayList.get(position));
                    // A third tap starts a new selection: once two days are held, the list is
                    // replaced, so the tap leaves a single day.
                    if(selectedEntries == null || selectedEntries.size() >= 2){
                        selectedEntries = new ArrayList<>();
                    }
                    selectedEntries.add(entry);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initAdapter(){
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dayList.size();
            }

            @Override
            public Object getItem(int position) {
                return dayList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only a cell with no recycled view is inflated, and it is inflated without a
                // parent; recycled cells are reused and refilled below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ds_calendar_day, null);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.item_ds_calendar_day_tv);
                int day = dayList.get(position);
                // Blank cells (-1) show no text.
                if (day < 0) {
                    tv.setText("");
                } else {
                    tv.setText("" + day);
                }

                boolean selected = false;
                // Selection is tested only for real days. With no entries, or with more than two,
                // nothing is highlighted.
                if (day > 0) {
                    if(selectedEntries.size() == 1){
                        DsCalendarEntry entry = selectedEntries.get(0);
                        selected = (year == entry.getYear() && month == entry.getMonth() && day == entry.getDay());
                    }else if(selectedEntries.size() == 2){
                        boolean startInPre = false, endInPre = false;
                        DsCalendarEntry preEntry = selectedEntries.get(0);
                        int preDay = preEntry.getDay();
                        int preMonth = preEntry.getMonth();
                        int preYear = preEntry.getYear();
                        DsCalendarEntry lastEntry = selectedEntries.get(1);
                        int lastDay = lastEntry.getDay();
                        int lastMonth = lastEntry.getMonth();
                        int lastYear = lastEntry.getYear();
                        // This test holds when the first entry is on or before the second, and the
                        // range then runs from the first entry to the second; otherwise the two
                        // swap roles. For example, picks of day 20 and then day 3 in the shown
                        // month take the else branch, and days 3 through 20 come out selected.
                        if (preYear <= lastYear && !(preYear == lastYear && preMonth > lastMonth)
                                && !(preYear == lastYear && preMonth == lastMonth && preDay > lastDay)) {
                            // startInPre holds when the cell is on or before the range end, and
                            // endInPre when it is on or after the range start; each compares year,
                            // then month, then day.
                            startInPre = (lastYear > year || (lastYear == year && lastMonth > month) ||
                                    (lastYear == year && lastMonth == month && lastDay >= day));
                            endInPre = (year > preYear || (year == preYear && month > preMonth) ||
                                    (year == preYear && month == preMonth && day >= preDay));
                        } else {
                            startInPre = (preYear > year || (preYear == year && preMonth > month) ||
                                    (preYear == year && preMonth == month && preDay >= day));
                            endInPre = (year > lastYear || (year == lastYear && month > lastMonth) ||
                                    (year == lastYear && month == lastMonth && day >= lastDay));
                        }

                        selected = startInPre && endInPre;
                    }
                }

                tv.setBackgroundResource(selected ? R.drawable.ds_select_c_round_bg : R.drawable.transparent);
                if (selected) {
                    tv.setTextColor(getResources().getColor(com.lib.ui.R.color.white));
                } else {
                    // Unselected days up to today use the normal text color and later days the
                    // hint color, matching the rule that ignores taps on them.
                    if (!((year > currentYear || (year == currentYear && month > currentMonth))
                            || (year == currentYear && month == currentMonth && day > currentDay))) {
                        tv.setTextColor(getResources().getColor(R.color.fontColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.ds_remark_hint_tc));
                    }
                }
                return convertView;
            }
        };
    }

    /**
     * Fills 42 cells: cells before dayOffset and after the last day hold -1, and the rest count up
     * from 1. For example, dayCount 30 and dayOffset 3 give -1 in cells 0 to 2, days 1 to 30 in
     * cells 3 to 32, and -1 in cells 33 to 41.
     */
    private List<Integer> createDayList(int dayCount, int dayOffset) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            if (i < dayOffset) {
                list.add(-1);
                continue;
            }
            if (i >= dayOffset + dayCount) {
                list.add(-1);
            } else {
                list.add(i - dayOffset + 1);
            }
        }

        return list;
    }

    /**
     * Moves to the following month, rolling month 12 over to month 1 of the next year, then
     * rebuilds the labels and the day list.
     */
    private void nextMonth() {
        month++;
        if (month > 12) {
            month = 1;
            year++;
        }

        updateMonthLabels();

        dayList = createDayList(DateUtil.getDaysByYearMonth(year, month),
                DateUtil.getFirstDayOfWeekByYearMonth(year, month) - 1);

        // The arrow buttons and the swipe work from initViews on, before bindData has created the
        // adapter, so the adapter may still be null here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of nextMonth: month 1 rolls back to month 12 of the previous year.
     */
    private void previousMonth() {
        month--;
        if (month < 1) {
            month = 12;
            year--;
        }

        updateMonthLabels();

        dayList = createDayList(DateUtil.getDaysByYearMonth(year, month),
                DateUtil.getFirstDayOfWeekByYearMonth(year, month) - 1);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The middle label joins year and month with a hyphen, with the month unpadded. The side
     * labels show the neighbouring month numbers and wrap, so month 1 shows 12 before it and month
     * 12 shows 1 after it.
     */
    private void updateMonthLabels(){
        nowMonthTv.setText(year + "-" + month);

        int lastMonth = month - 1;
        if (lastMonth <= 0) {
            lastMonth = 12;
        }
        if (lastMonth > 12) {
            lastMonth = 1;
        }
        lastMonthTv.setText(lastMonth + "月");

        int nextMonth = month + 1;
        if (nextMonth <= 0) {
            nextMonth = 12;
        }
        if (nextMonth > 12) {
            nextMonth = 1;
        }
        nextMonthTv.setText(nextMonth + "月");
    }
}
