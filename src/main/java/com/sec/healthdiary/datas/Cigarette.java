/*
 * Represents a smoking entry as an ExtRow with box and piece counts. The counts go three ways:
 * into ContentValues for storage, into one CSV line for export, and through a Parcel. The read
 * order in createFromParcel must match the write order in writeToParcel.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;

public class Cigarette extends ExtRow {

	private int mBox;
	private int mPiece;
	private String mName = "담배";
	
	public static final Parcelable.Creator<Cigarette> CREATOR = new Parcelable.Creator<Cigarette>() {

		@Override
		public Cigarette createFromParcel(Parcel source) {
			// Reads the five base fields in the order writeToParcel writes them, then the sub
			// name, boxes and pieces; reordering one side alone misreads every later field.
			Cigarette ret = new Cigarette(source.readInt(), 
					source.readInt(), 
					source.readLong(), 
					source.readString(), 
					source.readString());
			ret.setSubName(source.readString());
			ret.mBox = source.readInt();
			ret.mPiece = source.readInt();
			return ret;
		}

		@Override
		public Cigarette[] newArray(int size) {
			return new Cigarette[size];
		}
	};
	
	public Cigarette(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Cigarette(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getBox() {
		return mBox;
	}

	public void setBox(int data1) {
		this.mBox = data1;
	}

	public int getPiece() {
		return mPiece;
	}

	public void setPiece(int data2) {
		this.mPiece = data2;
	}
	String getName() {
		return mName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mBox").append(" = ").append(mBox);
		sb.append(", ").append("mPiece").append(" = ").append(mPiece);
		sb.append(", ").append("Name").append(" = ").append(getName());
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		// Boxes go to data1 and pieces to data2; unlike Alcohol no data3 is set, and the sub name
		// reaches the row only as data4 from ExtRow.
		ContentValues value = super.getContentValue();
		value.put("data1", mBox);
		value.put("data2", mPiece);
		return value;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter dba) {
		StringBuilder builder = new StringBuilder(super.makeToCSVLine(context,
				dba));
		// Columns are caption, two dashes, box count and unit, piece count and unit, the sub name
		// with parentheses removed, and a dash. Only a count of exactly 1 selects the singular
		// string, so mPiece 0 or 5 both pick R.string.pieces.
		builder.append(context.getResources().getString(R.string.cigarette_caption))
				.append(",-,-,").append(mBox).append(",")
				.append((mBox == 1) ? context.getResources().getString(R.string.pack)
									: context.getResources().getString(R.string.packs))
				.append(",").append(mPiece).append(",")
				.append((mPiece == 1) ? context.getResources().getString(R.string.piece)
										: context.getResources().getString(R.string.pieces))
				.append(",").append(getSubName().replace("(", "").replace(")", ""))
				.append(",").append("-")
				.append("\n");
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeInt(mCode);
		dest.writeLong(mTime);
		dest.writeString(mImage);
		dest.writeString(mComment);
		dest.writeString(getSubName());
		dest.writeInt(this.mBox);
		dest.writeInt(this.mPiece);
	}

}
