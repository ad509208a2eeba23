/*
 * Application singleton that sets up Universal Image Loader at startup and offers shared helpers.
 * The helpers are image display with a default rounded option set, a static registry of activities
 * that can all be finished at once, a one-button dialog, and a finish-task request that shows a
 * result popup. onCreate must have run before loadImageView, because it initializes ImageLoader
 * and builds the default options. getInstance returns null until then.
 */
package com.jalteVik.HiMaster.UI.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.views.CenterPopupWindow;
import com.jalteVik.HiMaster.UI.views.CustomDialog;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.listener.LoginListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.FinishTaskBean;
import com.jalteVik.HiMaster.models.bean.EmojiBean;
import com.jalteVik.HiMaster.utils.LogUtil;
import com.jalteVik.framework.views.ProgressImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * Static, so it is shared by the whole process; addAct keeps it free of duplicates, and this
     * class never removes entries.
     */
    public static ArrayList<Activity> ActivityList = new ArrayList<Activity>();
    private static BaseApplication sInstance;
    private static final String TAG = "BaseApplication";
    private DisplayImageOptions options;
    public static List<List<EmojiBean>> emojiBeans;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works while the rest of the startup runs.
        sInstance = this;

        // cache
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "cache/image");

        // The memory cache is capped at 2 MB with frequency-based eviction, and only one size per
        // image URI is kept in memory. Downloads run on 10 threads in FIFO order, with a 5 s
        // connect timeout and a 30 s read timeout. The default options built next show the same
        // placeholder while loading, on an empty URI and on failure, and round corners with radius
        // 50.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .diskCacheFileCount(500)
                .threadPoolSize(10) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
        //完成配置
        ImageLoader.getInstance().init(config);

        //display configuration, default margin pic
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .build();
    }

    public static synchronized BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * A ProgressImageView also gets a progress listener that turns bytes into a percent. The
     * multiply is done in long so large byte counts cannot overflow int; for example, current 512
     * of total 2048 gives 512*100/2048 = 25. Any other ImageView is loaded with the default
     * options and no progress.
     */
    public void loadImageView(ImageView imageView, String imageUrl){
        if(imageView instanceof ProgressImageView){
            ImageLoader.getInstance().displayImage(imageUrl,imageView,options
                    ,null
                    ,new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    LogUtil.d(TAG, "onProgressUpdate "+current/total);
                    ProgressImageView progressImageView = (ProgressImageView)view;
                    progressImageView.setProgress((int) ((long) current * 100 / total));
                }
            });
        }
        else
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * Same as above, but uses the caller's options instead of the rounded default set, and never
     * reports progress.
     */
    public void loadImageView(ImageView imageView, String imageUrl,DisplayImageOptions options){
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * Finishes every registered activity that is not already finishing; the list itself is left as
     * is.
     */
    public void finishAllAct() {
        for (Activity act : ActivityList) {
            if (act != null && !act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * The contains check stops the same activity from being registered twice.
     */
    public void addAct(Activity act){
        if (!ActivityList.contains(act)){
            ActivityList.add(act);
        }
    }

    private boolean isLogining;
    private LoginListener loginListener;
    /**
     * Each text is paired with a boolean that is passed along with it to CustomDialog. The dialog
     * cannot be closed by touching outside it; the positive button only dismisses it.
     */
    public void showDialog(Context context, boolean sbuttom,boolean sknow, String title, boolean stitle, String content, boolean scontent, String message, boolean smessage,String position,String negative) {
        final CustomDialog customDialog = new CustomDialog(context,sbuttom,sknow);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setTitle(title, stitle);

        customDialog.setContent(content, scontent);
        customDialog.setMessage(message, smessage);

        customDialog.setPositiveButton(position, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    /**
     * Sends a finish-task request for task_id. On code 200 it shows the result popup centered over
     * view's window and a "task complete" toast. Any other code shows the server's message.
     * Network errors and the finish callback do nothing.
     */
    public void EndDuty(String task_id,final View view,final Context context){
        HttpManager.getInstance().finishTask(new MasterHttpListener<BaseModel<FinishTaskBean>>() {
            @Override
            public void success(BaseModel<FinishTaskBean> finishTaskBeanBaseModel) {
                if (finishTaskBeanBaseModel.getCode()==200){
                    initCenterPop(finishTaskBeanBaseModel.getData(),view,context);
                    Toast.makeText(context,"任务完成",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,finishTaskBeanBaseModel.getMsg(),Toast.LENGTH_SHORT).show();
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



    /**
     * The view is used only to locate the window; a Gravity.CENTER placement with offsets 0,0 puts
     * the popup in the middle of the screen.
     */
    private void initCenterPop(FinishTaskBean data,final View view,final Context context) {
        CenterPopupWindow popupWindow =  new CenterPopupWindow(context, null, data);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
