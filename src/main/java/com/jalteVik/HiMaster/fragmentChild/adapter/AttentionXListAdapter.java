/*
 * Binds each list row to a group of AttentionBean entries, filling up to fourteen fixed slots with
 * the nickname, intro text and an image loaded through ImageLoader, and opening PictureDetail with
 * the clicked entry's pid. When a row is bound at a position above the last animated one, its
 * slots start hidden and slide up one after another. A per-row Handler receives one delayed
 * message per slot and runs SlideInEffect on that slot. The previousPosi field, shared by getView,
 * getDirection and notifyDataSetChanged(boolean), decides whether a bind animates, and only moves
 * forward while binds animate.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.bean.fetch.AttentionBean;
import com.jalteVik.HiMaster.util.UIUtil;

import java.util.ArrayList;

/**
 * 关注列表 适配器
 */
public class AttentionXListAdapter extends BaseAdapter {

    /**
     * The Context this adapter was built with, read by every click listener.
     */
    private Context con;
    /**
     * Highest position whose bind played the slide-in animation; -1 means none has, so the next
     * bind of any position animates.
     */
    int previousPosi = -1;
    private LayoutInflater mInflater;
    /**
     * Each outer entry is one list row; index i of its inner list fills slot i of
     * ViewHolder.saleList.
     */
    private ArrayList<ArrayList<AttentionBean>> mData;
    DisplayImageOptions options;



    public AttentionXListAdapter(Context context, ArrayList<ArrayList<AttentionBean>> mData, DisplayImageOptions options) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        con = context;
        this.options = options;
     }

    /**
     * Passing true also resets previousPosi to -1, so rows animate again as they are next bound in
     * rising order: 0 > -1, then 1 > 0, and so on.
     */
    public void notifyDataSetChanged(boolean refresh) {
        super.notifyDataSetChanged();
        if (refresh) {
            previousPosi = -1;
        }
    }



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's whole inner list, not a single bean.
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
            convertView = mInflater.inflate(R.layout.child_fragment_attention_list_item_random1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ArrayList<AttentionBean> beanItem = mData.get(position);
        final ArrayList<RelativeLayout>  saleList = holder.saleList;

        // Every slot is hidden first, so slots that a recycled row filled from a longer list stay
        // hidden when this row has fewer beans.
        for (int i = 0; i < saleList.size(); i++) {
            saleList.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < beanItem.size(); i++) {
            RelativeLayout layout = saleList.get(i);
            TextView  name = (TextView) layout.findViewById(R.id.name);
            name.setText(beanItem.get(i).getNikename());


            TextView nikename=(TextView)layout.findViewById(R.id.nikename);
            nikename.setText(beanItem.get(i).getNikename());

            TextView intro =(TextView)layout.findViewById(R.id.intro);
            intro.setText(beanItem.get(i).getPostintro());
            // The slot index is kept on the view, and the click listener uses it to look up the
            // bean in the beanItem list captured for this bind.
            layout.setTag(i);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(con, PictureDetail.class);
                    int index = (Integer) v.getTag();
                    intent.putExtra("pid",String.valueOf(beanItem.get(index).getPid()));
                    con.startActivity(intent);
                }
            });


            String url = beanItem.get(i).getIpath();
            loadImage((ImageView) layout.findViewById(R.id.image), url);

        }
        final ArrayList<RelativeLayout> finalInfoList = saleList;
        // A new Handler is made for each bind; arg1 carries the slide direction and arg2 the slot
        // index within this row's finalInfoList.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int direct = message.arg1;
                int index = message.arg2;
                startAnimation(finalInfoList.get(index), direct);
                super.handleMessage(message);
            }
        };
        // The recycled view may still have delayed messages queued by the handler of the row it
        // showed before; removing them stops those slots from sliding in with stale timing after
        // the new row's data is set.
        if (holder.handler != null) {
            holder.handler.removeMessages(0x111);
        }
        holder.handler = handle;

        // For example, after previousPosi is 4, binding position 5 gives 1 and animates, while
        // scrolling back to position 2 gives 0 and shows the slots at once.
        int direct = getDirection(position);
        if (direct != 0) {
            showWaveAnimation(handle, direct, beanItem.size());
            previousPosi = position;
        } else {
            // Without the animation, the first beanItem.size() slots are made visible straight
            // away and the rest stay hidden.
            for (int i = 0; i < beanItem.size(); i++) {
                saleList.get(i).setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
    /**
     * Returns 1 (slide up from below) only for a position strictly greater than previousPosi,
     * otherwise 0 (no animation).
     */
    public int getDirection(int position) {
        return position > previousPosi ? 1 : 0;
    }
    private void loadImage(ImageView img,String url){
        ImageLoader.getInstance().displayImage("http://images.example/attms/" + url, img, options);
    }

    /**
     * Queues one message per slot, delayed by i * 200 ms, so three slots start at 0, 200 and 400
     * ms and appear as a wave.
     */
    private void showWaveAnimation(Handler handle, int direct, int size) {
        Message message = null;
        for (int i = 0; i < size; i++) {
            message = new Message();
            message.what = 0x111;
            message.arg1 = direct;
            message.arg2 = i;
            handle.sendMessageDelayed(message, i * 200);
        }
    }
    /**
     * Each slot is first moved down by the effect's offset, then animated back by the same amount
     * over 500 ms; the slot becomes visible only when its animation starts, so it stays hidden
     * while it waits in the queue.
     */
    private void startAnimation(final View item, int direct) {
        final ViewPropertyAnimator animator = ViewPropertyAnimator.animate(item)
                .setDuration(500).setInterpolator(
                        new AccelerateDecelerateInterpolator());

        JazzyEffect mTransitionEffect = new SlideInEffect();
        mTransitionEffect.initView(item, 0, direct);
        mTransitionEffect.setupAnimation(item, 0, direct, animator);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                item.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }
    //列表中Item的动画效果
    public interface JazzyEffect {
        public void initView(View item, int position, int scrollDirection);

        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
    }

    //向下滑动的Item动画效果
    public class SlideInEffect implements JazzyEffect {

        /**
         * Slide distance is half of MasterApp.screenH, in pixels.
         */
        float height = MasterApp.screenH/2;

        @Override
        public void initView(View item, int position, int scrollDirection) {
            // The start offset is height times the direction: a full offset below the resting
            // place for 1, none for 0.
            ViewHelper.setTranslationY(item, height / 1.0f * scrollDirection);
        }

        @Override
        public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
            // Moving by the negated offset brings the view back to a translationY of 0, its
            // laid-out position.
            animator.translationYBy(-height / 1.0f * scrollDirection);
        }
    }

    /**
     * Holds a row's fourteen slot layouts and the Handler of the row's latest bind.
     */
    public static class ViewHolder {
        ArrayList<RelativeLayout> saleList;
        Handler handler;

        public ViewHolder(View convertView) {
            if(saleList == null){
                saleList = new ArrayList<RelativeLayout>();
            }else{
                saleList.clear();
            }

            // The order of these adds sets the slot index that getView pairs with each bean index
            // and that the click listener reads from the tag.
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale1));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale2));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale3));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale4));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale5));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale6));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale7));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale8));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale9));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale10));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale11));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale12));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale13));
            saleList.add((RelativeLayout)convertView.findViewById(R.id.sale14));

            // Uses the Context of the inflated row view.
            UIUtil.setRecommandListLayout(saleList,convertView.getContext());
        }

    }
}
