package com.qualetro.iot.view.downview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时: 每秒显示剩余的 分:秒, 到时通知 OnCountdownEndListener
 */
public class CountdownView extends TextView {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCountdownEndListener onCountdownEndListener;
	private long endTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long remain = Math.max(0, endTime - SystemClock.elapsedRealtime());
			long seconds = (remain + 999) / 1000;
			setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
			if (remain == 0) {
				if (onCountdownEndListener != null) {
					onCountdownEndListener.onEnd(CountdownView.this);
				}
			} else {
				handler.postDelayed(this, Math.min(1000, remain));
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始倒计时 ms 毫秒 */
	public void start(long ms) {
		stop();
		endTime = SystemClock.elapsedRealtime() + ms;
		tick.run();
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
		this.onCountdownEndListener = onCountdownEndListener;
	}
}
