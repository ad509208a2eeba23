/*
 * Backs a pinned-section list of the user's own courses, where each entry in the shared list is
 * drawn either as a section header or as a course row. getView binds a recycled row and, for
 * course rows, wires the button revealed by swiping. On online rows that button only shows a
 * toast; on offline, pending and rejected rows it calls deleteCourse. deleteCourse posts the
 * course id on a background thread. On success, setDeleteListener closes the swiped row and asks
 * the registered listener to remove that position. The list is the same object passed to the
 * constructor, not a copy.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.base.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.bean.fetch.Img_path;
import com.jalteVik.HiMaster.bean.fetch.LessonMineJSONBean;
import com.jalteVik.HiMaster.fragmentChild.LessonMineFragment;
import com.jalteVik.HiMaster.http.CodeBeanHandler;
import com.jalteVik.HiMaster.http.HttpRequest;
import com.jalteVik.HiMaster.http.HttpRunnable;
import com.jalteVik.HiMaster.util.DateUtil;
import com.jalteVik.HiMaster.util.JSONUtil;
import com.jalteVik.HiMaster.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * 我的课程适配器
 */
public class LessonMineSwipeXListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference from the constructor; getCount, getItem and getView all read it directly,
     * so changes made through the caller's reference are what the adapter shows.
     */
    private ArrayList<LessonMineJSONBean.Data.LessonMineBean> mData;
    private Context con;
    private DisplayImageOptions options;

    /**
     * Wait dialog shown while a delete request runs and dismissed from the request handler's all()
     * callback.
     */
    ProgressDialogUtil pdutil;

    public LessonMineSwipeXListAdapter(Context context, ArrayList<LessonMineJSONBean.Data.LessonMineBean> mData) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        con = context;
        options = MasterApp.getDefaultLoadImgOptions();
        // The context is cast to Activity here and again in deleteCourse, so the adapter must be
        // built with an Activity context or it throws ClassCastException.
        pdutil = new ProgressDialogUtil().init((Activity) con, "提交中", true);
    }

    /**
     * Caches the child views of one inflated row; the same layout carries both the section header
     * and the course body, and getView switches which one is visible.
     */
    public static class ViewHolder {

        /**
         * ITEM and SECTION are compared with getItemViewType, which reads the bean's type, while
         * the LAYOUT_TYPE values below are compared with its layout type in getView.
         */
        public final static int ITEM = 0;
        public final static int SECTION = 1;

        //本地逻辑布局类型
        public final static int LAYOUT_TYPE_SECTION = 0;//头部布局
        public final static int LAYOUT_TYPE_ONLINE = 1;//已上线
        public final static int LAYOUT_TYPE_OFFLINE = 2;//已下线
        public final static int LAYOUT_TYPE_WAIT_CHECK = 3;//待审核
        public final static int LAYOUT_TYPE_REJECT = 4;//已驳回

        //布局标识
        public int layoutType;
        public TextView title;
        public TextView distance;
        public TextView signCount;
        public TextView location;
        public ImageView image;
        public TextView ctime;

        //section
        public TextView section;
        public LinearLayout sectionLayout, mainLayout;//布局标识
        public TextView tvDel;//删除
        public ImageButton ibDel;//滑动删除按钮
        public RelativeLayout rl_del_content;//删除

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            distance = (TextView) convertView.findViewById(R.id.distance);
            signCount = (TextView) convertView.findViewById(R.id.signcount);
            location = (TextView) convertView.findViewById(R.id.location);
            image = (ImageView) convertView.findViewById(R.id.item_image);
            ctime = (TextView) convertView.findViewById(R.id.time);

            section = (TextView) convertView.findViewById(R.id.section);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
            sectionLayout = (LinearLayout) convertView.findViewById(R.id.section_layout);

            tvDel = (TextView) convertView.findViewById(R.id.del_txt);
            ibDel = (ImageButton) convertView.findViewById(R.id.del_btn);
            rl_del_content = (RelativeLayout) convertView.findViewById(R.id.rl_del_content);
        }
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
        // Every row reports id 0, so ids can't be used to tell rows apart.
        return 0;
    }

    /**
     * Receives successful deletes; setDeleteListener also casts it to LessonMineFragment to reach
     * that fragment's list view.
     */
    private RefreshLogicListListener mListener;

    public interface RefreshLogicListListener {
        /**
         * Called with the adapter position of the deleted row so the owner can drop that entry.
         */
        void refreshLogicData(int removePosition);
    }

    public void setRefreshLogicListListener(RefreshLogicListListener listener) {
        mListener = listener;
    }

    private void setDeleteListener(int pos) {
        if (mListener != null) {
            // The registered listener must be a LessonMineFragment; any other implementation makes
            // this cast throw ClassCastException.
            LessonMineFragment mActivity = (LessonMineFragment) mListener;

            // Closes the row view that was last swiped open (mPreItemView) before the listener is
            // told to remove the entry.
            mActivity.xListView.getRefreshableView().hiddenRight(
                    mActivity.xListView
                            .getRefreshableView().mPreItemView);

            mListener.refreshLogicData(pos);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses the holder stored in the view's tag when the list passes back a recycled row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.join_like_mine_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LessonMineJSONBean.Data.LessonMineBean beanItem = mData.get(position);

        // The layout type picks header versus course body; it is read separately from getType,
        // which decides pinning and whether course fields are bound.
        holder.layoutType = mData.get(position).getLayoutType();
        // Captured at bind time, so a click uses the position the row had when it was last bound.
        final int removePosition = position;
        switch (holder.layoutType) {
            case ViewHolder.LAYOUT_TYPE_SECTION:
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.section.setText(beanItem.getSectionName());
                holder.mainLayout.setVisibility(View.GONE);
                break;
            // Online rows label the button for rescheduling and only show a toast; no request is
            // sent.
            case ViewHolder.LAYOUT_TYPE_ONLINE:
                holder.sectionLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.tvDel.setText("调课");
                holder.rl_del_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(con, "调课", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Offline, pending and rejected rows all send a delete request for the course id; the
            // pending case also shows a toast at once, before the request finishes.
            case ViewHolder.LAYOUT_TYPE_OFFLINE:
                holder.sectionLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.tvDel.setText("删除");
                holder.rl_del_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCourse(beanItem.getCourse_id(), removePosition);
                    }
                });
                break;
            case ViewHolder.LAYOUT_TYPE_WAIT_CHECK:
                holder.sectionLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.tvDel.setText("删除");
                holder.rl_del_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCourse(beanItem.getCourse_id(), removePosition);
                        Toast.makeText(con, "删除", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case ViewHolder.LAYOUT_TYPE_REJECT:
                holder.sectionLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.tvDel.setText("删除");
                holder.rl_del_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCourse(beanItem.getCourse_id(), removePosition);
                    }
                });
                break;
            default:
                break;
        }

        // Type 1 is the pinned section type, so course text, image and the row click are set only
        // for other types.
        if (beanItem.getType() != 1) {
            holder.title.setText(beanItem.getTitle());
            holder.location.setText(beanItem.getAddress());
            holder.signCount.setText(String.valueOf(beanItem.getSign_count()));
            // ctime must be numeric text; Long.parseLong throws NumberFormatException otherwise,
            // including on null.
            holder.ctime.setText(DateUtil.getYearMonthDay(Long.parseLong(beanItem.getCtime())));
            Img_path img_path = JSONUtil.getImg_path(beanItem.getImg_path());
            if (img_path != null && !img_path.getImg_path().isEmpty()) {
                // Only the first image path is shown, and only when the parsed list holds at
                // least one entry.
                MasterApp.loadImage(holder.image, img_path.getImg_path().get(0).getPath(), options);
            } else {
                // Cancels any pending load and clears the image so a recycled row doesn't keep the
                // picture of the course it showed before.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
            }

            // Opens the course detail screen with the course id and title of the bean bound to
            // this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(con, LessonDetail.class);
                    intent.putExtra("course_id", beanItem.getCourse_id());
                    intent.putExtra("title", beanItem.getTitle());
                    con.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    /**
     * Sends the delete request and, on success, removes the row through setDeleteListener.
     */
    private void deleteCourse(String cid, final int removePosition) {
        String url = HttpRequest.getDeleteCourse();
        // The id is inserted without quotes, so cid 42 gives {"cid":42}; the id must be numeric
        // text for the body to be valid JSON.
        String params = "{\"cid\":" + cid + "}";
        pdutil.showWaitDialog();
        // The request runs on a new thread. The handler is given the calling thread's looper,
        // which is the UI thread when this is reached from a row click.
        new Thread(new HttpRunnable(url, params, new CodeBeanHandler((Activity) con,
                Looper.myLooper()).setListener(new CodeBeanHandler.HandlerListener() {
            @Override
            public void success(String json) {
                setDeleteListener(removePosition);
            }

            @Override
            public void fail() {
            }

            @Override
            public void all() {
                // Dismisses the wait dialog opened before the request started.
                pdutil.dismissWaitDialog();
            }
        }))).start();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0 to 3, so bean types must
        // stay in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the bean's type, not its layout type, so recycling and pinning follow the type.
        return mData.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only rows of type 1 are pinned while the list scrolls.
        return viewType == ViewHolder.SECTION;
    }

}
