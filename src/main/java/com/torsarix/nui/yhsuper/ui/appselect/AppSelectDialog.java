/*
 * Wraps an AlertDialog whose body is a caller-supplied layout listing apps, each with its own add
 * button, plus an add-all button and a close icon. The constructor inflates the layout and creates
 * the dialog, bindAppList wires the list adapter, buttons and back key to an AppSelectListener,
 * and show and dismiss toggle visibility. bindAppList looks views up by id inside the inflated
 * layout, so that layout must contain lv_commapp_first_addApps, bt_comm_addAllApps and
 * iv_close_btn. None of the buttons closes the dialog itself; each callback hands data to the
 * listener, which decides what happens next.
 */
package com.torsarix.nui.yhsuper.ui.appselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.BaseAdapter;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;
import com.selrinor.gameutil.R;

import java.util.List;

public class AppSelectDialog {
    private final AlertDialog dialog;
    private final View contentView;
    private final Context context;

    /**
     * The layout is inflated once here, so the views bindAppList finds later are the same
     * instances the window shows.
     */
    public AppSelectDialog(Context context, int resId) {

        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout_* attributes on the layout's root are not applied
        // by this call.
        contentView = mInflater.inflate(resId, null);

        // create() builds the dialog without showing it; the custom content is attached in show().
        dialog = new AlertDialog.Builder(context, R.style.theme_dialog_no_title).create();
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    /**
     * Returns early when the dialog is already visible, so a second call neither re-shows it nor
     * resets its content.
     */
    public void show() {
        if (isShowing()) return;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // AlertDialog installs its own content during its first show(), so the custom view is set
        // afterwards to replace it.
        if (contentView != null) {
            Window window = dialog.getWindow();
            window.setContentView(contentView);
        }

    }

    /**
     * Calling it again replaces the adapter and every listener. The same list reference is
     * captured by every callback, and each callback skips the call when listener is null.
     */
    public void bindAppList(final List<AppInfoBean> list, final AppSelectListener listener) {

        ListView listView = contentView.findViewById(R.id.lv_commapp_first_addApps);
        Button bt = contentView.findViewById(R.id.bt_comm_addAllApps);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddAll(list);
            }
        });

        contentView.findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDismiss(list);
            }
        });


        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero rows, so getItem and getView are never asked for a row.
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is ignored, so each row gets
                // its own click listener.
                final View item = LayoutInflater.from(context)
                        .inflate(R.layout.item_app_select, null);
                ImageView iv = item.findViewById(R.id.iv_appIcon);

                TextView tv = item.findViewById(R.id.tv_appName);

                Button btn = item.findViewById(R.id.bt_addApp);

                // Captured as final so the row's click listener reports the entry this row was
                // built for.
                final AppInfoBean info = list.get(position);

                iv.setImageDrawable(info.appIcon);
                tv.setText(info.appName);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAddApp(info);
                    }
                });

                return item;
            }
        };

        listView.setAdapter(adapter);

        // Replaces any key listener already set on the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean block = false;
                // Only the back key is blocked; every other key leaves block false and is handled
                // by the dialog as usual.
                switch (keyCode) {

                    case KeyEvent.KEYCODE_BACK:
                        //拦截返回键
                        block = true;
                        break;
                }
                // One back press yields a DOWN and an UP event; both are consumed, but acting only
                // on UP calls onBackPressed once per press.
                if (block && event.getAction() == KeyEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onBackPressed(list);
                    }
                }
                return block;
            }
        });
    }


    /**
     * Does nothing when the dialog is not showing, so it can be called repeatedly.
     */
    public void dismiss() {
        if (!isShowing()) return;
        dialog.dismiss();

    }


    /**
     * Each method except onAddApp receives the whole list passed to bindAppList; onAddApp receives
     * only the tapped entry.
     */
    public interface AppSelectListener {
        void onAddApp(AppInfoBean info);

        void onDismiss(List<AppInfoBean> others);

        void onBackPressed(List<AppInfoBean> others);

        void onAddAll(List<AppInfoBean> others);
    }
}
