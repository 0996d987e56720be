/*
 * Shows the signed-in member's profile as read from user preferences, lets the user edit each
 * field, and sends changes to the server. Each resume calls initData, which rebuilds one UserInfo
 * snapshot and fills the text views. Taps lead to other editing screens, an UpdateUserInfoPW
 * popup, a birthday dialog or an image picker, and each gets or changes that same snapshot.
 * Birthday edits post the whole snapshot through postUserInfo with request id 2, and a picked
 * avatar is uploaded with request id 1. OnResponse uses that id to decide what to save back to
 * preferences before calling initData to redraw.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.cropimage.ImageConfig;
import com.qualetro.cropimage.ImageSelector;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.UpdateUserInfoPW;
import com.qualetro.iot.view.CircleImageView;
import com.qualetro.iot.vo.MemberInfoModel;
import com.qualetro.iot.vo.UserInfo;
import com.qualetro.util.DataPaser;
import com.qualetro.util.GlideLoader;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private ImageView ivBack;
	private RelativeLayout rlUserName, rlSex, rlBirthday, rlSchool, rlProfessional,
			rlRealName, rlPhoneNumber, rlSignature, rlPtn;
	private RelativeLayout illPortreait;
	private TextView tvUserName, tvSex, tvBirthday, tvSchool, tvProfessional, tvRealName,
			tvPhoneNumber, tvSignature, tvPtn;
	private CircleImageView civHeadPort;
	/**
	 * Built with this activity as both context and listener, so every reply reaches OnResponse
	 * along with the request id the caller gave.
	 */
	private C2BHttpRequest c2bHttpRequest ;
	private String headImgUrl ,userId, realName, userPhone, sex, birthday, school, job, userName, signature, userPtn;

	/**
	 * Replaced on every initData. The popup, the child activities and the birthday dialog all
	 * receive this object, and OnResponse case 2 saves its fields to preferences.
	 */
	private UserInfo userInfo = null;

	/**
	 * Rebuilt on each avatar tap. Its request code 1 must match the check in onActivityResult.
	 */
	private ImageConfig imageConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_activity_infomation);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initEvent();
	}

	protected void initView() {
		ivBack = (ImageView) findViewById(R.id.regis_back);
		illPortreait = (RelativeLayout) findViewById(R.id.ill_head_portrait);
		civHeadPort = (CircleImageView) findViewById(R.id.civ_head_portrait);

		rlUserName = (RelativeLayout) findViewById(R.id.rl_username);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		rlSchool = (RelativeLayout) findViewById(R.id.rl_school);
		tvSchool = (TextView) findViewById(R.id.tv_school);
		rlProfessional = (RelativeLayout) findViewById(R.id.rl_professional);
		tvProfessional = (TextView) findViewById(R.id.tv_professional);
		rlRealName = (RelativeLayout) findViewById(R.id.rl_realname);
		tvRealName = (TextView) findViewById(R.id.tv_relname);
		rlPhoneNumber = (RelativeLayout) findViewById(R.id.rl_number);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_number);
		rlSignature = (RelativeLayout) findViewById(R.id.rl_signature);
		tvSignature = (TextView) findViewById(R.id.tv_signature);
		rlPtn = (RelativeLayout) findViewById(R.id.rl_ptn);
		tvPtn = (TextView) findViewById(R.id.tv_ptn);

	}
	/**
	 * Reloading on every resume shows whatever preferences hold when the user comes back from
	 * another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	/**
	 * Reads each field by its preference key, passes them to the UserInfo constructor in argument
	 * order, and then fills the views. The PTNADDUP value is only displayed and is not part of
	 * UserInfo.
	 */
	private void initData() {
		headImgUrl = PrefrenceUtils.getStringUser("photo", this);
		userId = PrefrenceUtils.getStringUser("userId", this);
		realName = PrefrenceUtils.getStringUser("REALNAME", this);
		userPhone = PrefrenceUtils.getStringUser("MOBILE", this);
		sex = PrefrenceUtils.getStringUser("SEX", this);
		birthday = PrefrenceUtils.getStringUser("BIRTHDATE", this);
		school = PrefrenceUtils.getStringUser("EDUCATION", this);
		job = PrefrenceUtils.getStringUser("JOB", this);
		signature = PrefrenceUtils.getStringUser("SIGNATURE", this);
		userName = PrefrenceUtils.getStringUser("USERNAME", this);
		userPtn =PrefrenceUtils.getStringUser("PTNADDUP", this);
		userInfo = new UserInfo(userId, realName, userName, headImgUrl, sex, birthday, school,
				job, signature, userPhone);
		// A stored photo value of "0" skips loading. Any other value is appended to the image path
		// and loaded by Glide into the circular view.
		if(!headImgUrl.equals("0")){
			Glide.with(this).load("http://203.0.113.7/images/"+headImgUrl).into(civHeadPort);
		}
		tvUserName.setText(userName);
		tvSchool.setText(school);
		tvSex.setText(sex);
		tvBirthday.setText(birthday);
		tvSignature.setText(signature);
		tvPhoneNumber.setText(userPhone);
		tvProfessional.setText(job);
		tvRealName.setText(realName);
		tvPtn.setText(userPtn);

	}

	/**
	 * Both the row container and its text view are registered, so a tap on either one reaches the
	 * same case in onClick.
	 */
	private void initEvent() {
		ivBack.setOnClickListener(this);
		civHeadPort.setOnClickListener(this);
		illPortreait.setOnClickListener(this);
		rlUserName.setOnClickListener(this);
		tvUserName.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		rlBirthday.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		rlSchool.setOnClickListener(this);
		tvSchool.setOnClickListener(this);
		rlProfessional.setOnClickListener(this);
		tvProfessional.setOnClickListener(this);
		rlRealName.setOnClickListener(this);
		tvRealName.setOnClickListener(this);
		rlPhoneNumber.setOnClickListener(this);
		tvPhoneNumber.setOnClickListener(this);
		rlSignature.setOnClickListener(this);
		tvSignature.setOnClickListener(this);
		rlPtn.setOnClickListener(this);
		tvPtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.civ_head_portrait:
		case R.id.ill_head_portrait:
			// Single selection with cropping and the camera option. requestCode(1) is the value
			// that onActivityResult checks before uploading.
			imageConfig
					= new ImageConfig.Builder(
					new GlideLoader())
					.steepToolBarColor(getResources().getColor(R.color.theme_color))
					// 标题栏背景色 （可选）
					.titleBgColor(getResources().getColor(R.color.theme_color))
					// 提交按钮文字颜色 （可选）
					.titleSubmitTextColor(getResources().getColor(R.color.white))
					// 标题颜色 （可选）
					.titleTextColor(getResources().getColor(R.color.white))
					// 开启单选 （可选）
					.singleSelect()
					.crop(1, 1, 200, 200)
					// 开启拍照功能 （可选）
					.showCamera()
					.requestCode(1)// 请求码 （可选）
					.build();

			// 调用单个或多个图片选择器
			ImageSelector.open(this, imageConfig);
			break;
		case R.id.rl_ptn:
		case R.id.tv_ptn:
			openActivity(PtnActivity.class);
			break;

			case R.id.rl_username:
			case R.id.tv_username:
			// Index 1 with this title selects the user-name edit; the signature entry below uses
			// index 2 on the same screen.
			Intent intent01 = new Intent(this,UpdateUserInfoActivity.class);
			intent01.putExtra("title","用户名");
			intent01.putExtra("index",1);
			intent01.putExtra("userInfo",userInfo);
			startActivity(intent01);
			break;
		case R.id.rl_sex:
		case R.id.tv_sex:
			// The popup selector is 1 for sex, 2 for school and 3 for job, following these three
			// cases.
			new UpdateUserInfoPW(this,v, 1, userInfo);
			break;
		case R.id.rl_birthday:
		case R.id.tv_birthday:
			showDateDialog();
			break;
		case R.id.rl_school:
		case R.id.tv_school:
			new UpdateUserInfoPW(this, v, 2, userInfo);
			break;
		case R.id.rl_professional:
		case R.id.tv_professional:
			new UpdateUserInfoPW(this, v, 3, userInfo);
			break;
		case R.id.rl_realname:
		case R.id.tv_relname:
			Intent intent = new Intent(this,UpdateRealNameActivity.class);
			intent.putExtra("userInfo",userInfo);
			startActivity(intent);
			break;
		case R.id.rl_number:
		case R.id.tv_number:
			// Changing the phone number is refused with a toast only.
			Toast.makeText(this,"暂不支持修改手机号码",Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_signature:
		case R.id.tv_signature:
			Intent intent1 = new Intent(this,UpdateUserInfoActivity.class);
			intent1.putExtra("title","个性签名");
			intent1.putExtra("index",2);
			intent1.putExtra("userInfo",userInfo);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Inflates a DatePicker in a dialog. When no birthday is stored, the picker starts at 1990,
	 * month 0 (DatePicker months count from zero, so January), day 1. Otherwise it keeps its own
	 * default date.
	 */
	private void showDateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		if (userInfo.getBirthday() == null || userInfo.getBirthday().equals("")) {
			datePicker.updateDate(1990, 0, 1);// 在初始化内容时直接设置时间（年，月，日）
		}
		// Capping the picker at the current time prevents choosing a future birthday.
		datePicker.setMaxDate(new Date().getTime());//设置当前日期最大时间不超过当前的时间
		builder.setView(view);
		builder.setTitle("生日选择");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// getMonth is zero-based, hence the +1. For example, year 1990, month 0,
						// day 1 becomes "1990年1月1日".
						tvBirthday.setText(datePicker.getYear() + "年"
								+ (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日");
						userInfo.setBirthday(datePicker.getYear() + "年"
								+ (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日");
						// Only the shared userInfo and the label change here; preferences are
						// written only after OnResponse case 2 sees an accepted reply.
						updateUserInfo(userInfo);
					}
				});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Request id 2 routes the reply to the update branch of OnResponse.
	 */
	public void updateUserInfo(UserInfo userInfo) {
		postUserInfo(c2bHttpRequest, userInfo, 2);
	}

	/** 整体提交个人资料 (修改用户名、签名、实名的页面也用它) */
	static void postUserInfo(C2BHttpRequest c2bHttpRequest, UserInfo userInfo, int reqId) {
		// Sends every field of the snapshot, not only the changed one. The single timestamp string
		// feeds getKey and is also sent as TIMESTAMP, so both must come from the same value.
		// Because it is static, it needs only the request object passed in.
		RequestParams params = new RequestParams();
		String timestamp = System.currentTimeMillis()+"";
		// Concatenating with "" turns a null user id into the text "null" before it goes to
		// getKey.
		String FKEY = c2bHttpRequest.getKey(userInfo.getUserId() + "", timestamp);

		params.addBodyParameter("USERID", userInfo.getUserId());
		params.addBodyParameter("USERNAME", userInfo.getUserName());
		params.addBodyParameter("HEADIMGURL", userInfo.getHeadImgUrl());
		params.addBodyParameter("SEX", userInfo.getSex());
		params.addBodyParameter("BIRTHDATE", userInfo.getBirthday());
		params.addBodyParameter("EDUCATION", userInfo.getSchool());
		params.addBodyParameter("JOB", userInfo.getJob());
		params.addBodyParameter("SIGNATURE", userInfo.getSignature());
		params.addBodyParameter("REALNAME", userInfo.getRealName());
		params.addBodyParameter("FKEY", FKEY);
		params.addBodyParameter("TIMESTAMP",timestamp);

		// reqId is the id OnResponse later receives for this reply.
		c2bHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/perfectAppUser", params, reqId);
	}


	@Override
	public void OnResponse(String result, int connectType) {
		// The loading dialog is dismissed for every reply, including a null one, before anything
		// else.
		Util.dismissLoadDialog();
		if (result != null) {

			switch (connectType) {
			// Avatar upload reply: on code "101" the returned rid becomes the stored photo value,
			// and initData reloads the image from it.
			case 1:
				MemberInfoModel memberInfoModel = DataPaser.json2Bean(result, MemberInfoModel.class);
				if (memberInfoModel != null) {
					if ("101".equals(memberInfoModel.getCode())) {
						PrefrenceUtils.saveUser("photo",memberInfoModel.getRid(),this);
						ToastUtil.showMessage(this, memberInfoModel.getMsg());
						initData();
					} else {
						ToastUtil.showMessage(this, memberInfoModel.getMsg());
					}
				}
				break;
			case 2:
				MemberInfoModel updateModel = DataPaser.json2Bean(result, MemberInfoModel.class);
				// On an unparsable reply or any code other than "101", initData rebuilds userInfo
				// from preferences. This throws away the local edit, so a changed birthday label
				// goes back to the stored value.
				if (updateModel == null || !"101".equals(updateModel.getCode())) {
					ToastUtil.showMessage(this, updateModel == null ? "修改失败" : updateModel.getMsg());
					initData();
					break;
				}
				 // Saves only the editable text fields. The phone number, photo and PTNADDUP
				 // values are not written here.
				 PrefrenceUtils.saveUser("REALNAME",userInfo.getRealName(),this);
				 PrefrenceUtils.saveUser("USERNAME",userInfo.getUserName(),this);
				 PrefrenceUtils.saveUser("SEX",userInfo.getSex(),this);
				 PrefrenceUtils.saveUser("BIRTHDATE",userInfo.getBirthday(),this);
				 PrefrenceUtils.saveUser("EDUCATION",userInfo.getSchool(),this);
				 PrefrenceUtils.saveUser("JOB",userInfo.getJob(),this);
				 PrefrenceUtils.saveUser("SIGNATURE",userInfo.getSignature(),this);
                    initData();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Upload runs only for this picker's request code with an OK result. It takes the first
		// path of the "select_result" list, and only if that file exists.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// 上传头像
				List<String> path = data
						.getStringArrayListExtra("select_result");
				final File f = new File(path.get(0));
				if (f.exists()) {
					// 上传头像
					sendProt(f);
				}
			}
		}
	}

	/**
	 * Shows the loading dialog on the calling thread, then builds and posts the multipart upload
	 * from a new thread. The user id is read fresh from preferences, and request id 1 sends the
	 * reply to case 1 of OnResponse, which also dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	private void sendProt(final File file) {
		Util.showLoadDialog(this, "请求中,请稍候...");
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				String userId = PrefrenceUtils.getStringUser("userId",MemberInfoActivity.this);
				String timestamp = System.currentTimeMillis()+"";
				String FKEY = c2bHttpRequest.getKey("" + userId, timestamp);
				params.addBodyParameter("FKEY", FKEY);
				params.addBodyParameter("TIMESTAMP",timestamp);
				params.addBodyParameter("file", file, "image/jpg");
				params.addBodyParameter("USERID", userId);
				c2bHttpRequest.setShow(false);
				c2bHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/addUserHeader.do", params, 1);
			}
		}.start();
	}

}
