/*
 * Shows a splash screen that fades its root view in and, when the fade ends, opens MainActivity
 * and finishes itself. During view binding it loads any user object cached under
 * Constant.CATCH_USER and stores it in BaseApplication. That cache load runs right away, before
 * the fade ends.
 */
package com.welvoro.insthub.android.ui.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.cache.ACache;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;

public class StartActivity extends BaseActivity {
    private ImageView ivDefaultBg;
    private Animation anim_in;
    @Override
    protected void bindViewById() {
        RelativeLayout startView = findViewByIds(R.id.splash_id);

        ivDefaultBg = (ImageView) findViewById(R.id.iv_welcome);

        anim_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);

        getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        // Fades from 0.3 to full opacity over 3000 ms. Navigation happens only in onAnimationEnd,
        // so this duration sets how long the splash stays up.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(3000);
        startView.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(MainActivity.class, null);
                defaultFinish();
            }
        });

        // The cache is read twice, once for the null test and once for the cast. With no cached
        // user, the application's user data is left untouched.
        if (ACache.get(getActivity()).getAsObject(Constant.CATCH_USER) != null) {
            UserResult mUserResult = (UserResult) ACache.get(getActivity()).getAsObject(Constant.CATCH_USER);
            BaseApplication.getInstance().setUserData(mUserResult);
        }
    }

    @Override
    protected void bindEventListener() {
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_splash;
    }
}
