/*
 * Binds rows, each a list of RecommendBean, to a layout of 14 tiles, where each used tile shows
 * company, nickname, title and image and opens PictureDetail with its pid. When a row is bound at
 * a position past the last animated one, its tiles slide in one after another, driven by a per-row
 * Handler whose messages are spaced 200 ms apart; otherwise they appear at once. previousPosi
 * holds the highest position animated so far, so scrolling back does not replay the effect, and
 * notifyDataSetChanged(true) resets it. ViewHolder gathers the tiles and keeps the row's current
 * Handler so pending slide-ins from an earlier binding can be cancelled.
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
import com.jalteVik.HiMaster.bean.fetch.RecommendBean;
import com.jalteVik.HiMaster.util.UIUtil;

import java.util.ArrayList;

public class RecommendXListAdapter extends BaseAdapter {

	/**
	 * 让load动画只执行一次
	 */
	int previousPosi = -1;
	
	/**
	 * The outer list is the rows and each inner list is the tiles of one row. An inner list must
	 * hold at most 14 beans, the tile count, or saleList.get(i) in getView throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<ArrayList<RecommendBean>> mData;
	
	private DisplayImageOptions options;
	/**
	 * Context of the activity that constructed this adapter. The click handlers use it.
	 */
	private Context con;
	private LayoutInflater mInflater;
	
	public RecommendXListAdapter(Context mcon, ArrayList<ArrayList<RecommendBean>> data, DisplayImageOptions imgOp) {
		mInflater = (LayoutInflater)mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mData = data;
		con = mcon;
		this.options = imgOp;
	}

	/**
	 * 刷新数据，para 为 true 时重置 previousPosi，让动画重新播放
	 * @param para
	 */
	public void notifyDataSetChanged(boolean para){
		super.notifyDataSetChanged();
		if(para)
			previousPosi = -1;
	}
	
	@Override
	public int getCount() {
		// This expects a non-null list because it is not checked here.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's whole bean list.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 动画自动播放的设置
	 * @param position
	 * @return
	 */
	public int getDirection(int position) {
		// Returns 1 for a position beyond previousPosi and 0 otherwise. For example, with
		// previousPosi at 4, position 5 gives 1 and animates, while position 3 gives 0 and shows
		// the tiles at once; after a reset to -1, position 0 gives 1.
		return (position > previousPosi ? 1 : 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;     
        // The view and its 14 tiles are inflated once; recycled rows get their ViewHolder back
        // from the tag.
        if(convertView==null){
             convertView = mInflater.inflate(R.layout.child_fragment_attention_list_item_random1, null);
             holder =  new ViewHolder(convertView);
             convertView.setTag(holder); 
        }else{
            holder = (ViewHolder) convertView.getTag(); 
        }
    	
        final ArrayList<RecommendBean> beanItem = mData.get(position);
		final ArrayList<RelativeLayout> saleList = holder.saleList;
		// All 14 tiles are hidden first, so a recycled row that showed more beans than this one
		// keeps the extra tiles hidden. The animation or the else branch below then reveals only
		// the used tiles.
		for(int i = 0; i < saleList.size(); i++){
			saleList.get(i).setVisibility(RelativeLayout.INVISIBLE);
		}
		for(int i = 0; i < beanItem.size(); i++){
		    RelativeLayout layout = saleList.get(i);
			TextView name = (TextView)layout.findViewById(R.id.name);
			name.setText(beanItem.get(i).getCompany());
			TextView nikename = (TextView)layout.findViewById(R.id.nikename);
			nikename.setText(beanItem.get(i).getNikename());
			TextView intro = (TextView)layout.findViewById(R.id.intro);
			intro.setText(beanItem.get(i).getTitle());
			
			// The tag holds the tile index so the click handler can find its bean in the beanItem
			// captured for this bind.
			layout.setTag(i);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(con, PictureDetail.class);
					// The cast unboxes the Integer tag set above, and the pid is sent as a string
					// extra under "pid".
					intent.putExtra("pid", String.valueOf(beanItem.get((int)v.getTag()).getPid()));
					con.startActivity(intent);
				}
			});
			
			String url = beanItem.get(i).getImg_path();
			ImageView styleImg = (ImageView)layout.findViewById(R.id.image);
			loadImage(styleImg, url);
		}
		// The no-argument Handler binds to the looper of the thread calling getView. Each message
		// carries the direction in arg1 and the tile index in arg2.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int direct = msg.arg1;
				int index = msg.arg2;
				startAnimation(saleList.get(index), direct);
				super.handleMessage(msg);
			}
		};
		// This drops slide-ins still queued by this view's previous binding, so delayed animations
		// for the old row do not run on tiles that now show the new row.
		if(holder.handler != null)
			holder.handler.removeMessages(273);
		holder.handler = handler;
		int direct = getDirection(position);
		// On this path the tiles stay invisible until each animation's start callback shows them,
		// and previousPosi moves up to this position.
		if(direct != 0){
			showWaveAnimation(handler, direct, beanItem.size());
			previousPosi = position;
		}else{
			// The tiles are shown without animation, but only the first beanItem.size() of them.
			for(int i = 0; i < beanItem.size(); i++){
				saleList.get(i).setVisibility(RelativeLayout.VISIBLE);
			}
		}
		return convertView;
	}

	private void loadImage(ImageView img, String url){
		ImageLoader.getInstance().displayImage("http://resx.appcdn.example/attms/" + url, img, options);
	}
	
	/**
	 * Message i is delayed by i times 200 ms, so three tiles start at 0, 200 and 400 ms. The what
	 * value 273 is the same one getView removes.
	 */
	private void showWaveAnimation(Handler handler, int direct, int size){
		for(int i = 0; i < size; i++){
			Message msg = new Message();
			msg.what = 273;
			msg.arg1 = direct;
			msg.arg2 = i;
			handler.sendMessageDelayed(msg, i * 200);
		}
	}
	
	/**
	 * The tile is first moved down by half the screen height times direct, then moved back over
	 * 500 ms with an accelerate-decelerate curve. For example, with direct 1 and a height of 960,
	 * it starts 960 px lower and ends at its original offset.
	 */
	private void startAnimation(final View item, int direct){
		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(item).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
		SlideInEffect mTransitionEffect = new SlideInEffect();
		mTransitionEffect.initView(item, 0, direct);
		mTransitionEffect.setupAnimation(item, 0, direct, animator);
		animator.setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			    // The tile becomes visible only when its own animation starts, so tiles whose
			    // message is still queued stay hidden.
			    item.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animator.start();
	}
	
	public class SlideInEffect implements JazzyEffect {
		
		/**
		 * Half of MasterApp.screenH, read when each effect is created, which startAnimation does
		 * on every call.
		 */
		float height = MasterApp.screenH/2;
		
		@Override
		public void initView(View item, int position, int scrollDirection) {
			ViewHelper.setTranslationY(item, height/1f*(scrollDirection));
		}

		@Override
		public void setupAnimation(View item, int position, int scrollDirection,
				ViewPropertyAnimator animator) {
			animator.translationYBy(-height/1f*(scrollDirection));
		}
	}
	
	public static interface JazzyEffect {
		public void initView(View item, int position, int scrollDirection);
		public void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator);
	}
	
	/**
	 * Tiles sale1 to sale14 are added in order, and list index i shows bean i of the row. The
	 * layout setup uses the context of the row view.
	 */
	public static class ViewHolder{
	    ArrayList<RelativeLayout> saleList;
	    /**
	     * Holds the Handler from the latest bind so the next bind of this view can cancel its
	     * pending messages.
	     */
	    Handler handler;
	    public ViewHolder(View convertView){
	        if(saleList==null){
	        	saleList =new ArrayList<RelativeLayout>();
	        }else{
	        	saleList.clear();
	        }
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale1));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale2));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale3));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale4));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale5));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale6));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale7));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale8));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale9));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale10));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale11));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale12));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale13));
	        saleList.add((RelativeLayout) convertView.findViewById(R.id.sale14));
	        UIUtil.setRecommandListLayout(saleList, convertView.getContext());
	    }
	}
}
