/*
 * Writes receiver data to an Android Parcel and reads it back: writeToParcel writes the five
 * fields in a fixed order, and CREATOR.createFromParcel reads them in that same order into a new
 * instance.
 */
package com.fennetor.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receiver of a cancelled delivery order, handed to the order form ("one more order") as
 * the Parcelable extra "one_more_order". It is Parcelable only, because the form reads it
 * with getParcelableExtra (and a class that is both Serializable and Parcelable would make
 * Intent.putExtra ambiguous).
 */
public class CsOneMoreOrder implements Parcelable
{
	private String name = null;
	private String phone = null;
	private String address = null;
	private Double destLatitude = null;
	private Double destLongitude = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public Double getDestLatitude()
	{
		return destLatitude;
	}

	public void setDestLatitude(Double destLatitude)
	{
		this.destLatitude = destLatitude;
	}

	public Double getDestLongitude()
	{
		return destLongitude;
	}

	public void setDestLongitude(Double destLongitude)
	{
		this.destLongitude = destLongitude;
	}

	@Override
	public int describeContents()
	{
		// 0 says the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(address);
		// writeValue, not writeDouble, so a null coordinate goes through as null; writeDouble
		// would unbox it and throw NullPointerException.
		dest.writeValue(destLatitude);
		dest.writeValue(destLongitude);
	}

	/**
	 * Android looks up this public static field by the name CREATOR; without it, reading the
	 * object from an Intent fails.
	 */
	public static final Creator<CsOneMoreOrder> CREATOR = new Creator<CsOneMoreOrder>()
	{
		@Override
		public CsOneMoreOrder createFromParcel(Parcel in)
		{
			CsOneMoreOrder order = new CsOneMoreOrder();
			// Reads must keep the write order exactly; swapping phone and address here would put
			// each value into the other field.
			order.name = in.readString();
			order.phone = in.readString();
			order.address = in.readString();
			// readValue returns Object, hence the cast; a null written by writeValue comes back as
			// null.
			order.destLatitude = (Double) in.readValue(Double.class.getClassLoader());
			order.destLongitude = (Double) in.readValue(Double.class.getClassLoader());
			return order;
		}

		@Override
		public CsOneMoreOrder[] newArray(int size)
		{
			// Returns an array of nulls for the platform to fill.
			return new CsOneMoreOrder[size];
		}
	};
}
