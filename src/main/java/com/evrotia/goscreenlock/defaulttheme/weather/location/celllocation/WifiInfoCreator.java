/*
 * Parcelable creator that rebuilds WifiInfo objects from a Parcel through the package-private
 * byte-tagged constructor and sizes typed arrays.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiInfoCreator
	implements Parcelable.Creator
{
	
	WifiInfoCreator()
	{
	}
	
	public final Object createFromParcel(Parcel parcel)
	{
		return new WifiInfo(parcel, (byte) 0);
	}
	
	public final Object[] newArray(int i)
	{
		return new WifiInfo[i];
	}
}
