package com.qualetro.iot.view;

/**
 * 商品加减控件 (只用到其点击回调的类型)
 */
public class AddWidget {

	public interface OnAddClick {
	}
}
