/*
 * Shows a year/month/day wheel picker anchored to the bottom of the screen and returns the chosen
 * day as epoch milliseconds. Labels come in nested lists: months.get(y) holds the months for year
 * row y, and days.get(y).get(m) holds the days of that month. yearIndex, monthIndex and dayIndex
 * remember the last confirmed rows. setData or setDate fill the wheels and indexes, submit turns
 * the three selected labels back into a Date, and dismiss restores the wheels to the stored
 * indexes. In linkage mode, scrolling the year or month wheel reloads the wheels below it.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.module.base.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择时间对话框
 */
public class ChooseDateDialog extends BaseDialog {

  /**
   * 选择时间后的回调方法
   */
  public interface DateSelectListener {

    /**
     * 处理选择的时间
     *
     * @param time 毫秒数
     */
    void onDateSelected(long time);
  }

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.loop_year)
  LoopView mLoopYear;
  @BindView(R.id.loop_month)
  LoopView mLoopMonth;
  @BindView(R.id.loop_day)
  LoopView mLoopDay;

  private boolean linkage = false;
  private List<String> years;
  private List<List<String>> months;
  private List<List<List<String>>> days;
  private DateSelectListener listener;

  private int yearIndex;
  private int monthIndex;
  private int dayIndex;

  public ChooseDateDialog(Context context, boolean linkage) {
    super(context, 2131820556);
    setContentView(2131492986);
    ButterKnife.bind(this);
    // linkage must be set before initWindow, which reads it to decide whether to attach the wheel
    // listeners. bind must come first because those listeners go on bound views.
    this.linkage = linkage;
    initWindow();
  }

  private void initWindow() {
    Window window = getWindow();
    if (window == null) return;
    window.setWindowAnimations(2131820553);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
    if (linkage) {
      // 联动模式下，切换年份或月份时刷新下级列表
      mLoopYear.setListener(this::onYearChanged);
      mLoopMonth.setListener(this::onMonthChanged);
    }
  }


  /**
   * 选择年份后，更新月份与天的数据
   *
   * @param pos 年份LoopView当前选中的行索引
   */
  private void onYearChanged(int pos) {
    mLoopMonth.stopScroll();
    mLoopDay.stopScroll();
    // Both lower wheels restart at row 0, with days taken from the first month of the new year.
    // For example, year row 2 loads months.get(2) and days.get(2).get(0).
    mLoopMonth.setData(months.get(pos));
    mLoopMonth.setInitPosition(0);
    mLoopDay.setData(days.get(pos).get(0));
    mLoopDay.setInitPosition(0);
  }

  /**
   * 选择月份后，更新天的数据
   *
   * @param pos 月份LoopView当前选中的行索引
   */
  private void onMonthChanged(int pos) {
    mLoopDay.stopScroll();
    // The year row is read live from the year wheel, not from yearIndex, which changes only on
    // submit, setData or setDate.
    mLoopDay.setData(days.get(mLoopYear.getSelectedItem()).get(pos));
    mLoopDay.setInitPosition(0);
  }

  @Override
  protected void onPrimaryKeyUp() {
    // do nothing
  }

  @Override
  protected void onSecondaryKeyUp() {
    // do nothing
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Reloads all three lists because linkage scrolling may have replaced the month and day data.
    // Relies on years, months and days having been set.
    mLoopYear.setData(years);
    mLoopYear.setInitPosition(yearIndex);
    mLoopMonth.setData(months.get(yearIndex));
    mLoopMonth.setInitPosition(monthIndex);
    mLoopDay.setData(days.get(yearIndex).get(monthIndex));
    mLoopDay.setInitPosition(dayIndex);
  }

  public void setListener(DateSelectListener listener) {
    this.listener = listener;
  }

  public void setData(List<String> years, List<List<String>> months, List<List<List<String>>> days, int year, int month, int day) {
    this.years = years;
    this.months = months;
    this.days = days;

    yearIndex = year == -1 ? 0 : year;
    monthIndex = month == -1 ? 0 : month;
    dayIndex = day == -1 ? 0 : day;
    mLoopYear.setData(years);
    mLoopYear.setInitPosition(yearIndex);
    mLoopMonth.setData(months.get(yearIndex));
    mLoopMonth.setInitPosition(monthIndex);
    mLoopDay.setData(days.get(yearIndex).get(monthIndex));
    mLoopDay.setInitPosition(dayIndex);
  }

  public void setTitle(int title) {
    mTvTitle.setText(title);
  }

  public void setDate(Date date) {
    if (date != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      int y = calendar.get(Calendar.YEAR);
      // Calendar months are zero-based, so March gives 2 and becomes 3. Formatted with "%02d",
      // that is "03" plus the month suffix string.
      int m = calendar.get(Calendar.MONTH) + 1;
      int d = calendar.get(Calendar.DATE);
      yearIndex = (null == years) ? 0 : years.indexOf(String.format(Locale.getDefault(), "%d" + context.getString(2131756547), y));
      // A value with no matching label falls back to row 0 instead of keeping -1.
      yearIndex = yearIndex == -1 ? 0 : yearIndex;
      if (null != months && yearIndex < months.size()) {
        monthIndex = (months.get(yearIndex) == null) ? 0 : months.get(yearIndex).indexOf(String.format(Locale.getDefault(), "%02d" + context.getString(2131756068), m));
        if (monthIndex == -1) monthIndex = 0;
        if (null != days && yearIndex > -1 && yearIndex < days.size() && monthIndex < days.get(yearIndex).size()) {
          dayIndex = (null == days.get(yearIndex).get(monthIndex)) ? 0 : days.get(yearIndex).get(monthIndex).indexOf(String.format(Locale.getDefault(), "%02d" + context.getString(2131755783), d));
          dayIndex = dayIndex == -1 ? 0 : dayIndex;
        } else {
          dayIndex = 0;
        }
      } else {
        monthIndex = 0;
        dayIndex = 0;
      }
      if (null != years) {
        mLoopYear.setData(years);
        mLoopYear.setInitPosition(yearIndex);
      }
      if (null != months && null != months.get(yearIndex)) {
        mLoopMonth.setData(months.get(yearIndex));
        mLoopMonth.setInitPosition(monthIndex);
      }
      if (null != days && null != days.get(yearIndex) && null != days.get(yearIndex).get(monthIndex)) {
        mLoopDay.setData(days.get(yearIndex).get(monthIndex));
        mLoopDay.setInitPosition(dayIndex);
      }
    }
    // The dialog is shown even when date is null, keeping the rows already set.
    show();
  }

  @OnClick
  public void submit() {
    if (listener != null) {
      mLoopYear.stopScroll();
      mLoopMonth.stopScroll();
      mLoopDay.stopScroll();
      // Each row is clamped to the size of the list it indexes. For example, a month row of 11
      // against a year with 6 months becomes 5.
      yearIndex = Math.min(mLoopYear.getSelectedItem(), years.size() - 1);
      monthIndex = Math.min(mLoopMonth.getSelectedItem(), months.get(yearIndex).size() - 1);
      dayIndex = Math.min(mLoopDay.getSelectedItem(), days.get(yearIndex).get(monthIndex).size() - 1);
      String y = years.get(yearIndex);
      String m = months.get(yearIndex).get(monthIndex);
      String d = days.get(yearIndex).get(monthIndex).get(dayIndex);
      // Labels are joined with '-' and parsed with the same suffix strings that setDate formats
      // with, so parsing succeeds only for labels of the form number plus suffix. The result is
      // midnight of that day in the default time zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy" + context.getString(2131756547) + "-MM" + context.getString(2131756068) + "-dd" + context.getString(2131755783), Locale.getDefault());
      try {
        Date date = format.parse(String.format(Locale.getDefault(), "%s-%s-%s", y, m, d));
        listener.onDateSelected(date.getTime());
      } catch (ParseException e) {
        // On a parse failure the listener is not called, but the dialog still dismisses.
        Log.e("com.example.wms.android", e.getMessage(), e);
      }
    }
    dismiss();
  }

}
