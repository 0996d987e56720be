package com.qualetro.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.MyActivityManager;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.qualetro.util.statusbar.StatusBarUtil;

/**
 * 页面基类: 登记到 MyActivityManager, 设置内容后设置状态栏, 常用跳转和提示
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setStatusBar();
	}

	protected void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void setClass(Context ctx, Class<?> cls) {
		startActivity(new Intent(ctx, cls));
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 点击返回键关闭页面 */
	protected void backOn(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** GET 当前用户的数据: 接口 path (可带参数) 加上 USERID 及其签名 */
	protected void getForUser(C2BHttpRequest request, String path, int reqId) {
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		request.getHttpResponse("http://203.0.113.7/hxcloud/" + path + (path.contains("?") ? "&" : "?") + "USERID=" + userId
				+ "&FKEY=" + request.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, reqId);
	}

	/** 新密码须为 6-12 位且两次输入一致, 否则提示; 返回是否可用 */
	protected boolean checkNewPassword(String password, String confirm) {
		if (password.length() < 6 || password.length() > 12) {
			ToastUtil.showMessage(this, "密码长度应为6-12位");
		} else if (!password.equals(confirm)) {
			ToastUtil.showMessage(this, "两次密码输入不一样");
		} else {
			return true;
		}
		return false;
	}

	/** 服务器的回复: 提示 msg, 成功 (101) 时关闭页面; 返回是否成功 */
	protected boolean finishOnSuccess(String result) {
		BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
		if (model == null) {
			return false;
		}
		ToastUtil.showMessage(this, model.getMsg());
		if ("101".equals(model.getCode())) {
			finish();
			return true;
		}
		return false;
	}

	public void showProgressDialog(Context context, String msg) {
		Util.showLoadDialog(context, msg);
	}
}
