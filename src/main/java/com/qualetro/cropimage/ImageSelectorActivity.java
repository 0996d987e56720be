package com.qualetro.cropimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.util.Util;
import com.qualetro.util.statusbar.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/******************************************
 * 类描述：图片选择: 列出存储中的图片 (新的在前), 可拍照, 完成后返回 "select_result"
 ******************************************/

public class ImageSelectorActivity extends Activity implements View.OnClickListener {

	/**
	 * Marker entry placed first in images when showCamera is set. Every grid lookup compares
	 * against it before treating an entry as a file path.
	 */
	private static final String CAMERA = "camera";
	private ImageConfig config;
	private final List<String> images = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_selector_layout);
		config = ImageSelector.config;
		if (config == null) {
			// 进程被回收后重建: 调用者的设置已不在, 直接返回
			finish();
			return;
		}
		StatusBarUtil.setColor(this, config.steepToolBarColor, 0);
		findViewById(R.id.title_bar).setBackgroundColor(config.titleBgColor);
		((TextView) findViewById(R.id.tv_title)).setTextColor(config.titleTextColor);
		TextView submit = (TextView) findViewById(R.id.tv_submit);
		submit.setTextColor(config.titleSubmitTextColor);
		submit.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The caller's pathList seeds the selection. submit later overwrites that same list in
		// place.
		selected.addAll(config.pathList);
		GridView gridView = (GridView) findViewById(R.id.gv_images);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a selected image unselects it. In single mode a new tap replaces the
				// selection. In multi mode adding stops at maxSize and shows a toast instead.
				String path = images.get(position);
				if (path.equals(CAMERA)) {
					// Request code 1 is matched in onActivityResult. No output URI is given, so
					// only the small bitmap in the "data" extra comes back.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (!config.mutiSelect) {
					selected.clear();
					selected.add(path);
				} else if (selected.size() < config.maxSize) {
					selected.add(path);
				} else {
					ToastUtil.showMessage(ImageSelectorActivity.this, "最多选择" + config.maxSize + "张图片");
				}
				adapter.notifyDataSetChanged();
			}
		});
		// Until read permission is granted, images stays empty, and even the camera tile is not
		// shown. A denial leaves the grid empty.
		if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		}
	}

	/** 存储中的 jpg/png 图片, 新的在前 */
	private void loadImages() {
		// Walks the whole external storage tree on the UI thread, so the time taken grows with the
		// number of files there.
		List<File> files = new ArrayList<File>();
		findImages(Environment.getExternalStorageDirectory(), files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Arguments are reversed so the newest modification time sorts first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		images.clear();
		if (config.showCamera) {
			images.add(CAMERA);
		}
		for (File file : files) {
			images.add(file.getAbsolutePath());
		}
		adapter.notifyDataSetChanged();
	}

	private static void findImages(File dir, List<File> files) {
		// listFiles gives null for unreadable directories; those subtrees are skipped.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// The extension test is case-insensitive, so "A.JPG" matches.
			String name = child.getName().toLowerCase();
			if (child.isDirectory()) {
				findImages(child, files);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(child);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 拍照: 保存到 filePath 目录后作为选中的图片返回
			File file = new File(getExternalFilesDir(null) + config.filePath, "IMG_" + System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				ToastUtil.showMessage(this, "保存照片失败");
				return;
			}
			// In single mode the photo replaces the selection. In multi mode it is dropped once
			// maxSize is reached, but the submit still happens.
			if (!config.mutiSelect) {
				selected.clear();
			}
			if (selected.size() < config.maxSize) {
				selected.add(file.getAbsolutePath());
			}
			submit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			submit();
		} else {
			finish();
		}
	}

	private void submit() {
		// Each selected path is replaced by its cropped file. If the image can't be decoded or
		// saved, the original path is kept.
		if (config.outputX > 0) {
			for (int i = 0; i < selected.size(); i++) {
				selected.set(i, crop(selected.get(i)));
			}
		}
		// The caller's list is updated in place, so the caller's config holds the result even
		// without reading the intent.
		config.pathList.clear();
		config.pathList.addAll(selected);
		if (config.container != null) {
			showInContainer(config);
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(selected)));
		finish();
	}

	/** 按比例居中裁剪并缩放到输出大小, 存到 filePath 目录; 无法读取的图片原样返回 */
	private String crop(String path) {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			return path;
		}
		// Largest centred window with aspect aspectX:aspectY, using integer division. Example: a
		// 4000x3000 source at 1:1 gives 3000x3000 at x offset 500. aspectX and aspectY must be
		// nonzero.
		int width = Math.min(source.getWidth(), source.getHeight() * config.aspectX / config.aspectY);
		int height = width * config.aspectY / config.aspectX;
		Bitmap cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height), config.outputX, config.outputY, true);
		File file = new File(getExternalFilesDir(null) + config.filePath, "CROP_" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return path;
		}
	}

	/** 在调用者的容器中按行显示已选图片; isDelete 时点击图片将其移除 */
	private static void showInContainer(final ImageConfig config) {
		LinearLayout container = config.container;
		// Rebuilt from scratch on every call, including after a delete.
		container.removeAllViews();
		LinearLayout row = null;
		for (final String path : config.pathList) {
			// Starts a new row every rowImageCount images. For example, 7 images at 3 per row give
			// rows of 3, 3 and 1. weightSum keeps the short row's images the same width as the
			// others.
			if (row == null || row.getChildCount() == config.rowImageCount) {
				row = new LinearLayout(container.getContext());
				row.setWeightSum(config.rowImageCount);
				container.addView(row);
			}
			ImageView image = new ImageView(container.getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new LinearLayout.LayoutParams(0, Util.dip2px(container.getContext(), 80), 1));
			config.loader.displayImage(container.getContext(), path, image);
			if (config.isDelete) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the first entry equal to path, then redraws everything.
						config.pathList.remove(path);
						showInContainer(config);
					}
				});
			}
		}
	}

	private class ImageAdapter extends JwyBaseAdapter<String> {

		ImageAdapter() {
			super(ImageSelectorActivity.this, images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.image_selector_item, null);
			}
			String path = images.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
			// Recycled views may come from either kind of cell, so the check icon's visibility is
			// set on both branches.
			if (path.equals(CAMERA)) {
				image.setImageResource(R.drawable.camera);
				check.setVisibility(View.GONE);
			} else {
				config.loader.displayImage(mContext, path, image);
				check.setVisibility(View.VISIBLE);
				check.setImageResource(selected.contains(path) ? R.drawable.checkbox_true : R.drawable.checkbox_false);
			}
			return convertView;
		}
	}
}
