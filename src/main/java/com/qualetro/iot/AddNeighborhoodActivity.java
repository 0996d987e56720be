/*
 * Lets the user compose a post of text plus up to nine images and upload it as one multipart form.
 * onCreate sets up the request helper, the views and the listeners. The image button opens a
 * selector whose result arrives in onActivityResult and replaces the shared path list; the submit
 * button sends that list together with the edited text. The upload builds an OkHttp request on a
 * background thread, and its callbacks switch back to the UI thread to dismiss the loading dialog
 * and then either finish or show a message.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.cropimage.ImageConfig;
import com.qualetro.cropimage.ImageSelector;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.GlideLoader;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddNeighborhoodActivity extends BaseActivity implements HttpListener,View.OnClickListener{
    private ImageView ivAdd;
    private ImageView ivBack;
    private TextView tvAdd;
    private LinearLayout llContainer;
    private EditText etContent;
    private TextView number;

    /**
     * Absolute paths of the chosen images. Only onActivityResult fills it; the selector receives
     * it as the current selection, and the upload thread reads it to attach one "file" part per
     * entry.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Used here only for getKey when signing the upload; this activity is registered as its
     * listener.
     */
    private C2BHttpRequest c2BHttpRequest;
    private ImageConfig imageConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_neighborhood);
        // Must exist before any click reaches addNeighborhood, which calls getKey on it.
        c2BHttpRequest = new C2BHttpRequest(this,this);
        initView();
        initEvent();
    }
    private void initView() {
        ivAdd = (ImageView) this.findViewById(R.id.iv_add);
        llContainer = (LinearLayout) this.findViewById(R.id.llContainer);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        tvAdd = (TextView) this.findViewById(R.id.add_neighborhood);
        number = (TextView) this.findViewById(R.id.number_tx);
        etContent = (EditText) this.findViewById(R.id.et_content);
    }
    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        etContent.addTextChangedListener(mTextWatcher);
    }

    /**
     * Left empty because the post goes out through OkHttp directly, not through c2BHttpRequest.
     */
    @Override
    public void OnResponse(String result, int reqId) {

    }
    private CharSequence temp;//监听前的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows start + count, the offset just past the changed range, not the
            // total length: typing one character at offset 5 sets it to 6.
            int i = start + count;
            number.setText(String.valueOf(i));
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // The limit is checked against temp, the text captured in beforeTextChanged. When it
            // is over 200, the single character before the cursor (editStart - 1 up to editEnd) is
            // removed, and the counter is then reset from the real length.
            if (temp.length() > 200) {
                DisplayToast("你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                number.setText(String.valueOf(s.length()));
                // Puts the cursor back at the start position recorded before the deletion.
                etContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_neighborhood:
                // Sending is refused only when the text is empty and no image is chosen, so either
                // one alone is enough. The text is not trimmed, so spaces count as content.
                if (etContent.getText().toString().equals("") && path.size() <= 0) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addNeighborhood();
                }
                break;
            case R.id.iv_add:
                // The config is rebuilt on every tap. Passing path as pathList hands the current
                // selection to the selector, and requestCode(1) must match the check in
                // onActivityResult.
                imageConfig = new ImageConfig.Builder(new GlideLoader())
                        // 沉浸式状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.theme_color))
                        // 标题栏背景颜色
                        .titleBgColor(getResources().getColor(R.color.theme_color))
                        // 提交按钮字体的颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题文字颜色
                        .titleTextColor(getResources().getColor(R.color.white))
                        // 开启多选
                        .mutiSelect()
                        // 多选图片的时候 设置 数量
                        .mutiSelectMaxSize(9)
                        .setContainer(llContainer, 4, true)
                        // 已选择的图片
                        .pathList(path)
                        // 保存文件的路径
                        .filePath("/temp")
                        // 开启拍照功能
                        .showCamera()
                        .requestCode(1)
                        .build();
                ImageSelector.open(this, imageConfig);   // 开启图片选择器
                break;
        }
    }
    private void addNeighborhood(){
        // This dialog is dismissed on the UI thread in every callback branch below: failure, HTTP
        // error and success.
        Util.showLoadDialog(AddNeighborhoodActivity.this, "请求中,请稍候...");
        // Builds the body off the main thread, including the read of etContent's text.
        new Thread() {
            @Override
            public void run() {
                // All timeouts are in seconds: 1500 to connect, 2000 to write and read.
                OkHttpClient.Builder  builder = new OkHttpClient.Builder().connectTimeout(1500, TimeUnit.SECONDS)
                        .writeTimeout(2000, TimeUnit.SECONDS)
                        .readTimeout(2000, TimeUnit.SECONDS);
                OkHttpClient mOkHttpClient = builder.build();
                MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Adds one part per selected path, all under the field name "file", each using the
                // file's own name and the fixed media type image/jpg.
                for (int i = 0; i < path.size(); i ++) {
                    File file = new File(path.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    mBuilder.addFormDataPart("file", file.getName(), fileBody);
                }
                String content = etContent.getText().toString();
                // The community id and user id come from stored user preferences.
                String COMMUNITYID=PrefrenceUtils.getStringUser("COMMUNITYID",AddNeighborhoodActivity.this);
                String userId = PrefrenceUtils.getStringUser("userId",getApplicationContext());
                String time = System .currentTimeMillis()+"";
                // The signature is computed from userId and the same time string that is sent as
                // TIMESTAMP, so the two must come from this one value.
                String key = c2BHttpRequest.getKey(userId+"",time);
                mBuilder.addFormDataPart("FKEY",key);//签名
                mBuilder.addFormDataPart("USERID",userId);
                mBuilder.addFormDataPart("COMMUNITYID",COMMUNITYID);
                mBuilder.addFormDataPart("TIMESTAMP",time);//时间戳
                // TYPE and OPERAUTH are sent as fixed values on every post.
                mBuilder.addFormDataPart("TYPE","1");
                mBuilder.addFormDataPart("OPERAUTH","0");
                mBuilder.addFormDataPart("CONTENTINFO", content);//发布内容
                RequestBody mBody = mBuilder.build();
                //创建一个请求对象
                Request request = new Request.Builder()
                        .url("http://203.0.113.7/hxcloud/appcf/addUfrienddatas.do")
                        .post(mBody)
                        .build();
                // enqueue returns at once and the callbacks run on OkHttp's threads, so this
                // thread ends right after the call.
                mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                // Shows the exception text as the error message.
                                Toast.makeText(AddNeighborhoodActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the callback thread, before switching to the UI
                        // thread; the final copies are what the Runnable captures.
                        final String bodyStr = response.body().string();
                        final boolean ok = response.isSuccessful();
                        //在主线程中处理结果
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a successful HTTP status leads to parsing. If parsing
                                // returns null, the dialog is still dismissed but no message is
                                // shown.
                                if (ok) {
                                    Util.dismissLoadDialog();
                                    BaseModel baseModel = DataPaser.json2Bean(bodyStr, BaseModel.class);
                                    if (baseModel != null) {
                                        // Code "101" sets the static refresh flag on
                                        // NeighborhoodActivity, closes this screen and shows the
                                        // server message. Any other code only shows the message
                                        // and keeps the form open.
                                        if ("101".equals(baseModel.getCode())){
                                            NeighborhoodActivity.isRefresh= true;
                                            finish();
                                            DisplayToast(baseModel.getMsg());
                                        }else {
                                            DisplayToast(baseModel.getMsg());
                                        }
                                    }
                                } else {
                                    Util.dismissLoadDialog();
                                    // For a non-success HTTP status, the raw response body is
                                    // shown in the toast.
                                    Toast.makeText(AddNeighborhoodActivity.this, "server " + "error : " + bodyStr, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
            }
        }.start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the selector opened in onClick. Once a result arrives, the add button
        // is hidden and the thumbnail container is shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ivAdd.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            List<String> pathList = data.getStringArrayListExtra(
                    "select_result");
            // Clearing first makes path match the returned list exactly, so repeated selections do
            // not duplicate entries.
            path.clear();
            path.addAll(pathList);

        }
    }

}
