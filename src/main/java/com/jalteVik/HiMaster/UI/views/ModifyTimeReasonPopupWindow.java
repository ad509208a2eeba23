/*
 * Shows a full-screen popup with a picker of three fixed reasons for changing a lesson time.
 * chooseReason is set from the picker's starting item and then updated by its select callback.
 * Confirming opens CalendarViewActivity with the group and sub-order ids, the reason and the
 * isModify and titleName flags, then dismisses. The close and cancel buttons only dismiss.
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
import com.jalteVik.HiMaster.UI.activity.CalendarViewActivity;

import java.util.ArrayList;

public class ModifyTimeReasonPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mpopView;
    private String chooseReason=null;
    private String groupId;
    private String subOrderId;
    /**
     * No PopupWindow(Context) constructor is called, so PopupWindow's no-argument constructor runs
     * implicitly.
     */
    public ModifyTimeReasonPopupWindow(Context context, String groupId, String subOrderId) {
        this.context = context;
        this.groupId = groupId;
        this.subOrderId = subOrderId;
        initView();
    }

    private void initView() {
        mpopView = LayoutInflater.from(context).inflate(R.layout.modify_time_layout,null);
        mpopView.findViewById(R.id.iv_top).setOnClickListener(this);
        mpopView.findViewById(R.id.cancel_choose).setOnClickListener(this);
        mpopView.findViewById(R.id.choose_sure).setOnClickListener(this);

        initPickerView();
        setContentView(mpopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  // 给予高度占据全屏
        setFocusable(true);

        //获取动画还有平移动画播放
        setAnimationStyle(R.style.AnimBottom);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);
    }

    private void initPickerView() {
        PickerView pv_md_time = (PickerView)mpopView.findViewById(R.id.modify_time);
        ArrayList<String> mData = new ArrayList<>();
        mData.add("忘记时间,没有按时上课");
        mData.add("时间安排冲突,想更改时间");
        mData.add("达人原因,协商调换时间");
        pv_md_time.setData(mData);
        Object selected = pv_md_time.getSelectedItem();
        // If the picker reports no selection, the first reason is used, so chooseReason is never
        // null before any scroll.
        chooseReason = selected == null ? mData.get(0) : selected.toString();
        pv_md_time.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                chooseReason = text;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_top has no break and falls through to cancel_choose, so both paths only dismiss
            // and start no activity.
            case R.id.iv_top:
                dismiss();
            case R.id.cancel_choose:
                dismiss();
                break;
            case R.id.choose_sure:
                // Unlike the other popups, this one opens an activity directly with an explicit
                // intent rather than sending a broadcast.
                Intent intent = new Intent(context, CalendarViewActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("chooseReason", chooseReason);
                intent.putExtra("isModify", true);
                intent.putExtra("subOrderId", subOrderId);
                intent.putExtra("titleName", true);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
