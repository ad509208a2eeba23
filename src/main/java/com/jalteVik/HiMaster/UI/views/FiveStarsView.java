/*
 * Shows a row of five rating buttons. Tapping button n sets grade to n and repaints buttons 1 to n
 * as filled and the rest as normal. The filled drawable is geneal_grade for grades 1 and 2, and
 * better_grade for grades 3 to 5. When the view comes from XML, its title and intro texts are
 * taken from the leftButtonTitle and rightButtonTitle attributes of the NavigationView styleable.
 * Callers read the public grade field.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

public class FiveStarsView extends RelativeLayout implements View.OnClickListener {
    private Button button1, button2, button3, button4, button5;
    /**
     * 0 until a button is tapped; only onClick sets it, and always to a value from 1 to 5.
     */
    public int grade = 0;
    /**
     * This constructor skips initView, so no layout is inflated, the buttons stay null and taps
     * never reach onClick.
     */
    public FiveStarsView(Context context) {
        super(context);
    }

    public FiveStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FiveStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed to super.
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.show_grade_item, this, true);
        TextView tv_title = (TextView)findViewById(R.id.t1);
        TextView grade_intro = (TextView)findViewById(R.id.grade_intro);

        button1 = (Button)findViewById(R.id.grade1);
        button2 = (Button)findViewById(R.id.grade2);
        button3 = (Button)findViewById(R.id.grade3);
        button4 = (Button)findViewById(R.id.grade4);
        button5 = (Button)findViewById(R.id.grade5);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);

        if (attrs!=null) {
            // The NavigationView styleable is reused here. leftButtonTitle fills the title,
            // rightButtonTitle fills the intro, and a missing attribute keeps the layout's text.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
            String str1 = ta.getString(R.styleable.NavigationView_leftButtonTitle);
            if (str1!=null) {
                tv_title.setText(str1);
            }
            String str2 = ta.getString(R.styleable.NavigationView_rightButtonTitle);
            if (str2!=null) {
                grade_intro.setText(str2);
            }
            // The TypedArray is recycled only after both strings have been read.
            ta.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case rewrites all five backgrounds, so a lower rating clears the higher stars.
        // Tapping grade4 gives buttons 1 to 4 better_grade and button 5 normal, with grade 4. A
        // later tap on grade2 gives buttons 1 and 2 geneal_grade and buttons 3 to 5 normal.
        switch (v.getId()) {
            case R.id.grade1:
                button1.setBackgroundResource(R.drawable.geneal_grade);
                button2.setBackgroundResource(R.drawable.normal_grade);
                button3.setBackgroundResource(R.drawable.normal_grade);
                button4.setBackgroundResource(R.drawable.normal_grade);
                button5.setBackgroundResource(R.drawable.normal_grade);
                grade = 1;
                break;
            case R.id.grade2:
                button1.setBackgroundResource(R.drawable.geneal_grade);
                button2.setBackgroundResource(R.drawable.geneal_grade);
                button3.setBackgroundResource(R.drawable.normal_grade);
                button4.setBackgroundResource(R.drawable.normal_grade);
                button5.setBackgroundResource(R.drawable.normal_grade);
                grade = 2;
                break;
            case R.id.grade3:
                button1.setBackgroundResource(R.drawable.better_grade);
                button2.setBackgroundResource(R.drawable.better_grade);
                button3.setBackgroundResource(R.drawable.better_grade);
                button4.setBackgroundResource(R.drawable.normal_grade);
                button5.setBackgroundResource(R.drawable.normal_grade);
                grade = 3;
                break;
            case R.id.grade4:
                button1.setBackgroundResource(R.drawable.better_grade);
                button2.setBackgroundResource(R.drawable.better_grade);
                button3.setBackgroundResource(R.drawable.better_grade);
                button4.setBackgroundResource(R.drawable.better_grade);
                button5.setBackgroundResource(R.drawable.normal_grade);
                grade = 4;
                break;
            case R.id.grade5:
                button1.setBackgroundResource(R.drawable.better_grade);
                button2.setBackgroundResource(R.drawable.better_grade);
                button3.setBackgroundResource(R.drawable.better_grade);
                button4.setBackgroundResource(R.drawable.better_grade);
                button5.setBackgroundResource(R.drawable.better_grade);
                grade = 5;
                break;
        }
    }
}
