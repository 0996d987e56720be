package com.qualetro.iot.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.util.Util;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: GET 或表单/文件 POST, 在工作线程执行, 结果回到主线程的 HttpListener.OnResponse
 */
public class C2BHttpRequest {

	private static final String APP_KEY = "hxcloud_c2b";
	private static final OkHttpClient client = new OkHttpClient();

	private Context context;
	private HttpListener listener;
	private boolean show = true;

	public C2BHttpRequest(Context context, HttpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public C2BHttpRequest(HttpListener listener) {
		this(null, listener);
	}

	/** 请求时是否显示加载框 */
	public void setShow(boolean show) {
		this.show = show;
	}

	/** 签名: MD5(参数 + 时间戳 + 应用密钥) */
	public String getKey(String para, String timestamp) {
		try {
			String text = (para == null ? "" : para) + timestamp + APP_KEY;
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void getHttpResponse(String url, int reqId) {
		Request request;
		try {
			request = new Request.Builder().url(url).build();
		} catch (IllegalArgumentException e) {
			request = null;
		}
		send(request, reqId);
	}

	public void postHttpResponse(String url, RequestParams params, int reqId) {
		boolean multipart = false;
		for (RequestParams.Part part : params.getParts()) {
			multipart |= part.file != null;
		}
		RequestBody body;
		if (multipart) {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (RequestParams.Part part : params.getParts()) {
				if (part.file != null) {
					builder.addFormDataPart(part.name, part.file.getName(),
							RequestBody.create(MediaType.parse(part.mimeType), part.file));
				} else {
					builder.addFormDataPart(part.name, part.value == null ? "" : part.value);
				}
			}
			body = builder.build();
		} else {
			FormBody.Builder builder = new FormBody.Builder();
			for (RequestParams.Part part : params.getParts()) {
				builder.add(part.name, part.value == null ? "" : part.value);
			}
			body = builder.build();
		}
		Request request;
		try {
			request = new Request.Builder().url(url).post(body).build();
		} catch (IllegalArgumentException e) {
			request = null;
		}
		send(request, reqId);
	}

	private void send(Request request, final int reqId) {
		final boolean showing = show && context instanceof Activity && !((Activity) context).isFinishing();
		if (showing) {
			Util.showLoadDialog(context, "请求中,请稍候...");
		}
		if (request == null) {
			deliver(null, reqId, showing);
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(null, reqId, showing);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String result = null;
				try {
					if (response.isSuccessful()) {
						result = response.body().string();
					}
				} catch (IOException e) {
					result = null;
				} finally {
					response.close();
				}
				deliver(result, reqId, showing);
			}
		});
	}

	private void deliver(final String result, final int reqId, final boolean showing) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (showing) {
					Util.dismissLoadDialog();
				}
				listener.OnResponse(result, reqId);
			}
		});
	}
}
