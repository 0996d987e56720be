package com.qualetro.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 表单和文件一起上传 (multipart), 服务器的回复在主线程交给 HttpCallBack (上传失败时交给空串)
 */
public class OkHttpUtil {

	/**
	 * Each OkHttpUtil has its own client, so a new instance does not share connections with
	 * earlier ones.
	 */
	private OkHttpClient client = new OkHttpClient();

	public interface HttpCallBack {
		void onSusscess(String data);
	}

	/** 上传表单值和两个文件: 数据文件 (字段 data, 名为 name.dat) 和图片 (字段 img, 名为 name.jpg) */
	public void postMapByFile(String url, Map<String, String> map, String name, File data, File img, final HttpCallBack callBack) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A null value is sent as an empty field, because addFormDataPart with a null string
			// would throw.
			builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		builder.addFormDataPart("data", name + ".dat", RequestBody.create(MediaType.parse("application/octet-stream"), data));
		builder.addFormDataPart("img", name + ".jpg", RequestBody.create(MediaType.parse("image/jpg"), img));
		client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp calls back on its own thread. Posting to the main looper lets callers
				// touch views. A network failure reaches the callback as "", so callers cannot
				// tell it from an empty reply.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.onSusscess("");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads and closes the body, and may be called only once. Any HTTP status
				// lands here, including error codes, with whatever body the server sent.
				final String body = response.body().string();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.onSusscess(body);
					}
				});
			}
		});
	}
}
