/*
 * Collects a repair request (title, description, contact phone and name) plus up to four photos,
 * and posts it as a multipart form. initView pre-fills the phone and name from preferences and
 * attaches a watcher that counts the description's characters. Tapping the add image opens
 * ImageSelector with request code 1, and onActivityResult replaces the selected paths with
 * whatever it returns. Submitting first checks that the title and description are filled in.
 * sendProt then builds the upload on a background thread, and its callbacks switch to the UI
 * thread to dismiss the loading dialog and report the result. Code "101" closes the screen;
 * OnResponse handles listener replies the same way.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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

/**
 * 维修提交Activity
 *
 */

public class MaintainListAdd extends BaseActivity implements View.OnClickListener, HttpListener {
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Holds the local file paths of the chosen images. Each path becomes a "file" part in
	 * sendProt, and the list is also passed to the selector config so the picker opens with the
	 * current selection.
	 */
	private ArrayList<String> path = new ArrayList<String>();

	private EditText et_title, et_content, etPhone,etUserName;
	private ImageView ivAdd;
	private ImageConfig imageConfig;
	private LinearLayout llContainer;
	private TextView number_tx;
	private MaintainListAdd mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_add_layout);
		mContext = this;
		// Used here only in sendProt, to compute FKEY from the user id and timestamp.
		c2BHttpRequest = new C2BHttpRequest(this);
		initView();
	}

	private void initView() {
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		etUserName = (EditText) findViewById(R.id.et_username);
		findViewById(R.id.lv_sumbut).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		number_tx=(TextView)findViewById(R.id.number_tx);
		et_content.addTextChangedListener(mTextWatcher);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		etPhone = (EditText) findViewById(R.id.et_phone);
		ivAdd.setOnClickListener(this);
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		etPhone.setText(PrefrenceUtils.getStringUser_("MOBILE", MaintainListAdd.this));
		etUserName.setText(PrefrenceUtils.getStringUser("REALNAME", this));
	}

	/**
	 * Updates the character counter as the user types and trims the description when it goes over
	 * 200 characters.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows start + count; for example, typing a fifth character at the end
			// gives start 4 and count 1, so it shows 5.
			number_tx.setText(String.valueOf(start + count));
		}

		public void afterTextChanged(Editable s) {
			editStart = et_content.getSelectionStart();
			editEnd = et_content.getSelectionEnd();
			// Over 200 characters, a warning toast appears and the text from one before the
			// selection start to the selection end is deleted.
			if (temp.length() > 200) {
				MaintainListAdd.this.DisplayToast("你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et_content.setText(s);
				// Puts the cursor back at the position saved before the text was reset, because
				// setText moves the cursor.
				et_content.setSelection(tempSelection);
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the requestCode(1) given to the selector. A cancelled pick leaves
		// the previous selection and views untouched.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ivAdd.setVisibility(View.GONE);
			llContainer.setVisibility(View.VISIBLE);
			// 从回调中获取返回结果
			List<String> pathList = data.getStringArrayListExtra("select_result");

			// Clearing before adding replaces the old selection, so picking again does not
			// duplicate paths.
			path.clear();
			path.addAll(pathList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// Allows picking up to four images, with a camera option, and shows them in
			// llContainer; the path list gives the selector the current selection.
			imageConfig = new ImageConfig.Builder(new GlideLoader())
					.steepToolBarColor(getResources().getColor(R.color.theme_color))
					.titleBgColor(getResources().getColor(R.color.theme_color))
					.titleSubmitTextColor(getResources().getColor(R.color.white))
					.titleTextColor(getResources().getColor(R.color.white)).mutiSelect().mutiSelectMaxSize(4)
					.setContainer(llContainer, 4, true).pathList(path).filePath("/temp").showCamera().requestCode(1)
					.build();
			ImageSelector.open(this, imageConfig);
			break;
		case R.id.lv_sumbut:
			String title = et_title.getText().toString().trim();
			String content = et_content.getText().toString().trim();
			// Only trimmed values are checked, so whitespace-only input counts as empty. sendProt
			// re-reads both fields and sends them untrimmed.
			if (!title.equals("") && !content.equals("")) {
				sendProt();
			} else {
				Toast.makeText(mContext, "请输入完整信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void sendProt() {
		// The loading dialog shown here is dismissed in the failure callback and in both response
		// branches below.
		Util.showLoadDialog(this, "请求中,请稍候...");
		// The request is assembled off the UI thread. enqueue then runs the call asynchronously,
		// so the callbacks must use runOnUiThread before touching views.
		new Thread() {
			@Override
			public void run() {
				// The timeouts are given in seconds: 1500 for connecting, and 2000 each for
				// writing and reading.
				OkHttpClient.Builder builder = new OkHttpClient.Builder()
						.connectTimeout(1500, TimeUnit.SECONDS)//设置连接超时时间
						.writeTimeout(2000, TimeUnit.SECONDS)//设置写的超时时间
						.readTimeout(2000, TimeUnit.SECONDS);//设置读取数据超时时间
				OkHttpClient mOkHttpClient = builder.build();

				MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				// Each selected file is added as a part named "file" with type image/jpg. With no
				// images, the form carries only the text fields.
				for (int i = 0; i < path.size(); i++) {
					File file = new File(path.get(i));
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
					mBuilder.addFormDataPart("file", file.getName(), fileBody);
				}

				final String title = et_title.getText().toString();
				String content = et_content.getText().toString();
				String userId = PrefrenceUtils.getStringUser("userId", mContext);
				String FKEY;
				String TIMESTAMP = System.currentTimeMillis() + "";
				// FKEY and TIMESTAMP are sent as a pair, since the key is computed from this exact
				// timestamp and the user id.
				FKEY = c2BHttpRequest.getKey("" + userId, TIMESTAMP);
				mBuilder.addFormDataPart("FKEY", FKEY);
				mBuilder.addFormDataPart("TIMESTAMP", TIMESTAMP);
				mBuilder.addFormDataPart("TROUBLETITLE", title);
				mBuilder.addFormDataPart("REMARK", content);
				mBuilder.addFormDataPart("UNITID", PrefrenceUtils.getStringUser("UNITID", mContext));
				mBuilder.addFormDataPart("BLOCKID", PrefrenceUtils.getStringUser("BLOCKID", mContext));
				mBuilder.addFormDataPart("USERID", userId);
				mBuilder.addFormDataPart("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", mContext));

				RequestBody mBody = mBuilder.build();
				Request request = new Request.Builder().url("http://203.0.113.7/hxcloud/appcity/addTrouble.do").post(mBody).build();
				mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, final IOException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Util.dismissLoadDialog();
								Toast.makeText(MaintainListAdd.this, e.toString(), Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// The body is read on the callback thread before switching threads,
						// because an OkHttp response body can be consumed only once.
						final String bodyStr = response.body().string();
						final boolean ok = response.isSuccessful();
						runOnUiThread(new Runnable() {
							public void run() {
								if (ok) {
									Util.dismissLoadDialog();
									final BaseModel baseModel = DataPaser.json2Bean(bodyStr, BaseModel.class);
									if (baseModel != null) {
										// Comparing with the constant first means a null code
										// falls to the else branch instead of throwing.
										if ("101".equals(baseModel.getCode())) {
											finish();
											DisplayToast(baseModel.getMsg());
										} else {
											DisplayToast(baseModel.getMsg());
										}
									}
								}else {
									Util.dismissLoadDialog();
									// A non-success HTTP status shows the raw response body in the
									// toast.
									Toast.makeText(MaintainListAdd.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
								}
							}
						});

					}
				});
			}
		}.start();
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// Dismisses the loading dialog even when the result is null or cannot be parsed.
		Util.dismissLoadDialog();
		if (result != null) {
			final BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
			if (baseModel != null) {
				if ("101".equals(baseModel.getCode())) {
					finish();
					DisplayToast(baseModel.getMsg());
				} else {
					DisplayToast(baseModel.getMsg());
				}
			}
		}
	}
}
