/*
 * Search entry screen with an input box, a saved search history, and tappable interest and
 * category labels. Label data and the default hint come from the cached client-start response read
 * through FileUtil. The history is one comma-joined string kept under "history" in the
 * "search_history" preferences. initView builds everything once, save appends to the stored string
 * when Enter is pressed, and cleanHistory wipes the stored file and the shown list. Typed words
 * and history items open SearchActivity with a "key" extra, while labels open SearchResultActivity
 * with an id, a type and a title.
 */
package com.jalteVik.HiMaster.UI.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.UI.Base.BaseActivity;
import com.jalteVik.HiMaster.UI.adapter.SearchHistoryAdapter;
import com.jalteVik.HiMaster.UI.views.AutoWrapLinearLayout;
import com.jalteVik.HiMaster.UI.views.ListViewForScrollView;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_ed;
    private LinearLayout show_history_layout;
    /**
     * Copy of keyWords that save stores as the new history entry.
     */
    private String search_record;
    private TextView cancel;
    private BaseModel<ClientStartBean> clientStarting;
    /**
     * Filled only from a cached response with code 200; otherwise it stays null and showLabel adds
     * no labels.
     */
    private List<ClientStartBean.Interest> interestList;
    private List<ClientStartBean.Category> categoryList;
    private AutoWrapLinearLayout tagContainer;
    private TextView tagView;
    private AutoWrapLinearLayout category_container;
    private ListViewForScrollView search_history;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Backing list of the history adapter, filled once from the stored string in initView.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Default search word from the cached response, used as the hint when the caller passes none.
     */
    private String keyWord;
    /**
     * Words of the latest editor action, set before save and the SearchActivity launch read them.
     */
    private String keyWords;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        AppUtil.addActivity(this);
        initView();
    }

    private void initView() {


        // getData is read only under code 200, so a missing cache or an error response leaves all
        // three values null.
        clientStarting = FileUtil.getClientStarting();
        if (clientStarting != null) {
            if (clientStarting.getCode() == 200) {
                interestList = clientStarting.getData().getInterestList();
                categoryList = clientStarting.getData().getCategoryList();
                keyWord = clientStarting.getData().getKeyWord();

            }
        }


        // A "keyWord" extra from the caller takes precedence over the cached default for the hint;
        // with neither, the hint is null.
        String word = getIntent().getStringExtra("keyWord");
        search_ed = (EditText) findViewById(R.id.search_ed);
        if (word != null) {
            search_ed.setHint(word);
        } else {
            search_ed.setHint(keyWord);
        }

        search_ed.requestFocus();
        search_ed.setFocusableInTouchMode(true);
        search_ed.requestFocus();
        // The soft keyboard is requested after 500 ms, once the box can take input; the task
        // cancels its own timer, so it runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_ed, 0);
                timer.cancel();
            }

        }, 500);

        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // With an empty box, the hint text, if any, is searched instead. Returning false lets
            // the default editor handling continue.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EditText edit = (EditText) v;
                if (TextUtils.isEmpty(edit.getText().toString()) && edit.getHint() != null) {
                    keyWords = edit.getHint().toString();
                } else {
                    keyWords = edit.getText().toString();
                }
                // A search starts only when the action carries an Enter key event; an action
                // reported with a null event just stores keyWords.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    save();
                    Intent it = new Intent(NewSearchActivity.this, SearchActivity.class);

                    it.putExtra("key", keyWords);
                    startActivity(it);
                }
                return false;
            }
        });


        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        category_container = (AutoWrapLinearLayout) findViewById(R.id.category_container);
        tagContainer = (AutoWrapLinearLayout) findViewById(R.id.tag_container);
        Button delete_history = (Button) findViewById(R.id.delete_history);
        delete_history.setOnClickListener(this);
        search_history = (ListViewForScrollView) findViewById(R.id.search_history);
        show_history_layout = (LinearLayout) findViewById(R.id.show_history_layout);


        showLabel();
        // 避免第一次打开软件时为null
        SharedPreferences settings = getSharedPreferences("search_history", MODE_PRIVATE);
        // The empty default makes split yield one empty element, which the check below treats as
        // no history.
        String history = settings.getString("history", "");
        //如果没有搜索历史记录，隐藏searchList

        String[] history_arr = history.split(",");
        for (int i = 0; i < history_arr.length; i++) {
            mData.add(history_arr[i]);
        }

        // Stored "tea,coffee," splits into tea and coffee, because split drops trailing empty
        // strings; stored "" gives a single empty entry and hides the layout.
        if (mData.size() == 0 || mData.get(0).equals("")) {
            show_history_layout.setVisibility(View.GONE);

        } else {
            show_history_layout.setVisibility(View.VISIBLE);
        }

        // split returns no element only for a history of separators alone; then the history
        // layout, with its delete button, stays hidden.
        if (mData.size() > 0) {

            searchHistoryAdapter = new SearchHistoryAdapter(mData, this);
            search_history.setAdapter(searchHistoryAdapter);

            // Position indexes mData, the same list the adapter shows, so the tapped row's stored
            // word is searched directly.
            search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(NewSearchActivity.this, SearchActivity.class);
                    it.putExtra("key", mData.get(position));
                    startActivity(it);
                }
            });
        }


    }


    /**
     * 保存搜索值
     */
    private void save() {

        // Records the searched words, the hint's when the box was empty.
        search_record = keyWords;

        // 设置sharedPreferences对象，
        SharedPreferences mysp = getSharedPreferences("search_history", MODE_PRIVATE);

        // Each entry is written with a trailing comma. Old "tea," plus a search for "coffee" gives
        // "tea,coffee,"; searching "tea" again is caught by the contains check and nothing is
        // written. mData is not touched here, so a new entry shows the next time initView runs.
        String old_text = mysp.getString("history", "");
        StringBuilder builder = new StringBuilder(old_text);
        builder.append(search_record + ",");
        // 判断搜索的历史记录中是否已经存在该搜索记录
        if (!old_text.contains(search_record + ",")) {
            SharedPreferences.Editor myeditor = mysp.edit();
            myeditor.putString("history", builder.toString());
            myeditor.commit();
        }

    }

    /**
     * 清空搜索记录
     */
    public void cleanHistory() {
        // 清空SharedPreferences里history对应的值

        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the "search_history" file, not only "history"; commit writes
        // synchronously.
        editor.clear();
        editor.commit();

        mData.clear();
        show_history_layout.setVisibility(View.GONE);
        // Uses the adapter built in initView, which exists whenever the split left mData with at
        // least one element.
        searchHistoryAdapter.notifyDataSetChanged();
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * Rebuilds both label rows. Each label stores its list index as a string tag, and the click
     * handler parses it back to look up the item.
     */
    private void showLabel() {
        if (interestList != null && interestList.size() > 0) {
            tagContainer.removeAllViews();
            for (int i = 0; i < interestList.size(); i++) {
                String tag = interestList.get(i).getName();
                tagView = (TextView) getLayoutInflater().inflate(R.layout.label_tag, tagContainer, false);
                tagView.setText(tag);
                tagView.setTag(i + "");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int j = Integer.valueOf((String) v.getTag());
                        Intent intent = new Intent(NewSearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("id", interestList.get(j).getId());
                        // Interest labels send type 2 and category labels send type 1, each with
                        // that item's id and name.
                        intent.putExtra("type", 2);
                        intent.putExtra("title", interestList.get(j).getName());
                        startActivity(intent);
                    }
                });
                tagContainer.addView(tagView);

            }
        }

        if (categoryList != null && categoryList.size() > 0) {
            category_container.removeAllViews();
            for (int i = 0; i < categoryList.size(); i++) {
                // The category named 全部 gets no label, but the other labels keep their original
                // index i, so the lookup still finds the right item; with 全部 at index 0, the first
                // visible label carries tag "1".
                if (!categoryList.get(i).getCategoryName().equals("全部")) {
                    String tag = categoryList.get(i).getCategoryName();
                    tagView = (TextView) getLayoutInflater().inflate(R.layout.label_tag, category_container, false);
                    tagView.setText(tag);
                    tagView.setTag(i + "");
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int j = Integer.valueOf((String) v.getTag());
                            Intent intent = new Intent(NewSearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("id", categoryList.get(j).getCategoryId());
                            intent.putExtra("type", 1);
                            intent.putExtra("title", categoryList.get(j).getCategoryName());

                            startActivity(intent);
                        }
                    });
                    category_container.addView(tagView);
                }


            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.delete_history:
                cleanHistory();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause mark the start and end of each visible period for
        // session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
