/*
 * Follows the same flow as the course ranking tab, but without any location. onCreateView sets up
 * the list and starts queryMasterTopTen, and each pull-down repeats it. A reply with code 200
 * swaps the whole content of mData, which the adapter shares, then notifies the adapter. finish
 * clears the refresh indicator.
 */
package com.jalteVik.HiMaster.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragment;
import com.jalteVik.HiMaster.UI.adapter.MasterTopTenAdapter;
import com.jalteVik.HiMaster.UI.views.SwipeRefreshLayout;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.UserListBean;
import com.jalteVik.HiMaster.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HotBoardActivity tab 2: the popular-master ranking. The ranking is one page, so a pull down
 * reloads it.
 */
public class HotMasterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HotMasterFragment";
    private SwipeRefreshLayout freshLayout;
    private MasterTopTenAdapter adapter;
    /**
     * Owned here and handed to MasterTopTenAdapter. It is refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<UserListBean> mData = new ArrayList<UserListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_master, container, false);
        freshLayout = (SwipeRefreshLayout) view.findViewById(R.id.hot_master_fresh);
        freshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) view.findViewById(R.id.hot_master_listview);
        adapter = new MasterTopTenAdapter(getActivity(), mData);
        listView.setAdapter(adapter);
        queryMasterTopTen();
        return view;
    }

    private void queryMasterTopTen() {
        HttpManager.getInstance().queryMasterTopTen(new MasterHttpListener<BaseModel<List<UserListBean>>>() {
            @Override
            public void success(BaseModel<List<UserListBean>> model) {
                LogUtil.d(TAG, model.getCode() + "==" + model.getMsg());
                // Only code 200 replaces the list. Any other code keeps what is shown and is only
                // logged above.
                if (model.getCode() == 200) {
                    mData.clear();
                    mData.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Exception e) {
                // Errors are only logged, and the list is left as it was.
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void finish() {
                // Clears the pull-down indicator once the call ends.
                freshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        queryMasterTopTen();
    }
}
