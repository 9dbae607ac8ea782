/*
 * Shows text capped at three lines with a tappable label that switches between the full text and
 * the three-line cut. setContent stores the text, sets mState to EXPAND and clears flag. The next
 * onLayout then runs one line-count check: short text hides the label, and long text posts
 * InnerRunnable, which changes maxLines and the label and advances mState. Clicking the label only
 * clears flag and requests layout, so each switch happens after a layout pass.
 */
package com.solvavo.res.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.res.R;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final String MORE_EXPAND = "全文";
    private static final String MORE_SHRINK = "收起";
    private static final int MAX_LINE = 3;
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    private static final int COLLAPSIBLE_STATE_EXPAND = 1;
    private static final int COLLAPSIBLE_STATE_SHRINK = 2;

    private TextView tv_content;
    private TextView tv_more;
    private int mState;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.textview_collapsible, this);
        init();
    }

    private void init() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
    }

    public void setContent(String text) {
        tv_content.setText(text);
        // Setting EXPAND here makes the first toggle collapse the text to MAX_LINE lines and show
        // "全文". Clearing flag has the next layout check the new text's line count.
        mState = COLLAPSIBLE_STATE_EXPAND;
        flag = false;
        requestLayout();//需要重新布局
    }

    /**
     * Becomes true once the line count has been checked for the current content or click. onLayout
     * can run many times, and this keeps it to one switch per clear.
     */
    private boolean flag;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!flag) {//没有进行过行数判断
            flag = true;
            //在onlayout中会多次回调此方法，进行判断，如果当前最大行数小于限定行数，则说明内容行数少，不需要全文
            if (tv_content.getLineCount() <= MAX_LINE) {
                // With mState at NONE, InnerRunnable would change nothing if it ran.
                mState = COLLAPSIBLE_STATE_NONE;
                tv_more.setVisibility(View.GONE);
                tv_content.setMaxLines(MAX_LINE + 1);
            } else {//内容超过限定行数，需要显示“全文”
                // Posting puts the maxLines change after this layout pass ends;
                // TextView.setMaxLines then asks for a new layout itself.
                post(new InnerRunnable());
            }
        }
    }

    @Override
    public void onClick(View v) {
        flag = false;
        requestLayout();
    }



    class InnerRunnable implements Runnable {
        @Override
        public void run() {
            // Example: after setContent with five-line text, mState is EXPAND, so the first run
            // cuts the text to three lines, shows 全文 and sets SHRINK; a click then restores all
            // lines and shows 收起.
            if (mState == COLLAPSIBLE_STATE_SHRINK) {
                tv_content.setMaxLines(Integer.MAX_VALUE);
                tv_more.setVisibility(View.VISIBLE);
                tv_more.setText(MORE_SHRINK);
                mState = COLLAPSIBLE_STATE_EXPAND;
            } else if (mState == COLLAPSIBLE_STATE_EXPAND) {
                tv_content.setMaxLines(MAX_LINE);
                tv_more.setVisibility(View.VISIBLE);
                tv_more.setText(MORE_EXPAND);
                mState = COLLAPSIBLE_STATE_SHRINK;
            }
        }
    }

}
