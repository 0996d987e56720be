package com.qualetro.chad4;

import android.os.Bundle;

/**
 * 语音对讲: 呼叫住户
 */
public class AudioConverseActivity extends ConverseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		converse(1);
	}
}
