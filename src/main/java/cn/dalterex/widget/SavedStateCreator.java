/*
 * Parcelable creator that rebuilds MyAbsSpinner.SavedState from a Parcel and allocates typed
 * arrays of it.
 */
package cn.dalterex.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		return new MyAbsSpinner.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MyAbsSpinner.SavedState[size];
	}
}
