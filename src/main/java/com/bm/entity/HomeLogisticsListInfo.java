/*
 * Plain data holder for one logistics line, with public string fields and allMultiUrl as a list.
 * Flags such as isCollected and publishStatus are kept as strings.
 */
package com.bm.entity;

import java.util.List;

/**
 * 物流线路（首页列表、详情、我的物流、我的收藏）
 */
public class HomeLogisticsListInfo {
	public String logisticsId;
	public String logisticsName;
	public String titleMultiUrl;
	public String logo;
	public List<String> allMultiUrl;
	public String companyAddress;
	public String linkMan;
	public String telephoneNumber;
	public String mobileNumber;
	public String startCityName;
	public String endCityName;
	public String referLines;
	public String displayLevel;
	public String publishStatus;
	public String publishStatusName;
	public String isCollected;
}
