package com.qualetro.iot.popuwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.SaleDetailsGoodActivity;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.base.db.entity.ShopsCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车弹窗: 显示某商家购物车中的商品, 可加减和清空, 改动后刷新商品详情页的角标
 */
public class CartPopuWindow extends PopupWindow implements View.OnClickListener {
    private SaleDetailsGoodActivity context;
    private int shopId;
    private View view;
    private ShopsCartDao shopsCartDao;
    private final List<ShopsCart> carts = new ArrayList<ShopsCart>();
    private CartAdapter adapter;

    public CartPopuWindow(SaleDetailsGoodActivity context, View v, int shopId, String name) {
        this.context = context;
        this.shopId = shopId;
        shopsCartDao = new ShopsCartDao(context);
        carts.addAll(shopsCartDao.queryBySidGoodAll(shopId));
        view = LayoutInflater.from(context).inflate(R.layout.cart_popwindow, null);
        ((TextView) view.findViewById(R.id.shop_name)).setText(name);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        adapter = new CartAdapter();
        ((ListView) view.findViewById(R.id.lv_cart)).setAdapter(adapter);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        setFocusable(true);
        //显示窗口
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                shopsCartDao.deleteShops(shopId);
                context.refreshData();
                dismiss();
                break;
        }
    }

    /**
     * 改一件商品的数量, 刷新列表和详情页, 购物车空了就关闭
     */
    private void change(ShopsCart cart, int num) {
        shopsCartDao.update(shopId, cart.getGid(), cart.getName(), cart.getPrice(), num);
        carts.clear();
        carts.addAll(shopsCartDao.queryBySidGoodAll(shopId));
        adapter.notifyDataSetChanged();
        context.refreshData();
        if (carts.isEmpty()) {
            dismiss();
        }
    }

    private class CartAdapter extends JwyBaseAdapter<ShopsCart> {

        CartAdapter() {
            super(context, carts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cart_popwindow_item, null);
            }
            final ShopsCart cart = carts.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(cart.getName());
            ((TextView) convertView.findViewById(R.id.price)).setText("￥" + cart.getPrice());
            ((TextView) convertView.findViewById(R.id.tv_num)).setText(cart.getNum() + "");
            convertView.findViewById(R.id.add_car).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(cart, cart.getNum() + 1);
                }
            });
            convertView.findViewById(R.id.add_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(cart, cart.getNum() - 1);
                }
            });
            return convertView;
        }
    }
}
