/*
 * Notice pop-up that shows a task message and, depending on a payment flag, either a single
 * acknowledge button or a cancel and buy-course pair. The text and the flag come from a
 * BaseModel.TaskResult, a FinishTaskBean, or both. The bean is applied last, so its message and
 * flag win when both are given. The city code stored in preferences is read once while the view is
 * built, then passed to FreeActivity if the buy-course button is pressed.
 */
package com.jalteVik.HiMaster.UI.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.activity.FreeActivity;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.FinishTaskBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

public class CenterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Either source may be null; with both null the layout's default text and button visibility
     * stay as inflated.
     */
    private BaseModel.TaskResult taskResult;
    private FinishTaskBean data;
    private String cityCode;

    public CenterPopupWindow(Context context, BaseModel.TaskResult taskResult, FinishTaskBean data) {
        super(context);
        this.context = context;
        this.taskResult = taskResult;
        this.data = data;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        View mPop = inflater.inflate(R.layout.center_pop, null);
        Button known = (Button) mPop.findViewById(R.id.known);
        Button cancel_btn = (Button) mPop.findViewById(R.id.cancel_btn);
        Button buy_course = (Button) mPop.findViewById(R.id.buy_course);
        LinearLayout bottom_btn = (LinearLayout) mPop.findViewById(R.id.buttom_btn);
        TextView text_content = (TextView) mPop.findViewById(R.id.center_content);
        // Read at build time with an empty-string default, so a city code saved after construction
        // is not seen by this instance.
        cityCode = SharedPreferencesUtil.getInstance().getString("cityCode", "");
        cancel_btn.setOnClickListener(this);
        buy_course.setOnClickListener(this);
        known.setOnClickListener(this);
        if (taskResult != null) {
            text_content.setText(taskResult.getMessage());
            // When isMpay is true the two-button row is shown and the single button hidden; when
            // false it is the reverse.
            if(taskResult.isMpay()){
                bottom_btn.setVisibility(View.VISIBLE);
                known.setVisibility(View.GONE);
            }else{
                bottom_btn.setVisibility(View.GONE);
                known.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the taskResult branch and overrides it. For example, taskResult with isMpay
        // false plus data with isMpay true ends with data's message and the two-button row.
        if(data != null){
            text_content.setText(data.getMsg());
            if(data.isMpay()){
                bottom_btn.setVisibility(View.VISIBLE);
                known.setVisibility(View.GONE);
            }else{
                bottom_btn.setVisibility(View.GONE);
                known.setVisibility(View.VISIBLE);
            }
        }
        setContentView(mPop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Fully transparent, so the screen behind the pop-up is not darkened.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // A release above the top of show_pop_layout closes the pop-up; returning true keeps the
        // whole gesture, including its ACTION_UP, on this listener.
        mPop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mPop.findViewById(R.id.show_pop_layout).getTop();
                int pointY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (pointY < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The acknowledge button and cancel both only close the pop-up.
            case R.id.known:
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            // Dismisses before starting FreeActivity; the extras carry the cached city code and a
            // fixed page title.
            case R.id.buy_course:
                Intent intent = new Intent(context, FreeActivity.class);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("title","兑换课程");
                dismiss();
                context.startActivity(intent);
                break;
        }
    }
}
