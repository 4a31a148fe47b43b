/*
 * Shows alert dialogs one at a time through a shared instance. Callers fill a Builder with a
 * title, a message, button labels and listeners, then call its create, which hands the options to
 * the singleton. The singleton skips the request while its last dialog still counts as showing;
 * otherwise it builds, remembers and shows a new one. The owner activity is recorded so that
 * isShow can ignore a dialog whose activity was destroyed.
 */
package com.caltatia.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class V7AlertDialogUtil {

    /**
     * Only the most recently shown dialog is kept; earlier ones are not tracked.
     */
    private AlertDialog alertDialog;

    public boolean isShow() {
        // A dialog left up by an activity that has since been destroyed no longer counts.
        if (alertDialog == null) {
            return false;
        }
        Activity owner = alertDialog.getOwnerActivity();
        return alertDialog.isShowing() && (owner == null || !owner.isDestroyed());
    }

    private static V7AlertDialogUtil instance;

    public static V7AlertDialogUtil getInstance() {
        if (instance == null) {
            synchronized (V7AlertDialogUtil.class) {
                if (instance == null) {
                    instance = new V7AlertDialogUtil();
                }
            }
        }
        return instance;
    }

    private void create(Context context, Builder options) {
        if (instance == null) {
            getInstance();
        }
        // A request made while a dialog is up is dropped, not queued.
        if (instance != null && isShow()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With null options, nothing is built or shown.
        if (options != null) {
            if (options.title != null) {
                builder.setTitle(options.title);
            }
            if (options.message != null) {
                builder.setMessage(options.message);
            }
            // The label is set first with no listener and replaced below when one is given; a
            // button with no listener still closes the dialog when pressed.
            if (options.lBtn != null) {
                builder.setNegativeButton(options.lBtn, null);
            }
            if (options.lClick != null) {
                builder.setNegativeButton(options.lBtn, options.lClick);
            }
            if (options.rBtn != null) {
                builder.setPositiveButton(options.rBtn, null);
            }
            if (options.rClick != null) {
                builder.setPositiveButton(options.rBtn, options.rClick);
            }
            // A non-cancelable dialog ignores the back key and touches outside it.
            if (!options.isCancel) {
                builder.setCancelable(false);
            }
            alertDialog = builder.create();
            if (context instanceof Activity) {
                alertDialog.setOwnerActivity((Activity) context);
            }
            alertDialog.show();
        }
    }

    public static class Builder {

        private DialogInterface.OnClickListener rClick;
        private DialogInterface.OnClickListener lClick;
        private String title;
        private String message;
        private boolean isCancel = true;
        /**
         * Default button labels; setLText and setRText replace them.
         */
        private String lBtn = "取消";
        private String rBtn = "确定";
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRClick(DialogInterface.OnClickListener click) {
            rClick = click;
            return this;
        }

        public Builder setLClick(DialogInterface.OnClickListener click) {
            lClick = click;
            return this;
        }

        public Builder setRText(String rText) {
            rBtn = rText;
            return this;
        }

        public Builder setLText(String lText) {
            lBtn = lText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIsCancel(boolean isCancel) {
            this.isCancel = isCancel;
            return this;
        }

        /**
         * Passes the context given to the Builder, so an activity context makes that activity the
         * dialog's owner.
         */
        public void create() {
            getInstance().create(context, this);
        }
    }

}
