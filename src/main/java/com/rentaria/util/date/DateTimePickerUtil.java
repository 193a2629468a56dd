/*
 * Opens Android date and time dialogs preset to the current moment and turns the user's choice
 * into zero-padded text. Each static method builds its own StringBuilder buffers. It then shows a
 * DatePickerDialog, a TimePickerDialog, or a date dialog whose callback opens a time dialog. The
 * picked values are formatted into "yyyy-MM-dd" and "HH:mm" pieces. The result goes to a TextView,
 * to OnClickLinster as one string, or to ReturnDateTimeLinster as separate date and time strings.
 * No method returns anything; all output happens later in the dialog callbacks.
 */
package com.rentaria.util.date;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Dialog采用两种方式来展示，DatePickerDialog  和 TimePickerDialog<br/>
 * 显示结果创建一个StringBuilder来记录结果<br/>
 * 结果设置有三种<br/>
 * 1、直接setText<br/>
 * 2、返回一个String值<br/>
 * 3、返回年月日和时分两个string值<br/>
 */
public class DateTimePickerUtil {
    private OnClickLinster onClickLinster;

    /**
     * Callback that receives one combined formatted string; the listener overloads of
     * showDateTimeYMDPicker and showDateTimeYMDHMPicker call it.
     */
    public interface OnClickLinster {
        public void onClick(String dateTime);
    }

    /**
     * 年月日时分选择框
     *
     * @param ctx
     * @param v          选择完成后显示在v的Text上面
     * @param isReferral 是否为转诊时间选择器
     */
    public static void showDateTimeYMDHMPicker(Context ctx, final TextView v, final boolean isReferral) {
        // The calendar is read once, so both dialogs start at the time this method was called, not
        // at the time the date was confirmed.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // through unchanged.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // Both buffers are captured by the anonymous listeners: ymd holds the date part and hm the
        // time part.
        final StringBuilder ymd = new StringBuilder();
        final StringBuilder hm = new StringBuilder();

        // Shows the date dialog at once; the time dialog is opened only from onDateSet, so
        // cancelling the date dialog ends the flow with the TextView untouched.
        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            // Kept per listener, so at most one time dialog is created for this date dialog.
            TimePickerDialog tpd;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    // Clearing first makes a repeated date callback replace the text rather than
                    // append to it.
                    ymd.delete(0, ymd.length());
                }
                // monthOfYear is zero-based, so 1 is added before padding: monthOfYear 2 becomes
                // "03" and dayOfMonth 7 becomes "07". The trailing space separates the date from
                // the time added later.
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth)).append(" ");
                // Only the first date callback creates and shows a time dialog; later callbacks
                // only rebuild ymd, which the existing time listener reads when it fires.
                if (tpd == null) {
                    // The last constructor argument true selects 24-hour mode, so hourOfDay runs 0
                    // to 23; the dialog starts at the captured current hour and minute.
                    tpd = new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minuteOfHour) {
                            if (hm.length() > 0) {
                                hm.delete(0, hm.length());
                            }
                            // hourOfDay 9 and minuteOfHour 5 give "09:05"; values of ten or more
                            // are appended as they are.
                            hm.append(
                                    (hourOfDay < 10) ? ("0" + hourOfDay)
                                            : hourOfDay).append(":")
                                    .append((minuteOfHour < 10) ? ("0" + minuteOfHour) : minuteOfHour);
                            // In referral mode no minutes are shown: hours 0 to 11 add 上午 and 12
                            // to 23 add 下午, placed right after the date and its trailing space.
                            if (isReferral) {
                                v.setText(ymd.toString() + ((hourOfDay < 12) ? "上午" : "下午"));
                            } else {
                                v.setText(ymd.toString() + hm.toString());
                            }

                        }
                    }, hour, minute, true);
                    tpd.show();
                }
            }
        }, year, month, day).show();
    }

    /**
     * 年月日选择框
     *
     * @param ctx
     * @param v   选择完成后显示在v的Text上面
     */
    public static void showDateTimeYMDPicker(Context ctx, final TextView v) {
        // Only the date fields are needed here; the result is set on the TextView and nothing is
        // returned.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final StringBuilder ymd = new StringBuilder();

        // The text is set only when the user confirms a date; cancelling leaves the TextView as it
        // was.
        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    ymd.delete(0, ymd.length());
                }
                // Same padded format as the date-and-time picker, including the trailing space, so
                // the TextView text ends with a space after the day.
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth)).append(" ");
                v.setText(ymd.toString());
            }
        }, year, month, day).show();
    }

    /**
     * 时分选择框
     *
     * @param ctx
     * @param v     选择完成后显示在v的Text上面
     * @param hasMs 是否追加":00"秒
     */
    public static void showDateTimeHMPicker(Context ctx, final TextView v, final boolean hasMs) {
        // Only hour and minute are read; the dialog opens at the current time in 24-hour mode.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final StringBuilder hm = new StringBuilder();

        new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minuteOfHour) {
                if (hm.length() > 0) {
                    hm.delete(0, hm.length());
                }
                // hasMs adds a fixed seconds field, so 14:30 becomes "14:30:00"; without it the
                // text is "14:30".
                if (hasMs) {
                    hm.append(
                            (hourOfDay < 10) ? ("0" + hourOfDay)
                                    : hourOfDay).append(":")
                            .append((minuteOfHour < 10) ? ("0" + minuteOfHour) : minuteOfHour).append(":00");
                } else {
                    hm.append(
                            (hourOfDay < 10) ? ("0" + hourOfDay)
                                    : hourOfDay).append(":")
                            .append((minuteOfHour < 10) ? ("0" + minuteOfHour) : minuteOfHour);
                }


                // The whole text is replaced on each confirm because hm was cleared above.
                v.setText(hm.toString());

            }
        }, hour, minute, true).show();
    }

    /**
     * 返回年月日字符串
     *
     * @param ctx
     * @param onClickLinster
     */
    public static void showDateTimeYMDPicker(Context ctx, final OnClickLinster onClickLinster) {
        // Same date dialog as the TextView overload, but the result goes to the caller's listener
        // instead of a view.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final StringBuilder ymd = new StringBuilder();

        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    ymd.delete(0, ymd.length());
                }
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth)).append(" ");
                // The string keeps its trailing space; a null onClickLinster raises
                // NullPointerException here, only after the user confirms a date.
                onClickLinster.onClick(ymd.toString());
            }
        }, year, month, day).show();
    }

    /**
     * 显示年月日时分 返回完整字符串 年月日时分
     *
     * @param ctx
     * @param onClickLinster
     */
    public static void showDateTimeYMDHMPicker(Context ctx, final OnClickLinster onClickLinster) {
        // The current hour and minute are captured now and later used as the time dialog's
        // starting values.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final StringBuilder ymd = new StringBuilder();
        final StringBuilder hm = new StringBuilder();

        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            TimePickerDialog tpd;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    ymd.delete(0, ymd.length());
                }
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth)).append(" ");
                // As in the TextView version, a second date callback reuses the existing time
                // dialog and does not show it again.
                if (tpd == null) {
                    tpd = new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minuteOfHour) {
                            if (hm.length() > 0) {
                                hm.delete(0, hm.length());
                            }
                            hm.append(
                                    (hourOfDay < 10) ? ("0" + hourOfDay)
                                            : hourOfDay).append(":")
                                    .append((minuteOfHour < 10) ? ("0" + minuteOfHour) : minuteOfHour);
                            // ymd already ends with a space, so the listener gets the date, one
                            // space, then "HH:mm", for example a date part followed by "09:05".
                            onClickLinster.onClick(ymd.toString() + hm.toString());
                        }
                    }, hour, minute, true);
                    tpd.show();
                }
            }
        }, year, month, day).show();
    }

    /**
     * 返回接口参数
     *
     * @param ctx
     * @param returnDateTimeLinster
     */
    public static void showDateTimePicker(Context ctx, final ReturnDateTimeLinster returnDateTimeLinster) {
        // Returns the date and time separately through ReturnDateTimeLinster, which is only called
        // after both dialogs are confirmed.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final StringBuilder ymd = new StringBuilder();
        final StringBuilder hm = new StringBuilder();

        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            TimePickerDialog tpd;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    ymd.delete(0, ymd.length());
                }
                // No trailing space is added here because the date and time are delivered as
                // separate arguments.
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth));
                // Only the first date callback builds the time dialog; ymd is still rebuilt on
                // every date callback.
                if (tpd == null) {
                    tpd = new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minuteOfHour) {
                            if (hm.length() > 0) {
                                hm.delete(0, hm.length());
                            }
                            hm.append(
                                    (hourOfDay < 10) ? ("0" + hourOfDay)
                                            : hourOfDay).append(":")
                                    .append((minuteOfHour < 10) ? ("0" + minuteOfHour) : minuteOfHour);
                            // ymd arrives as "yyyy-MM-dd" and hm as "HH:mm", both zero-padded.
                            returnDateTimeLinster.returnDateTime(ymd.toString(), hm.toString());
                        }
                    }, hour, minute, true);
                    tpd.show();
                }
            }
        }, year, month, day).show();
    }

    /**
     * Callback that receives the date and time as two separate strings; used by showDateTimePicker
     * and showDateTimePickerNoMinute.
     */
    public interface ReturnDateTimeLinster {
        /**
         * ymd has no trailing space; hm is "HH:mm", with minutes fixed at "00" when it comes from
         * showDateTimePickerNoMinute.
         */
        public void returnDateTime(String ymd, String hm);
    }

    /**
     * 返回接口参数
     *
     * @param ctx
     * @param returnDateTimeLinster
     */
    public static void showDateTimePickerNoMinute(Context ctx, final ReturnDateTimeLinster returnDateTimeLinster) {
        // The time dialog still starts at the current minute even though only the picked hour is
        // used.
        Calendar cal = Calendar.getInstance();
        // 获取当前的系统时间
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final StringBuilder ymd = new StringBuilder();
        final StringBuilder hm = new StringBuilder();

        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            TimePickerDialog tpd;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 设置日期
                if (ymd.length() > 0) {
                    ymd.delete(0, ymd.length());
                }
                // Like showDateTimePicker, the date part has no trailing space because it is
                // passed as its own argument.
                ymd.append(year + "-")
                        .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("-")
                        .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth));
                if (tpd == null) {
                    tpd = new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minuteOfHour) {
                            if (hm.length() > 0) {
                                hm.delete(0, hm.length());
                            }
                            // The picked minute is ignored and minutes are always "00", so hour 9
                            // with any minute gives "09:00" and hour 14 gives "14:00".
                            hm.append(
                                    (hourOfDay < 10) ? ("0" + hourOfDay)
                                            : hourOfDay).append(":").append("00");
                            // The listener is called only after both the date and the time are
                            // confirmed; cancelling either dialog skips it.
                            returnDateTimeLinster.returnDateTime(ymd.toString(), hm.toString());
                        }
                    }, hour, minute, true);
                    tpd.show();
                }
            }
        }, year, month, day).show();
    }
}
