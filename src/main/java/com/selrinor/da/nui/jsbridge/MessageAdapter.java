/*
 * Binds a list of message beans to rows of three kinds, chosen by each bean's type string: news
 * rows show a time and an embedded list of news items, feedback rows open a detail screen, and
 * text rows open a link. getItemViewType maps the string to 0, 1 or 2, and getView switches on
 * that number to inflate a row or reuse a recycled one through its view holder. setListHeight
 * stretches the embedded list so every item shows inside the outer row. addData appends to the
 * list the adapter was built with and refreshes the rows.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.MessageBean.DataBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so addData also changes the list the caller passed in.
	 */
	private List<DataBean> data;

	/**
	 * getView switches on the literals 0, 1 and 2, so these values must stay in step with it.
	 */
	private int TYPE_NEWS = 0;
	private int TYPE_FEEDBACK = 1;
	private int TYPE_TEXT = 2;

	public MessageAdapter(Context mContext, List<DataBean>
									  mData) {
		context = mContext;
		data = mData;
	}

	/**
	 * Builds and measures each row with unspecified size (both specs 0), sums the heights and adds
	 * one divider per gap. For example, three 40 px rows with 1 px dividers give 122 px, which
	 * lets a nested ListView show every item without scrolling.
	 */
	public void setListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public void addData(List<DataBean> newData) {
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three recycled types; the -1 that getItemViewType can return matches AdapterView's
		// ignore type, so such rows are never recycled.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		switch (data.get(position).getType()) {
			case "news":
				return TYPE_NEWS;
			case "feedback":
				return TYPE_FEEDBACK;
			case "text":
				return TYPE_TEXT;
			default:
				// An unknown type returns -1; getView then gives it an empty row.
				return -1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type is used; convertView is recycled only among rows of
		// the same type, so each tag cast finds the matching holder class.
		NewsViewHolder newsViewHolder = null;
		FeedbackViewHolder feedbackViewHolder = null;
		ReplyViewHolder replyViewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
			case 0:
				if (convertView == null) {
					newsViewHolder = new NewsViewHolder();
					convertView = LayoutInflater.from(context).inflate
							(R.layout.item_layout_image_text,
									null);
					newsViewHolder.time = convertView.findViewById(R.id
							.tv_message_time);
					newsViewHolder.newsList = convertView.findViewById(R.id
							.lv_item_message);

					convertView.setTag(newsViewHolder);
				} else {
					newsViewHolder = (NewsViewHolder) convertView.getTag();
				}
				String time = TimeUtil.formatTime(data.get(position)
						.getCreate_time());
				newsViewHolder.time.setText(time);

				final List<DataBean.NewsBean> newsList =
						data.get(position).getNews();
				// A new inner adapter is set on every bind, then the inner list is resized to its
				// new item count.
				newsViewHolder.newsList.setAdapter(new NewsListAdapter(context, newsList));
				setListHeight(newsViewHolder.newsList);
				break;
			case 1:
				// Feedback and text rows share the reply layout but keep separate holder classes
				// and view types.
				if (convertView == null) {
					feedbackViewHolder = new FeedbackViewHolder();
					convertView = LayoutInflater.from(context).inflate
							(R.layout.item_layout_reply,
									null);
					feedbackViewHolder.time = convertView.findViewById(R.id
							.tv_reply_time);
					feedbackViewHolder.title = convertView.findViewById(R.id
							.tv_reply_title);
					feedbackViewHolder.content = convertView.findViewById(R.id
							.tv_reply_content);
					convertView.setTag(feedbackViewHolder);
				} else {
					feedbackViewHolder = (FeedbackViewHolder) convertView.getTag();
				}
				String feedbackTime = TimeUtil.formatTime(data.get(position).getCreate_time
						());
				feedbackViewHolder.time.setText(feedbackTime);
				feedbackViewHolder.title.setText(data.get(position).getFeedback().getTitle());
				feedbackViewHolder.content.setText(data.get(position).getFeedback().getContent());
				// The listener is replaced on every bind, and it reads the data when clicked, so a
				// recycled row opens the item now at this position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, ShowActivity.class);
						// The fragment class goes as a Serializable extra, next to the cat_id
						// bundle and the toolbar title.
						intent.putExtra("SHOWACTIVITY_CLASS", FeedbackDetailFragment.class);
						Bundle bundle = new Bundle();
						String fbType = data.get(position).getFeedback().getFeedback_type();
						bundle.putString("cat_id", fbType);
						intent.putExtra("SHOWACTIVITY_BUNDLE", bundle);
						intent.putExtra("TOOLBAR_NAME", data.get(position).getFeedback()
								.getFeedback_title());
						context.startActivity(intent);
					}
				});
				break;
			case 2:
				if (convertView == null) {
					replyViewHolder = new ReplyViewHolder();
					convertView = LayoutInflater.from(context).inflate
							(R.layout.item_layout_reply,
									null);
					replyViewHolder.time = convertView.findViewById(R.id
							.tv_reply_time);
					replyViewHolder.title = convertView.findViewById(R.id
							.tv_reply_title);
					replyViewHolder.content = convertView.findViewById(R.id
							.tv_reply_content);
					convertView.setTag(replyViewHolder);
				} else {
					replyViewHolder = (ReplyViewHolder) convertView.getTag();
				}
				String replyTime = TimeUtil.formatTime(data.get(position).getCreate_time
						());
				replyViewHolder.time.setText(replyTime);
				replyViewHolder.title.setText(data.get(position).getText().getTitle());
				replyViewHolder.content.setText(data.get(position).getText().getContent());
				// Unlike the feedback row, which reads its data when clicked, this row reads the
				// URL when bound.
				final String url = data.get(position).getText().getUrl();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						BrowserLauncher.openUrl(context, url);
					}
				});
				break;
			default:
				// Rows of unknown type get a fresh empty View each time.
				convertView = new View(context);
				break;
		}

		return convertView;
	}

	static class NewsViewHolder {
		private TextView time;
		private ListView newsList;
	}

	static class FeedbackViewHolder {
		private TextView time;
		private TextView title;
		private TextView content;
	}

	static class ReplyViewHolder {
		private TextView time;
		private TextView title;
		private TextView content;
	}
}
