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
		
		// Fields are read in a fixed order: two ints, then 22 strings. The order must match how
		// the Asmtl parcel was written, because one misplaced read shifts every later value into
		// the wrong field.
		thisObj.setLanguageCode(source.readInt());
		thisObj.setLabelCode(source.readInt());
		thisObj.setTitle(source.readString());
		thisObj.setTmFont(source.readString());
		thisObj.setOcompanyList(source.readString());
		thisObj.setOtotalIncome(source.readString());
		thisObj.setOpurchaselist(source.readString());
		thisObj.setOtotalSales(source.readString());
		thisObj.setOsellingList(source.readString());
		thisObj.setOtotalExpense(source.readString());
		thisObj.setOtotalNetIncome(source.readString());
		thisObj.setOtotalStockValue(source.readString());
		thisObj.setOstockPurchaselist(source.readString());
		thisObj.setOstockturnoverlist(source.readString());
		thisObj.setOexpenseList(source.readString());
		thisObj.setOincomeList(source.readString());
		thisObj.setOtotal(source.readString());
		thisObj.setOinternalLabel(source.readString());
		thisObj.setExtra0(source.readString());
		thisObj.setExtra1(source.readString());
		thisObj.setExtra2(source.readString());
		thisObj.setExtra3(source.readString());
		thisObj.setExtra4(source.readString());
		thisObj.setExtra5(source.readString());

		
		return thisObj;
	}

	@Override
	public Object[] newArray(int size) {

		// Gives the framework a typed Asmtl array for parcelled arrays. The slots stay null until
		// they are filled.
		return new Asmtl[size];
	}
}
