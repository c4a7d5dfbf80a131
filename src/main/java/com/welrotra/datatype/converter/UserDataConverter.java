/*
 * Maps between the com.fennetor.protocol account and address classes and the app's own types
 * through paired static convert overloads, one per direction, plus convertToCsUserAddress for
 * search results. Each method builds a new destination object, copies each matching property
 * through the getters and setters, and returns it. The class keeps no state, so the methods can be
 * called in any order. Only the DeliverUser creation time changes form on the way, and the User
 * pair carries just the id.
 */
package com.welrotra.datatype.converter;

import com.fennetor.protocol.CsAddress;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantProfile;
import com.fennetor.protocol.CsUser;
import com.fennetor.protocol.CsUserAddress;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.MerchantProfile;
import com.welrotra.datatype.User;
import com.welrotra.datatype.UserAddress;

import java.util.Date;

/**
 * Copies accounts and addresses between the wire classes of com.fennetor.protocol and the app's
 * own data types, field by field, for every field both sides hold. Each convert gives null for
 * null. Times are epoch milliseconds on the wire and Dates in DeliverUser.
 */
public class UserDataConverter
{
	/**
	 * The compiler picks the overload from the argument's declared type. A bare null literal
	 * matches several overloads and does not compile, so cast it or pass a typed variable. A null
	 * that arrives at run time returns null here, not an empty Merchant.
	 */
	public static Merchant convert(CsMerchant src)
	{
		if (src == null)
		{
			return null;
		}
		Merchant dst = new Merchant();
		// Every property is copied straight across, including the password and the HxUserId and
		// HxPassword values. Nothing is checked or trimmed, so empty strings or coordinates out of
		// range reach the Merchant unchanged.
		dst.setId(src.getId());
		dst.setLoginName(src.getLoginName());
		dst.setPassword(src.getPassword());
		dst.setCode(src.getCode());
		dst.setType(src.getType());
		dst.setRole(src.getRole());
		dst.setName(src.getName());
		dst.setDescription(src.getDescription());
		dst.setPhoneNumber(src.getPhoneNumber());
		dst.setSmallPhotoUrl(src.getSmallPhotoUrl());
		dst.setCity(src.getCity());
		dst.setAddress(src.getAddress());
		dst.setDetailAddress(src.getDetailAddress());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setPriceRate(src.getPriceRate());
		dst.setClientId(src.getClientId());
		dst.setHxUserId(src.getHxUserId());
		dst.setHxPassword(src.getHxPassword());
		return dst;
	}

	/**
	 * Mirror of the method above, with the same nineteen properties in the same order. A field
	 * added to either class has to be added to both methods, or a round trip loses it.
	 */
	public static CsMerchant convert(Merchant src)
	{
		if (src == null)
		{
			return null;
		}
		CsMerchant dst = new CsMerchant();
		dst.setId(src.getId());
		dst.setLoginName(src.getLoginName());
		dst.setPassword(src.getPassword());
		dst.setCode(src.getCode());
		dst.setType(src.getType());
		dst.setRole(src.getRole());
		dst.setName(src.getName());
		dst.setDescription(src.getDescription());
		dst.setPhoneNumber(src.getPhoneNumber());
		dst.setSmallPhotoUrl(src.getSmallPhotoUrl());
		dst.setCity(src.getCity());
		dst.setAddress(src.getAddress());
		dst.setDetailAddress(src.getDetailAddress());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setPriceRate(src.getPriceRate());
		dst.setClientId(src.getClientId());
		dst.setHxUserId(src.getHxUserId());
		dst.setHxPassword(src.getHxPassword());
		return dst;
	}

	/**
	 * Copies the twenty-five plain properties, then rebuilds the creation time from its
	 * millisecond count.
	 */
	public static DeliverUser convert(CsDeliverUser src)
	{
		if (src == null)
		{
			return null;
		}
		DeliverUser dst = new DeliverUser();
		dst.setId(src.getId());
		dst.setLoginName(src.getLoginName());
		dst.setName(src.getName());
		dst.setRole(src.getRole());
		dst.setCity(src.getCity());
		dst.setArea(src.getArea());
		dst.setAddress(src.getAddress());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setIdentityNumber(src.getIdentityNumber());
		dst.setIdentityPhotoUrl(src.getIdentityPhotoUrl());
		dst.setHealthCertPhotoUrl(src.getHealthCertPhotoUrl());
		dst.setSmallPhotoUrl(src.getSmallPhotoUrl());
		dst.setLargePhotoUrl(src.getLargePhotoUrl());
		dst.setWithdrawWay(src.getWithdrawWay());
		dst.setAlipayAccount(src.getAlipayAccount());
		dst.setBankAccount(src.getBankAccount());
		dst.setInviteCode(src.getInviteCode());
		dst.setDeliverDistance(src.getDeliverDistance());
		dst.setDeliverSpeed(src.getDeliverSpeed());
		dst.setCredit(src.getCredit());
		dst.setRank(src.getRank());
		dst.setQuality(src.getQuality());
		dst.setOrderNumber(src.getOrderNumber());
		dst.setLinmi(src.getLinmi());
		// A null time stays null rather than becoming a Date at zero. Otherwise, for example, 1500
		// on the wire gives a Date whose getTime() is 1500.
		dst.setCreateTime((src.getCreateTime() == null) ? null : new Date(src.getCreateTime().longValue()));
		return dst;
	}

	/**
	 * Inverse of the method above. Any property added there must be added here too, or it is lost
	 * on the way back to the wire.
	 */
	public static CsDeliverUser convert(DeliverUser src)
	{
		if (src == null)
		{
			return null;
		}
		CsDeliverUser dst = new CsDeliverUser();
		dst.setId(src.getId());
		dst.setLoginName(src.getLoginName());
		dst.setName(src.getName());
		dst.setRole(src.getRole());
		dst.setCity(src.getCity());
		dst.setArea(src.getArea());
		dst.setAddress(src.getAddress());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setIdentityNumber(src.getIdentityNumber());
		dst.setIdentityPhotoUrl(src.getIdentityPhotoUrl());
		dst.setHealthCertPhotoUrl(src.getHealthCertPhotoUrl());
		dst.setSmallPhotoUrl(src.getSmallPhotoUrl());
		dst.setLargePhotoUrl(src.getLargePhotoUrl());
		dst.setWithdrawWay(src.getWithdrawWay());
		dst.setAlipayAccount(src.getAlipayAccount());
		dst.setBankAccount(src.getBankAccount());
		dst.setInviteCode(src.getInviteCode());
		dst.setDeliverDistance(src.getDeliverDistance());
		dst.setDeliverSpeed(src.getDeliverSpeed());
		dst.setCredit(src.getCredit());
		dst.setRank(src.getRank());
		dst.setQuality(src.getQuality());
		dst.setOrderNumber(src.getOrderNumber());
		dst.setLinmi(src.getLinmi());
		// getTime() turns the Date back into epoch milliseconds, so a wire time of 1500 comes back
		// as 1500 after going through both methods. A null Date sends null, not 0.
		dst.setCreateTime((src.getCreateTime() == null) ? null : Long.valueOf(src.getCreateTime().getTime()));
		return dst;
	}

	/**
	 * Only the id crosses between User and CsUser. Every other property of the new object stays as
	 * its constructor leaves it.
	 */
	public static User convert(CsUser src)
	{
		if (src == null)
		{
			return null;
		}
		User dst = new User();
		dst.setId(src.getId());
		return dst;
	}

	public static CsUser convert(User src)
	{
		if (src == null)
		{
			return null;
		}
		CsUser dst = new CsUser();
		dst.setId(src.getId());
		return dst;
	}

	/**
	 * All ten properties go across unchanged, userId and tag included. Keep this list and the one
	 * in the reverse method equal.
	 */
	public static UserAddress convert(CsUserAddress src)
	{
		if (src == null)
		{
			return null;
		}
		UserAddress dst = new UserAddress();
		dst.setUserId(src.getUserId());
		dst.setCity(src.getCity());
		dst.setCommunityName(src.getCommunityName());
		dst.setStreet(src.getStreet());
		dst.setDoorNumber(src.getDoorNumber());
		dst.setContactName(src.getContactName());
		dst.setContactPhone(src.getContactPhone());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setTag(src.getTag());
		return dst;
	}

	public static CsUserAddress convert(UserAddress src)
	{
		if (src == null)
		{
			return null;
		}
		CsUserAddress dst = new CsUserAddress();
		dst.setUserId(src.getUserId());
		dst.setCity(src.getCity());
		dst.setCommunityName(src.getCommunityName());
		dst.setStreet(src.getStreet());
		dst.setDoorNumber(src.getDoorNumber());
		dst.setContactName(src.getContactName());
		dst.setContactPhone(src.getContactPhone());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setTag(src.getTag());
		return dst;
	}

	/**
	 * Copies the thirteen profile properties, bank details included, with no check on age or
	 * account format.
	 */
	public static MerchantProfile convert(CsMerchantProfile src)
	{
		if (src == null)
		{
			return null;
		}
		MerchantProfile dst = new MerchantProfile();
		dst.setMerchantId(src.getMerchantId());
		dst.setName(src.getName());
		dst.setGender(src.getGender());
		dst.setAge(src.getAge());
		dst.setHometown(src.getHometown());
		dst.setPhoneNumber(src.getPhoneNumber());
		dst.setPortraitUrl(src.getPortraitUrl());
		dst.setIdentifyPhotoUrl(src.getIdentifyPhotoUrl());
		dst.setHealthCertPhotoUrl(src.getHealthCertPhotoUrl());
		dst.setBank(src.getBank());
		dst.setBankSubName(src.getBankSubName());
		dst.setBankAccount(src.getBankAccount());
		dst.setBankAccountName(src.getBankAccountName());
		return dst;
	}

	/**
	 * Reverse of the method above, with the same thirteen properties in the same order. Keep the
	 * two lists equal when either class gains a field.
	 */
	public static CsMerchantProfile convert(MerchantProfile src)
	{
		if (src == null)
		{
			return null;
		}
		CsMerchantProfile dst = new CsMerchantProfile();
		dst.setMerchantId(src.getMerchantId());
		dst.setName(src.getName());
		dst.setGender(src.getGender());
		dst.setAge(src.getAge());
		dst.setHometown(src.getHometown());
		dst.setPhoneNumber(src.getPhoneNumber());
		dst.setPortraitUrl(src.getPortraitUrl());
		dst.setIdentifyPhotoUrl(src.getIdentifyPhotoUrl());
		dst.setHealthCertPhotoUrl(src.getHealthCertPhotoUrl());
		dst.setBank(src.getBank());
		dst.setBankSubName(src.getBankSubName());
		dst.setBankAccount(src.getBankAccount());
		dst.setBankAccountName(src.getBankAccountName());
		return dst;
	}

	/**
	 * An address search result as an address row: the place only, with no contact.
	 */
	public static CsUserAddress convertToCsUserAddress(CsAddress src)
	{
		if (src == null)
		{
			return null;
		}
		// Only city, street, community name and the coordinates are set. userId, door number,
		// contact name, contact phone and tag stay as the new CsUserAddress has them, so a caller
		// that needs them fills them in afterwards.
		CsUserAddress dst = new CsUserAddress();
		dst.setCity(src.getCity());
		dst.setStreet(src.getStreet());
		dst.setCommunityName(src.getCommunityName());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		return dst;
	}
}
