/*
 * Lets the user pick one value for a profile field from a list in a popup at the bottom of the
 * screen, and hands the updated UserInfo back to MemberInfoActivity. The constructor inflates the
 * layout, fills the list through initView according to index (1 sex, 2 school, 3 job), dims the
 * host window and shows itself at once. Tapping a row stores the choice, calls updateUserInfo,
 * restores full opacity and dismisses. The dismiss listener also restores opacity when the popup
 * is closed another way.
 */
package com.qualetro.iot.popuwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualetro.iot.MemberInfoActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.UserInfo;
import com.qualetro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoPW extends PopupWindow {
    private MemberInfoActivity context;
    private int index;
    private View view;
    private UserInfo userInfo;
    private ListView lvPW;
    private List<String> list;
    /**
     * Creating an instance is enough to display the popup; v only anchors showAtLocation to the
     * host window.
     */
    public UpdateUserInfoPW(MemberInfoActivity context,View v,int index,UserInfo userInfo) {
        this.context = context;
        this.index=index;
        this.userInfo=userInfo;
        view = LayoutInflater.from(context).inflate(R.layout.update_userinfo,null);
        initView();
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setAnimationStyle(R.style.AnimationPreview);
         this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        backgroundAlpha(0.6f);
        setFocusable(true);
        //显示窗口
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Restores the host window's opacity however the popup closes, for example through a touch
        // outside it.
        setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
    }
    private void initView() {
        lvPW=(ListView)view.findViewById(R.id.lv_pw);
        LinearLayout llPW=(LinearLayout)view.findViewById(R.id.ll_pw);
        // Only the three-option list resizes its container, to 135 dp converted to pixels; the
        // other lists keep the layout's own height.
        if(index==1){
            list= new ArrayList<>();
            list.add("男");
            list.add("女");
            list.add("保密");
            ViewGroup.LayoutParams para=llPW.getLayoutParams();
            para.width=WindowManager.LayoutParams.FILL_PARENT;
            para.height= Util.dip2px(context,135);
            llPW.setLayoutParams(para);
        }else  if(index==2){
            list= new ArrayList<>();
            list.add("博士");
            list.add("研究生");
            list.add("本科");
            list.add("大专");
            list.add("高中");
            list.add("中学");
            list.add("小学及以下");
        }else if(index==3){
            list= new ArrayList<>();
            list.add("计算机/互联网/通信");
            list.add("生产/工艺/制造");
            list.add("医疗/护理/制药");
            list.add("金融/银行/投资/保险");
            list.add("商业/服务业/个体经营");
            list.add("文化/广告/传媒");
            list.add("律师/法务");
            list.add("教育/培训");
            list.add("公务员/行政/事业单位");
            list.add("模特");
            list.add("空姐");
            list.add("学生");
            list.add("其他职业");
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,R.layout.textview, list);
        lvPW.setAdapter(adapter);
        lvPW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped label is the
                // string that gets stored.
                String info=list.get(position);
                if(index==1){
                    userInfo.setSex(info);
                }else if(index==2){
                    userInfo.setSchool(info);
                }else{
                    userInfo.setJob(info);
                }
                // The UserInfo instance passed into the constructor is changed in place and then
                // passed back.
                context.updateUserInfo(userInfo);
                // onDismiss sets 1f again, so the second call only repeats the same value.
                backgroundAlpha(1f);
                dismiss();
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha, from 0.0 to 1.0: 0.6 dims everything behind
        // the popup and 1 restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}
