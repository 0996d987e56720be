package com.qualetro.chad4;

import android.os.Bundle;

/**
 * 视频对讲: 呼叫住户, 接通后显示对方视频
 */
public class VideoConverseActivity extends ConverseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		converse(2);
	}
}
