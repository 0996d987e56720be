package com.qualetro.iot;

/**
 * 确认订单 (商品详情页的"去结算"打开它; 内容待补)
 */
public class SaleDetailsConfirmOrderActivity extends BaseActivity {
}
