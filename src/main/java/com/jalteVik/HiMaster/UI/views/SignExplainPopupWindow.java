/*
 * A full-screen popup that shows the given signIntro text in a sized panel over a translucent
 * black backdrop. The constructor stores the text and an inflater, and initView builds the
 * content, the panel size, the window settings and the touch handling. The window closes through
 * the confirm view, the bottom view, or a touch released above the panel.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.utils.DimenUtils;

public class SignExplainPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    private View pop_layout;
    private String signIntro;


    public SignExplainPopupWindow(Context context, String signIntro) {
        super(context);
        this.context = context;
        this.signIntro = signIntro;

        // The inflater must exist before initView, which uses it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {

        final View mPopView = inflater.inflate(R.layout.signintro_layout, null);
        TextView text_intro = (TextView) mPopView.findViewById(R.id.sign_intro);
        text_intro.setText(signIntro);
        View text_sure = mPopView.findViewById(R.id.sure);
        View text_bottom = mPopView.findViewById(R.id.bottom_v);
        text_sure.setOnClickListener(this);
        text_bottom.setOnClickListener(this);
        pop_layout = mPopView.findViewById(R.id.pop_layout);
        // The integer math multiplies before it divides. For example, 1920 from gethighsize gives
        // 1920*2/5 = 768, and 1080 from getwidthsize gives 1080*8/9 = 960.
        int height = DimenUtils.gethighsize(context)*2/5;
        int width = DimenUtils.getwidthsize(context) * 8/9;
        // pop_layout needs existing layout params from its XML parent. They are changed in place
        // and set back so the new size applies.
        ViewGroup.LayoutParams layoutParams = pop_layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        pop_layout.setLayoutParams(layoutParams);
        setContentView(mPopView);

        // The window itself fills its parent so the backdrop covers it; only pop_layout gets the
        // computed size.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
        // ARGB 0x80000000 is black at about half opacity.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);

        // dismiss when the touch is released above the content layout
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top edge is compared with the touch y, and a release above it
                // dismisses. Returning true consumes every touch on the content view.
                int height = mPopView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both the confirm view and the bottom view simply close the window.
        switch (v.getId()){
            case R.id.sure:
                dismiss();
                break;
            case R.id.bottom_v:
                dismiss();
                break;
            default:
                break;
        }
    }
}
