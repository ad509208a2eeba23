/*
 * Shows a two-tab screen for the interest card: a ShowCardFragment page and a ChooseCourseFragment
 * page, switched by a radio group through FragmentTabAdapter. Before building the UI, it may
 * report finished duties to MasterApplication, depending on the intent extras. It then sets up the
 * title bar and sizes a slider bar to half the screen width. Each tab change stores the new index
 * and animates the slider to it. Back closes the screen, and Umeng analytics sessions are opened
 * in onResume and closed in onPause.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.ChooseCourseFragment;
import com.jalteVik.HiMaster.UI.fragment.ShowCardFragment;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣卡和选课活动
 */
public class InterestCardActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = "InterestCardActivity";
    /**
     * Filled in initView; a page's position in this list is its tab position for
     * FragmentTabAdapter.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private ImageButton back;
    private ImageView card_intro;

    private TextView comment_complete;
    private TextView top_title;
    private RadioGroup rag_card;
    private RadioButton choose_course;
    private RelativeLayout tab_slide;


    /**
     * Starts at 0, so the card page is shown first; the tab-change callback updates it before
     * moving the slider.
     */
    private int radioCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_card);
        initView();
    }

    private void initView() {
        String focus_task_id = getIntent().getStringExtra("focus_task_id");
        String dutyId = getIntent().getStringExtra("dutyId");
        String focusAdsDataId = getIntent().getStringExtra("focusAdsDataId");
        // The focus duty is ended only when dutyId and focus_task_id are both non-null and
        // non-empty and dutyId equals focusAdsDataId. If focusAdsDataId is missing, equals returns
        // false and nothing is sent.
        if (dutyId != null && !"".equals(dutyId) && (focus_task_id != null && !"".equals(focus_task_id))) {
            if (dutyId.equals(focusAdsDataId)) {
                MasterApplication.getInstance().EndDuty(focus_task_id, findViewById(R.id.all_views), this);
            }
        }

        String topdutyId = getIntent().getStringExtra("topdutyId");
        String toptask_id = getIntent().getStringExtra("toptask_id");
        String topadsDataId = getIntent().getStringExtra("topadsDataId");
        // Same check for the top* extras, done independently of the first one, so both duties can
        // be ended in one launch. This call passes the view found by R.id.all_view.
        if (topdutyId != null && !"".equals(topdutyId) && (toptask_id != null && !"".equals(toptask_id))) {
            if (topdutyId.equals(topadsDataId)) {
                MasterApplication.getInstance().EndDuty(toptask_id, findViewById(R.id.all_view), this);
            }
        }

        back = (ImageButton) findViewById(R.id.top_left_button);
        back.setOnClickListener(this);

        top_title = (TextView) findViewById(R.id.top_title_buy);
        top_title.setText("兴趣酱油卡");

        comment_complete = (TextView) findViewById(R.id.comment_complete);
        comment_complete.setText("了解");
        // The 了解 link gets its text, colour and click handler but starts hidden. The
        // comment_complete case in onClick fires only after something makes it visible.
        comment_complete.setVisibility(View.GONE);
        comment_complete.setTextColor(getResources().getColor(R.color.blue));
        comment_complete.setOnClickListener(this);

        rag_card = (RadioGroup) findViewById(R.id.rag_card);
        choose_course = (RadioButton) findViewById(R.id.choose_course);

        tab_slide = (RelativeLayout) findViewById(R.id.tab_slide);

        // The slider covers one of the two tabs, so its width is half the screen width. Integer
        // division drops the odd remainder: a width of 1081 gives 540.
        int width = DimenUtils.getwidthsize(this);
        width = width / 2;
        ViewGroup.LayoutParams para = tab_slide.getLayoutParams();
        para.width = width;
        tab_slide.setLayoutParams(para);

        // Order sets the tab indexes: this add makes the card page tab 0, and the next makes the
        // course chooser tab 1.
        fragments.add(MasterApplication.setFragmentTag(new ShowCardFragment(), "ShowCardFragment"));
        fragments.add(MasterApplication.setFragmentTag(new ChooseCourseFragment(), "ChooseCourseFragment"));

        // The adapter receives the fragment manager, the page list, the container
        // R.id.tab_content, the radio group and the starting index 0.
        final FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,
                R.id.tab_content, rag_card, radioCurrentIndex);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // The stored index is passed to startAnimation, which moves tab_slide under the
                // chosen tab.
                radioCurrentIndex = index;
                AppUtil.startAnimation(radioCurrentIndex, InterestCardActivity.this, tab_slide);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
            case R.id.comment_complete://卡介绍
                // The url extra carries the key cardIntro, not a full address.
                Intent cardintro = new Intent(this, WebViewActivity.class);
                cardintro.putExtra("url", "cardIntro");
                startActivity(cardintro);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session; it must stay paired with MobclickAgent.onPause
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
