/*
 * Splash screen that either sends the user through gesture-password verification or, after a
 * two-second delay, logs them out locally and opens the next screen. Both paths end in lauch,
 * which picks the guide on the first launch of a version and the main screen otherwise, then
 * finishes the splash.
 */
package com.caltatia.www;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.ui.activity.GuideActivity;
import com.caltatia.www.view.CustomImageView;

public class StartupPageActivity extends BaseActivity {

    @BindView(R.id.activity_page_startup_image)
    CustomImageView startImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_page_startup;
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.mipmap.bg_qidongye).into(startImage);

        // Verification is offered only when a gesture password, phone and uid are all stored;
        // otherwise uid and phone are cleared first.
        if (UserHelper.isHaveGesturePassword () && !TextUtils.isEmpty(UserHelper.readPhone()) && !TextUtils.isEmpty(UserHelper.readUid()) ){//判断是否设置了手势密码
            GestureLockActivity.Companion.verifygesturePassword(this,StartupPageActivity.class.getSimpleName());

        }else{
            UserHelper.exit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            }, 2000);
        }
    }

    private void finishSelf(){
        // Does nothing if the splash is already finishing when the delay ends.
        if (!isFinishing()){
            lauch();
        }
    }

    private void lauch(){
        if (UserHelper.getIsFirstOpen(mContext)) {
            startActivity(new Intent(mContext, GuideActivity.class));
        }else {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Launches only when the gesture screen reports success for this request code.
        if (requestCode == Config.GESTURE_REQUEST_CODE && resultCode==Config.GESTURE_OK){

            lauch();

        }
    }
}
