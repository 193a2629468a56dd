package com.obsavan.ui.homemvp.entity;

/**
 * 健康评估界面刷新
 */
public class HealthRefresh {
}
