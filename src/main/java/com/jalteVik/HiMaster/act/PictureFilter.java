/*
 * Decodes the image URI from the launching intent and shows it as a square at screen width, with a
 * horizontal strip of filter previews beneath it. Once the screen is up, setImageFiltered fills
 * the shared filtered array: slots 0 and 1 hold the original photo, and slots 2 to 6 are computed
 * one after another by five filter classes on a single background thread. Tapping a preview waits
 * on a worker thread until its slot is filled, then shows that bitmap and records selectIndex. The
 * confirm button writes filtered[selectIndex] to the app's temporary picture path and opens
 * PicturePublish. onDestroy cancels the pending start and recycles the photo and the filtered
 * bitmaps.
 */
package com.jalteVik.HiMaster.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scvngr.levelup.views.gallery.Gallery;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.imageFilter.BrightContrastFilter;
import com.jalteVik.HiMaster.imageFilter.ComicFilter;
import com.jalteVik.HiMaster.imageFilter.FeatherFilter;
import com.jalteVik.HiMaster.imageFilter.GaussianBlurFilter;
import com.jalteVik.HiMaster.imageFilter.GlowingEdgeFilter;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.UIUtil;

public class PictureFilter extends BaseActivity{
	

	MasterApp app;
	ImageView img;

	Bitmap photo;
	Button nextBtn;
	Gallery mGallery;
	ImageButton button,button_cancle;
	Handler mHandle=new Handler();
	/**
	 * The order of these drawables matches the slots of filtered and the labels from
	 * getFilterName, so strip position i, its label and filtered[i] all refer to the same filter.
	 */
	private int[] filtersList={R.drawable.ic_filter_flower,R.drawable.ic_flower_lomo,R.drawable.ic_flower_brightcontrast,R.drawable.ic_flower_gaussianblur,R.drawable.ic_flower_comic,R.drawable.ic_flower_feather,R.drawable.ic_flower_glowingedge};
	/**
	 * Starts at 0, the unfiltered photo, so confirming without tapping any preview saves the
	 * original image.
	 */
	private int selectIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.recycleBitmap();
		app=(MasterApp)getApplication();
		app.addAct(this);
		setContentView(R.layout.activity_picture_filter);

		pdutil=new ProgressDialogUtil().init(this, "加载...", true);
		Uri imageurl=getIntent().getData();
		photo=CameraUtil.decodeUriAsBitmap(imageurl,this);
		button_cancle=(ImageButton)findViewById(R.id.button_cancle);
		button=(ImageButton)findViewById(R.id.button_ok);
		img=(ImageView)findViewById(R.id.img);
		// The height is set to the screen width, which makes the preview area square.
		UIUtil.setViewHeight(img, app.getScreenW());
		img.setImageBitmap(photo);
		pictureFilterInit();
		button_cancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				pdutil.showWaitDialog();
				// The new Handler is created on the main thread, so the save also runs there, 100
				// ms later, after the wait dialog has been shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent=new Intent();
						// PicturePublish and PictureTag read the picture back from this same
						// temporary path, so this is the only hand-off of the chosen image.
						AppUtils.saveBitmapToFile(filtered[selectIndex], ((MasterApp)getApplication()).getTEMP_PICTURE_PATH());
						intent.setClass(PictureFilter.this, PicturePublish.class);
						PictureFilter.this.startActivity(intent);
						pdutil.dismissWaitDialog();
					}
				}, 100);
			}

		});
		// Posted rather than called directly, so the screen appears first. The five pixel filters
		// then run on a background thread.
		mRunnable=new Runnable(){

			@Override
			public void run() {
				System.currentTimeMillis();
				System.currentTimeMillis();
				setImageFiltered(photo);
			}
			
		};
		mHandle.post(mRunnable);
	}

	Bitmap[] filtered;
	/**
	 * Reuses the array if it already exists. The two original-image slots are set synchronously,
	 * and the computed slots are filled later from the worker thread.
	 */
	private void setImageFiltered(final Bitmap photo) {
		if(filtered==null){
			filtered=new Bitmap[7];
		}
		// Slots 0 and 1 point at the same bitmap as photo. onDestroy recycles photo first, so the
		// isRecycled check there skips these two slots.
		filtered[0]=photo;
		filtered[1]=photo;
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// The filters run in sequence, and each slot is written as soon as its own
					// filter finishes, so the earlier slots become available to a tap before the
					// later ones.
					filtered[2]=new BrightContrastFilter(photo).imageProcess().getDstBitmap();
					filtered[3]=new GaussianBlurFilter(photo).imageProcess().getDstBitmap();
					filtered[4]=new ComicFilter(photo).imageProcess().getDstBitmap();
					filtered[5]=new FeatherFilter(photo).imageProcess().getDstBitmap();
					filtered[6]=new GlowingEdgeFilter(photo).imageProcess().getDstBitmap();
				} catch (IllegalStateException e) {
					// The photo was recycled in onDestroy before the pass finished.
					e.printStackTrace();
				}

				Log.e("yhb", "over...");
			}
		}).start();
	}
	

	/**
	 * Maps strip positions 0 to 6 to their label text. Any other index keeps the default label.
	 */
	String getFilterName(int i) {
	    String s="正常";
	    switch(i){
	    case 0:
		s="Gatsby";
		break;
	    case 1:
		s="Amelie";
		break;
	    case 2:
		s="2046";
		break;
	    case 3:
		s="冷山";
		break;
	    case 4:
		s="Alice";
		break;
	    case 5:
		s="罗马假日";
		break;
	    case 6:
		s="白昼美人";
		break;
	    
	    }
	    return s;
	}
	
	/**
	 * Builds one vertical cell per drawable, each holding a thumbnail and a label, and appends the
	 * cells to img_layout. The cell's click handler selects the matching filtered slot.
	 */
	void pictureFilterInit() {
	    LinearLayout img_layout=(LinearLayout)findViewById(R.id.img_layout);
	    ImageView[] imageView=null;
	    String[] nameArr=null;
	    for (int i=0;i<filtersList.length;i++){
		if (imageView==null){
		    imageView=new ImageView[filtersList.length];
		}
		imageView[i]=new ImageView(this);
		imageView[i].setImageResource(filtersList[i]);
		if (nameArr==null){
		    nameArr=new String[filtersList.length];
		}
		nameArr[i]=getFilterName(i);
	    }
	    for (int i=0;i<imageView.length;i++){
		LinearLayout parentlayout = new LinearLayout(this);
		// Position 1 is hidden, so the strip shows six cells while filtered keeps seven slots.
		// Slot 1 holds the same bitmap as slot 0.
		if(i==1){
			parentlayout.setVisibility(View.GONE);
		}
		parentlayout.setOrientation(LinearLayout.VERTICAL);
		parentlayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A width of 0 with weight 1 makes the visible cells share the row equally.
		lp.width=0;
		lp.weight=1;
		lp.setMargins(20, 0, 0, 0);
		parentlayout.setLayoutParams(lp);	
		LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The thumbnail is a square a quarter of the screen width wide; for example, a 1080 px
		// wide screen gives 270 by 270.
		lp3.height=MasterApp.screenW/4;
		lp3.width=MasterApp.screenW/4;
		imageView[i].setLayoutParams(lp3);
		parentlayout.addView(imageView[i]);	
		
		TextView text = new TextView(this);
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, 10, 0, 0);
		text.setLayoutParams(lp2);
		text.setGravity(Gravity.CENTER);
		text.setText(nameArr[i]);
		text.setTextColor(getResources().getColor(android.R.color.white));
		parentlayout.addView(text);	
		// A final copy of the loop index is needed so the anonymous listener can capture it.
		final int index=i;
		parentlayout.setOnClickListener(new View.OnClickListener() {	
				
			@Override
			public void onClick(View v) {
				pdutil.showWaitDialog();
				// The wait happens on a separate thread so the main thread is not blocked while
				// sleeping.
				new Thread(new Runnable(){
					@Override
					public void run() {
						// wait for the filtered bitmap, giving up after a few tries
						int count=1;
						// Each pass sleeps 2 s. The count goes 1, 2, 3 without breaking and breaks
						// once it reaches 4, so the wait lasts at most four sleeps, about 8
						// seconds.
						while(filtered[index]==null){
							try {
								Thread.sleep(2000) ;
							} catch (InterruptedException e) {
	
								e.printStackTrace();
							}
							if(count>3){
								break;
							}
							count++;
						}
						pdutil.dismissWaitDialog();
						// Posting through img runs the update on the main thread. selectIndex is
						// set there too, so the confirm button saves the image that is shown.
						img.post(new Runnable() {
							
							@Override
							public void run() {
								selectIndex=index;
								img.setImageBitmap(filtered[index]);

							}
						});	
					}
				}).start();
				
			}
		});
		img_layout.addView(parentlayout);	
	    }
	}
	
	private ProgressDialogUtil pdutil;
	private Runnable mRunnable;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the filtering from starting if the screen closes before the posted runnable has
		// run.
		mHandle.removeCallbacks(mRunnable);
		if(photo!=null){
			photo.recycle();
			photo=null;
		}
		if(liteMap!=null){
			liteMap.recycle();
			liteMap=null;
		}
		if(filtered!=null){
			for(Bitmap b:filtered){
				if(b!=null&&!b.isRecycled()){
					b.recycle();
				}
			}
		}
		System.gc();
	}

	private Bitmap liteMap;
	
	private class ImageAdapter extends BaseAdapter{

		private Context mContext;
		private int[] lis;
		public ImageAdapter(Context c,int[] li) {
			mContext = c;
			lis=li;
		}

		@Override
		public int getCount() {
			return lis.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}



		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new 136 by 136 image, stretched with FIT_XY, for each position; getItem and
		 * getItemId both return the position itself.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			
			i.setImageResource(lis[position]);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new android.widget.Gallery.LayoutParams(136, 136));

			return i;
		}
		
	  }
}
