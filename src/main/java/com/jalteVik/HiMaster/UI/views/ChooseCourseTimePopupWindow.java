/*
 * Shows a full-screen bottom popup with two pickers, one for a class time and one for how many to
 * book, and reports the result by broadcast. The choice is stored on the TimeList beans
 * themselves: the chosen entry gets its id copied into chooseId and the picked amount into
 * chooseNumber. Picking another time moves selectTime, resets the old entry's number to 0 and
 * rebuilds the amount list from the new entry's remaining count. Confirm broadcasts the whole list
 * under the action choose_time, while cancel resets the current number and closes.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择课程时间的时候
 */

public class ChooseCourseTimePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mpop;
    private final LayoutInflater inflater;
    /**
     * Labels shown in the time picker, in timeList order.
     */
    private ArrayList<String> studyTime = new ArrayList<>();
    /**
     * Amount labels counting up from "0", rebuilt whenever another time is chosen.
     */
    private ArrayList<String> number = new ArrayList<>();
    private List<CouseGroupBean.DateList.TimeList> timeList;
    /**
     * The entry currently picked. It starts as the first entry of timeList, so timeList is
     * expected to hold at least one entry.
     */
    CouseGroupBean.DateList.TimeList selectTime=null;
    /**
     * Remaining places of the picked entry, used as the upper bound of the amount list.
     */
    int count = 0;

    public ChooseCourseTimePopupWindow(Context context, List<CouseGroupBean.DateList.TimeList> timeList) {
        super(context);
        this.context = context;
        this.timeList = timeList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }


    private void initView() {
        mpop = inflater.inflate(R.layout.pop_choose_buy, null);
        mpop.findViewById(R.id.iv_top).setOnClickListener(this);
        mpop.findViewById(R.id.cancel_choose).setOnClickListener(this);
        mpop.findViewById(R.id.choose_sure).setOnClickListener(this);
        initPickerView();
        setContentView(mpop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    /**
     * 可选择的时间和数量
     */
    private void initPickerView() {

        final PickerView choose_time = (PickerView) mpop.findViewById(R.id.pv_time);
        final PickerView choose_number = (PickerView) mpop.findViewById(R.id.pv_number);
        // After the loop, count and selectTime both come from the first entry, which the time
        // picker shows as its initial value.
        for (int i = 0; i < timeList.size(); i++) {
            studyTime.add(timeList.get(i).getTimtStr());
            count = timeList.get(0).getRemainNum();
            selectTime = timeList.get(0);
        }
        choose_time.setData(studyTime);
        // When the picker shows the first label, that entry's label and id are copied onto it, so
        // a confirm without scrolling still carries a chosen id.
        if (choose_time.getSelectedItem().equals(studyTime.get(0))) {
            selectTime.setTimtStr(studyTime.get(0));
            selectTime.setChooseId(timeList.get(0).getId());
        }
        choose_time.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                CouseGroupBean.DateList.TimeList previous = selectTime;
                // Matching is by label; if two entries share a label, the later one wins.
                for (int i = 0; i < timeList.size(); i++) {
                    if (text.equals(timeList.get(i).getTimtStr())) {
                        selectTime = timeList.get(i);
                        selectTime.setChooseId(timeList.get(i).getId());
                        count = timeList.get(i).getRemainNum();
                    }
                }

                if (studyTime.indexOf(text) != -1) {
                    selectTime.setTimtStr(text);
                }
                // Only a real change of time resets amounts. The old entry's chooseNumber goes to
                // 0, so an amount picked for it is not carried. For example, 35 remaining on the
                // new entry gives labels "0" to "20".
                if (previous != selectTime) {
                    previous.setChooseNumber(0);
                    number.clear();
                    for (int j = 0; count > 0 && j <= Math.min(count, 20); j++) {
                        number.add(j + "");
                    }
                    choose_number.setData(number);
                    selectTime.setChooseNumber(0);
                }
            }
        });

        // The number list runs from 0 to the remaining count, capped at 20. E.g. 35 remaining
        // gives "0".."20" (21 items), and 0 remaining gives an empty list. The list is built from
        // the first entry's count and is rebuilt when another time is chosen.
        if (count > 0 && count > 20) {
            count = 20;
        }
        // 可选数量从0到剩余名额（最多20）
        if (count != 0) {
            if (count > 0) {
                for (int j = 0; j <= count; j++) {
                    number.add(j + "");
                }
            }

        }
        choose_number.setData(number);
        if (choose_number.getSelectedItem().equals("0")) {
            selectTime.setChooseNumber(number.size() / 2);
        }
        //默认数量为0
        selectTime.setChooseNumber(0);

        choose_number.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Only labels from the current amount list are parsed, so the stored number stays
                // between 0 and 20.
                if (number.indexOf(text) != -1) {
                    selectTime.setChooseNumber(Integer.parseInt(text));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
            case R.id.cancel_choose:
                // Cancelling drops the amount picked for the current time before closing.
                selectTime.setChooseNumber(0);
                dismiss();
                break;
            case R.id.choose_sure:
                if (selectTime == null) {
                    return;
                }
                // The whole list travels as a Serializable extra named timeList, and the pick is
                // carried by the chooseId and chooseNumber set on its entries.
                Intent intent = new Intent("choose_time");
                intent.putExtra("timeList", (Serializable) timeList);
                context.sendBroadcast(intent);
                dismiss();
                break;
        }
    }

}
