/*
 * Activity that only supplies the demo_ac layout; initData does nothing.
 */
package com.caltatia.www.ui.activity;

import com.caltatia.www.R;
import com.caltatia.www.base.BaseActivity;

public class DemoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.demo_ac;
    }

    @Override
    public void initData() {
    }

}
