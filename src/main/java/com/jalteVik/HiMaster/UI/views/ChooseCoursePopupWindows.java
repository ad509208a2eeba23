/*
 * Shows a full-screen popup where the user builds a course package by picking one spec from each
 * spec group, then confirms to open the calendar screen. Each entry of groupAttrsList is one
 * purchasable combination that maps attribute ids to spec names and also holds price fields.
 * selectAttrsId holds the current picks. The outer ListView binds one row per spec group, and each
 * row's GridView enables only the specs still found in a combination that matches the picks. Every
 * tap updates selectAttrsId, rebinds all rows and reruns checkOnlyPrice, whose result in
 * selectPriceInfo decides whether confirm may proceed.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.activity.CalendarViewActivity;
import com.jalteVik.HiMaster.UI.adapter.AppBaseAdapter;
import com.jalteVik.HiMaster.models.bean.CourseGroupInfoBean;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择套餐
 */
public class ChooseCoursePopupWindows extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private ImageView close, show_course_icon;
    private Button sure;
    private TextView price_interval,tv_marketPrice;
    private List<Map<String,String>> groupAttrsList;
    private List<String> groupPriceList;
    private ListView mListView;
    private ThisAdapter mAdapter;
    /**
     * Current picks, keyed by a spec group's attribute id, each holding the chosen spec name.
     * There is at most one pick per group because put replaces the earlier one. getEnabelAttr
     * reads this to filter combinations, and checkOnlyPrice reads it to find a price.
     */
    private HashMap<String, String> selectAttrsId = new HashMap<>();
    /**
     * The combination map whose price is shown. It is null while the picks settle no combination,
     * and null makes the confirm button show a toast instead of continuing.
     */
    private Map<String,String> selectPriceInfo;
    private String nickName, title,cid;
    private final String imgTop, showPrice;
    private final boolean isPointM;
    private boolean isNext = false;
    private CourseGroupInfoBean mCourseGroupInfoBean;

    public ChooseCoursePopupWindows(View view, Context context, CourseGroupInfoBean courseGroupInfoBean, String imgTop, String showPrice, boolean isPointM, String nickName, String title, String cid) {
        this.context = context;
        this.view = view;
        this.mCourseGroupInfoBean = courseGroupInfoBean;
        // getEnabelAttr and checkOnlyPrice both scan this list. Each map is looked up by attribute
        // id and by the keys price, marketPrice, size and id.
        groupAttrsList = mCourseGroupInfoBean.getGroupsList();
        this.imgTop = imgTop;
        this.showPrice = showPrice;
        this.isPointM = isPointM;
        this.nickName = nickName;
        this.title = title;
        this.cid = cid;
        initView();
    }

    private void initView() {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.choose_course, null);
        setContentView(inflate);
        close = (ImageView) inflate.findViewById(R.id.close);
        close.setOnClickListener(this);
        sure = (Button) inflate.findViewById(R.id.sure_choose);
        sure.setOnClickListener(this);
        show_course_icon = (ImageView) inflate.findViewById(R.id.show_course_icon);
        BaseApplication.getInstance().loadImageView(show_course_icon, "http://resx.example/attms/"+imgTop);
        price_interval = (TextView) inflate.findViewById(R.id.price_interval);
        price_interval.setText(showPrice);
        tv_marketPrice = (TextView)inflate.findViewById(R.id.tv_marketPrice);
        tv_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_marketPrice.setText("");
        int getwidthsize = DimenUtils.getwidthsize(context);
        // The icon is square, with its side a fixed fraction of screen width; for example, a
        // 1080-pixel-wide screen gives (int)(1080 × 0.3548387) = 383 pixels.
        int showiconwidth = (int) (getwidthsize * 0.3548387f);
        ViewGroup.LayoutParams layoutParams = show_course_icon.getLayoutParams();
        layoutParams.height = showiconwidth;
        layoutParams.width = showiconwidth;
        show_course_icon.setLayoutParams(layoutParams);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Releasing a touch above the top of the pop container, in the empty area over the sheet,
        // closes the window. Returning true consumes every touch that reaches the root.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int height = inflate.findViewById(R.id.pop).getTop();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        mListView = (ListView) inflate.findViewById(R.id.mListView);
        // Rows come from the bean's spec groups, and each row's grid is rebuilt from the current
        // picks on every bind.
        mAdapter = new ThisAdapter(context, mCourseGroupInfoBean.getAttrsList());
        mListView.setAdapter(mAdapter);
        // Checked once here, not on each cell bind: a single combination settles the price at once.
        checkOnlyPrice();
    }


    /**
     * 获取该规格组中与已选规格相容的可选项
     */
    private List<String> getEnabelAttr(CourseGroupInfoBean.SpecGroup specGroup) {
         groupPriceList = new ArrayList<String>();
        List<String> array = new ArrayList<String>();
        String attrId = specGroup.getAttrId();

        // A combination counts only if it has a value for this group and agrees with every current
        // pick, including a pick in this same group. So once a group has a pick, only that spec
        // stays enabled there until it is tapped again to clear it. For example, with picks
        // {color: red} and combinations {color: red, size: S} and {color: blue, size: M}, only S
        // is enabled in the size group.
        for (Map<String, String> map : groupAttrsList) {
            if (map.get(attrId) != null) {
                boolean enable = true;
                Set<Map.Entry<String, String>> set = selectAttrsId.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    if (map.get(entry.getKey()) == null || !map.get(entry.getKey()).equals(entry.getValue())) {
                        enable = false;
                        break;
                    }
                }
                if (enable) {
                    groupPriceList.add(map.get("price"));
                    // Names may repeat when several combinations share this spec; the grid adapter
                    // only tests membership with contains.
                    array.add(map.get(attrId));
                }
            }
        }
        return array;
    }

    /**
     * 检测是否唯一购买价格
     */
    private void checkOnlyPrice() {
        // A price is settled in one of two ways: by a combination whose count of matched picks
        // equals its own size entry, or, failing that, by the only combination consistent with all
        // picks.
        Map<String,String> selectPriceMap = null;
        Map<String,String> tempPriceMap = null;
        int selectCount = 0;
        for(int i = 0;i < groupAttrsList.size();i++){
            Map<String,String> groupMap = groupAttrsList.get(i);
            int count = 0;
            boolean enable = true;
            Iterator<String> iter =  selectAttrsId.keySet().iterator();
            while (iter.hasNext()){
                String key = iter.next();
                // enable stays true only if the combination agrees with every pick, ignoring case;
                // count tallies how many picks it agrees with.
                if(groupMap.get(key) == null || !groupMap.get(key).equalsIgnoreCase(selectAttrsId.get(key)))enable = false;
                else count++;
            }
            if(enable){
                selectCount ++;
                tempPriceMap = groupMap;
            }
            String attrsSize = groupMap.get("size");
            // For example, picks {A: red, B: big} against {A: red, B: big, size: "2"} give count
            // 2, which equals size, so this map is chosen. When several maps qualify, the last in
            // list order wins. With no picks, count is 0, so this rule does not fire.
            if(count >0 && attrsSize != null && String.valueOf(count).equalsIgnoreCase(attrsSize))selectPriceMap = groupMap;
        }
        // Fallback: exactly one consistent combination decides the price even if not every group
        // has a pick. With no picks every combination is consistent, so a list holding a single
        // combination is priced at once.
        if(selectCount == 1 && selectPriceMap == null)selectPriceMap = tempPriceMap;
        if(selectPriceMap != null){
            selectPriceInfo = selectPriceMap;
            String marketPrice = selectPriceInfo.get("marketPrice");
            String price = selectPriceInfo.get("price");
            // Prices get an M点 suffix when isPointM is set and a ￥ prefix otherwise. The
            // struck-through market price uses the same unit.
            if(isPointM){
                price_interval.setText(price+"M点");
                tv_marketPrice.setText(marketPrice+"M点");
            }else{
                price_interval.setText("￥"+price);
                tv_marketPrice.setText("￥"+marketPrice);
            }
        }else {
            // With no settled combination, this restores the range text passed in, blanks the
            // market price and clears selectPriceInfo so confirm is refused.
            selectPriceInfo = null;
            price_interval.setText(showPrice);
            tv_marketPrice.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.sure_choose:
                // Confirm needs a settled combination. Its price and id go to the calendar screen
                // together with the course details given to the constructor.
                if (selectPriceInfo == null) {
                    Toast.makeText(context, "请完成套餐选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, CalendarViewActivity.class);
                intent.putExtra("nickName", nickName);
                intent.putExtra("imgtop", imgTop);
                intent.putExtra("title", title);
                intent.putExtra("showPrice", selectPriceInfo.get("price"));
                intent.putExtra("groupId", selectPriceInfo.get("id"));
                intent.putExtra("cid", cid);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Binds one row per spec group: the group's name and a GridView of its specs, with enabled
     * states recomputed from the current picks on each bind.
     */
    class ThisAdapter extends AppBaseAdapter<CourseGroupInfoBean.SpecGroup> {

        public ThisAdapter(Context context, List<CourseGroupInfoBean.SpecGroup> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseGroupInfoBean.SpecGroup mSpecGroup = list.get(position);
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.course_group_choose_item_layout, null);
                mHolder.tv_spec_group_name = (TextView) convertView.findViewById(R.id.tv_spec_group_name);
                mHolder.gv_spec_list = (GridView) convertView.findViewById(R.id.gv_spec_list);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The grid carries its spec group as a tag, and the click listener reads the group
            // from this tag at click time.
            mHolder.gv_spec_list.setTag(mSpecGroup);
            // A fresh grid adapter is built on every bind, so enabled and checked states follow
            // selectAttrsId and the specs' selected flags.
            setSpecList(mHolder.gv_spec_list, mSpecGroup.getSpecsList(),getEnabelAttr(mSpecGroup));
            mHolder.tv_spec_group_name.setText(mSpecGroup.getAttrName());

            final GridView gvSpecList = mHolder.gv_spec_list;
            gvSpecList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CheckedTextView ctv = (CheckedTextView) view;
                    // Taps on disabled cells are ignored. All of the group's specs are unselected
                    // first, so at most one spec per group carries the selected flag.
                    if(ctv.isEnabled()){
                        CourseGroupInfoBean.SpecGroup mGroup = (CourseGroupInfoBean.SpecGroup) gvSpecList.getTag();
                        for (int i = 0; i < mGroup.getSpecsList().size(); i++) {
                            CourseGroupInfoBean.SpecGroup.Spec mSpec = mGroup.getSpecsList().get(i);
                            mSpec.setSelected(false);
                        }
                        CourseGroupInfoBean.SpecGroup.Spec mSpec = (CourseGroupInfoBean.SpecGroup.Spec) view.getTag();
                        // Tapping the checked spec clears the group's pick. Tapping another spec
                        // stores its name under the group's attribute id, replacing any earlier
                        // pick.
                        if (((CheckedTextView) view).isChecked()) {
                            mSpec.setSelected(false);
                            selectAttrsId.remove(mGroup.getAttrId());
                        } else {
                            selectAttrsId.put(mGroup.getAttrId(), mSpec.getSpecName());
                            mSpec.setSelected(true);
                        }
                        reloadData();
                    }

                }
            });
            return convertView;
        }

        /**
         * 重伸视图选项
         */
        private void reloadData() {
            // notifyDataSetChanged rebinds every row, which rebuilds each grid from the new picks.
            // checkOnlyPrice then updates the price labels and selectPriceInfo.
            notifyDataSetChanged();
            checkOnlyPrice();
        }

        private void setSpecList(GridView gv_spec_list, List<CourseGroupInfoBean.SpecGroup.Spec> list,List<String> listName) {
            MyGridViewAdapter mGridViewAdapter = new MyGridViewAdapter(list,listName);
            gv_spec_list.setAdapter(mGridViewAdapter);
        }

        class ViewHolder {
            TextView tv_spec_group_name;
            GridView gv_spec_list;
        }

        /**
         * 规格选项的适配器
         */
        class MyGridViewAdapter extends BaseAdapter{
            private final List<CourseGroupInfoBean.SpecGroup.Spec> specs;
            private final List<String> enableName;
            public MyGridViewAdapter(List<CourseGroupInfoBean.SpecGroup.Spec> list,List<String> listName){
                this.specs = list;
                this.enableName = listName;
            }
            @Override
            public int getCount() {
                return specs.size();
            }

            @Override
            public Object getItem(int i) {
                return specs.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                CourseGroupInfoBean.SpecGroup.Spec mSpec = specs.get(i);
                CheckedTextView ctv_spec ;
                if (view == null) {
                    ctv_spec = (CheckedTextView) mInflater.inflate(R.layout.course_group_spec, null);
                } else {
                    ctv_spec = (CheckedTextView) view;
                }
                // A group with a single spec shows that spec checked and flags it selected on
                // every bind. It is not added to selectAttrsId, so it neither narrows other groups
                // nor counts toward a price match.
                if(specs.size() == 1){
                    ctv_spec.setTag(mSpec);
                    ctv_spec.setText(mSpec.getSpecName());
                    mSpec.setSelected(true);
                    ctv_spec.setChecked(true);
                }else {
                        ctv_spec.setTag(mSpec);
                        ctv_spec.setText(mSpec.getSpecName());
                        ctv_spec.setChecked(mSpec.isSelected());
                }
                // A cell is enabled only if getEnabelAttr found its spec name in some combination
                // consistent with the picks.
                if(enableName.contains(mSpec.getSpecName()))ctv_spec.setEnabled(true);
                else ctv_spec.setEnabled(false);
                return ctv_spec;
            }
        }


    }

}
