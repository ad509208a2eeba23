/*
 * Shows a combined list in which task rows come first and game rows follow, mapping each list
 * position onto one of the two backing lists. Both kinds of row share the duty_cell layout and
 * toggle its task and game sections. Tapping an open task stores its target, requests the task
 * through getTask, and then opens a screen chosen by the task type. Tapping a game row opens
 * WebViewActivity with the game's address.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.GetTaskBean;
import com.jalteVik.HiMaster.UI.activity.InterestCardActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.NewSearchActivity;
import com.jalteVik.HiMaster.UI.activity.SoyPoolActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.DutyBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 今日任务adapter
 */
public class DutyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Task entries fill positions 0 to taskList.size()-1, and gameList entries fill every position
     * after them.
     */
    private ArrayList<DutyBean.TaskList> taskList;
    private ArrayList<DutyBean.GameList> gameList;
    private Context context;
    /**
     * Set from the task id in a successful getTask response, then also written to preferences
     * under "taskId".
     */
    private String end_task_id;

    public DutyAdapter(Context context,ArrayList<DutyBean.TaskList> taskList,ArrayList<DutyBean.GameList> gameList) {
        this.context=context;
        this.taskList=taskList;
        this.gameList=gameList;
        this.inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Example: 3 tasks and 2 games give 5 rows, where positions 3 and 4 are games.
        return taskList.size()+gameList.size();
    }

    @Override
    public Object getItem(int position) {
        if(position<taskList.size()){
            return taskList.get(position);
        }
        // Example: with 3 tasks, position 4 maps to gameList index 1.
        return gameList.get(position-taskList.size());
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        // Inflates and looks up the child views only for a new row, and stores the holder as the
        // view's tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.duty_cell, null);
            holder.reward_m = (TextView) convertView.findViewById(R.id.reward_m);
            holder.duty_content = (TextView) convertView.findViewById(R.id.duty_content);
            holder.accept_challenge = (Button) convertView.findViewById(R.id.accept_challenge);
            holder.show_cell_top = (RelativeLayout) convertView.findViewById(R.id.show_cell_top);
            holder.pk_park = (RelativeLayout) convertView.findViewById(R.id.pk_park);
            holder.duty_end = (ImageView) convertView.findViewById(R.id.duty_end);
            holder.pk_image = (ImageView) convertView.findViewById(R.id.pk_image);
            holder.pk_btn = (Button) convertView.findViewById(R.id.pk_btn);
            holder.game_intro = (TextView) convertView.findViewById(R.id.game_intro);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // For task rows this always leaves the header visible, since taskList is non-empty
        // whenever such a row exists; game rows set it back to GONE below.
        if(taskList.size()>0){
            holder.show_cell_top.setVisibility(View.VISIBLE);
        }else{
            holder.show_cell_top.setVisibility(View.GONE);
        }

        if (position<taskList.size()){
            // This local shadows the taskList field, so inside this branch taskList means the
            // row's bean. It is final so the click listener can capture it.
            final DutyBean.TaskList taskList=this.taskList.get(position);
            // Hides the game section, because a recycled view may previously have shown a game
            // row.
            holder.pk_park.setVisibility(View.GONE);
            holder.duty_content.setText(taskList.getIntro());
            // The concatenation turns a numeric reward into text; passing a number straight to
            // setText would select the resource-id overload.
            holder.reward_m.setText(""+taskList.getReward());
            // Status 2 shows the "明日再战" style. Every other status gets the clickable style, so
            // recycled views never keep a previous row's state.
            if(taskList.getGet_status()!=2){
                holder.duty_end.setVisibility(View.GONE);
                holder.accept_challenge.setText("接受挑战");
                holder.accept_challenge.setBackgroundResource(R.drawable.textview_style_yellow);
            }else if(taskList.getGet_status()==2){
                holder.duty_end.setVisibility(View.VISIBLE);
                holder.accept_challenge.setText("明日再战");
                holder.accept_challenge.setBackgroundResource(R.drawable.textview_style_gray_dark);
            }
            // The listener is replaced on every bind, so a recycled button always acts on the bean
            // of the row it now shows.
            holder.accept_challenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked at click time, so tapping a status-2 row does nothing.
                    if(taskList.getGet_status()!=2){
                        // The target is saved under "dutyId" before the request is sent, whatever
                        // the request's outcome.
                        SharedPreferencesUtil.getInstance().putString("dutyId",taskList.getTarget());
                        getTask(taskList.getTask_id()+"",taskList.getType(),taskList.getTarget());
                    }
                }
            });
        }else if(position==taskList.size()||position>taskList.size()){
            holder.pk_park.setVisibility(View.VISIBLE);
            // Game rows never show the header, which overrides the visibility set above.
            holder.show_cell_top.setVisibility(View.GONE);
            final DutyBean.GameList gameList=this.gameList.get(position-taskList.size());
            // The picture address is the fixed base URL with the game's game_pic value appended.
            BaseApplication.getInstance().loadImageView(holder.pk_image, "http://resx.app.example/attms/"+gameList.getGame_pic());
            holder.pk_btn.setText(gameList.getButton());
            holder.game_intro.setText(gameList.getGame_intro());
            holder.pk_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转PK页
                    Intent intent=new Intent(context,WebViewActivity.class);
                    // The "game_url" extra carries the address, while "url" carries the literal
                    // key name "game_url".
                    intent.putExtra("game_url",gameList.getGame_url());
                    intent.putExtra("url","game_url");
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    /**
     * Holds the views of one inflated duty_cell; it includes both task and game widgets because
     * one layout serves both kinds of row.
     */
    class ViewHolder{
        TextView reward_m;
        TextView duty_content;
        Button accept_challenge;
        RelativeLayout show_cell_top;
        RelativeLayout pk_park;
        ImageView duty_end;
        ImageView pk_image;
        Button pk_btn;
        TextView game_intro;
    }

    /**
     * 获取任务
     * @param task_id
     */
    private void getTask(String task_id, final int type, final String target) {
        // Callbacks arrive through MasterHttpListener. Only success acts: both branches navigate
        // by type, and the two differ only in type 2 and in the toast text. error and finish are
        // empty, so a failed request shows nothing and opens nothing.
        HttpManager.getInstance().getTask(new MasterHttpListener<BaseModel<GetTaskBean>>() {
            @Override
            public void success(BaseModel<GetTaskBean> getTaskBeanBaseModel) {
                if (getTaskBeanBaseModel.getCode()==200){
                    // The id saved here is the one in the response data, not the task_id that was
                    // sent.
                    end_task_id=getTaskBeanBaseModel.getData().getTask_id()+"";
                    SharedPreferencesUtil.getInstance().putString("taskId",end_task_id);
                    Toast.makeText(context,"领取任务成功",Toast.LENGTH_SHORT).show();
                    // Types 1, 5, 6 and 8 open the course detail screen with the target as "cid",
                    // type 7 searches with the target as "keyWord", and types 3 and 4 call
                    // AppUtil.finishAll. Any other type only shows the toast.
                    switch (type) {
                        case 1://课程详情页
                            Intent intentType1=new Intent(context,NewCourseDetailActivity.class);
                            intentType1.putExtra("cid",target);
                            context.startActivity(intentType1);
                            break;
                        case 2:
                            // After a successful request, type 2 opens SoyPoolActivity; the
                            // failure branch opens InterestCardActivity instead.
                            Intent intentType2=new Intent(context, SoyPoolActivity.class);
                            intentType2.putExtra("title","酱油池");
                            context.startActivity(intentType2);
                            break;
                        case 3:
                            AppUtil.finishAll();
                            break;
                        case 4:
                            AppUtil.finishAll();
                            break;
                        case 5:
                            Intent intentType5=new Intent(context,NewCourseDetailActivity.class);
                            intentType5.putExtra("cid",target);
                            context.startActivity(intentType5);
                            break;
                        case 6:
                            Intent intentType6=new Intent(context,NewCourseDetailActivity.class);
                            intentType6.putExtra("cid",target);
                            context.startActivity(intentType6);
                            break;
                        case 7://搜索结果页面
                            Intent intentType7=new Intent(context, NewSearchActivity.class);
                            intentType7.putExtra("keyWord",target);
                            context.startActivity(intentType7);
                            break;
                        case 8:
                            Intent intentType8=new Intent(context,NewCourseDetailActivity.class);
                            intentType8.putExtra("cid",target);
                            context.startActivity(intentType8);
                            break;
                        default:break;
                    }
                }else{
                    // Any code other than 200 shows the server's msg but still navigates by type.
                    Toast.makeText(context,getTaskBeanBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
                    switch (type) {
                        case 1://课程详情页
                            Intent intentType1=new Intent(context,NewCourseDetailActivity.class);
                            intentType1.putExtra("cid",target);
                            context.startActivity(intentType1);
                            break;
                        case 2://卡包页面
                            // Only this case differs from the success branch: it opens the card
                            // screen with "isCurrent" set to true.
                            Intent intentType2=new Intent(context, InterestCardActivity.class);
                            intentType2.putExtra("isCurrent",true);
                            context.startActivity(intentType2);
                            break;
                        case 3:
                            AppUtil.finishAll();
                            break;
                        case 4:
                            AppUtil.finishAll();
                            break;
                        case 5:
                            Intent intentType5=new Intent(context,NewCourseDetailActivity.class);
                            intentType5.putExtra("cid",target);
                            context.startActivity(intentType5);
                            break;
                        case 6:
                            Intent intentType6=new Intent(context,NewCourseDetailActivity.class);
                            intentType6.putExtra("cid",target);
                            context.startActivity(intentType6);
                            break;
                        case 7://搜索结果页面
                            Intent intentType7=new Intent(context, NewSearchActivity.class);
                            intentType7.putExtra("keyWord",target);
                            context.startActivity(intentType7);
                            break;
                        case 8:
                            Intent intentType8=new Intent(context,NewCourseDetailActivity.class);
                            intentType8.putExtra("cid",target);
                            context.startActivity(intentType8);
                            break;
                        default:break;
                    }
                }
            }

            @Override
            public void error(Exception e) {

            }

            @Override
            public void finish() {

            }
        },task_id);
    }
}
