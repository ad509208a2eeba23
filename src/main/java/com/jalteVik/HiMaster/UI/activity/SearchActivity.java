package com.jalteVik.HiMaster.UI.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseFragmentActivity;
import com.jalteVik.HiMaster.UI.adapter.FragmentTabAdapter;
import com.jalteVik.HiMaster.UI.fragment.SearchCourseListFragment;
import com.jalteVik.HiMaster.UI.fragment.SearchMasterListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results in two tabs, courses and masters, for the "key" extra. A new search typed in the
 * box goes to both tabs.
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Implemented by the result fragments: search again with a new key.
     */
    public interface FragmentFresh {
        void freshFragment(String key);
    }

    private EditText search_ed;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.top_left_button).setOnClickListener(this);
        search_ed = (EditText) findViewById(R.id.search_ed);
        search_ed.setText(getIntent().getStringExtra("key"));
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter searches on key down; its key up is consumed as well.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(v.getText().toString().trim());
                    }
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        fragments.add(MasterApplication.setFragmentTag(new SearchCourseListFragment(), "SearchCourseListFragment"));
        fragments.add(MasterApplication.setFragmentTag(new SearchMasterListFragment(), "SearchMasterListFragment"));
        new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.search_content,
                (RadioGroup) findViewById(R.id.search_rdg), 0);
    }

    private void search(String key) {
        // A tab not shown yet reads the key from the intent when its view is first created.
        getIntent().putExtra("key", key);
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null) {
                ((FragmentFresh) fragment).freshFragment(key);
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_ed.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_button:
                finish();
                break;
        }
    }
}
