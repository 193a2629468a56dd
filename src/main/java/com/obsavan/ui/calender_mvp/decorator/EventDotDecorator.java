/*
 * Draws a small coloured dot under each calendar day in a fixed set of dates. The calendar asks
 * shouldDecorate about each day and applies decorate only to days that match.
 */
package com.obsavan.ui.calender_mvp.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 在指定日期下方画出彩色圆点
 */
public class EventDotDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public EventDotDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a HashSet gives constant-time lookups and separates the set from the
        // caller's collection.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new com.prolificinteractive.materialcalendarview.spans.DotSpan(5.0F, color));
    }
}
