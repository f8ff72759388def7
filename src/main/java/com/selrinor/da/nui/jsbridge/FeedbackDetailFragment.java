/*
 * Fills a single TextView with a label followed by the cat_id argument.
 */
package com.selrinor.da.nui.jsbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrinor.gameutil.R;

/**
 * Detail page of a feedback reply, shown in ShowActivity; "cat_id" is the reply's feedback type.
 */
public class FeedbackDetailFragment extends Fragment {

    public FeedbackDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_feedback_detail must be a TextView, or this cast throws.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_feedback_detail, container, false);
        Bundle args = getArguments();
        // Missing arguments or a missing cat_id show the label with nothing after it.
        String catId = args == null ? null : args.getString("cat_id");
        view.setText("反馈类型：" + (catId == null ? "" : catId));
        return view;
    }
}
