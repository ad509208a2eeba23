/*
 * Shows a list of banner maps as pages of a ViewPager, with a row of dots drawn over them. A
 * runnable posted while the view is attached to a window turns the page every interval. A tap
 * reads the tapped map's keys and starts the matching activity, or asks for login first. setImage
 * replaces the whole list and rebuilds pages and dots together, so the dots' count and the
 * adapter's count stay equal to items.size().
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.activity.CourseCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.InterestCardActivity;
import com.jalteVik.HiMaster.UI.activity.MasterCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home banner: the pictures turn every few seconds, dots show which one is up. A tap opens what
 * the banner points at (type 1 course, 2 master, 3 course card, 4 master card, 5 interest cards,
 * 6 web page) and hands a running duty (dutyId/task_id) on as the "top" extras. Banners that are
 * not open only show; those needing login ask for it first.
 */
public class SlideShowView extends FrameLayout {
    /**
     * Milliseconds between page turns.
     */
    private static final long INTERVAL = 4000;

    /**
     * Each map may hold imageUrl, isOpen, isLogin, content, type, dutyId, task_id and adsDataId.
     */
    private final List<Map<String, Object>> items = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one banner or none the page stays put, but the runnable keeps rescheduling
            // itself.
            if (items.size() > 1) {
                // Wraps from the last page to the first: with 3 banners, page 2 turns to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            // Reposts itself, so the loop runs until removeCallbacks in onDetachedFromWindow.
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is added first, so the dots added after it draw on top.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BaseApplication.getInstance().loadImageView(image, (String) items.get(position).get("imageUrl"));
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list at tap time, so a tap on page 2 opens whatever banner 2
                        // is then.
                        open(items.get(position));
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new list
                // replaces the old pictures.
                return POSITION_NONE;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Shows these banners from the first one; the list is copied. */
    public void setImage(List<Map<String, Object>> data) {
        // Copying keeps the adapter's count in step with this list even if the caller changes its
        // own.
        items.clear();
        items.addAll(data);
        dots.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // ViewPager requires this call whenever the adapter's count changes.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // Called directly because onPageSelected need not fire when page 0 is already current.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.face_point_selected : R.drawable.face_point_normal);
        }
    }

    private void open(Map<String, Object> item) {
        // Only a Boolean TRUE opens; a missing or false isOpen makes the banner display-only.
        if (!Boolean.TRUE.equals(item.get("isOpen"))) {
            return;
        }
        Context context = getContext();
        // When login is needed and the user is not logged in, the tap only asks for login, and the
        // callback does nothing. A later tap opens the banner. Outside a BaseFragmentActivity
        // nothing happens.
        if (Boolean.TRUE.equals(item.get("isLogin")) && !SharedPreferencesUtil.getInstance().isLogin()) {
            if (context instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) context).doLogin(new LoginListener() {
                    @Override
                    public void loginResultCallback(boolean result) {
                    }
                });
            }
            return;
        }
        String content = (String) item.get("content");
        Intent intent;
        switch ((Integer) item.get("type")) {
            case 1:
                intent = new Intent(context, NewCourseDetailActivity.class).putExtra("cid", content);
                break;
            case 2:
                intent = new Intent(context, OtherUserCenterActivity.class).putExtra("fid", content);
                break;
            case 3:
                intent = new Intent(context, CourseCollectionActivity.class).putExtra("cardId", content);
                break;
            case 4:
                intent = new Intent(context, MasterCollectionActivity.class).putExtra("cardId", content);
                break;
            case 5:
                intent = new Intent(context, InterestCardActivity.class);
                break;
            case 6:
                // The address goes into preferences under "topUrl". The intent carries only that
                // key name.
                SharedPreferencesUtil.getInstance().putString("topUrl", content);
                intent = new Intent(context, WebViewActivity.class).putExtra("url", "topUrl");
                break;
            default:
                return;
        }
        // The duty extras are added only when dutyId is present; task_id and adsDataId go along as
        // they are, even if null.
        if (item.get("dutyId") != null) {
            intent.putExtra("topdutyId", (String) item.get("dutyId"));
            intent.putExtra("toptask_id", (String) item.get("task_id"));
            intent.putExtra("topadsDataId", (String) item.get("adsDataId"));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts turning one interval after the view joins a window.
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting once the view is off the window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Converts dp to pixels; at density 3, 8dp is 24px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
