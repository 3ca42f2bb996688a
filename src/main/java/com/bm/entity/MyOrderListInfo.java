/*
 * Plain data for one order row: a subset of the logistics line fields, with status and display
 * level kept as strings.
 */
package com.bm.entity;

/**
 * 我的订单
 */
public class MyOrderListInfo {
	public String logisticsId;
	public String logisticsName;
	public String titleMultiUrl;
	public String companyAddress;
	public String startCityName;
	public String endCityName;
	public String telephoneNumber;
	public String mobileNumber;
	public String publishStatus;
	public String displayLevel;
}
