/*
 * Shows the card and voucher conditions passed in by the launching screen and returns the one the
 * user taps. The "cardOrVoucher" extra feeds UseCardOrVoucherAdapter. A tap puts that condition
 * under "condition" in a result intent, sets a result code chosen from the "type" extra, and
 * closes the screen.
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
import com.jalteVik.HiMaster.UI.adapter.UseCardOrVoucherAdapter;
import com.jalteVik.HiMaster.models.bean.PayInfoBean;

import java.util.ArrayList;

public class ChoosePreferentialActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<PayInfoBean.Condition> cardOrVoucher;
    private ImageButton finish;
    private TextView title;
    private ListView listView_card;
    private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_is_buy_card);
		initView();


	}

    private void initView() {
        // The launcher must supply "type", because it is compared when a row is tapped.
        type=getIntent().getStringExtra("type");
       cardOrVoucher = (ArrayList<PayInfoBean.Condition>) getIntent().getSerializableExtra("cardOrVoucher");

        finish= (ImageButton) findViewById(R.id.top_left_button);
        title= (TextView) findViewById(R.id.top_title_buy);

        title.setText("使用优惠卡券");
        finish.setOnClickListener(this);
        listView_card= (ListView) findViewById(R.id.listView_card);
        UseCardOrVoucherAdapter adapter=new UseCardOrVoucherAdapter(this,cardOrVoucher);
        listView_card.setAdapter(adapter);
        listView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes cardOrVoucher directly, so the adapter must list entries in
			// the same order.
			PayInfoBean.Condition c=cardOrVoucher.get(position);
			Intent intent=new Intent();
			intent.putExtra("condition", c);
			// The result code tells the caller which kind of entry the choice was made for
                if (type.equals("old")){
				setResult(130, intent);
			} else{
				setResult(120, intent);
			}
				finish();
            }
        });
    }


    @Override
	public void onClick(View v) {
		// Only the top-left button uses this listener, and closing through it leaves the result as
		// the default cancelled one.
		switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;

        }

    }
}
