/*
 * Shows purchasable cards as rows with a background image and a front and back face. Tapping a row
 * either starts login or opens the pay screen. Two buttons on a row both run flipit, which turns
 * the row between its faces with a pair of chained rotation animations.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.activity.PayCardActivity;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private List<CardBean> mData;
    private LayoutInflater inflater;
    private Context context;

    public CardListAdapter(Context context, List<CardBean> mData){
        this.context=context;
        this.mData = mData;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.card_item, null);
            holder.card_bg= (ImageView) convertView.findViewById(R.id.card_bg);
            holder.flip= (ImageButton) convertView.findViewById(R.id.flip);
            holder.flip_intro= (ImageButton) convertView.findViewById(R.id.flip_intro);
            holder.show_negative= (RelativeLayout) convertView.findViewById(R.id.show_negative);
            holder.show_front= (RelativeLayout) convertView.findViewById(R.id.show_front);
            holder.card_use_info = (TextView) convertView.findViewById(R.id.card_use_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CardBean cardBean  =mData.get(position);
        // The image URL is a fixed base followed by the card's picUrl.
        BaseApplication.getInstance().loadImageView( holder.card_bg , "http://images.example/attms/" + cardBean.getPicUrl());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not logged in: login is only started when the context is a BaseFragmentActivity,
                // and otherwise the tap does nothing. Logged in: PayCardActivity opens with the
                // card id under "cardId".
                if (!SharedPreferencesUtil.getInstance().isLogin()){
                    if (context instanceof BaseFragmentActivity){
                        ((BaseFragmentActivity)context).doLogin(new LoginListener() {
                            @Override
                            public void loginResultCallback(boolean isLogin) {

                            }
                        });
                    }
                }else {
                    Intent intent=new Intent(context, PayCardActivity.class);
                    intent.putExtra("cardId",cardBean.getCardId());
                    context.startActivity(intent);

                }

            }
        });
        holder.card_use_info.setText(cardBean.getIntro());
        final ViewHolder finalHolder = holder;
        // The flip and flip_intro buttons behave the same; each turns the row to whichever face is
        // hidden.
        holder.flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipit(finalHolder.show_front,finalHolder.show_negative);

            }
        });
        holder.flip_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipit(finalHolder.show_front,finalHolder.show_negative);

            }
        });
        return convertView;
    }

  /**
   * Caches the row's background image, its two faces, the intro text and both flip buttons.
   */
  public   class ViewHolder{
        private ImageView card_bg;
        RelativeLayout show_front;
        TextView card_use_info;
        private ImageButton flip;
        private ImageButton flip_intro;
        RelativeLayout show_negative;
    }
    /**
     * Runs a two-stage 3D flip around the Y axis. The shown face turns from 0 to ±90 degrees over
     * 300 ms, speeding up. When that ends, the face is set GONE, and the other face is made
     * visible and turns from ∓90 to 0 over 300 ms, slowing down. The direction depends on which
     * face starts visible, so a flip and the next one turn opposite ways.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void flipit(RelativeLayout show_front, RelativeLayout show_negative) {
        final RelativeLayout visibleList;
        final RelativeLayout invisibleList;
        final ObjectAnimator visToInvis;
        final ObjectAnimator invisToVis;
        // Only a GONE front means the back is showing; any other front visibility counts as front
        // showing. For example, with the front shown, the front turns 0 to -90 and then the back
        // turns 90 to 0.
        if (show_front.getVisibility() == View.GONE) {
            visibleList = show_negative;
            invisibleList = show_front;
            visToInvis = ObjectAnimator.ofFloat(visibleList,
                    "rotationY", 0f, 90f);
            invisToVis = ObjectAnimator.ofFloat(invisibleList,
                    "rotationY", -90f, 0f);
        } else {
            invisibleList = show_negative;
            visibleList = show_front;
            visToInvis = ObjectAnimator.ofFloat(visibleList,
                    "rotationY", 0f, -90f);
            invisToVis = ObjectAnimator.ofFloat(invisibleList,
                    "rotationY", 90f, 0f);
        }

        Interpolator accelerator = new AccelerateInterpolator();
        Interpolator decelerator = new DecelerateInterpolator();
        visToInvis.setDuration(300);
        invisToVis.setDuration(300);
        visToInvis.setInterpolator(accelerator);
        invisToVis.setInterpolator(decelerator);
        // The second animation starts only in the first one's end callback, so the faces turn one
        // after the other and the hidden face appears only once the shown one is edge-on.
        visToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                visibleList.setVisibility(View.GONE);
                invisToVis.start();
                invisibleList.setVisibility(View.VISIBLE);
            }
        });
        visToInvis.start();
    }
}
