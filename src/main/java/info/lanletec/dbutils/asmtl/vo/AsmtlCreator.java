/*
 * Rebuilds an Asmtl from a Parcel by reading two ints and then twenty-two strings, in this fixed
 * order, through the Asmtl setters. The parcel must have been written with the same types in the
 * same order. A change of order or type on either side shifts every later read into the wrong
 * field. newArray returns an Asmtl array of the requested size with every slot null.
 */
package info.lanletec.dbutils.asmtl.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * ValueObject creator
 */
final class AsmtlCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		
		Asmtl thisObj = new Asmtl();
		
		thisObj.setAsmtlId(source.readInt());
		thisObj.setAsmtlAscd(source.readInt());
		thisObj.setAsmtlCost(source.readString());
		thisObj.setAsmtlDate(source.readString());
		thisObj.setAsmtlTime(source.readString());
		thisObj.setAsmtlDesc(source.readString());
		thisObj.setAsmtlExt0(source.readString());
		thisObj.setAsmtlExt1(source.readString());
		thisObj.setAsmtlExt2(source.readString());
		thisObj.setAsmtlExt3(source.readString());
		thisObj.setAsmtlExt4(source.readString());
		thisObj.setAsmtlExt5(source.readString());
		thisObj.setAsmtlExt6(source.readString());
		thisObj.setAsmtlExt7(source.readString());
		thisObj.setAsmtlExt8(source.readString());
		thisObj.setAsmtlExt9(source.readString());
		thisObj.setAsmtlExta(source.readString());
		thisObj.setAsmtlExtb(source.readString());
		thisObj.setAsmtlExtc(source.readString());
		thisObj.setAsmtlExtd(source.readString());
		thisObj.setAsmtlExte(source.readString());
		thisObj.setAsmtlExtf(source.readString());
		thisObj.setAsmtlExpd(source.readString());
		thisObj.setAsmtlRmdr(source.readString());

		
		return thisObj;
	}

	@Override
	public Object[] newArray(int size) {

		return new Asmtl[size];
	}
}
