// Stand-in for MaterialDialogs (it needs support libraries that Maven Central lacks): an AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog {
    public static class Builder extends AlertDialog.Builder {
        private CharSequence positiveText;
        private DialogInterface.OnClickListener onPositive;

        public Builder(Context context) {
            super(context);
        }

        public Builder title(int title) {
            setTitle(title);
            return this;
        }

        public Builder content(int content) {
            setMessage(content);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder onPositive(DialogInterface.OnClickListener callback) {
            onPositive = callback;
            return this;
        }

        /**
         * Here show returns a platform AlertDialog, unlike MaterialDialogs, where show builds and
         * returns a MaterialDialog.
         */
        @Override
        public AlertDialog show() {
            setPositiveButton(positiveText, onPositive);
            return super.show();
        }
    }
}
