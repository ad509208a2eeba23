/*
 * Drop-down pick list whose rows depend on type: 1 cities, 2 categories, 3 course-sort conditions
 * and 4 script filters, all read from the cached client-start model through FileUtil. The
 * constructor stores the caller's views and the type before initView runs. initView calls
 * initData, which fills mData with display names in source-list order, so a row position indexes
 * the matching source list directly. A picked row, or the fixed header for types 3 and 4, is
 * reported as a "my_action" broadcast carrying a choose_type extra, and then the window closes.
 * For type 1, three caller views are swapped while the list shows and restored on a pick or a tap
 * on the overlay.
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

public class ChooseCityPopupWindow extends PopupWindow {
    /**
     * Display names shown in the list, parallel in order to whichever source list the type
     * selects.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private String chooseTextView;
    private View mView;
    private ListView listView;
    private Context context;
    private ImageView show_translucent;
    private RelativeLayout show_something;
    private TextView pop_title;
    private RelativeLayout show_pop_title;

    /**
     * Types outside 1 to 4 leave mData empty, so no adapter or overlay handler is set. view1 to
     * view3 are only touched when type is 1.
     */
    public ChooseCityPopupWindow(Context context, View view1, View view2, View view3, int type, String chooseTextView) {
        super(context);
        this.context = context;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.type = type;
        this.chooseTextView = chooseTextView;

        // inflater and type must both be assigned before initView, which uses them.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        mView = inflater.inflate(R.layout.choose_city_popuwindows, null);
        listView = (ListView) mView.findViewById(R.id.mlist);
        // Loaded before sizing, because the height cap below reads the source lists' sizes.
        initData();
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // One third of the screen height, for example 1920 px gives 640 px. It is applied to the
        // ListView only when the selected list has more than 5 entries; shorter lists keep
        // wrap-content height.
        int height = DimenUtils.gethighsize(context) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 1:
                if (cityList.size() > 5) {
                    layoutParams.height = height;
                    listView.setLayoutParams(layoutParams);
                }
                break;
            case 2:
                if (categoryList.size() > 5) {
                    layoutParams.height = height;
                    listView.setLayoutParams(layoutParams);
                }
                break;
            case 3:
                if (courseConditionList.size() > 5) {
                    layoutParams.height = height;
                    listView.setLayoutParams(layoutParams);
                }
                break;
            case 4:
                if (scriptList.size() > 5) {
                    layoutParams.height = height;
                    listView.setLayoutParams(layoutParams);
                }
                break;
        }
        // The window itself is match-parent tall; only the list inside it is capped by the switch
        // above.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        show_something = (RelativeLayout) mView.findViewById(R.id.show_something);
        show_pop_title = (RelativeLayout) mView.findViewById(R.id.show_pop_title);
        pop_title = (TextView) mView.findViewById(R.id.pop_title);
        // Type 1 hides the title bar. Type 2 also hides show_something and the title text. Types 3
        // and 4 show a title bar whose tap sends the same broadcast as a row pick, but with an
        // empty flag or filterId.
        if (type == 1) {
            show_pop_title.setVisibility(View.GONE);
        } else if (type == 2) {
            show_something.setVisibility(View.GONE);
            pop_title.setVisibility(View.GONE);
            show_pop_title.setVisibility(View.GONE);
        } else if (type == 3) {
            show_something.setVisibility(View.GONE);
            pop_title.setText("智能排序");
            show_pop_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receivers tell the four sources apart by choose_type, so these keys must
                    // match what they read.
                    Intent intent = new Intent("my_action");
                    intent.putExtra("choose_type", "3");
                    intent.putExtra("courseCondition", "智能排序");
                    intent.putExtra("flag", "");
                    context.sendBroadcast(intent);
                    dismiss();
                }
            });
        } else if (type == 4) {
            show_something.setVisibility(View.GONE);
            pop_title.setText("全部筛选");
            show_pop_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("my_action");
                    intent.putExtra("choose_type", "4");
                    intent.putExtra("filter", "筛选");
                    intent.putExtra("filterId", "");
                    context.sendBroadcast(intent);
                    dismiss();
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("my_action");
                if (type == 1) {
                    show_pop_title.setVisibility(View.GONE);
                    intent.putExtra("city", mData.get(position));
                    intent.putExtra("cityCode", cityList.get(position).getCityCode());
                    intent.putExtra("choose_type", "1");
                    // Undoes the swap that showPopupwindow made for type 1.
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.GONE);
                } else if (type == 2) {
                    show_pop_title.setVisibility(View.GONE);
                    intent.putExtra("choose_type", "2");
                    intent.putExtra("category", mData.get(position));
                    intent.putExtra("categorytId", categoryList.get(position).getCategoryId());
                } else if (type == 3) {
                    intent.putExtra("choose_type", "3");
                    intent.putExtra("courseCondition", mData.get(position));
                    intent.putExtra("flag", courseConditionList.get(position).getId());
                } else if (type == 4) {
                    intent.putExtra("choose_type", "4");
                    intent.putExtra("filter", mData.get(position));
                    intent.putExtra("filterId", scriptList.get(position).getId());
                }
                context.sendBroadcast(intent);
                dismiss();
            }
        });
        // With no names, the adapter is never set and the overlay gets no click handler.
        if (mData.size() > 0) {
            show_translucent = (ImageView) mView.findViewById(R.id.show_translucent);
            CityAdapter adapter = new CityAdapter(context, mData, chooseTextView);
            listView.setAdapter(adapter);
            show_translucent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.GONE);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Reads all four lists whatever the type, so the cached model and its data must be non-null.
     * Only the list that matches type is copied into mData.
     */
    private void initData() {
        BaseModel<ClientStartBean> clientStarting = FileUtil.getClientStarting();
        cityList = clientStarting.getData().getCityList();
        scriptList = clientStarting.getData().getScriptList();
        courseConditionList = clientStarting.getData().getCourseConditionList();
        categoryList = clientStarting.getData().getCategoryList();
        if (type == 1) {
            for (int i = 0; i < cityList.size(); i++) {
                mData.add(cityList.get(i).getCityName());
            }
        } else if (type == 2) {
            for (int i = 0; i < categoryList.size(); i++) {
                mData.add(categoryList.get(i).getCategoryName());
            }
        } else if (type == 3) {
            for (int i = 0; i < courseConditionList.size(); i++) {
                mData.add(courseConditionList.get(i).getName());
            }
        } else if (type == 4) {
            for (int i = 0; i < scriptList.size(); i++) {
                mData.add(scriptList.get(i).getName());
            }
        }

    }

    /**
     * Toggle: a call while showing dismisses instead of opening. Opening a type 1 list first hides
     * view1 and view2 and shows view3, then drops the window below the anchor.
     */
    public void showPopupwindow(View view) {
        if (!this.isShowing()) {
            if (type == 1) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
            }
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    /**
     * Caller views swapped while a type 1 list is open.
     */
    private View view1;
    private View view2;
    private View view3;
    /**
     * Chooses the source list, the header layout and the choose_type sent in broadcasts.
     */
    private int type;
    private List<ClientStartBean.City> cityList;
    private List<ClientStartBean.ScriptList> scriptList;
    private List<ClientStartBean.Condition> courseConditionList;
    private List<ClientStartBean.Category> categoryList;
    private LayoutInflater inflater;
}
