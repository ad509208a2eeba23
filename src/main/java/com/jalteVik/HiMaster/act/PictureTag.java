/*
 * Lets the user pin text and location tags on the saved picture before publishing. Tapping the
 * picture toggles two tag buttons through the handler: message 0 drops in the text button, message
 * 1 follows 200 ms later with the location button, and message 2 hides both. Each tag added, typed
 * text or a place picked in PictureLocation, is drawn on the TagImageView and appended to the
 * static pokeList with type 1 or 2; a place also sets the static longitude and latitude. The next
 * button copies each tag's position from the view into its pokeList entry and opens
 * PicturePublish, which reads these static fields.
 */
package com.jalteVik.HiMaster.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.push.PublishRecordJSONBean;
import com.jalteVik.HiMaster.clazzBase.BaseActivity;
import com.jalteVik.HiMaster.clazzBase.TagImageView;
import com.jalteVik.HiMaster.util.AppUtils;
import com.jalteVik.HiMaster.util.PokeUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;
import com.jalteVik.HiMaster.util.UIUtil;

import java.util.ArrayList;

public class PictureTag extends BaseActivity {

	MasterApp app;
	ImageView img;
	TextView title;
	ImageButton backBtn;
	Button nextBtn;
	Bitmap photo;
	TagImageView tagImageView;
	Handler mHandler;
	private ProgressDialogUtil pdutil;
	
	/**
	 * Created in a field initializer, which runs on the main thread, so messages are handled there
	 * and can change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tag_text_btn.setVisibility(View.VISIBLE);
				tag_text_btn.startAnimation(mAnimation1);
				break;
			case 1:
				tag_location_btn.setVisibility(View.VISIBLE);
				tag_location_btn.startAnimation(mAnimation2);
				// The picture becomes clickable again only after the second button's drop-in ends,
				// so a tap cannot start a new toggle in the middle of the animation.
				mAnimation2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						tagImageView.setClickable(true);
					}
				});
				break;
			// Hiding has no animation, so the picture is made clickable again at once.
			case 2:
				tag_text_btn.setVisibility(View.INVISIBLE);
				tag_location_btn.setVisibility(View.INVISIBLE);
				tagImageView.setClickable(true);
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		if (tagImageView != null) {
			tagImageView.refreshAllTag();
		}
		if (nextBtn != null) {
			// Re-enables the next button, which its click handler disabled, when the user comes
			// back from PicturePublish.
			nextBtn.setEnabled(true);
		}
		super.onResume();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MasterApp) getApplication();
		app.addAct(this);
		// pokeList is static and outlives this screen, so it is emptied for each new session.
		// longitude and latitude are reset here as well.
		pokeList.clear();
		longitude = "";
		latitude = "";
		setContentView(R.layout.activity_picture_tag);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("标记标签");
		pdutil=new ProgressDialogUtil().init(this, "加載中......", true);
		
		photo=AppUtils.getBitmpaFromFile(app.getTEMP_PICTURE_PATH());
		img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(photo);
		UIUtil.setViewHeight(img, app.getScreenW());
		tagImageView = (TagImageView) findViewById(R.id.img_layout);
		nextBtn = (Button) findViewById(R.id.top_right_button);
		nextBtn.setText("下一步");
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextBtn.setEnabled(false);
				
				// Relies on tag i in the view matching pokeList entry i. Both the text dialog and
				// the location result add to the view and to the list together, which keeps the
				// two in the same order.
				for(int i=0;i<pokeList.size();i++) {
					String[] xy = tagImageView.getTagXY(i);
					pokeList.get(i).setXy(PokeUtil.getXY(xy));
				}
				Intent intent=new Intent();
				intent.setClass(PictureTag.this, PicturePublish.class);
				PictureTag.this.startActivity(intent);
			}

		});
		backBtn = (ImageButton) findViewById(R.id.top_left_button);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tagImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picture stays unclickable until message 2 or the end of the location
				// button's animation turns it back on.
				v.setClickable(false);
				// The visibility of the text button decides which way the toggle goes.
				if(tag_text_btn.getVisibility() == View.VISIBLE) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(0);
					handler.sendEmptyMessageDelayed(1, 200);
				}
			}
		});
		// Each button gets its own Animation instance, and the end listener is attached only to
		// the second one.
		mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.tag_btn_drop_in);
		mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.tag_btn_drop_in);
		tag_text_btn = (ImageButton) findViewById(R.id.tag_text_btn);
		tag_location_btn = (ImageButton) findViewById(R.id.tag_location_btn);
		tag_text_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message 2 hides both buttons and makes the picture clickable again before the
				// dialog opens.
				handler.sendEmptyMessage(2);
				final EditText input = new EditText(PictureTag.this); 
				new AlertDialog.Builder(PictureTag.this) 
						.setTitle("请输入") 
						.setIcon(android.R.drawable.ic_dialog_info) 
						.setView(input) 
						.setPositiveButton("确定",  
						new DialogInterface.OnClickListener() { 
									@Override
									public void onClick(DialogInterface dialog,  
											int which) { 
										// add the entered text as a tag
										tagImageView.addTextTag(input.getText().toString(), 40, 40, true);
										// Type 1 marks a text tag; location tags use type 2.
										PublishRecordJSONBean.Data.Poke normalPoke = new PublishRecordJSONBean.Data.Poke();
										normalPoke.setType(1);
										normalPoke.setValue(input.getText().toString());
										pokeList.add(normalPoke);
									} 
								}) 
						.setNegativeButton("取消", null).show(); 
			}
		});
		tag_location_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				Intent intent = new Intent(PictureTag.this, PictureLocation.class);
				// Request code 0 is the one that onActivityResult matches.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Only result code 1 carries a place. Any other code, including a cancel, leaves the
			// tags and coordinates unchanged.
			if (resultCode == 1) {
				Bundle b = data.getExtras(); //data为B中回传的Intent
				String name = b.getString("name");
				longitude = b.getString("longitude");
				latitude = b.getString("latitude");
				PublishRecordJSONBean.Data.Poke locPoke = new PublishRecordJSONBean.Data.Poke();
				locPoke.setType(2);
				locPoke.setValue(name);
				pokeList.add(locPoke);
				tagImageView.addTextTag(name, 40, 40, true);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}




	private Animation mAnimation1, mAnimation2;
	private ImageButton tag_text_btn, tag_location_btn;
	/**
	 * Static so that PicturePublish.getData can read the tags after this screen has started it.
	 * onCreate clears it for each new session.
	 */
	public static ArrayList<PublishRecordJSONBean.Data.Poke> pokeList = new ArrayList<PublishRecordJSONBean.Data.Poke>();
	public static String longitude = "";
	public static String latitude = "";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling the bitmap twice.
		if(photo!=null&&!photo.isRecycled()){
			photo.recycle();
			photo=null;
			System.gc();
		}
	}




}
