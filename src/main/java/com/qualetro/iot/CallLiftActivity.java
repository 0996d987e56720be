/*
 * Sends a lift call for the stored device when the user taps up or down, and shows a toast with
 * the result. Each tap highlights the tapped button, stores the direction code and calls callLift,
 * which builds a signed form POST from saved preferences and the current time. C2BHttpRequest
 * hands the reply back to OnResponse through the HttpListener interface, tagged with request id 1.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 呼叫电梯
 */
public class CallLiftActivity extends AppCompatActivity implements HttpListener {


    /**
     * Built with this activity as both the context and the listener, so server replies arrive in
     * OnResponse.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    private CircleImageView up;
    private CircleImageView down;
    private String direction;
    private static final String ACTION = "landing";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_lift);
        c2BHttpRequest.setShow(false);
        up = (CircleImageView) findViewById(R.id.up);
        down = (CircleImageView) findViewById(R.id.down);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" asks for the floor saved in preferences; swapping both backgrounds marks up
                // as the active button and resets down.
                direction = "2";
                up.setBackground(getResources().getDrawable(R.drawable.to_up));
                down.setBackground(getResources().getDrawable(R.drawable.down));
                callLift(direction);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" calls the lift to floor 1; the backgrounds flip so only the down button
                // looks selected.
                direction = "1";
                up.setBackground(getResources().getDrawable(R.drawable.up));
                down.setBackground(getResources().getDrawable(R.drawable.to_down));
                callLift(direction);
            }
        });
    }

    public void callLift(String direction) {
        String DEVICEID = PrefrenceUtils.getStringUser("DEVICEID", this);
        String FLOOR = PrefrenceUtils.getStringUser("FLOOR", this);
        RequestParams params = new RequestParams();
        // The same timestamp string feeds getKey and the TIMESTAMP field, so the key and the sent
        // time always match; string concatenation turns a null DEVICEID into the text "null" for
        // the key.
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(DEVICEID + "", timestamp);
        params.addBodyParameter("FKEY", FKEY);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("GROUPID", DEVICEID);
        // For "1" USERDATA is fixed at "1", for "2" it is the saved FLOOR, and any other value
        // sends no USERDATA at all.
        if (direction.equals("1")) {
            params.addBodyParameter("USERDATA", "1");
        } else if (direction.equals("2")) {
            params.addBodyParameter("USERDATA", FLOOR);
        }
        params.addBodyParameter("DIRECTION", direction);//1代表呼叫1楼；2代表呼叫用户填写的楼层
        c2BHttpRequest.postHttpResponse("http://203.0.113.20/hxcloud/appSend2device/" + ACTION + ".do", params, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result shows nothing. Code 101 shows the success toast, while 201 or a body that
        // fails to parse shows the failure toast; any other code is ignored without a message.
        if (result != null) {
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null && baseModel.getCode().equals("101")) {
                Toast.makeText(this,"呼梯成功，请等待",Toast.LENGTH_SHORT).show();
            } else if (baseModel == null || baseModel.getCode().equals("201")) {
                Toast.makeText(this,"呼梯失败，请等待",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
