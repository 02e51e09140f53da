/*
 * Parcelable holder of one ssid string: writeToParcel writes only ssid, and WifiInfoCreator reads
 * it back through the byte-tagged constructor, so both sides must keep the same single-string
 * layout.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfo implements Parcelable
{
	
	private WifiInfo(Parcel p)
	{
		ssid = p.readString();
	}
	
	WifiInfo(Parcel p, byte byte0)
	{
		this(p);
	}
	
	public WifiInfo()
	{
		
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(ssid);
	}
	
	public static final Parcelable.Creator CREATOR = new WifiInfoCreator();
	String ssid;
	
}
