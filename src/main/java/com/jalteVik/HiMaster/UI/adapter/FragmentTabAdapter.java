/*
 * Connects a RadioGroup to a list of fragments, so that checking the n-th RadioButton child shows
 * fragments[n] in the container and hides the others. Each fragment is added to the container the
 * first time it is shown. The constructor swaps in fragments the FragmentManager already holds,
 * found by their "tag" argument, then shows currentSelect. After the group's first layout it sizes
 * an optional indicator ImageView and slides it under the tab. currentTab and currPosition are
 * shared between switching and animation: each slide is computed from the old currentTab, so it
 * must be built before showTab updates that field.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalteVik.HiMaster.utils.UIUtil;

import java.util.List;

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private RadioGroup rgs; // 用于切换tab
    private FragmentManager fragmentManager; // 管理Fragment的FragmentManager
    private int fragmentContentId; // Activity中所要被替换的区域的id
    private ImageView bottomLine;//底部指示线
    /**
     * Indicator width in pixels, set in InitBottomSlide.
     */
    private int bmpW;//底部指示条宽度
    /**
     * Gap between a tab's left edge and the indicator, equal on both sides.
     */
    private int offset=0;//中间间隔
    private int currIndex = 0;//当前指示条位置
    /**
     * Current x translation of the indicator; each slide starts from here and stores where it
     * ends.
     */
    private int currPosition=0;//指示条的位移量
    /**
     * Distance from one tab's indicator position to the next, which equals one tab's width.
     */
    int one = 0; // 单个水平条移动量
    int two = 0;

    private int currentTab = 0; // 记录当前Tab号，便于知道哪些个RB是新选中的，哪些RB是从选中状态变为不选中状态
    private boolean thirdRadioButtonEnable=true;
    /**
     * -1 means the indicator spans a whole tab, 0 means half a tab (computed on layout), and a
     * positive value fixes the indicator width.
     */
    Integer tabSlideWidth=0;

    /**
     * 用于对Fragment进行管理
     *
     * @param fragmentManager
     * @param fragments
     * @param fragmentContentId
     * @param rgs
     */
    public FragmentTabAdapter(FragmentManager fragmentManager,
                              List<Fragment> fragments, int fragmentContentId, RadioGroup rgs,
                              ImageView bottomLine,
                              Integer tabSlideWidth,
                              int currentSelect) {
        this.tabSlideWidth=tabSlideWidth;
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentManager = fragmentManager;
        this.fragmentContentId = fragmentContentId;

        // 用已保存的Fragment替换列表中的对应项
        recoverySavedFragment(fragments);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 默认显示当前选中页
        Fragment fragmentTemp = fragments.get(currentSelect);
        // A fragment already in the manager, such as one recovered by tag, is not added again;
        // only its onResume is called.
        if (!fragmentTemp.isAdded()) {
            ft.add(fragmentContentId, fragmentTemp, getTagByFragment(fragmentTemp));
        } else {
            fragmentTemp.onResume();
        }
        ft.commit();
        currentTab = currentSelect;
        showTab(currentSelect);
        // 设置RadioGroup事件监听，切换Tab
        rgs.setOnCheckedChangeListener(this);
        this.bottomLine=bottomLine;
        // Measured width is not known until layout, so sizing waits for the first global layout.
        // The listener removes itself so the sizing runs only once.
        ViewTreeObserver vto = rgs.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                FragmentTabAdapter.this.rgs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                InitBottomSlide(FragmentTabAdapter.this.bottomLine, FragmentTabAdapter.this.rgs.getMeasuredWidth());
            }
        });
    }

    public boolean isThirdRadioButtonEnable() {
        return thirdRadioButtonEnable;
    }

    public void setThirdRadioButtonEnable(boolean thirdRadioButtonEnable) {
        this.thirdRadioButtonEnable = thirdRadioButtonEnable;
    }

    /**
     * 用于对Fragment进行管理
     *
     * @param fragmentManager
     * @param fragments
     * @param fragmentContentId
     * @param rgs
     */
    public FragmentTabAdapter(FragmentManager fragmentManager,
                              List<Fragment> fragments, int fragmentContentId, RadioGroup rgs,
                              int currentSelect) {
        // Passes no indicator, so InitBottomSlide returns at once and no slide animations run.
        this(fragmentManager, fragments, fragmentContentId, rgs, null, 0, currentSelect);
    }

    /**
     * Replacing the entry at the same index keeps list order equal to tab order. Fragments without
     * arguments never match anything.
     */
    private void recoverySavedFragment(List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragmentTemp = fragments.get(i);
            Fragment fragmentSaved = getFragmentByTag(fragmentTemp);
            if (fragmentSaved != null) {
                fragments.remove(i);
                fragments.add(i, fragmentSaved);
            }
        }
    }

    /**
     * Returns null for a fragment without arguments, whatever the manager holds.
     */
    Fragment getFragmentByTag(Fragment fragment) {
        Fragment fg = null;
        if (fragment.getArguments() != null) {
            String tag = getTagByFragment(fragment);
            fg = fragmentManager.findFragmentByTag(tag);
        }
        return fg;
    }



    /**
     * Reads the "tag" argument, giving null when the fragment has no arguments; such fragments are
     * added with a null tag and cannot be found again later.
     */
    String getTagByFragment(Fragment fragment) {
        String tag = null;
        if (fragment.getArguments() != null) {
            tag = fragment.getArguments().getString("tag");
        }
        return tag;
    }

    private void InitBottomSlide(ImageView tab_slide,int width) {
        if(tab_slide==null){
            return;
        }

        // Example with width 1080 and 3 fragments: -1 gives bmpW 360, offset 0 and one 360; 0
        // gives bmpW 180, offset 90 and one 360; a fixed 100 recomputes width as 600, giving
        // offset 50 and one 200.
        if(tabSlideWidth==-1){
            bmpW=width/fragments.size();
        }else if(tabSlideWidth==0){
            bmpW=width/fragments.size()/2;
            // The computed width replaces 0, so the "half a tab" choice is made only once.
            tabSlideWidth=bmpW;
        }else{
            bmpW=tabSlideWidth;
            width=bmpW*2*fragments.size();
        }

        offset=(width/fragments.size()-bmpW)/2;


        one=offset*2+bmpW;
        currPosition=offset;
        // Uses the overload with 0 as the starting tab. A nonzero current tab slides from the
        // first tab's position; tab 0 slides from 0 to offset.
        startTabSlideAnim(getTabSlideAnimation(currentTab, 0));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int notRadioButtonCount = 0;
        // Counts the non-RadioButton children seen so far, so that i - notRadioButtonCount indexes
        // the fragment list. Example: children RadioButton, divider, RadioButton; checking the
        // third child gives 2 - 1 = 1.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            //组内可能会包含非radiobutton组件，不能超过数组下标
            if (!(rgs.getChildAt(i) instanceof RadioButton))
                notRadioButtonCount++;
            if (rgs.getChildAt(i).getId() == checkedId) {
                    Fragment fragment = fragments.get(i - notRadioButtonCount);
                String tagg=fragment.getTag();
                FragmentTransaction ft = obtainFragmentTransaction(i - notRadioButtonCount);
                // currentTab still names the old tab here, because showTab has not run yet.
                getCurrentFragment().onPause();
                if (fragment.isAdded()) {
                    fragment.onResume();
                } else {
                    ft.add(fragmentContentId, fragment, getTagByFragment(fragment));
                }
                // Must run before showTab, because the slide distance is computed from the old
                // currentTab.
                startTabSlideAnim(getTabSlideAnimation(i - notRadioButtonCount));  // 开启Fragment切换效果

                showTab(i - notRadioButtonCount);
                // This transaction holds only the add; show and hide are committed separately
                // inside showTab.
                ft.commit();
                // 如果设置了切换tab额外功能功能接口
                if (null != onRgsExtraCheckedChangedListener) {
                    // The listener receives the fragment index, not the child index.
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, i
                            - notRadioButtonCount);
                }
            }
        }
    }

    /**
     * 切换tab
     *
     * @param idx
     */
    private void showTab(int idx) {
        for (int i = 0; i < fragments.size(); i++) {

            // obtainFragmentTransaction ignores its index, so each fragment gets its own new
            // transaction that is committed at once.
            FragmentTransaction ft = obtainFragmentTransaction(idx);

            if (idx == i) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }

            ft.commit();
        }
        currentTab = idx; // 更新目标tab为当前tab
        Log.e("tab","currentTab--->"+currentTab);
    }

    /**
     * 获取一个FragmentTransaction
     *
     *
     * @return
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return fragmentManager.beginTransaction();
    }
    /**
     * 动画移动动画效果
     *
     * @param targetTabIndex 目标tab索引
     * */
    private Animation getTabSlideAnimation(int targetTabIndex) {
        // Moves the indicator by one times the tab difference from currPosition and stores the new
        // position. Example with one 360: going from tab 0 to tab 2 slides from 0 to 720. An equal
        // index produces no movement.
        TranslateAnimation animation = null;

        if(targetTabIndex> currentTab) {
            int diff =targetTabIndex-currentTab;
            int offset=one*diff;
           animation = new TranslateAnimation(currPosition,currPosition+offset,0,0);
            currPosition +=offset;

        }else{
            int diff =currentTab-targetTabIndex;
            int offset=one*diff;
            animation = new TranslateAnimation(currPosition, currPosition-offset,0,0);
            currPosition -=offset;
        }


        // Keeps the indicator at the end position, since a TranslateAnimation does not move the
        // view's layout.
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Used only for the first placement. Inside the if, the local offset shadows the field, which
     * is why the else branch reads this.offset; that branch always runs from 0, ignoring
     * currPosition.
     */
    private Animation getTabSlideAnimation(int targetTabIndex,int currentTab) {
        TranslateAnimation animation =null;

        if(targetTabIndex>currentTab) {
            int diff=targetTabIndex-currentTab;
            int offset=one*diff;
            animation   = new TranslateAnimation(currPosition,currPosition+offset,0,0);
            currPosition +=offset;

        }else{
            animation  = new TranslateAnimation(0, this.offset,0,0);
        }

        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hides the indicator while it still sits at its parent's left edge, so it appears
                // only once it has been sized at the end of the slide.
                if (bottomLine.getLeft() == 0) {
                    bottomLine.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Applies the computed width only after the first slide finishes.
                UIUtil.setViewWidth(bottomLine, bmpW);
                bottomLine.setVisibility(View.VISIBLE);
            }
        });
        return animation;
    }

    /**
     * 带动画的切换
     *
     * @param anim
     *            动画
     */
    private void startTabSlideAnim(Animation anim) {
        // Adapters built without an indicator skip every animation.
        if(bottomLine!=null ) {
            bottomLine.startAnimation(anim);
        }

    }
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 获取当前展示的Fragment
     * @return
     */
    public Fragment getCurrentFragment() {
        // Valid only while currentTab indexes fragments; it is updated in showTab.
        return fragments.get(currentTab);
    }

    public interface OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    /**
     * 切换tab额外功能功能接口
     */
    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    /**
     * 切换tab额外功能功能接口
     */
    public void setOnRgsExtraCheckedChangedListener(
            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
}
