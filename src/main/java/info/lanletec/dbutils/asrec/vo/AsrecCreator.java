/*
 * Rebuilds an Asrec from a Parcel by reading its 37 values in the order and types
 * Asrec.writeToParcel writes them. That order is three ints, ten strings, the quantity int, ten
 * strings, the stock status int, then twelve strings. Any change to the field list must be made at
 * the same position here and in writeToParcel, or every later read lands in the wrong field.
 * newArray gives an Asrec array of the requested size with all slots null.
 */
package info.lanletec.dbutils.asrec.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * ValueObject creator
 */
final class AsrecCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		
		Asrec thisObj = new Asrec();
		
		
		// Values go through the setters, so each one fires a change event on the new object's
		// change support, which has no listeners at this point.
		thisObj.setId(source.readInt());
		thisObj.setCategoryCode(source.readInt());
		thisObj.setLookupCode(source.readInt());
		thisObj.setValue(source.readString());
		thisObj.setName(source.readString());
		thisObj.setCredit(source.readString());
		thisObj.setDescription(source.readString());
		thisObj.setBarcode1(source.readString());
		thisObj.setBarcode2(source.readString());
		thisObj.setYear(source.readString());
		thisObj.setIsbn(source.readString());
		thisObj.setMake(source.readString());
		thisObj.setBrand(source.readString());
		thisObj.setQuantity(source.readInt());
		thisObj.setUsage(source.readString());
		thisObj.setPrice(source.readString());
		thisObj.setDiscount(source.readString());
		thisObj.setReceiptNo(source.readString());
		thisObj.setPurchaseDate(source.readString());
		thisObj.setPurchaseStr(source.readString());
		thisObj.setVatText(source.readString());
		thisObj.setTotalAmount(source.readString());
		thisObj.setGrossAmount(source.readString());
		thisObj.setLifeSpan(source.readString());
		thisObj.setStockStatus(source.readInt());
		thisObj.setStandard(source.readString());
		thisObj.setQuality(source.readString());
		thisObj.setExtra0(source.readString());
		thisObj.setExtra1(source.readString());
		thisObj.setExtra2(source.readString());
		thisObj.setExtra3(source.readString());
		thisObj.setExtra4(source.readString());
		thisObj.setExtra5(source.readString());
		thisObj.setExtra6(source.readString());
		thisObj.setExtra7(source.readString());
		thisObj.setExtra8(source.readString());
		thisObj.setExtra9(source.readString());
		
		return thisObj;
	}

	@Override
	public Object[] newArray(int size) {

		return new Asrec[size];
	}
}
