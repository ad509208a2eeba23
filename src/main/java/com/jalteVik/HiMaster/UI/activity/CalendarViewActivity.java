/*
 * Shows a calendar of the course group's open dates, loaded over HTTP by group id, and lets the
 * user pick time slots for a tapped date in a bottom popup. The fetched dates are flattened into
 * one timeList, which is shared by the calendar cell callbacks, two broadcast receivers and the
 * submit button. Broadcasts named "choose_time" and "modify_time" carry a timeList extra. Its
 * chosen counts are copied into timeList, and then every calendar card is redrawn. On submit, a
 * new booking passes the chosen slots to ConfirmOrderActivity, while a modification with a chosen
 * slot shows a confirm dialog and then sends an order-update request.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.views.ChooseCourseTimePopupWindow;
import com.jalteVik.HiMaster.UI.views.ChooseModifyTimePopupWindow;
import com.jalteVik.HiMaster.UI.views.CustomDialog;
import com.jalteVik.HiMaster.UI.views.calendar.CalendarCard;
import com.jalteVik.HiMaster.UI.views.calendar.CalendarCardPager;
import com.jalteVik.HiMaster.UI.views.calendar.CheckableLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;
import com.jalteVik.HiMaster.utils.DateUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is also the click listener for the submit button, the help overlay and the back
 * button, all routed through onClick.
 */
public class CalendarViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CalendarViewActivity";

    private TextView titleName;
    /**
     * cid, showPrice and groupId come from the launching intent; groupId keys the time query, and
     * several of these values are forwarded to ConfirmOrderActivity.
     */
    private String showPrice, cid, groupId, chooseReason, subOrderId;
    private String title, stime, sday, smonth, clickday, clickmonth, yearMonthDay;
    /**
     * startTime and endTime hold the times of the last slot that a broadcast reported with a
     * positive count, and are sent with an order update.
     */
    private String nickName, imgTop, chooseTime, startTime, endTime;
    /**
     * One yyyy-MM-dd string per dateList entry, in the same order, so daySelectToDate can read it
     * with the dateList index i.
     */
    private ArrayList<String> allDate = new ArrayList<>();
    /**
     * Every slot of every date, each tagged with its date string; the receivers write chosen
     * counts here and onClick reads them back.
     */
    private List<CouseGroupBean.DateList.TimeList> timeList = new ArrayList<>();
    private boolean isModify = false;
    private CouseGroupBean mCouseGroupBean;
    private List<CouseGroupBean.DateList> dateList;
    /**
     * showtitleName picks the title text; sureModify decides whether the submit button opens the
     * confirm dialog.
     */
    private boolean sureModify = false, showtitleName;
    private CustomDialog dialog;
    private BroadcastReceiver bcr, modifibcr;
    private CheckedTextView checkedTextView;
    /**
     * The cell currently highlighted by a tap, kept so the next tap can reset its background.
     */
    private View checkView;
    private RelativeLayout help_layout;

    private CalendarCardPager mCalendarPager;
    private CalendarCard.CalendarCardDataSource calendarCardDataSource;
    private List<CalendarCard> calendarCards;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view_layout);
        nickName = getIntent().getStringExtra("nickName");
        title = getIntent().getStringExtra("title");
        imgTop = getIntent().getStringExtra("imgtop");
        showPrice = getIntent().getStringExtra("showPrice");
        cid = getIntent().getStringExtra("cid");
        groupId = getIntent().getStringExtra("groupId");
        chooseReason = getIntent().getStringExtra("chooseReason");
        subOrderId = getIntent().getStringExtra("subOrderId");
        isModify = getIntent().getBooleanExtra("isModify", false);
        showtitleName = getIntent().getBooleanExtra("titleName", false);
        initView();
        receiveData();
        modifyData();
    }

    @SuppressWarnings("unchecked")
    private void receiveData() {
        bcr = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // When the extra is missing, temp is null, matching is skipped, and the cards are
                // still reloaded.
                List<CouseGroupBean.DateList.TimeList> temp = (List<CouseGroupBean.DateList.TimeList>) intent.getSerializableExtra("timeList");
                if (temp != null) {
                    for (int i = 0; i < temp.size(); i++) {
                        for (int j = 0; j < timeList.size(); j++) {
                            // A reported entry is matched to a slot by comparing its chooseId with
                            // the slot id. Counts of slots that are not reported are left as they
                            // were, so choices accumulate across broadcasts.
                            if (temp.get(i).getChooseId().equals(timeList.get(j).getId())) {
                                timeList.get(j).setChooseNumber(temp.get(i).getChooseNumber());
                                // When several reported entries have positive counts, the last one
                                // in temp decides startTime and endTime.
                                if (temp.get(i).getChooseNumber() > 0) {
                                    startTime = temp.get(i).getStartTime();
                                    endTime = temp.get(i).getEndTime();
                                }
                            }
                        }
                    }
                }
                // Reloading each card runs isCanSelect again for its cells, which redraws badges
                // from the updated counts.
                for (int i = 0; i < calendarCards.size(); i++) {
                    calendarCards.get(i).reloadCell();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(
                "choose_time");
        // 注册BroadcastReceiver
        registerAppReceiver(bcr, intentFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later a receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @SuppressWarnings("unchecked")
    private void modifyData() {
        modifibcr = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                List<CouseGroupBean.DateList.TimeList> temp = (List<CouseGroupBean.DateList.TimeList>) intent.getSerializableExtra("timeList");
                // These three are reset first, so a broadcast with no positive counts leaves
                // sureModify false and both times null, until a redraw sets sureModify again.
                sureModify = false;
                startTime = null;
                endTime = null;
                if (temp != null) {
                    for (int i = 0; i < temp.size(); i++) {
                        for (int j = 0; j < timeList.size(); j++) {
                            // Every slot is zeroed at the start of each pass over temp, before the
                            // id match. With reported entries A then B, the count matched during
                            // A's pass is cleared again during B's pass. With temp empty, nothing
                            // is zeroed.
                            timeList.get(j).setChooseNumber(0);
                            if (temp.get(i).getChooseId().equals(timeList.get(j).getId())) {
                                timeList.get(j).setChooseNumber(temp.get(i).getChooseNumber());
                                if (temp.get(i).getChooseNumber() > 0) {
                                    startTime = temp.get(i).getStartTime();
                                    endTime = temp.get(i).getEndTime();
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < calendarCards.size(); i++) {
                    calendarCards.get(i).reloadCell();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(
                "modify_time");
        // 注册BroadcastReceiver
        registerAppReceiver(modifibcr, intentFilter);
    }

    private void initView() {
        queryCourseTimeInfo();
        help_layout = (RelativeLayout) findViewById(R.id.help_layout);
        help_layout.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        if (showtitleName) {
            titleName.setText(R.string.choose_time_again);
        } else {
            titleName.setText(R.string.calendar_pay_course);
        }
        // The "FCV" flag defaults to true, so the help overlay shows until the user taps it and
        // onClick stores false.
        boolean isFirst = SharedPreferencesUtil.getInstance().getBoolean(
                "FCV", true);
        if (isFirst) {
            help_layout.setVisibility(View.VISIBLE);
        } else {
            help_layout.setVisibility(View.GONE);
        }


        // The cards call isCanSelect for each cell to decide whether it can be tapped and how it
        // is drawn, daySelectToDate(Calendar) to open the slot popup, and daySelectToDate(View,
        // Calendar) to move the highlight.
        calendarCardDataSource = new CalendarCard.CalendarCardDataSource() {
            // 判断时间是否可用
            @Override
            public boolean isCanSelect(Calendar calendarCard, CheckableLayout view) {
                boolean result = false;
                checkedTextView = (CheckedTextView) view.findViewById(R.id.check_number);
                // Calendar months are zero-based and dateList dates are zero-padded, so month
                // index 2 and day 5 become "03" and "05", giving a yyyy-MM-dd key comparable with
                // getYearMonthDay.
                if (view.getMonth() + 1 < 10) {
                    smonth = "0" + String.valueOf(view.getMonth() + 1);
                } else {
                    smonth = String.valueOf(view.getMonth() + 1);
                }
                if (view.getDay() < 10) {
                    sday = "0" + String.valueOf(view.getDay());
                } else {
                    sday = String.valueOf(view.getDay());
                }
                // 正常都清除掉标记 设置为不能点击
                view.setBadgeText(null);
                view.findViewById(R.id.end_icon).setVisibility(View.GONE);
                view.findViewById(R.id.show_circle_yellow).setVisibility(View.GONE);
                String sb = view.getYear() + "-" + smonth + "-" + sday;

                for (int i = 0; i < mCouseGroupBean.getDateList().size(); i++) {
                    CouseGroupBean.DateList dateListItem = mCouseGroupBean.getDateList().get(i);
                    String stime = dateListItem.getYearMonthDay();
                    // Today's date is formatted inside the loop, so the red "today" style is
                    // applied only when dateList has at least one entry, whether or not today is
                    // open.
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Date dates = new java.util.Date(currentTime);
                    String format = formatter.format(dates);
                    if (sb.equals(format)) {
                        checkedTextView.setBackgroundResource(R.drawable.red_background);
                        checkedTextView.setTextColor(Color.parseColor("#ffffff"));
                        checkedTextView.setChecked(true);
                    }
                    // Only dates present in dateList can return true. A full date (isFull 1)
                    // returns false and shows both the end icon and the yellow circle.
                    if (sb.equals(stime)) {
                        result = true;
                        if (dateListItem.getIsFull() == 1) {
                            result = false;
                            view.findViewById(R.id.end_icon).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.show_circle_yellow).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.end_icon).setVisibility(View.GONE);

                            // If several slots carry a chooseId, selectCount adds up their
                            // counts.
                            if (dateListItem.getTimeList().size() > 0) {
                                int selectCount = 0;
                                for (int m = 0; m < dateListItem.getTimeList().size(); m++) {
                                    if (dateListItem.getTimeList().get(m).getChooseId() != null
                                            && dateListItem.getTimeList().get(m).getChooseId().length() > 0) {

                                        selectCount += dateListItem.getTimeList().get(m).getChooseNumber();
                                    }
                                }
                                // For example, two chosen slots with counts 1 and 2 give badge
                                // "3". An open date with slots but no choice shows the yellow
                                // circle instead.
                                if (selectCount > 0) {
                                    view.setBadgeText(String.valueOf(selectCount));
                                    // sureModify is cleared by each modify broadcast and set again
                                    // here while any date shows a chosen count, so the submit
                                    // button goes through the confirm dialog.
                                    sureModify = true;
                                } else {
                                    view.findViewById(R.id.show_circle_yellow).setVisibility(View.VISIBLE);
                                }
                            } else {
                                view.findViewById(R.id.show_circle_yellow).setVisibility(View.GONE);

                            }
                        }
                        // The first dateList entry with this date decides the cell, so later
                        // duplicates of the same date are ignored.
                        break;
                    }
                }
                return result;
            }

            // 选择日期
            @Override
            public void daySelectToDate(Calendar calendarCard) {
                // Each dateList startDate is parsed as a long timestamp, so a non-numeric value
                // throws NumberFormatException. It is converted to yyyy-MM-dd and compared with
                // the tapped day.
                List<CouseGroupBean.DateList.TimeList> timeSelectList = new ArrayList<>();
                for (int i = 0; i < mCouseGroupBean.getDateList().size(); i++) {

                    String clickDate = mCouseGroupBean.getDateList().get(i).getStartDate();
                    String learn_yearMonthDay = DateUtil.getYearMonthDay(Long.parseLong(clickDate));
                    calendarCard.get(Calendar.MONTH);
                    if (calendarCard.get(Calendar.MONTH) + 1 < 10) {
                        clickmonth = "0" + String.valueOf(calendarCard.get(Calendar.MONTH) + 1);
                    } else {
                        clickmonth = String.valueOf(calendarCard.get(Calendar.MONTH) + 1);
                    }
                    calendarCard.get(Calendar.DATE);
                    if (calendarCard.get(Calendar.DATE) < 10) {
                        clickday = "0" + String.valueOf(calendarCard.get(Calendar.DATE));
                    } else {
                        clickday = String.valueOf(calendarCard.get(Calendar.DATE));
                    }
                    String time = calendarCard.get(Calendar.YEAR) + "-" + clickmonth + "-" + clickday;
                    // allDate.get(i) relies on allDate having one entry per dateList index, as
                    // built in initCalendarData.
                    Log.d("alldate", allDate.get(i) + "---time:" + time);
                    if (time.equals(learn_yearMonthDay)) {
                        chooseTime = mCouseGroupBean.getDateList().get(i).getStartDate();
                        for (int iDate = 0; iDate < timeList.size(); iDate++) {
                            // The match uses the chooseDate tag set from getYearMonthDay, so slots
                            // are collected only when that string equals the one derived from
                            // startDate.
                            if (timeList.get(iDate).getChooseDate().equalsIgnoreCase(learn_yearMonthDay)) {
                                timeSelectList.add(timeList.get(iDate));
                            }
                        }
                    }
                }
                // The popup opens even when no slot matched, for example for a tapped date missing
                // from dateList, and then receives an empty list.
                initPopupWindow(timeSelectList);
            }

            // 点击日期
            @Override
            public void daySelectToDate(View selectView, Calendar calendarCard) {

                if (checkView != null) {
                    // The previous cell returns to the white background before the new one turns
                    // red, so at most one cell is highlighted.
                    checkView.setBackgroundResource(R.drawable.button_white);
                }
                checkView = selectView;
                checkView.setBackgroundResource(R.drawable.red_circle);
            }
        };
        findViewById(R.id.back_end).setOnClickListener(this);
        mCalendarPager = (CalendarCardPager) findViewById(R.id.mCalendarPager);

        next = (Button) findViewById(R.id.ensure_order);
        // The label depends on the mode: a submit label when modifying, a pay label otherwise. The
        // button stays gray until a popup is opened.
        if (isModify) {
            next.setText("提交");
        } else {
            next.setText("去支付");
        }
        next.setOnClickListener(this);
        next.setBackgroundResource(R.drawable.button_gray);
    }

    private void initPopupWindow(List<CouseGroupBean.DateList.TimeList> timeSelectList) {
        // The modify popup serves order changes, the course popup serves new bookings; both are
        // anchored at the bottom centre of lay_all.
        if (isModify) {
            ChooseModifyTimePopupWindow chooseModifyTimePopupWindow = new ChooseModifyTimePopupWindow(this, timeSelectList);
            chooseModifyTimePopupWindow.showAtLocation((View) findViewById(R.id.lay_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ChooseCourseTimePopupWindow popupWindow = new ChooseCourseTimePopupWindow(this, timeSelectList);
            popupWindow.showAtLocation((View) findViewById(R.id.lay_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The button turns yellow as soon as any popup is shown, whether or not a slot is chosen
        // afterwards.
        next.setBackgroundResource(R.drawable.button_yellow);
    }

    // 日历数据初始化
    private void initCalendarData() {
        // Runs once per successful query. Running it again would append duplicate entries to
        // timeList and allDate.
        dateList = mCouseGroupBean.getDateList();
        String startDate = mCouseGroupBean.getStartDate();
        String endDate = mCouseGroupBean.getEndDate();
        for (int i = 0; i < mCouseGroupBean.getDateList().size(); i++) {
            String clickDate = mCouseGroupBean.getDateList().get(i).getStartDate();
            List<CouseGroupBean.DateList.TimeList> timeSelectList = mCouseGroupBean.getDateList().get(i).getTimeList();
            for (int j = 0; j < timeSelectList.size(); j++) {
                // Each slot is tagged with its date string here, which daySelectToDate later uses
                // to pick the slots of a tapped date.
                timeSelectList.get(j).setChooseDate(mCouseGroupBean.getDateList().get(i).getYearMonthDay());
            }
            timeList.addAll(timeSelectList);
            yearMonthDay = DateUtil.getYearMonthDay(Long.parseLong(clickDate));
            Log.e("yearMonthDay:", yearMonthDay);
            allDate.add(yearMonthDay);
        }
        for (int i = 0; i < allDate.size(); i++) {
            stime = allDate.get(i);
        }

        DateUtil.getMonth(startDate, endDate);

        mCalendarPager.init(2);

        // The card list is read after mCalendarPager.init. Each card then gets the data source and
        // is reloaded, so isCanSelect runs against the fetched data.
        calendarCards = CalendarCard.calendarCards;
        for (int i = 0; i < calendarCards.size(); i++) {
            calendarCards.get(i).setCalendarCardDataSource(calendarCardDataSource);
            calendarCards.get(i).reloadCell();
        }
    }

    //查询时间列表
    private void queryCourseTimeInfo() {
        HttpManager.getInstance().doQueryCourseTimeInfo(new MasterHttpListener<BaseModel<CouseGroupBean>>() {

            @Override
            public void success(BaseModel<CouseGroupBean> couseGroupBeanBaseModel) {
                mCouseGroupBean = couseGroupBeanBaseModel.getData();
                initCalendarData();
            }

            @Override
            public void error(Exception ex) {

            }

            @Override
            public void finish() {

            }
        }, groupId);
    }

    private void dialog() {
        // This is the confirm step for a modification. The positive button sends the update, and
        // the negative one only dismisses the dialog.
        dialog = new CustomDialog(this, true, false);
        dialog.setPositiveButton("确认", new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // If several dates have a chosen slot, the last one in dateList sets chooseTime.
                // If none has one, chooseTime keeps the value set in daySelectToDate.
                for (CouseGroupBean.DateList item : mCouseGroupBean.getDateList()) {
                    for (CouseGroupBean.DateList.TimeList slot : item.getTimeList()) {
                        if (slot.getChooseNumber() > 0) {
                            chooseTime = item.getStartDate();
                        }
                    }
                }
                UpdateOrder(chooseTime, startTime, endTime, chooseReason, subOrderId);

            }
        });
        dialog.setTitle("确认修改订单", true);
        dialog.setMessage("订单预约时间限修改一次", true);
        dialog.setContent("修改确认完成后,将不能再次修改", true);
        dialog.setNegativeButton("取消", new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                CalendarViewActivity.this.dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 修改订单
    private void UpdateOrder(String vstartDate, String vstartTime, String vendTime, String updateReason, String sorderId) {

        HttpManager.getInstance().UpdateOrder(new MasterHttpListener<BaseModel<String>>() {

            @Override
            public void success(BaseModel<String> stringBaseModel) {

                LogUtil.d(TAG, stringBaseModel.getCode() + "==" + stringBaseModel.getMsg());
                // Code 200 dismisses the dialog, broadcasts "showDialog" with isShowDialog true
                // and closes this screen. Any other code shows the server message and keeps the
                // screen open.
                if (stringBaseModel.getCode() == 200) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent("showDialog");
                    intent.putExtra("isShowDialog", true);
                    sendBroadcast(intent);
                    CalendarViewActivity.this.finish();
                } else {
                    Toast.makeText(CalendarViewActivity.this, stringBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(Exception ex) {
                // A request exception is logged and shows a fixed failure toast; the dialog stays
                // open, so the user can retry.
                LogUtil.e(TAG, ex.getMessage());
                Toast.makeText(CalendarViewActivity.this, "修改订单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish() {

            }
        }, vstartDate, vstartTime, vendTime, updateReason, sorderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure_order:
                // The dialog route needs both modify mode and a redraw that found a chosen count.
                // Otherwise the chosen slots are collected, and an empty selection only shows a
                // toast.
                if (sureModify && isModify) {
                    dialog();
                } else {
                    List<CouseGroupBean.DateList.TimeList> timeSelectList = new ArrayList<>();
                    for (int i = 0; i < timeList.size(); i++) {
                        if (timeList.get(i).getChooseNumber() > 0) {
                            timeSelectList.add(timeList.get(i));
                        }
                    }
                    if (timeSelectList.size() == 0) {
                        Toast.makeText(this, "请选择上课时间", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        // The list is an ArrayList and is passed as Serializable under the same
                        // "timeList" key that the receivers read.
                        intent.putExtra("timeList", (Serializable) timeSelectList);
                        intent.putExtra("nickName", nickName);
                        intent.putExtra("imgtop", imgTop);
                        intent.putExtra("title", title);
                        intent.putExtra("showPrice", showPrice);
                        intent.putExtra("cid", cid);
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.help_layout:
                help_layout.setVisibility(View.GONE);
                // Storing false keeps the overlay hidden on later launches, since initView reads
                // this flag.
                SharedPreferencesUtil.getInstance().putBoolean("FCV", false);
                break;
            case R.id.back_end:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in onCreate, so each is unregistered here to keep them
        // from outliving the activity.
        unregisterReceiver(bcr);
        unregisterReceiver(modifibcr);
    }
}
