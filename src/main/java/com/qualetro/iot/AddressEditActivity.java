/*
 * Form for creating or editing an address record: name, mobile number, province/city/district,
 * detail address and a default flag. When an AddressList arrives in the "address" intent extra,
 * the fields are prefilled and save posts an update carrying its RID. Otherwise the detail field
 * starts from the stored HOUSING value and save posts an add. refreshCity stores the three region
 * parts that save sends later. The server reply comes back through OnResponse; on code "101" it
 * closes this screen and SaleDetailsConfirmOrderActivity.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.MyActivityManager;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.CitySelectWindow;
import com.qualetro.iot.view.SwitchButton;
import com.qualetro.iot.vo.AddressList;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("InlinedApi")
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private static final String TAG = "AddressEditActivity";
    private EditText et_consignee, et_contact, et_details_address;
    private TextView et_region;

    private SwitchButton sb_set_default;

    /**
     * ISDEFAULT holds "T" or "F" and is flipped by the switch listener. The region strings start
     * empty and are sent empty if no region is ever set.
     */
    private String ISDEFAULT = "F", PROVINCE = "", CITY = "", DISTRICT = "";
    private AddressList address;
    /**
     * Built in a field initializer, so it exists as soon as the activity is constructed, before
     * onCreate.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_activity_layout);
        initView();
        initData();
    }

    protected void initView() {
        // A null value means add mode. A non-null value controls the prefill here, the RID and the
        // choice of update endpoint in save.
        address = (AddressList) getIntent().getSerializableExtra("address");
        sb_set_default = (SwitchButton) findViewById(R.id.sb_set_default);
        findViewById(R.id.rel_region).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_region = (TextView) findViewById(R.id.et_region);
        et_details_address = (EditText) findViewById(R.id.et_details_address);
        sb_set_default.setOn(false);
        sb_set_default.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    ISDEFAULT = "T";
                } else {
                    ISDEFAULT = "F";
                }

            }
        });
        if (address != null) {
            et_contact.setText(address.getMOBILE());
            et_consignee.setText(address.getNAME());
            et_details_address.setText(address.getADDRESS());
            refreshCity(address.getPROVINCE(), address.getCITY(), address.getDISTRICT());
            // Only the exact string "T" turns the switch on.
            if ("T".equals(address.getISDEFAULT())) {
                sb_set_default.setOn(true);
            } else {
                sb_set_default.setOn(false);
            }
        }
    }

    protected void initData() {
        // Prefills the stored housing address only when a new address is being created.
        if (address == null) {
            et_details_address.setText(PrefrenceUtils.getStringUser("HOUSING", this));
        }
    }

    protected void save() {
        // This local shadows the field of the same name; the field is reached through this.address
        // further down.
        String address = et_details_address.getText().toString();

        String contact = et_contact.getText().toString();
        String consignee = et_consignee.getText().toString();
        // Removes every space, inner ones included, before the emptiness checks. Input made only
        // of spaces is therefore rejected, and "Room 5" is sent as "Room5".
        address = address.replace(" ", "");
        contact = contact.replace(" ", "");
        consignee = consignee.replace(" ", "");
        // Checks run in order: detail address, then name, then phone. Only the first failure is
        // reported and nothing is sent.
        if(address.equals("")){
            ToastUtil.showMessage(this, "详细地址不能为空");
        }else if (consignee.equals("")){
            ToastUtil.showMessage(this, "收货人姓名不能为空");
        }else if (contact.equals("")){
            ToastUtil.showMessage(this, "联系电话不能为空");
        }else {
            String operId = PrefrenceUtils.getStringUser("OPERID", this);
            String timestamp = System.currentTimeMillis() + "";
            RequestParams params = new RequestParams();
            params.addBodyParameter("NAME", consignee);         //  收货人
            params.addBodyParameter("MOBILE", contact);         //  联系方式
            params.addBodyParameter("PROVINCE", PROVINCE);          //  省份
            params.addBodyParameter("CITY", CITY);                  //  城市
            params.addBodyParameter("DISTRICT", DISTRICT);          //  区县
            params.addBodyParameter("ISDEFAULT", ISDEFAULT);        //  是否默认
            params.addBodyParameter("ADDRESS", address);            //  详细地址
            params.addBodyParameter("OPERID", operId);
            params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));              //  用户编号
            // An edit signs with operId and sends RID; an add signs with the contact phone. Both
            // use the same timestamp that is sent, and both use request id 1.
            if (this.address != null) {
                String key = c2BHttpRequest.getKey(operId+"", timestamp);
                params.addBodyParameter("FKEY", key);//签名
                params.addBodyParameter("TIMESTAMP", timestamp);        //  时间戳
                params.addBodyParameter("RID", this.address.getRID() + "");
                c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appOto/updateRecevieAdrr.do", params, 1);
            } else {
                String key = c2BHttpRequest.getKey(contact+"", timestamp);
                params.addBodyParameter("FKEY", key);//签名
                params.addBodyParameter("TIMESTAMP", timestamp);        //  时间戳
                c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appOto/addRecevieAdrr.do", params, 1);
            }
        }


    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Handles a picked contact: reads display_name and _id from the returned URI, then
            // queries the phone table by that contact id. When there are several rows, the last
            // one wins for both name and phone.
            case 1:
                if (intent != null) {
                    Uri uri = intent.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    String CONSIGNEE = "";
                    String PHONE = "";
                    while (cursor.moveToNext()) {
                        int nameFieldColumnIndex = cursor.getColumnIndex("display_name");
                        CONSIGNEE = cursor.getString(nameFieldColumnIndex);
                        String ContactId = cursor.getString(cursor.getColumnIndex("_id"));
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
                        while (phone.moveToNext()) {
                            PHONE = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        }
                    }
                    cursor.close();
                    // Either branch overwrites what the user typed, clearing the field when the
                    // contact had no name.
                    if (!"".equals(CONSIGNEE)) {
                        et_consignee.setText(CONSIGNEE);
                    } else {
                        et_consignee.setText("");
                    }
                    if (!"".equals(PHONE)) {
                        // Spaces are stripped from the number so it matches the format save sends.
                        et_contact.setText(PHONE.replace(" ", ""));
                    } else {
                        et_contact.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.rel_region:
                // Opens the region picker anchored to the tapped row.
                new CitySelectWindow(this, v);
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields. The label joins the parts with single spaces, so "A", "B",
     * "C" display as "A B C".
     */
    public void refreshCity(String PROVINCE, String CITY, String DISTRICT) {
        this.PROVINCE = PROVINCE;
        this.CITY = CITY;
        this.DISTRICT = DISTRICT;
        et_region.setText(PROVINCE + " " + CITY + " " + DISTRICT);
    }
    BaseModel baseModel;
    @Override
    public void OnResponse(String result, int requestCode) {
        // A null result or an unparsable body is ignored without any message.
        if(result != null){
            baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
                // On code "101", the manager kills the SaleDetailsConfirmOrderActivity instance,
                // then this screen finishes and shows the server message; any other code only
                // shows the message.
                if ("101".equals(baseModel.getCode())){
                    MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
                    finish();
                    ToastUtil.showMessage(this, baseModel.getMsg());
                }else {
                    ToastUtil.showMessage(this, baseModel.getMsg());
                }
            }
        }
    }

}
