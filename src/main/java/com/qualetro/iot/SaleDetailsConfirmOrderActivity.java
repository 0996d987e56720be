package com.qualetro.iot;

public class SaleDetailsConfirmOrderActivity extends BaseActivity {
}
