/*
 * Plain data for one search hit, holding the logistics line's id, name, image, route and contact
 * fields.
 */
package com.bm.entity;

/**
 * 搜索结果
 */
public class SearchResultInfo {
	public String logisticsId;
	public String logisticsName;
	public String titleMultiUrl;
	public String companyAddress;
	public String startCityName;
	public String endCityName;
	public String telephoneNumber;
	public String mobileNumber;
}
