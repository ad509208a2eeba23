/*
 * Shows a drop-down list of either course categories (type 1) or sort conditions (type 2), both
 * read from FileUtil.getClientStarting(). initData fills mData, and for type 2 the parallel
 * conditionIds, before initView sizes the list and attaches the adapter. Tapping a row broadcasts
 * "my_choose" with a choose_type and the chosen text and id, then dismisses. Row positions index
 * categoryList for type 1 and conditionIds for type 2. showPopupwindow toggles between showing and
 * dismissing.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.adapter.CityAdapter;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.jalteVik.HiMaster.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseSoyCoursePopupWindow extends PopupWindow {
    /**
     * Row texts in display order: one per category for type 1, or one per kept sort condition for
     * type 2.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private View mView;
    /**
     * The caller's current choice, handed to CityAdapter together with mData.
     */
    private String chooseTextView;
    private List<ClientStartBean.Condition> courseConditionList;
    /**
     * Same length and order as mData for type 2, so a row position gives the condition id
     * directly.
     */
    private ArrayList<String> conditionIds = new ArrayList<>();
    private List<ClientStartBean.Category> categoryList;
    /**
     * 1 selects categories and 2 selects sort conditions; any other value leaves mData empty, so
     * no adapter is set.
     */
    private int type;
    private ListView listView;
    private TextView pop_title;
    private RelativeLayout show_pop_title;
    private RelativeLayout show_something;

    //构造传递context由于使用PopuWindow
    public ChooseSoyCoursePopupWindow(Context context, int type, String chooseTextView) {
        super(context);
        this.context=context;
        this.chooseTextView = chooseTextView;
        this.type = type;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        mView = inflater.inflate(R.layout.choose_city_popuwindows, null);  // 选择窗口布局
        listView = (ListView) mView.findViewById(R.id.mlist);    // 列表
        show_pop_title = (RelativeLayout)mView.findViewById(R.id.show_pop_title);  //选择窗口的标题title
        pop_title = (TextView)mView.findViewById(R.id.pop_title);
        mView.findViewById(R.id.show_something).setVisibility(View.GONE);

        // initData must run before the switch below, which reads categoryList and mData.
        initData();
        //加载popupwindow布局
        setContentView(mView); // 加载进去选择视图
        //设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 列表最多占屏幕高度的三分之一
        int maxHeight = (DimenUtils.gethighsize(context)/3);    // 最大显示高度
        // The list keeps WRAP_CONTENT unless it has more than five rows, and only then gets the
        // one-third cap. If gethighsize returns 1920, six or more rows get a height of 640.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);       //listview的布局
        switch (type) {
            case 1:
                show_pop_title.setVisibility(View.GONE);
                // categoryList.size() equals mData.size() here, because initData adds one name per
                // category.
                if (categoryList.size() > 5) {
                    layoutParams.height = maxHeight;
                    listView.setLayoutParams(layoutParams);
                }
                break;
            case 2:
                pop_title.setText("智能排序");
               // The size checked is mData, which leaves out the entries with ids 5, 6 and 7.
               if (mData.size() > 5) {
                   layoutParams.height = maxHeight;
                   listView.setLayoutParams(layoutParams);
               }

                // A tap on the title row sends the same keys as a list choice, with the text
                // "智能排序" and an empty flag.
                show_pop_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("my_choose");
                        intent.putExtra("choose_type", "2");
                        intent.putExtra("courseCondition", "智能排序");
                        intent.putExtra("flag", "");
                        context.sendBroadcast(intent);
                        dismiss();
                    }
                });
                break;
        }
        //设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        setFocusable(true);
        //设置显示隐藏动画(淡入淡出)
        setAnimationStyle(android.R.style.Animation_Dialog);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent("my_choose");
                switch (type) {
                    case 1:
                        show_pop_title.setVisibility(View.GONE);
                        intent.putExtra("choose_type", "1");
                        // position indexes categoryList directly, because mData was built from it
                        // one-for-one and in the same order.
                        intent.putExtra("category", mData.get(position));
                        intent.putExtra("categorytId", categoryList.get(position).getCategoryId());
                        break;
                    case 2:
                        intent.putExtra("choose_type", "2");
                        intent.putExtra("courseCondition", mData.get(position));
                        // conditionIds is used rather than courseConditionList because the skipped
                        // ids shift positions. With ids 4, 5 and 8, the rows are 4 and 8, so
                        // position 1 gives "8", while courseConditionList.get(1) would be id 5.
                        intent.putExtra("flag", conditionIds.get(position));
                        break;
                }
                context.sendBroadcast(intent);
                // 关闭弹窗
                dismiss();
            }
        });

        //设置popupwindow里面的listview显示选中的item--设置颜色
        if (mData.size()>0) {
            // The adapter and the tap-to-dismiss on the translucent area are installed only when
            // mData has rows; an empty list gets neither.
            ImageView show_translucent = (ImageView) mView.findViewById(R.id.show_translucent); //透明部分
            CityAdapter adapter = new CityAdapter(context, mData, chooseTextView);  // 适配器适配mData,以及传入对应集合中的文本
            listView.setAdapter(adapter);
            show_translucent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    // 从客户端获取列表数据
    private void initData() {
        // Both lists are read whatever the type, so the returned data must hold both.
        BaseModel<ClientStartBean> clientStarting = FileUtil.getClientStarting();
        courseConditionList = clientStarting.getData().getCourseConditionList();
        // 分类集合
        categoryList = clientStarting.getData().getCategoryList();

        if (type == 1) {        // 分类
            for (int i = 0; i <categoryList.size(); i++) {
                mData.add(categoryList.get(i).getCategoryName());
            }
        } else if (type == 2) {  // 排序
            int courseConditionId;
            for (int i = 0; i < courseConditionList.size(); i++) {
                // Ids are stored as strings and parsed here; an id that is not numeric throws
                // NumberFormatException.
                courseConditionId = Integer.parseInt(courseConditionList.get(i).getId());
                if (courseConditionId != 5 && courseConditionId != 6 && courseConditionId != 7) {
                    mData.add(courseConditionList.get(i).getName());
                    conditionIds.add(courseConditionList.get(i).getId());
                }
            }
        }
    }
    //显示popupWindow
    public void showPopupwindow(View view) {
        // The first call shows the popup below the anchor view, and the next call dismisses it.
        if (!isShowing()) {
            showAsDropDown(view);
        } else{
            dismiss();
        }
    }
}
