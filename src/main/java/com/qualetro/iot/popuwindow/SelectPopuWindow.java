/*
 * Shows a full-screen popup that lists one of several fixed sets of drawable icons and reports the
 * icon the user taps. The constructor configures the window and displays it at once. It then calls
 * initView, which picks the icon set from index, binds it to the list through SelectImageAdapter
 * and wires up item taps. A tap passes the row position and the drawable resource id to the
 * registered OnImageListener, then closes the popup. The listener is read at tap time, so it can
 * be set after construction.
 */
package com.qualetro.iot.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.SelectImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * popuwindow 弹出选项卡 选择图标
 */
public class SelectPopuWindow extends PopupWindow implements View.OnClickListener {
	private View view;
    private Context context;//上下文
    private LinearLayout popu_ll;//线性布局
    ListView popu_content;//listListView
    private SelectImageAdapter selectImageAdapter;//适配器
    //区域图片
    public static int[] quyuPaths = { R.drawable.ciwo, R.drawable.ertong, R.drawable.guodao, R.drawable.keting, R.drawable.wc, R.drawable.zhuwo};
    /**
     * Holds six entries in the same order as quyuPaths, so entry i here matches entry i there; the
     * other Select arrays pair with their base arrays the same way.
     */
    public static int[] quyuPathsSelect = { R.drawable.ciwo_choose, R.drawable.ertong_choose, R.drawable.guodao_choose, R.drawable.keting_choose, R.drawable.wc_choose,R.drawable.zhuwo_choose};
	public static int[] qingjingPaths ={R.drawable.eat,R.drawable.gohome,R.drawable.huike,R.drawable.leave_home,R.drawable.sleep,R.drawable.wuxiu};
    public static int[] qingjingPathsSelect ={R.drawable.eat_choose,R.drawable.gohome_choose,R.drawable.huike_choose,R.drawable.leave_home_choose,R.drawable.sleep_choose,R.drawable.wuxiu_choose};
	public static int[] shebeiPaths = { R.drawable.bideng, R.drawable.cekai, R.drawable.chazuo, R.drawable.chuanghu,
			R.drawable.chuanglianguan, R.drawable.chuangliankai, R.drawable.dengdai, R.drawable.dengguang,
			R.drawable.dengnuan01, R.drawable.dengquankai, R.drawable.huanqishan, R.drawable.kongtiao, R.drawable.menkoudeng,
			R.drawable.pingkai, R.drawable.shuzhuangdeng, R.drawable.taideng, R.drawable.tv, R.drawable.wc_deng,
			R.drawable.zhudeng };
	/**
	 * Nineteen entries, one for each entry of shebeiPaths and in the same order.
	 */
	public static int[] shebeiPathsSelect = { R.drawable.bideng_choose, R.drawable.cekai_choose, R.drawable.chazuo_choose, R.drawable.chuanghu_choose,
			R.drawable.chuanglianguan_choose, R.drawable.chuangliankai_choose, R.drawable.dengdai_choose, R.drawable.dengguang_choose,
			R.drawable.dengnuan01_choose, R.drawable.dengquankai_choose, R.drawable.huanqishan_choose, R.drawable.kongtiao_choose,
			R.drawable.menkoudeng_choose, R.drawable.pingkai_choose, R.drawable.shuzhuangdeng_choose, R.drawable.taideng_choose,
			R.drawable.tv_choose, R.drawable.wc_deng_choose, R.drawable.zhudeng_choose };
	/**
	 * A single icon, so index 4 gives a one-row list.
	 */
	public static int[] liandongPaths ={R.drawable.tongyong};
	public static int[] yaokongqiPaths ={R.drawable.co,R.drawable.fengshan,R.drawable.hongwaichuangan,R.drawable.jidinghe,R.drawable.jinjianniu,R.drawable.keranqiti,R.drawable.menci,R.drawable.music,R.drawable.wenshidu,R.drawable.yanwuchuangan};
	/**
	 * Chosen in initView and later indexed by list position inside the item click handler, so it
	 * must be the same array the adapter shows.
	 */
	private int[] paths=null;
	/**
	 * Values 1 to 5 pick quyuPaths, qingjingPaths, shebeiPaths, liandongPaths and yaokongqiPaths
	 * in that order.
	 */
	private int index;//区分点击的哪一个
	@SuppressLint("NewApi")
	public SelectPopuWindow(Activity context, View parent, int index) {
		super();
		this.index=index;
		this.context=context;
		// Sets up the global ImageLoader with a default configuration and runs on every
		// construction.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		view = View.inflate(context, R.layout.select_image_layout, null);
		Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
		view.startAnimation(fade_in);
		view.setFocusableInTouchMode(false);
		// 设置弹出窗体的宽高
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		this.setContentView(view);
		
		// The window is shown before initView runs, so the list content and listeners are attached
		// while it is already visible; parent must already be attached to a window.
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		initView();
	}

	private void initView() {
		popu_ll=(LinearLayout)view.findViewById(R.id.popu_ll);
		popu_content = (ListView) view.findViewById(R.id.popu_content);
		popu_ll.setOnClickListener(this);//设置点击事件
		switch (index) {
		case 1:
			paths=quyuPaths;
			break;
		case 2:
			paths=qingjingPaths;
			break;
		case 3:
			paths=shebeiPaths;
			break;
		case 4:
			paths=liandongPaths;
			break;
		case 5:
			paths=yaokongqiPaths;
			break;

		default:
			break;
		}
		// For example, index 3 selects shebeiPaths, so the list shows 19 rows.
		selectImageAdapter=new SelectImageAdapter(context, paths);
		popu_content.setAdapter(selectImageAdapter);
		popu_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no listener set, a tap is ignored and the popup stays open. Tapping row 2
				// with index 1 reports (2, R.drawable.guodao).
				if(detailsListener != null){
					detailsListener.getNameImage(position,paths[position]);//接口回调
					dismiss();//点击关闭窗口
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 外部获取接口
	 */
	public interface OnImageListener{
		/**
		 * 获取选中的图片
		 * @param id 选中的位置
		 * @param image 图片资源id
		 */
		void getNameImage(int id,int image);
	 }
	//定义OnImageListener 的对象
    public OnImageListener detailsListener;
    //对外设置接口的方法
    public void setOnImageListener(OnImageListener detailsListener){
    	// Replaces any earlier listener, so only the last one set receives callbacks.
    	this.detailsListener = detailsListener;
    }

}
