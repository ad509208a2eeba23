/*
 * Shows a full-screen popup that slides in from the bottom, with a picker of the time strings
 * taken from the given TimeList entries. The constructor inflates the layout and fills the picker,
 * so the popup is ready to show once it is built. selectTime always points at one of the caller's
 * own entries. It starts at the first entry and is swapped by the picker's select callback, and
 * its chooseId, chooseNumber and time string are written in place. A confirm reads that entry,
 * while the close and cancel buttons reset its chooseNumber to 0.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen popup with a picker of study times. Confirming broadcasts "modify_time" carrying a
 * list that holds only the chosen entry, marked through chooseId and chooseNumber.
 */
public class ChooseModifyTimePopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View mPopView;
    private ArrayList<String> studyTime = new ArrayList<>();
    /**
     * This holds a reference into timeList, not a copy, so every setter called on it changes the
     * caller's object.
     */
    CouseGroupBean.DateList.TimeList selectTime = null;  // 当前选择的学习时间

    private List<CouseGroupBean.DateList.TimeList> timeSelectList = new ArrayList<>();
    /**
     * This is the caller's list, stored by reference; studyTime follows its order, so picker
     * position i shows entry i.
     */
    private List<CouseGroupBean.DateList.TimeList> timeList;
    //构造传递context由于使用PopuWindow
    public ChooseModifyTimePopupWindow(Context context, List<CouseGroupBean.DateList.TimeList> timeList) {
        super(context);
        this.context=context;
        this.timeList = timeList;
        initView();
    }

    private void initView() {
        mPopView = LayoutInflater.from(context).inflate(R.layout.choose_modify_time,null);
        mPopView.findViewById(R.id.iv_top).setOnClickListener(this);
        mPopView.findViewById(R.id.cancel_choose).setOnClickListener(this);
        mPopView.findViewById(R.id.choose_sure).setOnClickListener(this);

        initPickerView();
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        //获取动画还有平移动画播放
        setAnimationStyle(R.style.AnimBottom);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);
    }

    // 选择修改时间
    private void initPickerView() {
        PickerView choose_modify_time = (PickerView)mPopView.findViewById(R.id.choose_modify_time);
        // Copies each entry's time string into studyTime in order. selectTime is reassigned to the
        // first entry on every pass, so after the loop it is timeList.get(0). The list must not be
        // empty, since an empty list leaves selectTime null and studyTime.get(0) below fails.
        for (int i = 0; i< timeList.size(); i++) {
            studyTime.add(timeList.get(i).getTimtStr());
            selectTime = timeList.get(0);
        }

        choose_modify_time.setData(studyTime);
        // If the picker starts on the first string, the first entry gets its own id as chooseId,
        // so confirming without scrolling still carries a chooseId.
        if (choose_modify_time.getSelectedItem().equals(studyTime.get(0))) {

            selectTime.setTimtStr(studyTime.get(0));
            selectTime.setChooseId(timeList.get(0).getId());
        }
        choose_modify_time.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // 根据选中的文本找到对应的时间
                for (int i = 0; i<timeList.size(); i++) {
                    if (text.equals(timeList.get(i).getTimtStr())) {
                        selectTime = timeList.get(i);
                        selectTime.setChooseId(timeList.get(i).getId());
                        selectTime.setChooseNumber(1);
                    }
                }
                // Text that matched no entry leaves selectTime on the previous entry; only text
                // found in studyTime is written back as its time string.
                if (studyTime.indexOf(text)!=-1) {
                    selectTime.setTimtStr(text);
                }

            }
        });
        // This runs once, at construction, on the first entry. An unscrolled confirm then carries
        // a count of at least 1, and a positive count already stored is kept.
        if (selectTime.getChooseNumber()<=0) {
            selectTime.setChooseNumber(1);
        }

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_top:
            case R.id.cancel_choose:
                // A tap above the panel or Cancel clears the count on the current selection and
                // sends no broadcast.
                selectTime.setChooseNumber(0);
                dismiss();
                break;
            case R.id.choose_sure:
                // The broadcast is skipped while no entry is selected, and the popup then stays
                // open.
                if (selectTime != null) {
                    Intent intent = new Intent("modify_time");
                    // The receiver gets a one-element list under "timeList"; the caller's other
                    // entries are not included.
                    intent.putExtra("timeList", new ArrayList<>(Arrays.asList(selectTime)));
                    context.sendBroadcast(intent);
                    dismiss();
                }
                break;
        }
    }
}
