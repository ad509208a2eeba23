/*
 * Order-state screen with five tabs: a ViewPager over five fragments, a row of tab labels and an
 * Indicator underline. Swiping drives the indicator through onPageScrolled and recolors the labels
 * in onPageSelected. Tapping a label's layout jumps the pager to that page, which also runs
 * onPageSelected. The order of the fragment list must match the label indices 0 to 4.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.fragment.OrderStateFragment1;
import com.jalteVik.HiMaster.UI.fragment.OrderStateFragment2;
import com.jalteVik.HiMaster.UI.fragment.OrderStateFragment3;
import com.jalteVik.HiMaster.UI.fragment.OrderStateFragment4;
import com.jalteVik.HiMaster.UI.fragment.OrderStateFragment5;
import com.jalteVik.HiMaster.UI.views.Indicator;

import java.util.ArrayList;

public class AllOrderStateActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView title;
    private TextView wait_receiving;
    private TextView wait_use;
    private TextView used;
    private TextView disabled;
    private TextView deny;
    private Indicator indicator;
    private ViewPager viewpager;
    private ArrayList<Fragment> list;

    private int tabLineLength = 0;
    private int currentPage;

    private ImageView tabline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_operation).setOnClickListener(this);
        findViewById(R.id.layout_wait_receiving).setOnClickListener(this);
        findViewById(R.id.layout_wait_use).setOnClickListener(this);
        findViewById(R.id.layout_used).setOnClickListener(this);
        findViewById(R.id.layout_disabled).setOnClickListener(this);
        findViewById(R.id.layout_deny).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        wait_receiving = (TextView) findViewById(R.id.wait_receiving);
        wait_use = (TextView) findViewById(R.id.wait_use);
        used = (TextView) findViewById(R.id.used);
        disabled = (TextView) findViewById(R.id.disabled);
        deny = (TextView) findViewById(R.id.deny);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        indicator = (Indicator) findViewById(R.id.indicator);

        // The list order fixes the mapping: 0 wait_receiving, 1 wait_use, 2 used, 3 disabled, 4
        // deny. The switch cases in onPageSelected and onClick rely on this order.
        list = new ArrayList<Fragment>();
        OrderStateFragment1 orderStateFragment1 = new OrderStateFragment1();
        OrderStateFragment2 orderStateFragment2 = new OrderStateFragment2();
        OrderStateFragment3 orderStateFragment3 = new OrderStateFragment3();
        OrderStateFragment4 orderStateFragment4 = new OrderStateFragment4();
        OrderStateFragment5 orderStateFragment5 = new OrderStateFragment5();
        list.add(orderStateFragment1);
        list.add(orderStateFragment2);
        list.add(orderStateFragment3);
        list.add(orderStateFragment4);
        list.add(orderStateFragment5);

        // Returns the pre-built instances from the list; getCount follows the list size, so adding
        // a tab means adding a fragment here and a case in both switches.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        };
        viewpager.setAdapter(fragmentPagerAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page index and fractional offset drive the underline; for example, halfway
                // between page 1 and page 2 passes (1, 0.5).
                indicator.scroll(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Every label is reset to gray first, so only the selected one stays blue; for
                // example, position 3 turns only disabled blue.
                wait_receiving.setTextColor(Color.parseColor("#333333"));
                wait_use.setTextColor(Color.parseColor("#333333"));
                used.setTextColor(Color.parseColor("#333333"));
                disabled.setTextColor(Color.parseColor("#333333"));
                deny.setTextColor(Color.parseColor("#333333"));

                switch (position){
                    case 0:
                        wait_receiving.setTextColor(Color.parseColor("#FF3D9FD7"));
                        break;
                    case 1:
                        wait_use.setTextColor(Color.parseColor("#FF3D9FD7"));
                        break;
                    case 2:
                        used.setTextColor(Color.parseColor("#FF3D9FD7"));
                        break;
                    case 3:
                        disabled.setTextColor(Color.parseColor("#FF3D9FD7"));
                        break;
                    case 4:
                        deny.setTextColor(Color.parseColor("#FF3D9FD7"));
                        break;
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem fires onPageSelected when the page changes, so the highlight updates
        // through the listener rather than here.
        switch (v.getId()){
            case R.id.layout_wait_receiving:
                viewpager.setCurrentItem(0);
                break;
            case R.id.layout_wait_use:
                viewpager.setCurrentItem(1);
                break;
            case R.id.layout_used:
                viewpager.setCurrentItem(2);
                break;
            case R.id.layout_disabled:
                viewpager.setCurrentItem(3);
                break;
            case R.id.layout_deny:
                viewpager.setCurrentItem(4);
                break;

            // Closes the screen; no result is passed back.
            case R.id.btn_finish:
                finish();
                break;
        }
    }
}
