/*
 * Lists the user's vouchers with pull-to-refresh and load-more. queryMyVoucher appends each
 * returned page to mData, the list VoucherAdapter shows. onLoad advances pageNo before the request
 * is sent, and the error callback steps it back so a failed page can be asked for again. onRefresh
 * clears the list and starts again from page 1.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.VoucherAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CouponBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ToVoucherActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
    public static final String TAG = "ToVoucherActivity";
    private ImageButton finish;
    private TextView title;
    private ListView listView;
    private VoucherAdapter adapter;
    private SwipeRefreshLayout swipe_container;
    private ArrayList<CouponBean> mData;
    /**
     * pageNo is the page most recently requested, starting at 1, and pageSize sends 10 rows per
     * page.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        // The adapter is built on this same list, so changes here show once notifyDataSetChanged
        // is called.
        mData = new ArrayList<>();
        initView();
    }

    private void initView() {
        finish = (ImageButton) findViewById(R.id.top_left_button);
        finish.setOnClickListener(this);
        title = (TextView) findViewById(R.id.top_title_buy);
        title.setText("代金券");
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setOnLoadListener(this);
        swipe_container.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.news_center_listView);
        adapter = new VoucherAdapter(ToVoucherActivity.this,mData);
        listView.setAdapter(adapter);
        queryMyVoucher(pageNo, pageSize);

    }
    private void queryMyVoucher(int pageNo, int pageSize) {
        HttpManager.getInstance().queryVoucherList(new MasterHttpListener<BaseModel<List<CouponBean>>>() {
            @Override
            public void success(BaseModel<List<CouponBean>> listBaseModel) {
                LogUtil.d(TAG,listBaseModel.getCode()+"=="+listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CouponBean> data = listBaseModel.getData();
                    // Only pages with code 200 are appended. An empty page leaves the list
                    // unchanged, while pageNo keeps the number that was just requested.
                    if(data.size()>0){
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
                // This undoes the increment from onLoad, so a failed page 3 leaves pageNo at 2; a
                // failure on page 1 leaves it at 1.
                if (ToVoucherActivity.this.pageNo > 1) {
                    ToVoucherActivity.this.pageNo--;
                }
            }

            @Override
            public void finish() {
                // Both indicators are stopped because either gesture may have started this
                // request.
                swipe_container.setLoading(false);
                swipe_container.setRefreshing(false);
            }
        }, pageNo + "", pageSize + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        // The pre-increment means that after page 1 this requests page 2, with pageNo already 2
        // while the request is pending.
        queryMyVoucher(++pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        // pageNo is reset so the next load-more asks for page 2 again.
        pageNo = 1;
        queryMyVoucher(pageNo, pageSize);
    }
}
