/*
 * Holds one maintenance log row and moves it between the database, screens, backup sheet and
 * Android parcels. The constructor takes the columns in order. Several sets of accessors name the
 * same fields: column names, readable names, backup cell setters, extra-field names and sheet
 * column positions, so one field can be read by up to five getters. writeToParcel writes every
 * field in a fixed order that the creator must read back in the same order.
 */
package info.lanletec.dbutils.asmtl.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the maintenance log table "asmtl": two ints (_id and the asset id) and 22 strings,
 * in the table's column order.
 */
public class Asmtl implements Parcelable
{
	/**
	 * The row's _id, read by getAsmtlId and getId.
	 */
	int asmtlId;
	/**
	 * Id of the asset this entry belongs to; getAsrecId and getColumn2 return it as an int,
	 * getAssetId as text, so 42 gives "42".
	 */
	int asmtlAscd;
	/**
	 * Written by setAsmtlCost and by the backup setter setName.
	 */
	String asmtlCost;
	String asmtlDate;
	String asmtlTime;
	String asmtlDesc;
	/**
	 * First of the sixteen extra fields; each has up to five names, so asmtlExta is getAsmtlExta,
	 * getExtA, getExtra10, getCustomField11 and sheet column 17.
	 */
	String asmtlExt0;
	String asmtlExt1;
	String asmtlExt2;
	String asmtlExt3;
	String asmtlExt4;
	String asmtlExt5;
	String asmtlExt6;
	String asmtlExt7;
	String asmtlExt8;
	String asmtlExt9;
	String asmtlExta;
	String asmtlExtb;
	String asmtlExtc;
	String asmtlExtd;
	String asmtlExte;
	String asmtlExtf;
	/**
	 * Expiry date: getExpiryDate, getExpiry, getSortKey and getColumn23 all return it, and
	 * setExtraText1 fills it.
	 */
	String asmtlExpd;
	/**
	 * Reminder period, filled by setAsmtlRmdr or setExtraText2.
	 */
	String asmtlRmdr;

	/**
	 * Leaves both ints 0 and all strings null until setters fill them.
	 */
	public Asmtl()
	{
	}

	/**
	 * Arguments in column order, as AsmtlDao reads them from "select *".
	 */
	public Asmtl(int id, int ascd, String cost, String date, String time, String desc,
			String ext0, String ext1, String ext2, String ext3, String ext4, String ext5,
			String ext6, String ext7, String ext8, String ext9, String exta, String extb,
			String extc, String extd, String exte, String extf, String expd, String rmdr)
	{
		// Each argument goes to the field of its position; swapping two adjacent string arguments
		// would still compile and silently shift columns.
		asmtlId = id;
		asmtlAscd = ascd;
		asmtlCost = cost;
		asmtlDate = date;
		asmtlTime = time;
		asmtlDesc = desc;
		asmtlExt0 = ext0;
		asmtlExt1 = ext1;
		asmtlExt2 = ext2;
		asmtlExt3 = ext3;
		asmtlExt4 = ext4;
		asmtlExt5 = ext5;
		asmtlExt6 = ext6;
		asmtlExt7 = ext7;
		asmtlExt8 = ext8;
		asmtlExt9 = ext9;
		asmtlExta = exta;
		asmtlExtb = extb;
		asmtlExtc = extc;
		asmtlExtd = extd;
		asmtlExte = exte;
		asmtlExtf = extf;
		asmtlExpd = expd;
		asmtlRmdr = rmdr;
	}

	/**
	 * Android needs a public static CREATOR field to rebuild this object from a parcel.
	 */
	public static final Parcelable.Creator<Asmtl> CREATOR = new AsmtlCreator();

	/**
	 * Each column-named pair reads and writes only its own field.
	 */
	public final void setAsmtlId(int i) { asmtlId = i; }
	public final int getAsmtlId() { return asmtlId; }
	public final void setAsmtlAscd(int i) { asmtlAscd = i; }
	public final int getAsmtlAscd() { return asmtlAscd; }
	public final void setAsmtlCost(String i) { asmtlCost = i; }
	public final String getAsmtlCost() { return asmtlCost; }
	public final void setAsmtlDate(String i) { asmtlDate = i; }
	public final String getAsmtlDate() { return asmtlDate; }
	public final void setAsmtlTime(String i) { asmtlTime = i; }
	public final String getAsmtlTime() { return asmtlTime; }
	public final void setAsmtlDesc(String i) { asmtlDesc = i; }
	public final String getAsmtlDesc() { return asmtlDesc; }
	public final void setAsmtlExt0(String i) { asmtlExt0 = i; }
	public final String getAsmtlExt0() { return asmtlExt0; }
	public final void setAsmtlExt1(String i) { asmtlExt1 = i; }
	public final String getAsmtlExt1() { return asmtlExt1; }
	public final void setAsmtlExt2(String i) { asmtlExt2 = i; }
	public final String getAsmtlExt2() { return asmtlExt2; }
	public final void setAsmtlExt3(String i) { asmtlExt3 = i; }
	public final String getAsmtlExt3() { return asmtlExt3; }
	public final void setAsmtlExt4(String i) { asmtlExt4 = i; }
	public final String getAsmtlExt4() { return asmtlExt4; }
	public final void setAsmtlExt5(String i) { asmtlExt5 = i; }
	public final String getAsmtlExt5() { return asmtlExt5; }
	public final void setAsmtlExt6(String i) { asmtlExt6 = i; }
	public final String getAsmtlExt6() { return asmtlExt6; }
	public final void setAsmtlExt7(String i) { asmtlExt7 = i; }
	public final String getAsmtlExt7() { return asmtlExt7; }
	public final void setAsmtlExt8(String i) { asmtlExt8 = i; }
	public final String getAsmtlExt8() { return asmtlExt8; }
	public final void setAsmtlExt9(String i) { asmtlExt9 = i; }
	public final String getAsmtlExt9() { return asmtlExt9; }
	public final void setAsmtlExta(String i) { asmtlExta = i; }
	public final String getAsmtlExta() { return asmtlExta; }
	public final void setAsmtlExtb(String i) { asmtlExtb = i; }
	public final String getAsmtlExtb() { return asmtlExtb; }
	public final void setAsmtlExtc(String i) { asmtlExtc = i; }
	public final String getAsmtlExtc() { return asmtlExtc; }
	public final void setAsmtlExtd(String i) { asmtlExtd = i; }
	public final String getAsmtlExtd() { return asmtlExtd; }
	public final void setAsmtlExte(String i) { asmtlExte = i; }
	public final String getAsmtlExte() { return asmtlExte; }
	public final void setAsmtlExtf(String i) { asmtlExtf = i; }
	public final String getAsmtlExtf() { return asmtlExtf; }
	public final void setAsmtlExpd(String i) { asmtlExpd = i; }
	public final String getAsmtlExpd() { return asmtlExpd; }
	public final void setAsmtlRmdr(String i) { asmtlRmdr = i; }
	public final String getAsmtlRmdr() { return asmtlRmdr; }

	// Readable names the screens, adapters and backups use.
	public final void setId(int i) { asmtlId = i; }
	public final int getId() { return asmtlId; }
	/**
	 * Writes the asset id that getAsrecId returns.
	 */
	public final void setAssetCode(int i) { asmtlAscd = i; }
	public final int getAsrecId() { return asmtlAscd; }
	/**
	 * The asset id as text, as the backup sheet and the reminder rows take it.
	 */
	public final String getAssetId() { return String.valueOf(asmtlAscd); }
	public final String getCost() { return asmtlCost; }
	public final String getDate() { return asmtlDate; }
	public final String getTime() { return asmtlTime; }
	public final String getDescription() { return asmtlDesc; }
	/**
	 * getExpiry is the same value under a second name.
	 */
	public final String getExpiryDate() { return asmtlExpd; }
	public final String getExpiry() { return asmtlExpd; }
	/**
	 * getReminderPeriod returns the same field.
	 */
	public final String getReminder() { return asmtlRmdr; }
	public final String getReminderPeriod() { return asmtlRmdr; }

	/**
	 * The backup row reader (parseMaint) fills cells 2 to 5 with these four setters. The sheet
	 * holds cost, date, time and description there, as the exports write them, so each setter
	 * keeps the value of its cell's column.
	 */
	public final void setName(String i) { asmtlCost = i; }
	/**
	 * Fills asmtlDate, which getDate returns, not getDescription.
	 */
	public final void setDescription(String i) { asmtlDate = i; }
	/**
	 * Fills asmtlTime; the cost itself comes from setName or setAsmtlCost.
	 */
	public final void setCost(String i) { asmtlTime = i; }
	/**
	 * Fills asmtlDesc, the field getDescription returns.
	 */
	public final void setNotes(String i) { asmtlDesc = i; }
	// Cells 22 and 23: the expiry date and the reminder period.
	public final void setExtraText1(String i) { asmtlExpd = i; }
	/**
	 * Cells count from zero and sheet columns from one, so cell 23 is column 24, read back by
	 * getColumn24.
	 */
	public final void setExtraText2(String i) { asmtlRmdr = i; }

	// The sixteen extra fields under their other names: getExt0..9 and getExtA..F, getExtra00..15,
	// getCustomField1..16, setExtra00..15.
	public final String getExt0() { return asmtlExt0; }
	public final String getExt1() { return asmtlExt1; }
	public final String getExt2() { return asmtlExt2; }
	public final String getExt3() { return asmtlExt3; }
	public final String getExt4() { return asmtlExt4; }
	public final String getExt5() { return asmtlExt5; }
	public final String getExt6() { return asmtlExt6; }
	public final String getExt7() { return asmtlExt7; }
	public final String getExt8() { return asmtlExt8; }
	public final String getExt9() { return asmtlExt9; }
	/**
	 * A to F follow 9, so getExtA returns the eleventh extra field.
	 */
	public final String getExtA() { return asmtlExta; }
	public final String getExtB() { return asmtlExtb; }
	public final String getExtC() { return asmtlExtc; }
	public final String getExtD() { return asmtlExtd; }
	public final String getExtE() { return asmtlExte; }
	public final String getExtF() { return asmtlExtf; }
	/**
	 * getExtra numbers from 00 and getCustomField from 1, so getExtra15 and getCustomField16 both
	 * return asmtlExtf.
	 */
	public final String getExtra00() { return asmtlExt0; }
	public final String getExtra01() { return asmtlExt1; }
	public final String getExtra02() { return asmtlExt2; }
	public final String getExtra03() { return asmtlExt3; }
	public final String getExtra04() { return asmtlExt4; }
	public final String getExtra05() { return asmtlExt5; }
	public final String getExtra06() { return asmtlExt6; }
	public final String getExtra07() { return asmtlExt7; }
	public final String getExtra08() { return asmtlExt8; }
	public final String getExtra09() { return asmtlExt9; }
	public final String getExtra10() { return asmtlExta; }
	public final String getExtra11() { return asmtlExtb; }
	public final String getExtra12() { return asmtlExtc; }
	public final String getExtra13() { return asmtlExtd; }
	public final String getExtra14() { return asmtlExte; }
	public final String getExtra15() { return asmtlExtf; }
	public final String getCustomField1() { return asmtlExt0; }
	public final String getCustomField2() { return asmtlExt1; }
	public final String getCustomField3() { return asmtlExt2; }
	public final String getCustomField4() { return asmtlExt3; }
	public final String getCustomField5() { return asmtlExt4; }
	public final String getCustomField6() { return asmtlExt5; }
	public final String getCustomField7() { return asmtlExt6; }
	public final String getCustomField8() { return asmtlExt7; }
	public final String getCustomField9() { return asmtlExt8; }
	public final String getCustomField10() { return asmtlExt9; }
	public final String getCustomField11() { return asmtlExta; }
	public final String getCustomField12() { return asmtlExtb; }
	public final String getCustomField13() { return asmtlExtc; }
	public final String getCustomField14() { return asmtlExtd; }
	public final String getCustomField15() { return asmtlExte; }
	public final String getCustomField16() { return asmtlExtf; }
	/**
	 * Each setExtraNN writes the field that getExtraNN reads.
	 */
	public final void setExtra00(String i) { asmtlExt0 = i; }
	public final void setExtra01(String i) { asmtlExt1 = i; }
	public final void setExtra02(String i) { asmtlExt2 = i; }
	public final void setExtra03(String i) { asmtlExt3 = i; }
	public final void setExtra04(String i) { asmtlExt4 = i; }
	public final void setExtra05(String i) { asmtlExt5 = i; }
	public final void setExtra06(String i) { asmtlExt6 = i; }
	public final void setExtra07(String i) { asmtlExt7 = i; }
	public final void setExtra08(String i) { asmtlExt8 = i; }
	public final void setExtra09(String i) { asmtlExt9 = i; }
	public final void setExtra10(String i) { asmtlExta = i; }
	public final void setExtra11(String i) { asmtlExtb = i; }
	public final void setExtra12(String i) { asmtlExtc = i; }
	public final void setExtra13(String i) { asmtlExtd = i; }
	public final void setExtra14(String i) { asmtlExte = i; }
	public final void setExtra15(String i) { asmtlExtf = i; }

	// Sheet columns by position (1 is _id): 2 to 6 and 23, 24; 7 to 22 are getCustomField1..16.
	public final int getColumn2() { return asmtlAscd; }
	public final String getColumn3() { return asmtlCost; }
	public final String getColumn4() { return asmtlDate; }
	public final String getColumn5() { return asmtlTime; }
	public final String getColumn6() { return asmtlDesc; }
	public final String getColumn23() { return asmtlExpd; }
	public final String getColumn24() { return asmtlRmdr; }

	/**
	 * The list sorts by date, then time (both stored year first, so text order is time order);
	 * the reminders sort by expiry date.
	 */
	public final String getPrimarySortValue() { return asmtlDate; }
	/**
	 * Breaks ties between entries with the same date.
	 */
	public final String getSecondarySortValue() { return asmtlTime; }
	/**
	 * Key for the reminder order.
	 */
	public final String getSortKey() { return asmtlExpd; }

	@Override
	public int describeContents()
	{
		// Zero: the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Write order: the two ints, then the 22 strings in column order, as AsmtlCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		// Ints come first, then strings; Parcel.writeString also takes null, which reads back as
		// null.
		p.writeInt(asmtlId);
		p.writeInt(asmtlAscd);
		p.writeString(asmtlCost);
		p.writeString(asmtlDate);
		p.writeString(asmtlTime);
		p.writeString(asmtlDesc);
		p.writeString(asmtlExt0);
		p.writeString(asmtlExt1);
		p.writeString(asmtlExt2);
		p.writeString(asmtlExt3);
		p.writeString(asmtlExt4);
		p.writeString(asmtlExt5);
		p.writeString(asmtlExt6);
		p.writeString(asmtlExt7);
		p.writeString(asmtlExt8);
		p.writeString(asmtlExt9);
		p.writeString(asmtlExta);
		p.writeString(asmtlExtb);
		p.writeString(asmtlExtc);
		p.writeString(asmtlExtd);
		p.writeString(asmtlExte);
		p.writeString(asmtlExtf);
		p.writeString(asmtlExpd);
		// Last value written; the reader stops after this 24th field.
		p.writeString(asmtlRmdr);
	}
}
