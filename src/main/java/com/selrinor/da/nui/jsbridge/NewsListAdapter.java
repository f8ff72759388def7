/*
 * Adapts a list of NewsBean to rows that each show one title.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.MessageBean.DataBean.NewsBean;

import java.util.List;

/**
 * Rows of the news list nested in a message: one title per item.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> data;

	public NewsListAdapter(Context mContext, List<NewsBean> mData) {
		context = mContext;
		data = mData;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView offers one and inflates only otherwise; the
		// layout's root must be a TextView, since the row is cast directly.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
		}
		((TextView) convertView).setText(data.get(position).getTitle());
		return convertView;
	}
}
