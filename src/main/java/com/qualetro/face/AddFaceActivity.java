/*
 * Lets the user name and classify a captured face, then uploads it. The phone number, unit ID,
 * face image path and face data file path come in as Intent extras, and the community, block and
 * cell IDs come from stored user preferences. A form check gates a multipart POST of these fields
 * and both files. The JSON reply counts as success only when its code is "101", which also flags
 * FaceListActivity to refresh. The activity closes after any reply.
 */
package com.qualetro.face;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.BaseActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.OkHttpUtil;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AddFaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four are filled from Intent extras in getIntentData; faceImg and faceData hold local
     * file paths used for the preview and the upload.
     */
    private String MOBILE, UNITID, faceImg, faceData;
    private EditText etName;
    private ImageView ivFace;
    private TextView tvIdentity;
    /**
     * Holds the identity code "O", "F" or "R" and is set only by the identity dialog, so it stays
     * null until the user picks an entry.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face);
        // Must run before initView, because initView loads the preview from faceImg.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent it = getIntent();
        MOBILE = it.getStringExtra("MOBILE");
        UNITID = it.getStringExtra("UNITID");
        faceImg = it.getStringExtra("IMG");
        faceData = it.getStringExtra("FILE");
        Log.w("1234", MOBILE + "/" + UNITID + "/" + faceImg + "/" + faceData);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvIdentity = findViewById(R.id.tv_identity);
        tvIdentity.setOnClickListener(this);
        findViewById(R.id.btn_commit_face).setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        ivFace = findViewById(R.id.iv_face);
        // Glide loads the preview straight from the local image file, cropped to fill the view.
        Glide.with(this).load(new File(faceImg)).centerCrop().into(ivFace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_identity:
                final String[] items = {"业主", "家属", "租客"};
                AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label is also written to tvIdentity, which is the field the
                        // commit check reads to decide whether an identity was chosen.
                        tvIdentity.setText(items[which]);
                        // The list index maps to a one-letter code; tapping the third label gives
                        // which = 2, so type = "R".
                        switch (which) {
                            case 0:
                                type = "O";
                                break;
                            case 1:
                                type = "F";
                                break;
                            case 2:
                                type = "R";
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;
            case R.id.btn_commit_face:
                // The name is checked before the identity label, and only the first empty one is
                // reported; the upload starts only when both are non-empty.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tvIdentity.getText().toString())) {
                    Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog opens before the request and is dismissed in the response
                    // callback.
                    Util.showLoadDialog(this, "正在上传人脸数据,请稍后...");
                    commitFace();
                }
                break;
            default:
                break;
        }
    }

    private void commitFace() {
        OkHttpUtil okHttpUtil = new OkHttpUtil();
        Map<String, String> map = new HashMap<>();
        map.put("MOBILE", MOBILE);
        map.put("UNITID", UNITID);
        // Community, block and cell IDs are read from saved user preferences, not from the Intent.
        map.put("COMMUNITYID", PrefrenceUtils.getStringUser_("COMMUNITYID", this));
        map.put("BLOCKID", PrefrenceUtils.getStringUser_("BLOCKID", this));
        map.put("CELLID", PrefrenceUtils.getStringUser_("CELLID", this));
        map.put("TYPE", type);
        map.put("NAME", etName.getText().toString());
        // The form fields, the phone number, the face data file and the image file go in one
        // request; only a success callback is handled here.
        okHttpUtil.postMapByFile("http://203.0.113.7/hxcloud/appcity/addFaceFile.do?", map, MOBILE, new File(faceData), new File(faceImg), new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                assert data != null;
                // The dialog is dismissed before parsing, so it closes whatever the reply says.
                Util.dismissLoadDialog();
                Log.w("1234", data);
                BaseModel model = DataPaser.json2Bean(data, BaseModel.class);
                // Only a parsed model whose code is "101" counts as success; a null model or any
                // other code shows the failure toast.
                if (model != null && model.getCode().equals("101")) {
                    Toast.makeText(AddFaceActivity.this, "人脸认证成功", Toast.LENGTH_SHORT).show();
                    // This static flag tells FaceListActivity to reload its list.
                    FaceListActivity.isRefresh = true;
                } else {
                    Toast.makeText(AddFaceActivity.this, "人脸认证失败", Toast.LENGTH_SHORT).show();
                }
                // The activity closes after both the success and the failure branch.
                AddFaceActivity.this.finish();
            }
        });
    }
}
