/*
 * Hosts two tabbed lists, hot courses and hot masters, switched by a radio group, with a slide
 * indicator under the tabs. FragmentTabAdapter places the fragments in tab_content and reports the
 * newly checked index, which drives the indicator animation.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.HotCourseFragment;
import com.jalteVik.HiMaster.UI.fragment.HotMasterFragment;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class HotBoardActivity extends BaseFragmentActivity implements View.OnClickListener
        , SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {


    private ImageView finish;
    private RadioGroup hot_rdg;
    private ImageView tab_slide;
    private RadioButton rb_hot_course;
    private RadioButton rb_hot_master;
    /**
     * A fragment's position in this list is the index that the tab adapter reports: 0 is
     * HotCourseFragment and 1 is HotMasterFragment.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private int radioCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_board);
        initView();
    }

    private void initView() {
        hot_rdg = (RadioGroup) findViewById(R.id.hot_rdg);
        rb_hot_course = (RadioButton) findViewById(R.id.rb_hot_course);
        rb_hot_master = (RadioButton) findViewById(R.id.rb_hot_master);
        tab_slide = (ImageView) findViewById(R.id.tab_slide);

        int getwidthsize = DimenUtils.getwidthsize(this);
        // The slider is one eighth of the screen width; on a 1080-pixel-wide screen that is 135
        // pixels.
        int weight = (int) (getwidthsize * 0.125f);
        ViewGroup.LayoutParams layoutParams = tab_slide.getLayoutParams();
        layoutParams.width = weight;
        tab_slide.setLayoutParams(layoutParams);

        // Each fragment is given a tag name through MasterApplication.setFragmentTag before it is
        // handed to the adapter.
        fragments.add(MasterApplication.setFragmentTag(new HotCourseFragment(), "HotCourseFragment"));//第一
        fragments.add(MasterApplication.setFragmentTag(new HotMasterFragment(), "HotMasterFragment"));//第二
        // Starts on radioCurrentIndex, which is 0 here, so the course tab shows first.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,
                R.id.tab_content, hot_rdg, radioCurrentIndex);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int
                    checkedId, int index) {
                // The new index is stored before animating, because AppUtil.startAnimation takes
                // it to move tab_slide.
                radioCurrentIndex = index;
                AppUtil.startAnimation(radioCurrentIndex, HotBoardActivity.this, tab_slide);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {

    }
}
