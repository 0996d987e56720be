/*
 * Shows a two-button dialog that hands a stored list position, plus an id, name and image index
 * for the confirm button, to a listener supplied by the caller. The caller fills these values and
 * the listener through the setters before the user clicks. initView wires both buttons to onClick,
 * which picks the callback by view id and dismisses the dialog once a listener has been called.
 */
package com.qualetro.iot.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualetro.iot.R;

public class EditAndDelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set at construction; initView replaces the layout's title text only when this is 2, and any
     * other value keeps the layout's title.
     */
    private int index;
    private TextView title;
    /**
     * Returned unchanged to whichever listener method a click triggers.
     */
    private int position;
    private TextView cancel, sure;
    private double remaining;
    private onCheckedChanged listener;
    private String rid; // 卡位id nameVal 设备昵称 ， imgIndex 图片下标
    private String nameVal;
    private int imgIndex;

    public EditAndDelDialog(Context context, int themeResId, int Index) {
        super(context, themeResId);
        this.index = Index;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setNameVal(String nameVal) {
        this.nameVal = nameVal;
    }

    public void setImgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_editordel_layout);
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        switch (index){
            case 2:
                title.setText("选择操作");
                break;
        }
    }

    @Override
    protected void initData() {

    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // With no listener set, neither button does anything and the dialog stays open.
                if (listener != null) {
                    listener.getChoiceData(position);
                    dismiss();
                }
                break;
            case R.id.sure:
                if (listener != null) {
                    // Passes the values last given to the setters; any never set arrive as null or
                    // 0.
                    listener.goEditWindow(position, v, rid, nameVal, imgIndex);
                    dismiss();
                }
                break;
        }
    }

    public void setPrice(double remaining) {
        this.remaining = remaining;
    }

    /**
     * getChoiceData answers the cancel button and goEditWindow the sure button, and each receives
     * the stored position.
     */
    public interface onCheckedChanged {
        void getChoiceData(int position);

        void goEditWindow(int position, View v, String rid, String nameVal, int imgIndex);
    }
}
