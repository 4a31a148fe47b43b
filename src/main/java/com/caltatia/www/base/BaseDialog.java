/*
 * Wraps an AlertDialog that uses a translucent, title-less style and slides in from the bottom.
 * Subclasses supply a layout id, full-width and full-height flags, and initUI. show() installs the
 * custom layout on the window only after the dialog is shown, sizes the window from the screen
 * size in Config, and finally calls initUI so the subclass can reach the views. show and dismiss
 * do nothing while the host BaseActivity is finishing.
 */
package com.caltatia.www.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.caltatia.www.Config;
import com.caltatia.www.R;

public abstract class BaseDialog {


    protected Context context;
    protected AlertDialog dialog;
    protected Window window;

    protected abstract int getContentView();
    protected abstract boolean isFullWidth();
    protected abstract boolean isFullHeight();
    protected abstract void initUI();

    public BaseDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context,R.style.Translucent_NoTitle).create();
        window = dialog.getWindow();
        window.setWindowAnimations(R.style.animDialogFromBottom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (context == null)
            return;
        // Showing a dialog over a finishing activity would attach a window to one that is going
        // away, so the call is skipped.
        if (context instanceof BaseActivity && ((BaseActivity)context).isFinishing())
            return;
        if (getContentView() != 0) {
            // An EditText view, set before show() builds the content, lets the dialog window take
            // keyboard focus; setContentView then replaces the visible content.
            dialog.setView(new EditText(context));
        }
        dialog.show();
        // Must follow show(), because showing the AlertDialog first builds its own content, which
        // would replace a layout set earlier.
        if (getContentView() != 0) {
            window.setContentView(getContentView());
        }
        // Only listed sizes change; for example, with full width only, lp.width becomes
        // Config.SCREEN_WIDTH and the height keeps its value from the style.
        if (isFullWidth() || isFullHeight()) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            if (isFullWidth())
                lp.width = Config.SCREEN_WIDTH;
            if (isFullHeight())
                lp.height = Config.SCREEN_HEIGHT;
            window.setAttributes(lp);
        }
        // Runs last so that subclasses can find views in the layout just set on the window.
        initUI();
    }

    public void dismiss() {
        // Any exception from dismissing is swallowed, and a dialog on a finishing BaseActivity is
        // left alone.
        try {
            if (dialog != null && dialog.isShowing() ) {
                if (context instanceof BaseActivity && ((BaseActivity)context).isFinishing())
                    return;
                else
                    dialog.dismiss();
            }
        }catch (Exception ignore){}
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    public void setOnDisLis(DialogInterface.OnDismissListener listener) {
        // Replaces any dismiss listener set earlier on the same dialog.
        dialog.setOnDismissListener(listener);
    }
    public void setCancel(boolean cancelable) {
        if(dialog != null)
            dialog.setCancelable(cancelable);
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
