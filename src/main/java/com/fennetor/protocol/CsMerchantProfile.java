/*
 * Each field is a boxed value with a plain getter and setter, and the same type travels out in
 * CsMerchantProfileManageRequest and back in CsMerchantProfileManageResponse.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * The person behind a shop: identity, photos and bank account.
 */
public class CsMerchantProfile implements Serializable
{
	/**
	 * A fixed serialVersionUID means streams written before a compatible change, such as an added
	 * field, still read back, while changing a field's type makes them fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * merchantId ties this record to a shop; it is a Long like the merchantId in the request
	 * classes.
	 */
	private Long merchantId = null;
	private String name = null;
	/**
	 * gender is a Byte code and age a String; the class puts no range on either.
	 */
	private Byte gender = null;
	private String age = null;
	private String hometown = null;
	/**
	 * Stored as given, with no format check.
	 */
	private String phoneNumber = null;
	private String portraitUrl = null;
	private String identifyPhotoUrl = null;
	private String healthCertPhotoUrl = null;
	private String bank = null;
	private String bankSubName = null;
	/**
	 * The bank details are four separate strings, with no check that they belong together or are
	 * all set.
	 */
	private String bankAccount = null;
	private String bankAccountName = null;

	public Long getMerchantId()
	{
		return merchantId;
	}

	public void setMerchantId(Long merchantId)
	{
		this.merchantId = merchantId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Byte getGender()
	{
		return gender;
	}

	public void setGender(Byte gender)
	{
		this.gender = gender;
	}

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getHometown()
	{
		return hometown;
	}

	public void setHometown(String hometown)
	{
		this.hometown = hometown;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getPortraitUrl()
	{
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl)
	{
		this.portraitUrl = portraitUrl;
	}

	public String getIdentifyPhotoUrl()
	{
		return identifyPhotoUrl;
	}

	public void setIdentifyPhotoUrl(String identifyPhotoUrl)
	{
		this.identifyPhotoUrl = identifyPhotoUrl;
	}

	public String getHealthCertPhotoUrl()
	{
		return healthCertPhotoUrl;
	}

	public void setHealthCertPhotoUrl(String healthCertPhotoUrl)
	{
		this.healthCertPhotoUrl = healthCertPhotoUrl;
	}

	public String getBank()
	{
		return bank;
	}

	public void setBank(String bank)
	{
		this.bank = bank;
	}

	public String getBankSubName()
	{
		return bankSubName;
	}

	public void setBankSubName(String bankSubName)
	{
		this.bankSubName = bankSubName;
	}

	public String getBankAccount()
	{
		return bankAccount;
	}

	public void setBankAccount(String bankAccount)
	{
		this.bankAccount = bankAccount;
	}

	public String getBankAccountName()
	{
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName)
	{
		this.bankAccountName = bankAccountName;
	}
}
