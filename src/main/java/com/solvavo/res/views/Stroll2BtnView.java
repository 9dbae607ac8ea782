/*
 * Compound view that inflates a two-button layout into itself and lets callers attach separate
 * click listeners to the left and right buttons.
 */
package com.solvavo.res.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvavo.res.R;

public class Stroll2BtnView extends LinearLayout {

    public Stroll2BtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_2_btn, this);
        init();
    }

    /**
     * Must run after inflation, since both setters use the buttons found here.
     */
    private void init() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
    }

    public void setLeftBtnOnClick(View.OnClickListener l){
        btn_left.setOnClickListener(l);
    }

    public void setRightBtnOnClick(View.OnClickListener l) {
        btn_right.setOnClickListener(l);
    }

    private Button btn_left, btn_right;

}
