/*
 * Shows the user's cards in a list, paged through HttpManager.queryCardList, with pull-down
 * refresh and pull-up load on a swipe layout. mData lives as long as the fragment and is handed to
 * each new adapter, so a recreated view shows the cards already loaded without asking again.
 * pageNo records the last page that returned cards. A refresh clears the list and asks for page 1,
 * and a load asks for the page after pageNo. The finish callback stops both indicators after
 * either kind of request.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.CardListAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.CardBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCardFragment extends BaseFragment implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private ListView card_list;

    public static final String TAG = "ShowCardFragment";

    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Kept across view recreation; initView sends a request only while it is empty.
     */
    private List<CardBean> mData = new ArrayList<CardBean>();
    private CardListAdapter adapter;
    private SwipeRefreshLayout swipe_content;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group.
        view = inflater.inflate(R.layout.card_fragment_layout, null);
        initView();
        return view;
    }


    private void initView() {
        if (mData.isEmpty()) queryCardList(pageNo, pageSize);
        swipe_content = (SwipeRefreshLayout) view.findViewById(R.id.swipe_content);
        card_list = (ListView) view.findViewById(R.id.card_list);
        swipe_content.setOnLoadListener(this);
        swipe_content.setOnRefreshListener(this);
        adapter = new CardListAdapter(getActivity(), mData);
        card_list.setAdapter(adapter);
    }


    /**
     * The final pageNo parameter is the page asked for, and it reaches the field only through the
     * success callback.
     */
    private void queryCardList(final int pageNo, int pageSize) {
        HttpManager.getInstance().queryCardList(new MasterHttpListener<BaseModel<List<CardBean>>>() {
            @Override
            public void success(BaseModel<List<CardBean>> listBaseModel) {
                LogUtil.d(TAG, listBaseModel.getCode() + "==" + listBaseModel.getMsg());
                if (listBaseModel.getCode() == 200) {
                    List<CardBean> data = listBaseModel.getData();
                    // An empty page adds nothing and leaves pageNo unchanged. For example, with
                    // pageNo at 2, a load asks for page 3 and gets no cards, so pageNo stays 2.
                    if (data.size() > 0) {
                        mData.addAll(data);
                        ShowCardFragment.this.pageNo = pageNo;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Both indicators are cleared because this one callback serves refresh and load
                // alike.
                swipe_content.setRefreshing(false);
                swipe_content.setLoading(false);
            }
        }, pageNo + "", pageSize + "");
    }

    @Override
    public void onLoad() {
        // The next page is requested; pageNo advances only when it returns cards. The first load asks for page 2.
        queryCardList(pageNo + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        // Cleared before the request is sent, so the list stays empty if page 1 fails.
        mData.clear();
        adapter.notifyDataSetChanged();
        // Reset so that the next load asks for page 2.
        pageNo = 1;
        queryCardList(pageNo, pageSize);
    }
}
