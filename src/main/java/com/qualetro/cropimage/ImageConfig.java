package com.qualetro.cropimage;

import android.widget.LinearLayout;

import java.util.ArrayList;

/******************************************
 * 类描述：图片选择器的配置, 由 Builder 生成
 ******************************************/

public class ImageConfig {

	ImageLoader loader;
	int steepToolBarColor, titleBgColor, titleSubmitTextColor, titleTextColor;
	boolean mutiSelect, showCamera;
	int aspectX, aspectY, outputX, outputY;// 裁剪比例和输出大小, 0 为不裁剪
	int maxSize = 1;
	LinearLayout container;// 选择后显示图片的容器
	int rowImageCount;
	boolean isDelete;// 点击容器中的图片可删除
	ArrayList<String> pathList = new ArrayList<String>();// 已选择的图片
	String filePath = "";// 拍照保存的目录
	int requestCode;

	public static class Builder {
		private ImageConfig config = new ImageConfig();

		public Builder(ImageLoader loader) {
			config.loader = loader;
		}

		public Builder steepToolBarColor(int color) {
			config.steepToolBarColor = color;
			return this;
		}

		public Builder titleBgColor(int color) {
			config.titleBgColor = color;
			return this;
		}

		public Builder titleSubmitTextColor(int color) {
			config.titleSubmitTextColor = color;
			return this;
		}

		public Builder titleTextColor(int color) {
			config.titleTextColor = color;
			return this;
		}

		public Builder mutiSelect() {
			config.mutiSelect = true;
			return this;
		}

		public Builder singleSelect() {
			config.mutiSelect = false;
			return this;
		}

		/** 选中后按比例居中裁剪并缩放到输出大小 */
		public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
			config.aspectX = aspectX;
			config.aspectY = aspectY;
			config.outputX = outputX;
			config.outputY = outputY;
			return this;
		}

		public Builder mutiSelectMaxSize(int maxSize) {
			config.maxSize = maxSize;
			return this;
		}

		public Builder setContainer(LinearLayout container, int rowImageCount, boolean isDelete) {
			config.container = container;
			config.rowImageCount = rowImageCount;
			config.isDelete = isDelete;
			return this;
		}

		public Builder pathList(ArrayList<String> pathList) {
			config.pathList = pathList;
			return this;
		}

		public Builder filePath(String filePath) {
			config.filePath = filePath;
			return this;
		}

		public Builder showCamera() {
			config.showCamera = true;
			return this;
		}

		public Builder requestCode(int requestCode) {
			config.requestCode = requestCode;
			return this;
		}

		public ImageConfig build() {
			return config;
		}
	}
}
