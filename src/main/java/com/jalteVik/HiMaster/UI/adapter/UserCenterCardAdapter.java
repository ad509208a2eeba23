/*
 * Binds a list of CardBean records to flippable card rows: the front face shows a background
 * image, the remaining-use count, the validity range and a tag icon, and the back face shows the
 * card's intro text. Tapping a row opens CardBuyCourseActivity with the card id. A long press
 * shows ChooseDonationTypePopupWindow, anchored at the bottom of the view passed to the
 * constructor. Either flip button runs flipit, which rotates one face out and the other in. Every
 * bind resets the row to its front face, because list rows are reused, and writes the bound card's
 * name into cardName and the shared AppUtil.cardName.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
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
import com.jalteVik.HiMaster.UI.activity.CardBuyCourseActivity;
import com.jalteVik.HiMaster.UI.views.ChooseDonationTypePopupWindow;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.utils.AppUtil;

import java.util.List;

public class UserCenterCardAdapter extends BaseAdapter {
    private Context context;
    private List<CardBean> mData;
    private LayoutInflater inflater;
    private String cardName;
    /**
     * Anchor view for the donation popup; inside getView it is shadowed by the method's own parent
     * parameter, which is not used.
     */
    private View parent;
    public UserCenterCardAdapter(View parent, Context context , List<CardBean> mData){
        this.context = context;
        this.mData = mData;
        this.parent = parent;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; the holder rides in the row's tag
        // so reused rows skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.card_item,null);
            holder.card_bg = (ImageView) convertView.findViewById(R.id.card_bg);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
            holder.icon_card = (ImageView) convertView.findViewById(R.id.icon_card);
            holder.use_number = (TextView) convertView.findViewById(R.id.use_number);
            holder.protect_time = (TextView) convertView.findViewById(R.id.protect_time);
            holder.flip = (ImageButton) convertView.findViewById(R.id.flip);
            holder.flip_intro = (ImageButton) convertView.findViewById(R.id.flip_intro);
            holder.show_negative = (RelativeLayout) convertView.findViewById(R.id.show_negative);
            holder.show_front = (RelativeLayout) convertView.findViewById(R.id.show_front);
            holder.card_use_info = (TextView) convertView.findViewById(R.id.card_use_info);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CardBean cardBean = mData.get(position);
        // Both fields are overwritten on every bind, so they hold the name of the most recently
        // bound row, which need not be the row the user touches.
        cardName = cardBean.getCardName();
        AppUtil.cardName = cardName;
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.protect_time.setVisibility(View.VISIBLE);
        // A reused row may have been left flipped, so rotation and face visibility are reset to
        // the front before binding.
        holder.show_front.setRotationY(0f);
        holder.show_front.setVisibility(View.VISIBLE);
        holder.show_negative.setVisibility(View.GONE);
        BaseApplication.getInstance().loadImageView(holder.card_bg,"http://resx.media.example/attms/"+cardBean.getPicUrl());
        // The remaining count shows only when getValidNum is positive; INVISIBLE keeps the text's
        // space in the layout, unlike GONE.
        if(cardBean.getValidNum()>0){
            holder.use_number.setVisibility(View.VISIBLE);
            holder.use_number.setText("剩余"+cardBean.getRemainNum()+"次");
        }else{
            holder.use_number.setVisibility(View.INVISIBLE);
        }
        holder.card_use_info.setText(cardBean.getIntro());
        // a recycled row may have hidden the icon
        holder.icon_card.setVisibility(View.VISIBLE);
        // equals is called on the returned tag, so a null tag throws NullPointerException; tags
        // other than "0" to "4" leave whatever background the reused icon already had.
        if(cardBean.getTag().equals("1")){
            holder.icon_card.setBackgroundResource(R.drawable.icon_card1);
        }else if(cardBean.getTag().equals("2")){
            holder.icon_card.setBackgroundResource(R.drawable.icon_card2);
        }else if(cardBean.getTag().equals("3")){
            holder.icon_card.setBackgroundResource(R.drawable.icon_card3);
        }else if(cardBean.getTag().equals("4")){
            holder.icon_card.setBackgroundResource(R.drawable.icon_card4);
        }else if(cardBean.getTag().equals("0")){
            holder.icon_card.setVisibility(View.GONE);
        }
        holder.protect_time.setText("有效期："+cardBean.getBeginDate()+"-"+cardBean.getValidDate());

        // Listeners are reattached on every bind so that each one captures this position's
        // cardBean rather than the one the reused row last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CardBuyCourseActivity.class);
                intent.putExtra("cardId",cardBean.getCardId());
                context.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                initDonation(cardBean);
                return true;
            }
        });
        // A final copy of the holder that the anonymous flip listeners can capture.
        final ViewHolder finalHolder = holder;
        holder.flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipit(finalHolder.show_front,finalHolder.show_negative);
            }
        });
        holder.flip_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipit(finalHolder.show_front,finalHolder.show_negative);
            }
        });
        return convertView;
    }

    private void initDonation(CardBean cardBean) {
        // The popup receives the card, the context and the anchor view, and is then shown along
        // the bottom edge of that anchor with no offset.
        ChooseDonationTypePopupWindow menuWindow = new ChooseDonationTypePopupWindow( cardBean,context, parent);
        //显示窗口
        menuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Caches the views of one inflated card row; it is created once per inflation and is reused
     * through the row's tag.
     */
    public class ViewHolder{
        private ImageView card_bg;
        private ImageView imageView3;
        private ImageView icon_card;
        public TextView use_number;
        public TextView protect_time;
        TextView card_use_info;
        RelativeLayout show_front,show_negative;
        private ImageButton flip,flip_intro;
    }

    @TargetApi(11)
    private void flipit(final RelativeLayout show_front, final RelativeLayout show_negative) {
        final RelativeLayout visibleList;
        final RelativeLayout invisibleList;

        if (show_front.getVisibility() == View.GONE) {
            visibleList = show_negative;
            invisibleList = show_front;
        } else {
            invisibleList = show_negative;
            visibleList = show_front;
        }

        Interpolator accelerator = new AccelerateInterpolator();
        Interpolator decelerator = new DecelerateInterpolator();
        final ObjectAnimator visToInvis;
        final ObjectAnimator invisToVis;
        // The same visibility test picks the direction, so the incoming face always starts edge-on
        // on the side opposite to where the outgoing face left.
        if (show_front.getVisibility() == View.GONE) {
            visToInvis =  ObjectAnimator.ofFloat(visibleList, "rotationY", 0f, 90f);
            invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY", -90f, 0f);
        } else {
            visToInvis =  ObjectAnimator.ofFloat(visibleList, "rotationY", 0f, -90f);
            invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY", 90f, 0f);
        }

        visToInvis.setDuration(300);
        invisToVis.setDuration(300);

        visToInvis.setInterpolator(accelerator);
        invisToVis.setInterpolator(decelerator);
        final ObjectAnimator finalInvisToVis = invisToVis;
        visToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                visibleList.setVisibility(View.GONE);
                // The second animator starts and the incoming face becomes visible in the same
                // main-thread callback, so no frame is drawn between them.
                finalInvisToVis.start();
                invisibleList.setVisibility(View.VISIBLE);
            }
        });

        // Only the first half is started here; the second half is chained from the listener above.
        visToInvis.start();
    }
}
