/*
 * Shows the user's neighbour list for their community, with a header row holding the user's own
 * avatar. onCreate builds the HTTP helper, binds views, wires click and pull-to-refresh handlers,
 * then fires the first fetch. Each fetch (initData) signs the request with a key built from the
 * user id and a timestamp. The answer comes back through OnResponse, which fills the list. The
 * static isRefresh flag decides whether onResume fetches again.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetro.iot.adapter.NeighborhoodAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.model.Neighborhood;
import com.qualetro.iot.view.CircleImageView;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.bumptech.glide.Glide;

/**
 * 邻居界面
 */
public class NeighborhoodActivity extends BaseActivity implements HttpListener,View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen. initData sets it to false, so
     * onResume refetches only once something else sets it back to true.
     */
    public static boolean isRefresh = true;
    private String COMMUNITYID;
    private C2BHttpRequest c2BHttpRequest;
    private ImageView ivMeImage;
    private ImageView ivBack;
    private ListView lvNbh;
    private TextView tvAdd;
    private RelativeLayout relNeighbor;
    private String imgUrl;
    private CircleImageView ivHeadImage;
    private String userId;
    private NeighborhoodAdapter adapter;
    private SwipeRefreshLayout refreshNeoghbor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood);
        // Created before initView and initData, since initData uses it. Passing this as the
        // listener routes replies to OnResponse.
        c2BHttpRequest=new C2BHttpRequest(this,this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // The header is inflated with no parent and added to the list before OnResponse sets any
        // adapter.
        View headView= LayoutInflater.from(this).inflate(R.layout.listview_head_item,null);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAdd = (TextView) findViewById(R.id.add_neighborhood);
        lvNbh = (ListView) findViewById(R.id.lv_nbh);
        ivMeImage= (ImageView) headView.findViewById(R.id.iv_me_image);
        ivHeadImage= (CircleImageView) headView.findViewById(R.id.civ_userHead);;
        imgUrl = PrefrenceUtils.getStringUser("photo",this);
        // A stored value of "0" skips the network load and leaves the layout's own image in place;
        // a failed load falls back to R.drawable.head.
        if (!imgUrl.equals("0")){
            Glide.with(this).load("http://203.0.113.7/images/"+imgUrl).error(R.drawable.head).into(ivHeadImage);
        }
        relNeighbor = (RelativeLayout) findViewById(R.id.rel_neighbor);
        relNeighbor.setVisibility(View.GONE);
        lvNbh.addHeaderView(headView);
        ivHeadImage.setOnClickListener(this);
        // The community id and user id are read here because initData, which runs after initView,
        // puts both into the request.
        COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        userId= PrefrenceUtils.getStringUser("userId",this);
    }

    private void initData() {
        // One timestamp in milliseconds feeds the key and is also sent as TIMESTAMP, so the two
        // always match within a request.
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(userId,timestamp);
        // Request id 1 is what selects case 1 in OnResponse.
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcf/getUfrienddatas.do?USERID=" + userId + "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp,1);
        isRefresh=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onCreate's initData has already cleared the flag, the first onResume after
        // launch does not send a second request.
        if(isRefresh==true){
            initData();
        }

    }

    //添加邻居向右按钮以及下拉刷新事件
    private void initEvent(){
        //返回键
        ivBack.setOnClickListener(this);
        //添加邻居
        tvAdd.setOnClickListener(this);
        //下拉刷新
        refreshNeoghbor = (SwipeRefreshLayout) findViewById(R.id.refresh_neoghbor);
        refreshNeoghbor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the request is sent and the spinner is stopped straight
                // away, before any reply has arrived.
                refreshNeoghbor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新数据
                        // 更新完后调用该方法结束刷新
                        initData();
                        refreshNeoghbor.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        relNeighbor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://结束该界面
                finish();
                break;
            case R.id.add_neighborhood://添加邻居
                startActivity(new Intent(NeighborhoodActivity.this,AddNeighborhoodActivity.class));
                break;
            // Tapping the header avatar opens SpaceActivity with the stored user name and photo
            // value.
            case R.id.civ_userHead:
                Intent intent=new Intent(NeighborhoodActivity.this,SpaceActivity.class);
                intent.putExtra("USERNAME",PrefrenceUtils.getStringUser("USERNAME",this));
                intent.putExtra("photo",imgUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnResponse(String result,int reqId) {
        // A null result is ignored. Only code "101" builds a new adapter from the data; any other
        // code keeps the list as it was.
        if (result!=null){
            switch (reqId){
                case 1:
                    neighborhood = DataPaser.json2Bean(result, Neighborhood.class);
                    if ("101".equals(neighborhood.getCode())) {
                        adapter = new NeighborhoodAdapter(this, neighborhood.getData());
                        lvNbh.setAdapter(adapter);
                    }
                    break;
            }
        }
    }
    /**
     * Holds the last parsed reply.
     */
    Neighborhood neighborhood;
}
