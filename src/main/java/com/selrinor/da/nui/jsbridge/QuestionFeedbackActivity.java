/*
 * Help screen with two entries and a back button. One entry opens the community URL in a browser,
 * the other starts FeedbackActivity, and back finishes the screen. initView only looks up the
 * views, and initData wires the listeners and sets the title, so initData depends on initView
 * having run first.
 */
package com.selrinor.da.nui.jsbridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.IUiInfo;

public class QuestionFeedbackActivity extends BaseActivity implements View.OnClickListener, IUiInfo {

    private TextView commQuestionView;
    private TextView feedbackView;

    private TextView titleView;
    private ImageView backButton;

    private void openFeedbackPage(){
        startActivity(new Intent(context,FeedbackActivity.class));
    }

    @Override
    public String getUiName() {
        // Also used as the toolbar title and as the activity key of the exposure event.
        return "官方Q群:123456789";
    }

    @Override
    protected View getLayoutView() {
        // Reports a UI exposure event each time the layout is built.
        BiReport.builder().putKey("da_activity",getUiName()).apply("da_ui_exposure");
        return LayoutInflater.from(context).inflate(R.layout.activity_question_and_feedback,null);
    }

    @Override
    protected void initData() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        commQuestionView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        titleView.setText(getUiName());
    }

    @Override
    protected void initView() {
        commQuestionView = findViewById(R.id.tv_comm_question);
        feedbackView = findViewById(R.id.tv_feedback);
        titleView = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing.
        int id = v.getId();
        switch (id){
            case R.id.tv_comm_question:
                BrowserLauncher.open(context, UrlConstants.COMMUNITY_URL);
                break;
            case R.id.tv_feedback :
                openFeedbackPage();
                break;
            case R.id.iv_back :
                finish();
                break;
            default:
                break;
        }
    }
}
