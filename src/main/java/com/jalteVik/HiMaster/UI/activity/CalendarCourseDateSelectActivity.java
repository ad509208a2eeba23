/*
 * Lets the user pick time slots for one date from a picker wheel and gather them in a
 * swipe-to-delete list, then hands the slots back to the caller. Slots arrive in the "timeList"
 * intent extra, and those with a choose number above zero start out selected. Adding a slot sets
 * its choose number and appends it to the selection, while deleting one zeroes the number and
 * removes it. The selection holds the same objects as timeList, so its edits show up in timeList,
 * which the complete button returns with result code 100.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.AddChooseTimeAdapter;
import com.jalteVik.HiMaster.UI.views.PickerView;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenu;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuCreator;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuItem;
import com.jalteVik.HiMaster.UI.views.swipemenulistview.SwipeMenuListView;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarCourseDateSelectActivity extends BaseActivity implements View.OnClickListener{
    PickerView minute_pv;
    private List<CouseGroupBean.DateList.TimeList> timeList = new ArrayList<>();
    /**
     * Backs the adapter and holds references into timeList, not copies.
     */
    private List<CouseGroupBean.DateList.TimeList> timeSelectList = new ArrayList<>();
    private ArrayList<String> studyTime = new ArrayList<>();
    private SwipeMenuListView mListView;
    private TextView add;
    private View tv_complete;
    private String clickDate;
    private CouseGroupBean.DateList.TimeList temp;
    private AddChooseTimeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_date_select);
        // Replaces the empty list made at the field; a slot whose choose number is, say, 2 is put
        // straight into the selection.
        timeList = (List<CouseGroupBean.DateList.TimeList>)getIntent().getSerializableExtra("timeList");
        for (int i = 0;i<timeList.size();i++){
            if (timeList.get(i).getChooseNumber() > 0){
                timeSelectList.add(timeList.get(i));
            }
        }
        initView();
    }

    private void initView(){
        findViewById(R.id.back_end).setOnClickListener(this);
        add = (TextView) findViewById(R.id.add_learn_time);
        add.setText("添加");
        add.setOnClickListener(this);
        initPickerView();
        initSwipeListView();

    }
    private void initSwipeListView(){
        mListView = (SwipeMenuListView)findViewById(R.id.mListView);
        adapter = new AddChooseTimeAdapter(this, timeSelectList);
        mListView.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(DimenUtils.dip2px(getApplicationContext(), 90));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The choose number is reset before the removal because the shared object stays in
                // timeList, which is what gets returned; removing first would shift the list so
                // position no longer points at this slot.
                timeSelectList.get(position).setChooseNumber(0);
                timeSelectList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void initPickerView(){
        tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setVisibility(View.VISIBLE);
        tv_complete.setOnClickListener(this);
        minute_pv = (PickerView) findViewById(R.id.minute_pv);
        // studyTime keeps the same order as timeList, so an index into one is valid for the other,
        // as onSelect relies on.
        for (int i = 0;i<timeList.size();i++){
            studyTime.add(timeList.get(i).getTimtStr());

        }
        minute_pv.setData(studyTime);
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // indexOf finds the first matching label, so if two slots share a label the first
                // one's remaining count decides the button state.
                int index = studyTime.indexOf(text);
                if (index!=-1){
                    // A full slot shows "已满" and disables the add button; any other slot
                    // re-enables it, undoing an earlier full state.
                    if(timeList.get(index).getRemainNum() == 0){
                        add.setText("已满");
                        add.setEnabled(false);
                    }else {
                        add.setText("添加");
                        add.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_end:
                finish();
                break;
            case R.id.add_learn_time:
                AddSelectedData();
                break;
            case R.id.tv_complete:
                Intent intent =new Intent();
                // The whole timeList is returned, not just the selection; the caller learns what
                // was chosen from each slot's choose number.
                intent.putExtra("result", (Serializable) timeList);
                setResult(100,intent);
                finish();
                break;
        }
    }

    private void  AddSelectedData(){
        CouseGroupBean.DateList.TimeList selectTime = null;
        // Finds the slot by its label text, taking the first match in timeList.
        String selectStr = minute_pv.getSelectedItem();
        for (int i = 0;i<timeList.size();i++){
            if (timeList.get(i).getTimtStr().equals(selectStr)){
                selectTime = timeList.get(i);
                break;
            }
        }
        // Does nothing when no slot matched or the slot has no places left, even if the button
        // were enabled.
        if (selectTime != null && selectTime.getRemainNum() != 0){
            boolean exist = false;
            for (int i  = 0;i<timeSelectList.size();i++){
                // Duplicates are caught by id, so the same slot is never listed twice.
                if(timeSelectList.get(i).getId().equals(selectTime.getId())){
                    exist =true;
                }
            }
            if (!exist){
                // A choose number that is already positive is kept, e.g. 3 stays 3; only 0 becomes
                // 1, so the slot counts as selected in the returned list.
                if (selectTime.getChooseNumber() ==0){
                    selectTime.setChooseNumber(1);
                }
                timeSelectList.add(selectTime);
                adapter.notifyDataSetChanged();
            }

        }

    }

}
