package com.qualetro.iot.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.qualetro.iot.view.city.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件: 条目视图由 WheelViewAdapter 提供, 当前条目居中;
 * 上下拖动或点击条目选择, 当前条目改变时回调 OnWheelChangedListener
 */
public class WheelView extends View {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	/** 拖动中的偏移 (像素), 松手后归零 */
	private int scrollingOffset;
	private float downY, lastY;
	private boolean dragged;
	private final int touchSlop;

	/** 当前条目上下各 VISIBLE_ITEMS / 2 + 1 个条目 */
	private LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(Color.LTGRAY);
	}

	/** 设置数据, 从第一条开始 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		scrollingOffset = 0;
		itemsLayout = null;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		itemsLayout = null;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private LinearLayout getItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				if (i >= 0 && i < viewAdapter.getItemsCount()) {
					itemsLayout.addView(viewAdapter.getItem(i, null, itemsLayout));
				} else {
					itemsLayout.addView(viewAdapter.getEmptyItem(null, itemsLayout));
				}
			}
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
			itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
		}
		return itemsLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LinearLayout items = getItemsLayout();
		setMeasuredDimension(resolveSize(items.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		itemsLayout = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LinearLayout items = getItemsLayout();
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.translate(0, centerTop - (VISIBLE_ITEMS / 2 + 1) * itemHeight + scrollingOffset);
		items.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getItemsLayout();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = y;
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragged && Math.abs(y - downY) > touchSlop) {
					dragged = true;
				}
				if (dragged) {
					doScroll((int) (y - lastY));
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragged) {
					// 停在最近的条目
					if (scrollingOffset > itemHeight / 2) {
						setCurrentItem(currentItem - 1);
					} else if (scrollingOffset < -itemHeight / 2) {
						setCurrentItem(currentItem + 1);
					}
				} else {
					// 点击: 选中点到的条目
					setCurrentItem(currentItem + Math.round((y - getHeight() / 2f) / itemHeight));
				}
				scrollingOffset = 0;
				invalidate();
				break;
		}
		return true;
	}

	/** 手指下移 (delta > 0) 显示前面的条目 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		if (pos < 0) {
			count = currentItem;
		} else if (pos >= viewAdapter.getItemsCount()) {
			count = currentItem - viewAdapter.getItemsCount() + 1;
		}
		scrollingOffset -= count * itemHeight;
		setCurrentItem(currentItem - count);
		invalidate();
	}
}
