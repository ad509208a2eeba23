/*
 * Shows the daily check-in screen: a header with the user's M balance, a sign-in button, a
 * seven-day date strip with gift markers, and a list of tasks and games below it. onCreate shows a
 * wait dialog and builds the views. Each onResume calls queryDuty, whose success path clears
 * mTaskList and mGameList, refills them and the header through initData, then redraws the adapter;
 * its finish callback dismisses the dialog. Tapping the sign-in button calls doSign, which on
 * success updates the header and starts a background thread that counts the balance up step by
 * step through secondHandler on the main thread.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.DutyAdapter;
import com.jalteVik.HiMaster.UI.views.DutyHeadView;
import com.jalteVik.HiMaster.UI.views.SignExplainPopupWindow;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.DutyBean;
import com.jalteVik.HiMaster.models.bean.SignBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.HiMaster.utils.ProgressDialogUtil;

import java.util.ArrayList;

//每日值班界面
public class CallOfDutyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to LogUtil by the network callbacks.
     */
    public static final String TAG = "CallOfDutyActivity";
    private ListView list_duty;

    //网络加载组件 加载动画
    private ProgressDialogUtil pduUtil;
    //相关数据
    private ArrayList<DutyBean.TaskList> mTaskList=new ArrayList<DutyBean.TaskList>();
    /**
     * Both lists are created once and passed to DutyAdapter in initView. After that, queryDuty and
     * initData only clear and refill them in place before notifyDataSetChanged.
     */
    private ArrayList<DutyBean.GameList> mGameList = new ArrayList<DutyBean.GameList>();

    //头部的控件
    private TextView has_m, sign_number, date1, date2, date3, date4, date5, date6, date7;
    //礼包样式
    private ImageView gift1, gift2, gift3, gift4, gift5, gift6, gift7;
    //我的M数量
    private int my_m;

    /**
     * Sign-in explanation text from the last successful query, handed to the popup on each
     * instruction tap; it is null until a query has succeeded.
     */
    private String signIntro;

    private String change_m;

    private DutyAdapter adapter;
    //头部view
    private DutyHeadView headView;
    //点击签到的按钮
    private RelativeLayout click_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_of_duty_activity);
        //Activity堆栈式管理
        AppUtil.addActivity(this);
        // The dialog is shown before any request exists. The first query starts from onResume,
        // which runs after onCreate, and queryDuty's finish and error callbacks dismiss the
        // dialog.
        pduUtil = new ProgressDialogUtil().init(this, "请稍后", true);
        pduUtil.showWaitDialog();

        initView();
    }

    /**
     * initHeadView must run first, because headView has to exist before addHeaderView. The screen
     * title comes from the launching intent's "title" extra.
     */
    private void initView() {
        initHeadView();
        findViewById(R.id.back_finish).setOnClickListener(this);
        findViewById(R.id.right_top_title).setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.title_style);
        String top_title = getIntent().getStringExtra("title");
        title.setText(top_title);

        list_duty= (ListView) findViewById(R.id.list_duty);
        // Added before setAdapter, so the header sits at list position 0, ahead of the adapter's
        // rows.
        list_duty.addHeaderView(headView);
            new ArrayList<String>().add(0, "hehe");//note 测试数据

            adapter=new DutyAdapter(this,mTaskList,mGameList);
            list_duty.setAdapter(adapter);
    }


    private void initHeadView() {
        headView = new DutyHeadView(this);
        // AbsListView.LayoutParams are used because the view becomes a ListView header: full
        // width, with height taken from its content.
        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        has_m = (TextView) headView.findViewById(R.id.has_m);
        //签到说明 点击事件 popWindow
        headView.findViewById(R.id.sign_instruction).setOnClickListener(this);
        //签到按钮
        click_sign = (RelativeLayout) headView.findViewById(R.id.click_sign);
        click_sign.setOnClickListener(this);
        sign_number = (TextView) headView.findViewById(R.id.sign_number);

        //七天签到情况
        ImageView sign_sure1 = (ImageView) headView.findViewById(R.id.sign_sure1);
        // The seven sign_sure image views are only looked up into locals and are not kept in
        // fields.
        ImageView sign_sure21 = (ImageView) headView.findViewById(R.id.sign_sure2);
        ImageView sign_sure3 = (ImageView) headView.findViewById(R.id.sign_sure3);
        ImageView sign_sure4 = (ImageView) headView.findViewById(R.id.sign_sure4);
        ImageView sign_sure5 = (ImageView) headView.findViewById(R.id.sign_sure5);
        ImageView sign_sure6 = (ImageView) headView.findViewById(R.id.sign_sure6);
        ImageView sign_sure7 = (ImageView) headView.findViewById(R.id.sign_sure7);
        //礼包控件
        gift1=(ImageView) headView.findViewById(R.id.gift1);
        gift2=(ImageView) headView.findViewById(R.id.gift2);
        gift3=(ImageView) headView.findViewById(R.id.gift3);
        gift4=(ImageView) headView.findViewById(R.id.gift4);
        gift5=(ImageView) headView.findViewById(R.id.gift5);
        gift6=(ImageView) headView.findViewById(R.id.gift6);
        gift7=(ImageView) headView.findViewById(R.id.gift7);
        //显示日期控件
        date1 = (TextView) headView.findViewById(R.id.date1);
        date2 = (TextView) headView.findViewById(R.id.date2);
        date3 = (TextView) headView.findViewById(R.id.date3);
        date4 = (TextView) headView.findViewById(R.id.date4);
        date5 = (TextView) headView.findViewById(R.id.date5);
        date6 = (TextView) headView.findViewById(R.id.date6);
        date7 = (TextView) headView.findViewById(R.id.date7);

    }

    //请求数据解析
    private void initData(DutyBean data) {

        // Called only from queryDuty's success path, after both lists were cleared, so addAll
        // rebuilds them rather than stacking on old rows; empty lists from the server leave them
        // empty.
        ArrayList<DutyBean.TaskList> taskList=data.getTaskList();
        if(taskList.size()>0) {
            mTaskList.addAll(taskList);
        }
        ArrayList<DutyBean.GameList> gameList=data.getGameList();
        if(gameList.size()>0) {
            mGameList.addAll(gameList);
        }
        signIntro=data.getSignIntro();
        // my_m keeps the balance as a number so doSign can count up from it; the TextView gets its
        // string form.
        my_m=data.getMyM();
        has_m.setText(data.getMyM()+"");
        // When signed, the count is rendered as HTML, where three nested small tags shrink the
        // labels around a full-size day number. For example, a count of 5 shows the label line, a
        // break, then a large 5 with a small day suffix, on the sign_click background. When
        // unsigned, the plain sign string and the sign_normal background are used.
        if(data.isSigned()){
            String text = "<font><small><small><small>连续签到</small></small></small></font><br/><font>"+data.getSignCount()+"<small><small><small>天</small></small></small></font>";
            sign_number.setText(Html.fromHtml(text));
            click_sign.setBackgroundResource(R.drawable.sign_click);
        }else{
            sign_number.setText(R.string.sign);
            click_sign.setBackgroundResource(R.drawable.sign_normal);
        }
        // Entries 0 through 6 of the date list fill the seven date views and gift icons, so the
        // list is expected to hold seven days. Each gift icon is VISIBLE when that day's isHasGift
        // is true and GONE otherwise, so a later response can hide an icon that was shown before.
        if (data.getDateList().size()>0){
            for (int i=0;i<data.getDateList().size();i++){
                date1.setText(data.getDateList().get(0).getDate());
                date2.setText(data.getDateList().get(1).getDate());
                date3.setText(data.getDateList().get(2).getDate());
                date4.setText(data.getDateList().get(3).getDate());
                date5.setText(data.getDateList().get(4).getDate());
                date6.setText(data.getDateList().get(5).getDate());
                date7.setText(data.getDateList().get(6).getDate());

                if (data.getDateList().get(0).isHasGift()){
                    gift1.setVisibility(View.VISIBLE);
                }else{
                    gift1.setVisibility(View.GONE);
                }
                if (data.getDateList().get(1).isHasGift()){
                    gift2.setVisibility(View.VISIBLE);
                }else{
                    gift2.setVisibility(View.GONE);
                }
                if (data.getDateList().get(2).isHasGift()){
                    gift3.setVisibility(View.VISIBLE);
                }else{
                    gift3.setVisibility(View.GONE);
                }
                if (data.getDateList().get(3).isHasGift()){
                    gift4.setVisibility(View.VISIBLE);
                }else{
                    gift4.setVisibility(View.GONE);
                }
                if (data.getDateList().get(4).isHasGift()){
                    gift5.setVisibility(View.VISIBLE);
                }else{
                    gift5.setVisibility(View.GONE);
                }
                if (data.getDateList().get(5).isHasGift()){
                    gift6.setVisibility(View.VISIBLE);
                }else{
                    gift6.setVisibility(View.GONE);
                }
                if (data.getDateList().get(6).isHasGift()){
                    gift7.setVisibility(View.VISIBLE);
                }else{
                    gift7.setVisibility(View.GONE);
                }
            }
        }
    }

    //每日值班
    //信息 玩法
    private void queryDuty(){
        // Only code 200 changes state; any other code is logged and leaves the lists and header as
        // they were. Both error and finish dismiss the wait dialog.
        HttpManager.getInstance().queryTodayTask(new MasterHttpListener<BaseModel<DutyBean>>() {
            @Override
            public void success(BaseModel<DutyBean> dutyBeanBaseModel) {
                LogUtil.d(TAG, dutyBeanBaseModel.getCode() + " == " + dutyBeanBaseModel.getMsg());
                if (dutyBeanBaseModel.getCode() == 200) {
                    if(mTaskList!=null) {
                        mTaskList.clear();
                    }
                    if(mGameList!=null) {
                        mGameList.clear();
                    }
                    // initData runs before notifyDataSetChanged, so the adapter redraws from the
                    // refilled lists.
                    initData(dutyBeanBaseModel.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                pduUtil.dismissWaitDialog();
            }

            @Override
            public void finish() {
                pduUtil.dismissWaitDialog();
            }
        });
    }
/**
 * Built anew on each tap of the sign instruction.
 */
private SignExplainPopupWindow popupWindow;
    private void initSignIntroPopupWindow() {
        // Passes the current signIntro, so the popup shows whatever the most recent successful
        // query returned.
        popupWindow = new SignExplainPopupWindow(this, signIntro);
        popupWindow.setOutsideTouchable(true);
        // Shown centered over the view with id view in this activity's layout.
        popupWindow.showAtLocation((View) findViewById(R.id.view),
                Gravity.CENTER, 0, 0);
    }

    //签到
    private void doSign() {
        // Code 200 shows the success toast and marks the button as signed. Code 8081 only shows
        // the server's message, while other codes and errors are only logged. The finish callback
        // does nothing, and this request does not use the wait dialog.
        HttpManager.getInstance().doSign(new  MasterHttpListener<BaseModel<SignBean>>() {
            @Override
            public void success(BaseModel<SignBean> signBeanBaseModel) {
                LogUtil.d(TAG, signBeanBaseModel.getCode() + " == " + signBeanBaseModel.getMsg());
                if (signBeanBaseModel.getCode() == 200) {
                    Toast.makeText(CallOfDutyActivity.this,"签到成功",Toast.LENGTH_SHORT).show();
                    click_sign.setBackgroundResource(R.drawable.sign_click);


                    // A positive sign count re-renders the count label the same way initData does;
                    // a count of zero or less restores the plain sign text.
                    if(signBeanBaseModel.getData().getSign_count()>0){
                        String text="<font ><small><small><small>连续签到</small></small></small></font><br/><font>"+signBeanBaseModel.getData().getSign_count()+"<small><small><small>天</small></small></small></font>";
                        sign_number.setText(Html.fromHtml(text));
                        // my_m jumps to its final value at once, while the thread animates from
                        // the old value startM. For example, with startM 100 and getM 5, messages
                        // carry 100, 101, 102, 103 and 104 about 10 ms apart, then a last one
                        // carries 105, matching my_m. With getM of 0 or less, the loop is skipped
                        // and only startM is posted.
                        final int getM= signBeanBaseModel.getData().getGet();
                        final int startM = my_m;
                        my_m += getM;
                        //线程循环处理每一个加的数量 相当于 跑
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int shown = startM;
                                for (int i=1;i<=getM;i++){
                                    secondHandler.obtainMessage(0, shown + "").sendToTarget();
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    shown++;
                                }
                                secondHandler.obtainMessage(0, shown + "").sendToTarget();
                            }
                        }).start();
                    }
                    else{
                        sign_number.setText(R.string.sign);
                    }
                }
                else if(signBeanBaseModel.getCode()==8081){
                    Toast.makeText(CallOfDutyActivity.this,signBeanBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A query runs on every resume, so returning to this screen reloads the tasks and the
        // header.
        queryDuty();
    }
    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may set has_m; msg.obj is the string posted by the counting thread.
     */
    private Handler secondHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            has_m.setText((String) msg.obj);
            has_m.setVisibility(View.VISIBLE);
        }

    };
    /**
     * Dispatches the three click targets registered in initView and initHeadView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_sign:
                doSign();
                break;
            case R.id.sign_instruction:
                initSignIntroPopupWindow();
                break;
            case R.id.back_finish:
                finish();
                break;
            default:
                break;
        }

    }

}
