/*
 * Pages a caller-built list of card views, paired with a parallel list of card ids. Entry i in
 * views must match entry i in cardIds, because the click handler looks up the id by page position.
 * Each page object is the view itself.
 */
package com.jalteVik.HiMaster.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalteVik.HiMaster.UI.activity.SoyCardDetailActivity;

import java.util.List;

/**
 * Card pager of the card pool: page i shows card i's picture, and a tap opens that card's detail
 * with its id as "cardId".
 */
public class SoyHeadAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;
    private List<String> cardIds;

    public SoyHeadAdapter(Context context, List<View> views, List<String> cardIds) {
        this.context = context;
        this.views = views;
        this.cardIds = cardIds;
    }

    @Override
    public int getCount() {
        // The page count comes from views alone, so cardIds needs at least as many entries for
        // every tap to find an id.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // The listener is attached each time the page is instantiated and captures position, which
        // is declared final for that reason.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SoyCardDetailActivity.class);
                intent.putExtra("cardId", cardIds.get(position));
                context.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
