/*
 * Lists the vouchers passed in through the "voucher" extra and lets the user pick one. Tapping a
 * row sends the chosen CouponBean back under the same extra name with result code 110 and closes
 * the screen. The back button closes without setting a result.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.VoucherAdapter;
import com.jalteVik.HiMaster.models.bean.CouponBean;

import java.util.ArrayList;

/**
 * 展示可用代金券Activity
 */
public class VoucherIsBuyCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageButton finish;
    private ListView listView_card;
    private VoucherAdapter adapter;
    private ArrayList<CouponBean> voucher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_is_buy_card);
        initView();
    }

    /**
     * 接收可用代金券信息
     */
    private void initView() {
        // The caller must put an ArrayList of CouponBean under "voucher"; the same list feeds the
        // adapter and serves lookups on tap.
        voucher = (ArrayList<CouponBean>) getIntent().getSerializableExtra("voucher");
        finish = (ImageButton) findViewById(R.id.top_left_button);
        title = (TextView)  findViewById(R.id.top_title_buy);
        title.setText("可用代金券");
        finish.setOnClickListener(this);
        listView_card = (ListView) findViewById(R.id.listView_card);
        adapter = new VoucherAdapter(this,voucher);
        listView_card.setAdapter(adapter);
        listView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the tapped position indexes voucher directly.
                CouponBean couponBean = voucher.get(position);
                Intent intent = new Intent();
                intent.putExtra("voucher",couponBean);
                // The caller tells a chosen voucher apart by result code 110; closing through the
                // back button leaves the default cancelled result.
                setResult(110, intent);
                finish();
            }
        });
    }

    /**
     * 点击退出按钮,返回上一界面
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_button:
                finish();
                break;
        }
    }
}
