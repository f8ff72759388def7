package com.selrinor.da.nui.jsbridge;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    /** An AlertDialog already shown with the given layout, so its views can be found at once. */
    public static AlertDialog createDialog(Context context, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The content view is set after show, so the layout replaces what show installed and its
        // views exist on return.
        dialog.show();
        dialog.getWindow().setContentView(layoutId);
        return dialog;
    }
}
