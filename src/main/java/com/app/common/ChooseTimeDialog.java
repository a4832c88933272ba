/*
 * Presents a delivery-slot picker dialog with a time wheel and, for preorders, a second date
 * wheel, and keeps the user's choice in MyPreferences under "mDeliverTime", "mDeliverDay" and
 * "preOrderDate". onCreate loads the stored choice, then updateList rebuilds the time rows for the
 * chosen day tab and reselects the stored row. Pressing OK makes updateSelectedTime write the
 * three keys back and pass a day code plus a display label to the OnDeliverTimeSelect callback.
 * Static helpers read the same keys, so other screens can show or check the choice without opening
 * the dialog. Slot times are computed in the Asia/Kathmandu zone and shown in "h:mm a" form, such
 * as "1:30 PM".
 */
package com.app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.bhojdeals.R;
import com.app.callback.OnDeliverTimeSelect;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dialog whose state lives in the fields below between onCreate and the OK press; the time wheel's
 * adapter and rows, and the date wheel's rows, are rebuilt each time a day tab is tapped.
 */
public class ChooseTimeDialog extends Dialog {
    /**
     * Label of the first row on the today wheel and the value treated as "deliver now"; a stored
     * time that fails Validation.isRequiredField is read as this value by the static helpers.
     */
    public static final String DELIVER_ASAP = "Deliver ASAP";
    /**
     * Day codes stored under "mDeliverDay" and passed to the callback; getDayType maps any code
     * other than 0 or 1 to "Preorder".
     */
    public static final int PREORDER = 2;
    public static final int TOMORROW = 1;
    public static final int TODAY = 0;
    private WheelView myWheelView;
    private TextView tv_Cancel, tv_today, tv_tomorrow, tv_Ok, tv_preorder;
    private MyWheelAdapter myWheelAdapter;
    /**
     * Rows currently on the time wheel; updateSelectedTime indexes it with the wheel position, so
     * it must be the same list that was given to the wheel.
     */
    ArrayList<WheelData> timeList;
    /**
     * Rows on the date wheel; null until a preorder list is first built, and cleared when today or
     * tomorrow is tapped so that updateSelectedTime skips the hidden date wheel.
     */
    ArrayList<WheelData> dateList;
    private RelativeLayout rl_timmings, rl_date;

    private OnDeliverTimeSelect onDeliverTimeSelect;
    Context context;

    /**
     * Stored time label used to reselect a row; it is compared case-insensitively with row names.
     */
    private String selectedTime = "";
    private String selectedDate = "";

    /**
     * Created lazily by updateDateList the first time a preorder list is shown, so it is non-null
     * whenever dateList has rows.
     */
    private WheelView date_wheelview;

    private MyDateAdapter myDateAdapter;
    /**
     * Current day code; replaced by the stored code in getSelectedTime and by each updateList
     * call, and saved on OK.
     */
    int selectedDay = 0;

    public ChooseTimeDialog(Context context, OnDeliverTimeSelect onDeliverTimeSelect) {
        super(context);
        this.context = context;
        this.onDeliverTimeSelect = onDeliverTimeSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delivery_time);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_Cancel = (TextView) findViewById(R.id.tv_Dialog_Cancel);
        rl_timmings = (RelativeLayout) findViewById(R.id.rl_timmings);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_today = (TextView) findViewById(R.id.tv_today);
        myWheelView = (WheelView) findViewById(R.id.main_wheelview);
        tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
        tv_preorder = (TextView) findViewById(R.id.tv_preorder);
        tv_Ok = (TextView) findViewById(R.id.tv_Dialog_OK);
        rl_timmings.setHorizontalFadingEdgeEnabled(true);
        rl_timmings.setFadingEdgeLength(100);
        rl_date.setHorizontalFadingEdgeEnabled(true);
        rl_date.setFadingEdgeLength(100);

        // Three visible rows, with the middle one acting as the selection.
        myWheelView.setWheelSize(3);
        myWheelView.setSkin(WheelView.Skin.None);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = 0;
        style.textColor = context.getResources().getColor(R.color.unselected_text);
        style.selectedTextColor = context.getResources().getColor(R.color.delivery_primary);
        myWheelView.setStyle(style);

        // Must run before updateList so the stored day opens its tab and the stored time and date
        // can be reselected; a stored PREORDER day shows the date wheel at once.
        getSelectedTime();
        updateList(selectedDay);

        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing makes updateSelectedTime keep selectedDate at its loaded value instead
                // of reading a date wheel the user can no longer see.
                if (dateList != null) {
                    dateList.clear();
                }
                rl_date.setVisibility(View.GONE);
                updateList(TODAY);
            }
        });

        tv_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateList != null) {
                    dateList.clear();
                }
                rl_date.setVisibility(View.GONE);
                updateList(TOMORROW);
            }
        });

        tv_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No clearing here, because updateDateList rebuilds dateList and makes the date
                // row visible.
                updateList(PREORDER);
            }
        });

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves and notifies before dismissing; Cancel dismisses without touching the
                // stored choice.
                updateSelectedTime();
                dismiss();
            }
        });

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Gives the date wheel the same three-row, transparent style as the time wheel; called once,
     * when that wheel is created.
     */
    private void setUpDateWheelView() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = 0;
        style.textColor = context.getResources().getColor(R.color.unselected_text);
        style.selectedTextColor = context.getResources().getColor(R.color.delivery_primary);
        date_wheelview.setWheelSize(3);
        date_wheelview.setSkin(WheelView.Skin.None);
        date_wheelview.setStyle(style);

    }

    /**
     * Rebuilds the time wheel for a day code and highlights the matching tab in bold primary color
     * while the other two tabs go back to normal. Each branch then selects the row whose name
     * equals selectedTime, falling back to row 0. A stored "2:00 PM" therefore survives a tab
     * switch if that slot exists in the new list, while a today slot that has already passed
     * resets to the first row.
     */
    private void updateList(int day) {
        selectedDay = day;
        if (day == TODAY) {
            // true adds the DELIVER_ASAP row and starts at the first half-hour slot at least an
            // hour away.
            timeList = initList(true);
            myWheelAdapter = new MyWheelAdapter(context, timeList, true);
            myWheelView.setWheelAdapter(myWheelAdapter);

            myWheelView.setWheelData(timeList);
            tv_today.setTextColor(context.getResources().getColor(R.color.delivery_primary));
            tv_today.setTypeface(null, Typeface.BOLD);

            tv_tomorrow.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_tomorrow.setTypeface(null, Typeface.NORMAL);

            tv_preorder.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_preorder.setTypeface(null, Typeface.NORMAL);
            int selectedPos = 0;

            if (selectedDay == TODAY) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (timeList.get(i).getName().equalsIgnoreCase(selectedTime)) {
                        selectedPos = i;
                        break;
                    }
                }
            }

            myWheelView.setSelection(selectedPos);

        } else if (day == TOMORROW) {
            // Tomorrow and preorder lists start at a fixed 12:30 PM and end at 10:00 PM.
            timeList = initList(false);
            myWheelAdapter = new MyWheelAdapter(context, timeList, false);
            myWheelView.setWheelAdapter(myWheelAdapter);
            myWheelView.setSelection(0);
            myWheelView.setWheelData(timeList);

            tv_tomorrow.setTextColor(context.getResources().getColor(R.color.delivery_primary));
            tv_tomorrow.setTypeface(null, Typeface.BOLD);

            tv_today.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_today.setTypeface(null, Typeface.NORMAL);

            tv_preorder.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_preorder.setTypeface(null, Typeface.NORMAL);

            int selectedPos = 0;

            if (selectedDay == TOMORROW) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (timeList.get(i).getName().equalsIgnoreCase(selectedTime)) {
                        selectedPos = i;
                        break;
                    }
                }
            }
            myWheelView.setSelection(selectedPos);

        } else {
            timeList = initList(false);
            // Preorder also shows the date wheel; any day value other than TODAY or TOMORROW lands
            // in this branch.
            updateDateList();
            myWheelAdapter = new MyWheelAdapter(context, timeList, false);
            myWheelView.setWheelAdapter(myWheelAdapter);
            myWheelView.setSelection(0);
            myWheelView.setWheelData(timeList);

            tv_tomorrow.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_tomorrow.setTypeface(null, Typeface.NORMAL);

            tv_today.setTextColor(context.getResources().getColor(R.color.unselected_text));
            tv_today.setTypeface(null, Typeface.NORMAL);

            tv_preorder.setTextColor(context.getResources().getColor(R.color.delivery_primary));
            tv_preorder.setTypeface(null, Typeface.BOLD);
            int selectedPos = 0;

            if (selectedDay == PREORDER) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (timeList.get(i).getName().equalsIgnoreCase(selectedTime)) {
                        selectedPos = i;
                        break;
                    }
                }
            }
            myWheelView.setSelection(selectedPos);

        }

    }

    /**
     * Makes the date row visible and fills it with the ten dates from initDateList, creating the
     * wheel and swapping it into rl_date only on the first call. The stored selectedDate is then
     * reselected; a stored date outside the ten-day window leaves row 0, the day after tomorrow,
     * selected.
     */
    private void updateDateList() {
        dateList = initDateList();

        rl_date.setVisibility(View.VISIBLE);
        if (date_wheelview == null) {
            date_wheelview = new WheelView(context);
            date_wheelview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setUpDateWheelView();
            rl_date.removeAllViews();
            rl_date.addView(date_wheelview);
        }
        myDateAdapter = new MyDateAdapter(context, dateList);
        date_wheelview.setWheelAdapter(myDateAdapter);
        date_wheelview.setSelection(0);
        date_wheelview.setWheelData(dateList);
        int selectedPos = 0;

        // There is no break, so the last matching row wins; the dates are distinct, so at most one
        // matches.
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getName().equalsIgnoreCase(selectedDate)) {
                selectedPos = i;
            }
        }
        date_wheelview.setSelection(selectedPos);

    }

    /**
     * Returns the stored delivery time for display: the current Kathmandu time when the choice is
     * ASAP, the converted date plus time for a preorder, and the bare time label for today or
     * tomorrow. A preorder whose date is earlier than the day after tomorrow is first reset in
     * preferences to ASAP, so a stale preorder reads as "deliver now".
     */
    public static String getSelectedTime(Context context) {
        String deliveryTime = MyPreferences.getPref(context, "mDeliverTime");

        int day = Validation.getInt(MyPreferences.getPref(context, "mDeliverDay"));

        String selected_date = MyPreferences.getPref(context, "preOrderDate");
        if (Validation.isRequiredField(selected_date)) {
            // Stored preorder dates are written as dd-MM-yyyy labels by updateSelectedTime; this
            // call receives that pattern together with yyyy-MM-dd.
            selected_date = Methods.getChangedDateFormat(selected_date, "dd-MM-yyyy", "yyyy-MM-dd");
        } else {
            selected_date = "";
        }

        if (!Validation.isRequiredField(deliveryTime)) {
            deliveryTime = DELIVER_ASAP;
        }
        if (day == PREORDER && isDateBeforeDayAfterTomorrow(context)) {

            // Clears all three keys together, so later reads see a consistent ASAP choice with day
            // code TODAY.
            MyPreferences.setPref(context, "mDeliverTime", "");
            MyPreferences.setPref(context, "mDeliverDay", 0);
            MyPreferences.setPref(context, "preOrderDate", "");

            deliveryTime = DELIVER_ASAP;
        }

        if (deliveryTime.equalsIgnoreCase(DELIVER_ASAP)) {
            Calendar cal1 = new GregorianCalendar();
            cal1.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
            // For example, a clock of 14:05 becomes "2:05 PM".
            return parseTime(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));
        } else {
            if (day == PREORDER) {
                return selected_date + " " +deliveryTime;
            }
        }

        return deliveryTime;
    }
    /**
     * Any stored code other than 0 or 1 reads as "Preorder".
     */
    public static String getDayType(Context context) {
        int dayType = Validation.getInt(MyPreferences.getPref(context, "mDeliverDay"));
        return dayType == TODAY ? "Today" : dayType == TOMORROW ? "Tomorrow": "Preorder";
    }

    public static String getCurrentTimeAsASAP() {
        Calendar cal1 = new GregorianCalendar();
        cal1.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
        return parseTime(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));
    }

    /**
     * Returns 1 when the stored time is ASAP or fails Validation.isRequiredField, and 0 otherwise;
     * unlike getSelectedTime(Context), it does not reset a stale preorder.
     */
    public static int getDeliveryASAP(Context context) {
        String deliveryTime = MyPreferences.getPref(context, "mDeliverTime");
        if (!Validation.isRequiredField(deliveryTime)) {
            deliveryTime = DELIVER_ASAP;
        }

        return deliveryTime.equalsIgnoreCase(DELIVER_ASAP) ? 1 : 0;
    }

    /**
     * Loads the stored choice into the fields that updateList and updateSelectedTime use; it does
     * not touch the wheels itself.
     */
    private void getSelectedTime() {
        String tempDeliverTime = MyPreferences.getPref(context, "mDeliverTime");
        selectedDay = Validation.getInt(MyPreferences.getPref(context, "mDeliverDay"));
        selectedTime = Validation.getString(tempDeliverTime);

        selectedDate = MyPreferences.getPref(context, "preOrderDate");
    }

    /**
     * Reads the rows under both wheels, saves time, day code and date, then builds the label for
     * the callback: "Deliver ASAP" unchanged, "Today 1:30 PM", "Tomorrow 1:30 PM", or "dd-MM-yyyy
     * 1:30 PM" for a preorder.
     */
    private void updateSelectedTime() {
        if (dateList != null && !dateList.isEmpty()) {
            // date_wheelview is non-null here, because dateList only gets rows from
            // updateDateList, which creates that wheel.
            selectedDate = dateList.get(date_wheelview.getCurrentPosition()).getName();
        }

        if (timeList != null && !timeList.isEmpty()) {
            selectedTime = timeList.get(myWheelView.getCurrentPosition()).getName();
        }

        MyPreferences.setPref(context, "mDeliverTime", selectedTime);
        // The day code is stored as text; the static readers turn it back into a number with
        // Validation.getInt.
        MyPreferences.setPref(context, "mDeliverDay", String.valueOf(selectedDay));
        MyPreferences.setPref(context, "preOrderDate", selectedDate);

        // ASAP takes priority over the day code, so choosing the first row of today sends the
        // plain label.
        String finalTime = DELIVER_ASAP;

        if (!selectedTime.equalsIgnoreCase(DELIVER_ASAP)) {
            if (selectedDay == TODAY) {
                finalTime = "Today " + selectedTime;
            } else if (selectedDay == TOMORROW) {
                finalTime = "Tomorrow " + selectedTime;
            } else if (selectedDay == PREORDER) {
                finalTime = selectedDate + " " +selectedTime;
            } else {
                finalTime = selectedTime;
            }
        }

        if (onDeliverTimeSelect != null) {
            onDeliverTimeSelect.onTimeSelect(selectedDay, finalTime);
        }

    }

    /**
     * Converts a 24-hour "H:m" string to "h:mm a" in upper case; for example, "13:5" gives "1:05
     * PM" and "9:30" gives "9:30 AM". Parsing and formatting share the default time zone, so the
     * clock value is unchanged. Returns null when the input does not parse.
     */
    private static String parseTime(String timeStr) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("kk:mm");
        String finalTime = null;
        try {
            Date date = parseFormat.parse(timeStr);
            finalTime = displayFormat.format(date);
            finalTime = finalTime.toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * Builds the half-hour slot labels for one day. With todayOrTom false it starts at 12:30; with
     * true it adds an ASAP row and starts from now plus one hour, rounded up to the next :30 or
     * :00 slot, and never earlier than 12:30.
     */
    private ArrayList<WheelData> initList(boolean todayOrTom) {
        ArrayList<WheelData> list = new ArrayList<WheelData>();

        Calendar cal1 = new GregorianCalendar();
        cal1.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));

        // Captured before the clock is moved, so the loop can stop once the one-hour shift or the
        // half-hour steps cross midnight.
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);

        if (!todayOrTom) {
            cal1.set(Calendar.HOUR_OF_DAY, 12);
            cal1.set(Calendar.MINUTE, 30);
        } else {
            // Example roundings from the current time: 14:10 becomes 15:10 and then 15:30; 14:45
            // becomes 15:45 and then 16:00; 9:00 becomes 10:00 and then 12:30.
            cal1.setTimeInMillis(cal1.getTimeInMillis() + 1 * 60 * 60 * 1000);

            int hour = cal1.get(Calendar.HOUR_OF_DAY);
            int min = cal1.get(Calendar.MINUTE);
            // Morning hours are pinned to 12:30 here, and the else-if below keeps them there once
            // the minute is already 30.
            if (hour <= 11) {
                cal1.set(Calendar.HOUR_OF_DAY, 12);
                cal1.set(Calendar.MINUTE, 30);
            }

            if (cal1.get(Calendar.MINUTE) < 30) {
                cal1.set(Calendar.MINUTE, 30);
            } else if (hour <= 11) {
                cal1.set(Calendar.HOUR_OF_DAY, 12);
                cal1.set(Calendar.MINUTE, 30);
            } else {
                // At hour 23 the hour is not advanced, so 23:40 becomes 23:00 and the loop adds no
                // slots. A clock of 23:30 moves past midnight to 00:30, is pinned to 12:30 of the
                // next day, and the day check ends the loop, leaving only the ASAP row.
                if (cal1.get(Calendar.HOUR_OF_DAY) < 23) {
                    cal1.set(Calendar.HOUR_OF_DAY, cal1.get(Calendar.HOUR_OF_DAY) + 1);
                }
                cal1.set(Calendar.MINUTE, 0);
            }

            WheelData wheelData = new WheelData();
            wheelData.setName(DELIVER_ASAP);
            list.add(wheelData);
        }

        // half-hour slots up to 22:00 on the same day
        while (cal1.get(Calendar.HOUR_OF_DAY) <= 22 && day1 == cal1.get(Calendar.DAY_OF_MONTH)) {
            int h = cal1.get(Calendar.HOUR_OF_DAY);
            int m = cal1.get(Calendar.MINUTE);
            // Drops 22:30, so the last slot is 22:00; a 12:30 start gives 20 rows, from 12:30 PM
            // through 10:00 PM.
            if (h != 22 || m <= 0) {
                String strTime = cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE);
                WheelData wheelData = new WheelData();
                wheelData.setName(parseTime(strTime));
                list.add(wheelData);
            }

            // Stepping by milliseconds lets the hour and day roll over, which the loop condition
            // then catches.
            cal1.setTimeInMillis(cal1.getTimeInMillis() + 30 * 60 * 1000);

        }
        return list;
    }

    /**
     * Returns ten dd-MM-yyyy labels for consecutive days in the Kathmandu zone, starting the day
     * after tomorrow; Calendar.add carries month and year changes. The first label is the same
     * date that isDateBeforeDayAfterTomorrow uses as its cut-off.
     */
    private ArrayList<WheelData> initDateList() {
        ArrayList<WheelData> list = new ArrayList<WheelData>();

        TimeZone timeZone = TimeZone.getTimeZone("Asia/Kathmandu");
        Locale locale = Locale.getDefault();
        Calendar calendar = new GregorianCalendar(timeZone, locale);

        String date = "";
        calendar.add(Calendar.DAY_OF_MONTH, 2);

        for (int i = 0; i < 10; i++) {
            date = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", calendar.get(Calendar.YEAR));
            WheelData wheelData = new WheelData();
            wheelData.setName(date);
            list.add(wheelData);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return list;
    }

    /**
     * Wheel adapter that inflates row_timmings and shows each WheelData name; the holder kept in
     * the view's tag lets recycled rows skip the findViewById lookup.
     */
    public class MyWheelAdapter extends BaseWheelAdapter<String> {

        private Context mContext;
        List<WheelData> wheelDatas;
        boolean isForToday;

        public MyWheelAdapter(Context mContext, List<WheelData> wheelDatas, boolean isForToday) {
            this.mContext = mContext;
            this.wheelDatas = wheelDatas;
            this.isForToday = isForToday;
        }

        @Override
        protected View bindView(int position, View itemConvertView, ViewGroup parent) {
            ViewHolder holder;
            if (itemConvertView == null) {
                holder = new ViewHolder();
                itemConvertView = LayoutInflater.from(mContext).inflate(R.layout.row_timmings, parent, false);
                holder.textView = (TextView) itemConvertView.findViewById(R.id.tv_timmings);
                itemConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) itemConvertView.getTag();
            }

            // Reads its own list reference, which updateList also passes to setWheelData, so the
            // rows shown match the rows indexed on OK.
            holder.textView.setText(wheelDatas.get(position).getName());
            return itemConvertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Same row binding as MyWheelAdapter, used for the preorder date wheel.
     */
    public class MyDateAdapter extends BaseWheelAdapter<String> {

        private Context mContext;
        List<WheelData> wheelDatas;

        public MyDateAdapter(Context mContext, List<WheelData> wheelDatas) {
            this.mContext = mContext;
            this.wheelDatas = wheelDatas;
        }

        @Override
        protected View bindView(int position, View itemConvertView, ViewGroup parent) {
            ViewHolder holder;
            if (itemConvertView == null) {
                holder = new ViewHolder();
                itemConvertView = LayoutInflater.from(mContext).inflate(R.layout.row_timmings, parent, false);
                holder.textView = (TextView) itemConvertView.findViewById(R.id.tv_timmings);
                itemConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) itemConvertView.getTag();
            }

            holder.textView.setText(wheelDatas.get(position).getName());
            return itemConvertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Formats an epoch-millisecond string with the given pattern in the device's default zone; it
     * returns an empty string when either the number or the pattern fails.
     */
    public static String milliToDate(String millis, String formateToConvert) {
        String convertedMills = "";
        long longVal;
        try {
            longVal = Long.parseLong(millis);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(longVal);
            SimpleDateFormat sdf = new SimpleDateFormat(formateToConvert);
            convertedMills = sdf.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedMills;
    }

    /**
     * Compares timeCheck with the current Kathmandu time after parsing both with the pattern
     * passed in orderDate. The current time is in "h:mm a" form, so the pattern must accept that
     * form. With "h:mm a", both values fall on the same base day, so only the time of day counts.
     * A side that fails to parse stays at the current instant from new Date().
     */
    public static boolean timeBeforeCurrentTime(String timeCheck, String orderDate) {
        Calendar cal1 = new GregorianCalendar();
        cal1.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
        String curTimeStr = parseTime(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat(orderDate);
        Date tDate = new Date();
        try {
            tDate = sdf.parse(curTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date oDate = new Date();
        try {
            oDate = sdf.parse(timeCheck);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return oDate.before(tDate);
    }

    /**
     * Reports whether timeCheck is less than one hour from the current Kathmandu time, but returns
     * false at once when the stored choice is ASAP. Both times go through the orderDate pattern,
     * as in timeBeforeCurrentTime.
     */
    public static boolean timeWithInAnHour(Context context, String timeCheck, String orderDate) {
        String deliveryTime = MyPreferences.getPref(context, "mDeliverTime");
        if (!Validation.isRequiredField(deliveryTime)) {
            deliveryTime = DELIVER_ASAP;
        }
        if (deliveryTime.equalsIgnoreCase(DELIVER_ASAP)) {
            return false;
        }

        Calendar cal1 = new GregorianCalendar();
        cal1.setTimeZone(TimeZone.getTimeZone("Asia/Kathmandu"));
        String curTimeStr = parseTime(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat(orderDate);
        Date tDate = new Date();
        try {
            tDate = sdf.parse(curTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date oDate = new Date();
        try {
            oDate = sdf.parse(timeCheck);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = tDate.getTime() - oDate.getTime();
        //1 day = 24 * 60 * 60 * 1000 = 86400000
        int hours = (int) ((diff - (((int) (diff / 86400000)) * 86400000)) / (60 * 60 * 1000));
        if (hours < 0) {
            hours = -hours;
        }
        Log.i("======= Hours", " :: " + hours);

        return hours < 1;
    }

    /**
     * True only when a stored preorder date parses and falls before the day after tomorrow in the
     * Kathmandu zone, meaning initDateList no longer offers it. An empty or unparseable stored
     * date gives false. Both sides are parsed with the same dd-MM-yyyy pattern, so only the
     * calendar day is compared.
     */
    public static boolean isDateBeforeDayAfterTomorrow(Context context) {

        String selectedDate = MyPreferences.getPref(context, "preOrderDate");
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Kathmandu");

        Calendar c = Calendar.getInstance(timeZone);
        c.add(Calendar.DATE, 2);
        String date = String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) + "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", c.get(Calendar.YEAR));

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date tDate = null;
        try {
            tDate = sdf.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date currDate = null;
        try {
            currDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tDate != null && tDate.before(currDate);
    }
}
