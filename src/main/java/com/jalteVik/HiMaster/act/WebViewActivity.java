/*
 * Shows a web page under a title bar: the "content" extra is loaded as a URL and the "title" extra
 * fills the top title. The back button finishes the activity, the right button is hidden, and the
 * activity registers itself with MasterApp through addAct.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;

public class WebViewActivity extends BaseFragmentActivity{

    ImageButton nextBtn, backBtn, topRightBtn;
    MasterApp app;
    CheckBox checkbox;
    TextView title, tiaokuan;
    String titleStr;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_activity);
        app = (MasterApp) getApplication();
        app.addAct(this);

        content = getIntent().getStringExtra("content");
        titleStr = getIntent().getStringExtra("title");
        title = (TextView) findViewById(R.id.top_title);
        title.setText(titleStr);
        topRightBtn = (ImageButton) findViewById(R.id.top_right_button);
        backBtn = (ImageButton) findViewById(R.id.top_left_button);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // INVISIBLE, unlike GONE, keeps the button's space, so the title bar layout does not
        // shift.
        topRightBtn.setVisibility(View.INVISIBLE);


        WebView wView = (WebView) findViewById(R.id.wv1);


        // JavaScript is enabled before loadUrl so the page's scripts run from the first load.
        wView.getSettings().setJavaScriptEnabled(true);
        wView.loadUrl(content);

    }
}
