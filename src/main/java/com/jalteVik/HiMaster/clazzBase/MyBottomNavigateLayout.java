/*
 * RelativeLayout that slides itself with the cut_to_up and cut_to_down animations and toggles its
 * visibility around them. Each up() or down() call loads a fresh animation into its field.
 * onAnimationStart makes the view visible. onAnimationEnd hides it only when the finished
 * animation equals the one stored by down().
 */
package com.jalteVik.HiMaster.clazzBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.jalteVik.HiMaster.R;

public class MyBottomNavigateLayout extends RelativeLayout{
	Animation up;
    Animation down;
	Context mContext;
	
	public void up(){
		up = AnimationUtils.loadAnimation(mContext, R.anim.cut_to_up);		//上移
        startAnimation(up);
	}
	
	public void down(){
		down = AnimationUtils.loadAnimation(mContext, R.anim.cut_to_down);	//下移
        startAnimation(down);

	}
	
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
	}
	
	@Override 
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();
        if (getAnimation().equals(down))
        {
            this.setVisibility(View.GONE);
            //设置参数
            final int [] location = new int[2];
            // Lays the view out again with its top at its window y-coordinate and its height
            // unchanged; for example, window y 1700 and height 120 give top 1700 and bottom 1820.
            getLocationInWindow(location);
            layout(this.getLeft(), location[1], this.getRight(), location[1] + this.getHeight());
        }
        clearAnimation();            
    }

    @Override 
    protected void onAnimationStart()
    {
        super.onAnimationStart();
        this.setVisibility(View.VISIBLE);
    }
	
	public MyBottomNavigateLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public MyBottomNavigateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public MyBottomNavigateLayout(Context context) {
		super(context);
		mContext = context;
	}
}
