/*
 * Exposes a startup reply through getters only. The class has no setters, so the fields are never
 * assigned here, and any getter returns null unless something else fills them. The Boolean,
 * Integer, Long and Double getters return boxed values, so code like if (r.getIsForceUpdate())
 * throws NullPointerException when the field is absent. Any field may be missing.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsStartupResponse extends AbstractActionResponse
{
	/**
	 * Up to three account objects, one for each role in CsStartupRequest.Type. Any of them may be
	 * null.
	 */
	private CsUser user;
	private CsDeliverUser deliverUser;
	private CsMerchant merchant;
	/**
	 * The cities come in two forms, cityList as a single string and citys as a list. Neither is
	 * derived from the other.
	 */
	private String cityList;
	private List<CsCity> citys;
	private List<String> tabbarList;
	private List<String> vehicleList;
	private String text;
	private String daigouSearchHint;
	private String customerPhoneNumber;
	private String deliverPhoneNumber;
	private String merchantPhoneNumber;
	/**
	 * Boxed, so an absent interval is null rather than 0, and callers need a default before doing
	 * arithmetic with it.
	 */
	private Integer gpsTimeInterval;
	private String accessToken;
	/**
	 * Two Longs with no unit fixed by this class.
	 */
	private Long startTime;
	private Long endTime;
	private Integer splashDuration;
	private String splashImageUrl;
	private Integer todayOrderNumber;
	private Double todayOutcome;
	private String baskOrderHint;
	private String latestAppVersion;
	private String updateInfo;
	/**
	 * The update fields travel together: a version, its notes, a force flag, a download URL and an
	 * Integer type.
	 */
	private Boolean isForceUpdate;
	private String updateAppUrl;
	private Integer updateAppType;
	private String merchantBillUrl;
	private Boolean isSupportKfw;
	private Integer mtOrderNums;
	private String rejectPaidanOrderTip;
	/**
	 * An order object that may be null.
	 */
	private CsOrder pendingCommentOrder;
	private String titleHint;
	private String orderTypes;
	private Boolean isNotFindAddressEnable;
	private String consultTip;
	private String productAddressListTip;
	private String productAddressListKeys;
	private String activityUrl;
	private Integer activityPopCycle;
	private String suiyigouSearchHint;
	private String rechargeTip;
	private String splashLinkUrl;
	private String educationOps;
	private String skillTagsOps;
	private String workOps;
	private String shareCoverImageUrl;
	private String returnHomeTownUrl;

	public CsUser getUser() {
		return user;
	}

	public CsDeliverUser getDeliverUser() {
		return deliverUser;
	}

	public CsMerchant getMerchant() {
		return merchant;
	}

	public String getCityList() {
		return cityList;
	}

	public List<CsCity> getCitys() {
		return citys;
	}

	public List<String> getTabbarList() {
		return tabbarList;
	}

	public List<String> getVehicleList() {
		return vehicleList;
	}

	public String getText() {
		return text;
	}

	public String getDaigouSearchHint() {
		return daigouSearchHint;
	}

	public String getCustomerPhoneNumber() {
		return customerPhoneNumber;
	}

	public String getDeliverPhoneNumber() {
		return deliverPhoneNumber;
	}

	public String getMerchantPhoneNumber() {
		return merchantPhoneNumber;
	}

	public Integer getGpsTimeInterval() {
		return gpsTimeInterval;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Integer getSplashDuration() {
		return splashDuration;
	}

	public String getSplashImageUrl() {
		return splashImageUrl;
	}

	public Integer getTodayOrderNumber() {
		return todayOrderNumber;
	}

	public Double getTodayOutcome() {
		return todayOutcome;
	}

	public String getBaskOrderHint() {
		return baskOrderHint;
	}

	public String getLatestAppVersion() {
		return latestAppVersion;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public Boolean getIsForceUpdate() {
		return isForceUpdate;
	}

	public String getUpdateAppUrl() {
		return updateAppUrl;
	}

	public Integer getUpdateAppType() {
		return updateAppType;
	}

	public String getMerchantBillUrl() {
		return merchantBillUrl;
	}

	public Boolean getIsSupportKfw() {
		return isSupportKfw;
	}

	public Integer getMtOrderNums() {
		return mtOrderNums;
	}

	public String getRejectPaidanOrderTip() {
		return rejectPaidanOrderTip;
	}

	public CsOrder getPendingCommentOrder() {
		return pendingCommentOrder;
	}

	public String getTitleHint() {
		return titleHint;
	}

	public String getOrderTypes() {
		return orderTypes;
	}

	public Boolean getIsNotFindAddressEnable() {
		return isNotFindAddressEnable;
	}

	public String getConsultTip() {
		return consultTip;
	}

	public String getProductAddressListTip() {
		return productAddressListTip;
	}

	public String getProductAddressListKeys() {
		return productAddressListKeys;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public Integer getActivityPopCycle() {
		return activityPopCycle;
	}

	public String getSuiyigouSearchHint() {
		return suiyigouSearchHint;
	}

	public String getRechargeTip() {
		return rechargeTip;
	}

	public String getSplashLinkUrl() {
		return splashLinkUrl;
	}

	public String getEducationOps() {
		return educationOps;
	}

	public String getSkillTagsOps() {
		return skillTagsOps;
	}

	public String getWorkOps() {
		return workOps;
	}

	public String getShareCoverImageUrl() {
		return shareCoverImageUrl;
	}

	public String getReturnHomeTownUrl() {
		return returnHomeTownUrl;
	}
}
