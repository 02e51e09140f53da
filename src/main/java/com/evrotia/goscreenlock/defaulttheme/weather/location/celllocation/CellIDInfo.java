/*
 * Parcelable holder of one cell tower's ids; its fields are package-private and travel through a
 * Parcel in a fixed order.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one cell tower: cell id, location area code, mobile country code and
 * mobile network code.
 */
public class CellIDInfo implements Parcelable
{
	
	private CellIDInfo(Parcel p)
	{
		cellId = p.readInt();
		locationAreaCode = p.readInt();
		mobileCountryCode = p.readString();
		mobileNetworkCode = p.readString();
	}
	
	/**
	 * Package-visible entry used by CellIDInfoCreator; the byte argument is ignored.
	 */
	CellIDInfo(Parcel p, byte byte0)
	{
		this(p);
	}
	
	public CellIDInfo()
	{
		
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int i)
	{
		// The order must match the Parcel constructor, two ints then two strings; changing one
		// side without the other mixes up the fields.
		parcel.writeInt(cellId);
		parcel.writeInt(locationAreaCode);
		parcel.writeString(mobileCountryCode);
		parcel.writeString(mobileNetworkCode);
	}
	
	public static final Parcelable.Creator CREATOR = new CellIDInfoCreator();
	int cellId;
	int locationAreaCode;
	String mobileCountryCode;
	String mobileNetworkCode;
	
}
