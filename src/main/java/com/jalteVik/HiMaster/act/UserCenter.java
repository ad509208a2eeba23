/*
 * Hosts a Personal_Fragment for the user id passed in the "uid" extra, inside a layout without
 * navigation. The id is kept in the uid field, read from the saved state when there is one and
 * from the intent otherwise, and written back in onSaveInstanceState so it survives recreation.
 */
package com.jalteVik.HiMaster.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.clazzBase.BaseFragmentActivity;
import com.jalteVik.HiMaster.clazzBase.FragAdapter;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;

public class UserCenter extends BaseFragmentActivity{

    MasterApp app;
    ImageButton likeBtn, backBtn;
    TextView title;
    ViewPager vp;
    FragAdapter adapter;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSavedInstanceData(savedInstanceState); //restore activity
        setContentView(R.layout.activity_no_nav_fragment);

        String uid = getIntent().getStringExtra("uid");
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // here would stack a second copy.
        if(savedInstanceState == null) {
            Personal_Fragment fragment = Personal_Fragment.getInstance(uid);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.tab_content, fragment);
            ft.commit();
        }

    }

    @Override
    protected void getSavedInstanceData(Bundle savedInstanceState) {
        // If the saved state has no "uid", the field is left unchanged.
        if(savedInstanceState != null) {
            String uid = savedInstanceState.getString("uid");
            if(uid != null) {
                this.uid = uid;
            }

        } else {
            this.uid = getIntent().getStringExtra("uid");
        }

        super.getSavedInstanceData(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putString("uid", uid);

        super.onSaveInstanceState(outState);
    }

}
