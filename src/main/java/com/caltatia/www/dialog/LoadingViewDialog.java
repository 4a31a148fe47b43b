/*
 * Full-width loading dialog with a fade window animation. It starts its LoadingView animation in
 * initUI and registers a dismiss listener that cancels it, so the animation stops when the dialog
 * closes.
 */
package com.caltatia.www.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.caltatia.www.R;
import com.caltatia.www.base.BaseDialog;
import com.caltatia.www.view.LoadingView;

public class LoadingViewDialog extends BaseDialog {
    private LoadingView loadingView;

    public LoadingViewDialog(Context context) {
        super(context);
        // window is the field inherited from BaseDialog and is used only after super(context) has
        // run.
        window.setWindowAnimations(R.style.animDialogAlpha);
    }

    @Override
    protected void initUI() {
        loadingView = window.findViewById(R.id.loading);
        loadingView.startAnim();
        setOnDisLis(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingView.cancelAnim();
            }
        });
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected boolean isFullHeight() {
        // The width fills the screen but the height is not forced to full size.
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.loading_view_layout;
    }
}
