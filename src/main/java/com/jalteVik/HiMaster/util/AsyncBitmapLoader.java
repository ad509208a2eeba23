/*
 * Loads bitmaps off the UI thread and posts them back through a Handler. Each loadPic or
 * loadRoundPhoto call tags the target view and starts a worker thread that runs loadBitmap.
 * loadBitmap tries the class-wide soft-reference cache, then the local file under localImagePath,
 * then a download, and sends the result (possibly null) as a message whose what is the position.
 * Each handler shows the bitmap, or the default drawable when it is null, only while the view's
 * tag still equals that position. loadBitmap stores per-request state in instance fields that
 * localSearch and downLoad read, so those two rely on it having set them first.
 */
package com.jalteVik.HiMaster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.http.MyHttpURLConnection_Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncBitmapLoader {
	/**
	 * Shared by every loader instance and keyed by the full URL; soft references let the VM
	 * reclaim bitmaps under memory pressure, so a key that is present can still yield null.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache;
	String picName;
	String imageURL;
	int size;
	int position;
	boolean isDetail;
	private String localImagePath = "";

	private final int LOCATION_NOT_FOUND = 2;

	static {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public AsyncBitmapLoader(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	/**
	 * 根据url获取图片
	 * 
	 * @param handler
	 * @param imageview
	 * @param progressBar
	 * @param path
	 * @param imageCallBack
	 */
	public synchronized void loadBitmap(Handler handler, ImageView imageview,
			ImageView progressBar, String path,
			ImageCallBack imageCallBack, int position, int size, boolean isDetail) {
		// The request is kept in fields because localSearch and downLoad take no arguments;
		// synchronized runs one loadBitmap at a time on this loader, so another call cannot
		// overwrite these fields mid-request.
		this.isDetail = isDetail;
		imageURL = path;
		this.position = position;
		this.size = size;
		// The file name is the text after the last slash, e.g. "x/a/b.jpg" gives "b.jpg"; a path
		// with no slash gives the whole path, since lastIndexOf returns -1 and the substring
		// starts at 0.
		picName = path.substring(path.lastIndexOf("/") + 1);
		if (imageCache.containsKey(path)) {

			SoftReference<Bitmap> reference = imageCache.get(path);
			Bitmap bitmap = reference.get();
			// A cleared reference falls through to the disk and network lookups, which put a fresh
			// entry under the same key.
			if (bitmap != null) {
				handler.obtainMessage(position, bitmap).sendToTarget();
				return;
			} 
		}
		Bitmap bitmap = localSearch();
		if (bitmap == null) {
			bitmap = downLoad();
		}
		// A null bitmap is still sent so the handler can show the default image for this position.
		handler.obtainMessage(position, bitmap).sendToTarget();
	}

	/*
	 * 从本地查找下载过的文件
	 */
	public Bitmap localSearch() {
		// The local path is localImagePath concatenated directly with picName, so localImagePath
		// must end with its own separator.
		boolean exists = new File(localImagePath + picName).exists();
		Bitmap bitmap = null;
		if (exists) {
			// The decode uses the current request's size and isDetail; its result is cached even
			// if null, and in that case loadBitmap goes on to download.
			bitmap = ImageUtil.bitmapBigDecode(localImagePath
					+ picName, size, isDetail);
			synchronized (imageCache) {
				imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	public Bitmap downLoad() {
		// 下载未命中文件，最多尝试3次
		int i = 0;
		while (!(MyHttpURLConnection_Util.downloadFile(imageURL, localImagePath
				+ picName, null, null))) {
			i++;
			if (i >= 3) {
				break;
			}
		}
		// Decoding is attempted even after three failed downloads; only a non-null result is
		// cached.
		Bitmap recvBitmap = ImageUtil.bitmapBigDecode(localImagePath
				+ picName, size, isDetail);
		if (recvBitmap !=null) {
				synchronized (imageCache) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(recvBitmap));
				}
		}
		return recvBitmap;
	}

	public void loadPic(final ImageView imageview, String path, final int position, final int size, final boolean isDetail) {
		// The tag records which request owns the view; if the view is retagged with a newer
		// position, the older result is ignored when it arrives.
		imageview.setTag(position);
		final ImageCallBack callback = new ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, int progress, final int position) {
			}

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, Bitmap bitmap, final int position) {
				Integer id = (Integer) imageView.getTag();
				if (id == position) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.default_bg);
					}
				}
			}
		};
		// A Handler built with no Looper binds to the calling thread's Looper, so loadPic must be
		// called on a thread that has one, normally the UI thread, for the view to be updated.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final int position = msg.what;
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (position == (Integer) imageview.getTag()) {
						imageview.setImageBitmap(bitmap);
					}
				} else {
					if (position == (Integer) imageview.getTag()) {
						imageview.setImageResource(R.drawable.default_bg);
					}
				}
			}
		};
		// The worker does the cache, disk and network work synchronously and sends exactly one
		// message back to the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadBitmap(handler, imageview, null, "http://res.example/attms/" + path,
						callback, position, size, isDetail);
			}
		}
		).start();
	}
	
	/**
	 * Index of the next view to fill in the list variant. It is an instance field, reset at the
	 * start of each call on the same loader.
	 */
	int i = 0;
	public void loadPic(final ArrayList<ImageView> imgList, final ArrayList<String> pathList, final int position, final int size, final boolean isDetail) {
		// The handler applies each message to imgList.get(i) through this shared index, advancing
		// it only when the view's tag matches the message's position.
		i = 0;
		final ImageCallBack callback = new ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, int progress, final int position) {
			}

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, Bitmap bitmap, final int position) {
				Integer id = (Integer) imageView.getTag();
				if (id == position) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.default_bg);
					}
				}
			}
		};
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final int position = msg.what;
				Bitmap bitmap = (Bitmap) msg.obj;
				// Clamps the index to the last path, e.g. with three paths an index of 3 is reset
				// to 2, so a later message reuses the last view.
				if (i > pathList.size() - 1) {
					i = pathList.size() - 1;
				}
				ImageView imageview = imgList.get(i);
				// A null view or a view without a tag drops the message without advancing the
				// index.
				if (imageview == null) {
					return;
				}
				if (imageview.getTag() == null) {
					return;
				}
				if (bitmap != null) {
					if (position == (Integer) imageview.getTag()) {
						imageview.setImageBitmap(bitmap);
						i++;
					}
				} else {
					if (position == (Integer) imageview.getTag()) {
						imageview.setImageResource(R.drawable.default_bg);
						i++;
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < pathList.size(); i++) {
					// Every view gets the same tag and every message carries the same position, so
					// each message passes the match test. Messages are sent in loop order from
					// this one thread, so the results fill the views in list order.
					imgList.get(i).setTag(position);
					loadBitmap(handler, imgList.get(i), null, "http://res.example/attms/" + pathList.get(i),
							callback, position, size, isDetail);
				}
			}
		}
		).start();
	}
	
	/**
	 * Same flow as the single-view loadPic, except that the handler passes the bitmap through
	 * ImageUtil.toRoundBitmap, and for a null result it rounds the decoded default drawable as
	 * well.
	 */
	public void loadRoundPhoto(final ImageView imageview, String path, final int position, final int size, final boolean isDetail) {
		imageview.setTag(position);
		final ImageCallBack callback = new ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, int progress, final int position) {
			}

			@Override
			public void imageLoad(ImageView imageView,
					ImageView progressBar, Bitmap bitmap, final int position) {
				Integer id = (Integer) imageView.getTag();
				if (id == position) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.default_bg);
					}
				}
			}
		};
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final int position = msg.what;
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (position == (Integer) imageview.getTag()) {
						imageview.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
					}
				} else {
					if (position == (Integer) imageview.getTag()) {
						// The placeholder is decoded through MasterApp.MAIN_ACTIVITY's resources,
						// so that field must be set when this branch runs.
						Bitmap bgbitmap = BitmapFactory.decodeResource(MasterApp.MAIN_ACTIVITY.getResources(),
								R.drawable.default_bg);
						imageview.setImageBitmap(ImageUtil.toRoundBitmap(bgbitmap));
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadBitmap(handler, imageview, null, "http://res.example/attms/" + path,
						callback, position, size, isDetail);
			}
		}
		).start();
	}

	// 自定义回调函数
	public interface ImageCallBack {
		/**
		 * One overload delivers a loaded bitmap and the other a progress value, both tagged with
		 * the request's position.
		 */
		public void imageLoad(ImageView imageView, ImageView progressBar,
				Bitmap bitmap, int position);

		public void imageLoad(ImageView imageView, ImageView progressBar,
				int progress, int position);
	}
}
