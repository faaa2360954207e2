/*
 * Parcelable wrapper of one package name, which BoostTask passes to killBackgroundProcesses.
 */
package com.cdsbane.optimizer.cleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running app to boost, by its package name.
 */
public class TaskInfo implements Parcelable {

	private String packageName;

	public TaskInfo(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the package name is written, and createFromParcel reads it back; any new field must
		// be written and read in the same order.
		dest.writeString(packageName);
	}

	public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
		@Override
		public TaskInfo createFromParcel(Parcel source) {
			return new TaskInfo(source.readString());
		}

		@Override
		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};

}
