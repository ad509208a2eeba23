/*
 * A custom navigation bar: a LinearLayout that inflates its own layout into itself, keeps
 * references to the left and right image and text views and the title area, and fills the left and
 * right text views from XML attributes. The constructors that take an AttributeSet run initViews.
 * The attribute pass only runs when attributes were supplied, so a view built without XML keeps
 * the layout's default content.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;

public class NavigationView extends LinearLayout {


    private ImageView leftImageView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private ImageView titleTextView;
    private LinearLayout navigationTitleLayout;

    public NavigationView(Context context) {
        super(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's views under this view, which is why
        // the findViewById calls below can search this view and must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_view, this, true);


        leftImageView = (ImageView) findViewById(R.id.left_image_view);
        leftTextView = (TextView) findViewById(R.id.left_text_view);
        rightImageView = (ImageView) findViewById(R.id.right_image_view);
        rightTextView = (TextView) findViewById(R.id.right_text_view);
        titleTextView = (ImageView) findViewById(R.id.title_text_view);
        navigationTitleLayout = (LinearLayout) findViewById(R.id.navigation_title_layout);

        if (attrs != null) {
            // Attributes are read through the NavigationView styleable. The TypedArray is recycled
            // at the end of this block and must not be used after that.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);

            // left bar button setting
            String leftButtonTitle = typedArray.getString(R.styleable.NavigationView_leftButtonTitle);
            // A missing attribute yields null, and then the text set in the layout is kept. The
            // right button below follows the same rule.
            if (leftButtonTitle != null) {
                leftTextView.setText(leftButtonTitle);
            }


            // right bar button setting
            String rightButtonTitle = typedArray.getString(R.styleable.NavigationView_rightButtonTitle);
            if (rightButtonTitle != null) {
                rightTextView.setText(rightButtonTitle);
            }

            // title setting (read but not applied)
            typedArray.getString(R.styleable.NavigationView_titleText);

            //Space (read but not applied)
            typedArray.getDimensionPixelSize(R.styleable.NavigationView_space, 0);
            typedArray.recycle();
        }
    }

    public void setLeftBarButton(String title) {
    }

    public void setLeftBarButton(int titleId) {
    }
}
