package com.obsavan.ui.calender_mvp.view.iview;

import com.obsavan.ui.calender_mvp.entity.CalenderInfo;

import java.util.List;

/**
 * 日历视图
 *
 */
public interface CalenderView {

    /**
     * 获取当前选中的日期
     */
    String getDateString();

    /**
     * 展示当前选中日期的任务信息
     */
    void showRecords(boolean success, List<CalenderInfo> records);

    /**
     * 标注日历任务记录
     */
    void markCalendarDays(boolean success, List<CalenderInfo> records);

    /**
     * 标记列表中的任务已完成
     */
    void markItemChecked(int customerId);

}
