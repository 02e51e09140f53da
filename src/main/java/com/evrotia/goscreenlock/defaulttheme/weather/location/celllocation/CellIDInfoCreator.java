/*
 * Parcelable creator that rebuilds CellIDInfo objects from a Parcel through the package-private
 * byte-tagged constructor and sizes typed arrays.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class CellIDInfoCreator
	implements Parcelable.Creator
{
	
	CellIDInfoCreator()
	{
	}
	
	public final Object createFromParcel(Parcel parcel)
	{
		return new CellIDInfo(parcel, (byte) 0);
	}
	
	public final Object[] newArray(int i)
	{
		return new CellIDInfo[i];
	}
}
