/*
 * Shows the user's stored number and lets them tap its row to type a new one in a dialog. onCreate
 * inflates the layout, initView binds the views and routes both clicks to this activity, then
 * initData fills the label from preferences under the key "MOBILE". The dialog only reports the
 * typed text back in a toast.
 */
package com.qualetro.iot;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.util.PrefrenceUtils;

/**
 * 固定电话
 */
public class FixedPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvCurrentNumber;
    private LinearLayout currentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_phone);
        // initView must run first, because initData writes into tvCurrentNumber, which is null
        // until initView binds it.
        initView();
        initData();
    }

    private void initData() {
        String NUMBER = PrefrenceUtils.getStringUser("MOBILE", this);
        tvCurrentNumber.setText(NUMBER);
    }

    private void initView() {
        currentLayout = (LinearLayout) findViewById(R.id.current_layout);
        tvCurrentNumber = (TextView) findViewById(R.id.tv_current_number);
        ivBack = (ImageView) findViewById(R.id.regis_back);
        ivBack.setOnClickListener(this);
        currentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the number row register this listener; any other id falls
        // through and does nothing.
        switch (view.getId()){
            case R.id.regis_back:
                finish();
                break;
            case R.id.current_layout:
                // A new field is built on every tap and declared final so the anonymous button
                // listener can read it.
                final EditText editText = new EditText(this);
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(this);
                inputDialog.setTitle("修改固话").setView(editText);
                inputDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Empty input shows a fixed message for a long time; otherwise the
                                // typed text is shown briefly.
                                if(editText.getText().toString().equals("")){
                                    Toast.makeText(FixedPhoneActivity.this, "ssss",
                                            Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(FixedPhoneActivity.this, editText.getText().toString(),
                                            Toast.LENGTH_SHORT).  show();}
                            }
                        }).setNegativeButton("CANCEL",
                        null).show();
                break;
        }
    }
}
