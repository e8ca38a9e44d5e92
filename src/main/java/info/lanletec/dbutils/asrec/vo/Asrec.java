/*
 * Holds one row of the asrec table as a mutable bean that reports each setter change to a
 * PropertyChangeSupport under the row's column name. It can be flattened into an Android Parcel
 * and rebuilt by AsrecCreator. The fields mirror the columns: five ints (id, category and lookup
 * codes, quantity, stock status) and thirty-two strings, with money and dates kept as text. Alias
 * accessors at the end reach the same fields by readable names and by sheet column position. Every
 * alias delegates to a primary accessor, so setter aliases still fire events.
 */
package info.lanletec.dbutils.asrec.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

/**
 * 
 * Value object for the table asrec
 */
public class Asrec implements Parcelable {

	/**
	 * Row key, reported to listeners under the property name _id rather than an asrec_ prefix.
	 */
	int id;
	int categoryCode;
	int lookupCode;
	String value;
	String name;
	String credit;
	String description;
	String barcode1;
	String barcode2;
	String year;
	String isbn;
	String make;
	String brand;
	/**
	 * Quantity is an int, while the money fields after it are text, so arithmetic on price,
	 * discount or amounts needs parsing by the caller.
	 */
	int quantity;
	/**
	 * Column asrec_iuse. It is the only field skipped by the getColumn numbering below, which
	 * jumps from quantity at 14 to price at 15.
	 */
	String usage;
	String price;
	String discount;
	String receiptNo;
	String purchaseDate;
	String purchaseStr;
	String vatText;
	String totalAmount;
	String grossAmount;
	String lifeSpan;
	/**
	 * Int status, written by setStockStatus, setStatusId and setAsrec_stac alike, and read by
	 * getStatusId and getColumn24.
	 */
	int stockStatus;
	String standard;
	String quality;
	/**
	 * Ten free-text extras, asrec_ext0 to asrec_ext9. The custom-field getters number them from 1,
	 * so extra0 is custom field 1.
	 */
	String extra0;
	String extra1;
	String extra2;
	String extra3;
	String extra4;
	String extra5;
	String extra6;
	String extra7;
	String extra8;
	String extra9;
	
	/**
	 * Leaves every int at 0 and every string null. AsrecCreator starts from this and fills the
	 * fields through the setters.
	 */
	public Asrec(){}
	
	/**
	 * Takes all 37 values positionally in field declaration order and assigns them directly, so no
	 * change events fire. Swapping two arguments of the same type, such as barcode1 and barcode2,
	 * still compiles and stores them in the wrong columns.
	 */
	public Asrec(int id,int categoryCode, int lookupCode,
			String value, String name, String credit, String description,
			String barcode1, String barcode2, String year, String isbn,
			String make, String brand, int quantity, String usage,
			String price, String discount, String receiptNo,
			String purchaseDate, String purchaseStr, String vatText,
			String totalAmount, String grossAmount, String lifeSpan,
			int stockStatus, String standard, String quality, String extra0,
			String extra1, String extra2, String extra3, String extra4,
			String extra5, String extra6, String extra7, String extra8,
			String extra9) {
		
		this.id = id;
		this.categoryCode = categoryCode;
		this.lookupCode = lookupCode;
		this.value = value;
		this.name = name;
		this.credit = credit;
		this.description = description;
		this.barcode1 = barcode1;
		this.barcode2 = barcode2;
		this.year = year;
		this.isbn = isbn;
		this.make = make;
		this.brand = brand;
		this.quantity = quantity;
		this.usage = usage;
		this.price = price;
		this.discount = discount;
		this.receiptNo = receiptNo;
		this.purchaseDate = purchaseDate;
		this.purchaseStr = purchaseStr;
		this.vatText = vatText;
		this.totalAmount = totalAmount;
		this.grossAmount = grossAmount;
		this.lifeSpan = lifeSpan;
		this.stockStatus = stockStatus;
		this.standard = standard;
		this.quality = quality;
		this.extra0 = extra0;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.extra6 = extra6;
		this.extra7 = extra7;
		this.extra8 = extra8;
		this.extra9 = extra9;
	}
	
	
	
	/**
	 * Declared after the constructors, but field initialisers run before any constructor body, so
	 * every setter can use it. It starts with no listeners and is not written to the parcel.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
		
	/**
	 * Each setter saves the old value, stores the new one, then fires under the column name. For
	 * ints the event is skipped when old and new are equal: setId(7) on a fresh object fires _id
	 * 0→7, and a second setId(7) fires nothing.
	 */
	public final void setId(int id) {

		int oldValue = this.id;
		this.id = id;
		changeSupport.firePropertyChange("_id", oldValue, id);
	}
	
	public final int getId() {
		return id;
	}
	public final void setCategoryCode(int categoryCode) {

		int oldValue = this.categoryCode;
		this.categoryCode = categoryCode;
		changeSupport.firePropertyChange("asrec_ccod", oldValue, categoryCode);
	}
	
	public final int getCategoryCode() {
		return categoryCode;
	}
	/**
	 * Reported as asrec_lcod; the alias accessors call this value the location id.
	 */
	public final void setLookupCode(int lookupCode) {

		int oldValue = this.lookupCode;
		this.lookupCode = lookupCode;
		changeSupport.firePropertyChange("asrec_lcod", oldValue, lookupCode);
	}
	
	public final int getLookupCode() {
		return lookupCode;
	}
	/**
	 * String setters fire unless old and new are equal and non-null: "a" to "b" fires, "a" to "a"
	 * does not, and null to null still fires.
	 */
	public final void setValue(String value) {

		String oldValue = this.value;
		this.value = value;
		changeSupport.firePropertyChange("asrec_valu", oldValue, value);
	}
	
	public final String getValue() {
		return value;
	}
	public final void setName(String name) {

		String oldValue = this.name;
		this.name = name;
		changeSupport.firePropertyChange("asrec_name", oldValue, name);
	}
	
	public final String getName() {
		return name;
	}
	public final void setCredit(String credit) {

		String oldValue = this.credit;
		this.credit = credit;
		changeSupport.firePropertyChange("asrec_cred", oldValue, credit);
	}
	
	public final String getCredit() {
		return credit;
	}
	public final void setDescription(String description) {

		String oldValue = this.description;
		this.description = description;
		changeSupport.firePropertyChange("asrec_desc", oldValue, description);
	}
	
	public final String getDescription() {
		return description;
	}
	public final void setBarcode1(String barcode1) {

		String oldValue = this.barcode1;
		this.barcode1 = barcode1;
		changeSupport.firePropertyChange("asrec_brc1", oldValue, barcode1);
	}
	
	public final String getBarcode1() {
		return barcode1;
	}
	public final void setBarcode2(String barcode2) {

		String oldValue = this.barcode2;
		this.barcode2 = barcode2;
		changeSupport.firePropertyChange("asrec_brc2", oldValue, barcode2);
	}
	
	public final String getBarcode2() {
		return barcode2;
	}
	public final void setYear(String year) {

		String oldValue = this.year;
		this.year = year;
		changeSupport.firePropertyChange("asrec_year", oldValue, year);
	}
	
	public final String getYear() {
		return year;
	}
	public final void setIsbn(String isbn) {

		String oldValue = this.isbn;
		this.isbn = isbn;
		changeSupport.firePropertyChange("asrec_isbn", oldValue, isbn);
	}
	
	public final String getIsbn() {
		return isbn;
	}
	public final void setMake(String make) {

		String oldValue = this.make;
		this.make = make;
		changeSupport.firePropertyChange("asrec_make", oldValue, make);
	}
	
	public final String getMake() {
		return make;
	}
	public final void setBrand(String brand) {

		String oldValue = this.brand;
		this.brand = brand;
		changeSupport.firePropertyChange("asrec_brnd", oldValue, brand);
	}
	
	public final String getBrand() {
		return brand;
	}
	public final void setQuantity(int quantity) {

		int oldValue = this.quantity;
		this.quantity = quantity;
		changeSupport.firePropertyChange("asrec_qtty", oldValue, quantity);
	}
	
	public final int getQuantity() {
		return quantity;
	}
	/**
	 * The key asrec_iuse does not follow the field name usage; listeners must match on the key.
	 */
	public final void setUsage(String usage) {

		String oldValue = this.usage;
		this.usage = usage;
		changeSupport.firePropertyChange("asrec_iuse", oldValue, usage);
	}
	
	public final String getUsage() {
		return usage;
	}
	public final void setPrice(String price) {

		String oldValue = this.price;
		this.price = price;
		changeSupport.firePropertyChange("asrec_pric", oldValue, price);
	}
	
	public final String getPrice() {
		return price;
	}
	public final void setDiscount(String discount) {

		String oldValue = this.discount;
		this.discount = discount;
		changeSupport.firePropertyChange("asrec_disc", oldValue, discount);
	}
	
	public final String getDiscount() {
		return discount;
	}
	public final void setReceiptNo(String receiptNo) {

		String oldValue = this.receiptNo;
		this.receiptNo = receiptNo;
		changeSupport.firePropertyChange("asrec_rcno", oldValue, receiptNo);
	}
	
	public final String getReceiptNo() {
		return receiptNo;
	}
	public final void setPurchaseDate(String purchaseDate) {

		String oldValue = this.purchaseDate;
		this.purchaseDate = purchaseDate;
		changeSupport.firePropertyChange("asrec_pdat", oldValue, purchaseDate);
	}
	
	public final String getPurchaseDate() {
		return purchaseDate;
	}
	public final void setPurchaseStr(String purchaseStr) {

		String oldValue = this.purchaseStr;
		this.purchaseStr = purchaseStr;
		changeSupport.firePropertyChange("asrec_pstr", oldValue, purchaseStr);
	}
	
	public final String getPurchaseStr() {
		return purchaseStr;
	}
	public final void setVatText(String vatText) {

		String oldValue = this.vatText;
		this.vatText = vatText;
		changeSupport.firePropertyChange("asrec_vatx", oldValue, vatText);
	}
	
	public final String getVatText() {
		return vatText;
	}
	public final void setTotalAmount(String totalAmount) {

		String oldValue = this.totalAmount;
		this.totalAmount = totalAmount;
		changeSupport.firePropertyChange("asrec_tamt", oldValue, totalAmount);
	}
	
	public final String getTotalAmount() {
		return totalAmount;
	}
	public final void setGrossAmount(String grossAmount) {

		String oldValue = this.grossAmount;
		this.grossAmount = grossAmount;
		changeSupport.firePropertyChange("asrec_gamt", oldValue, grossAmount);
	}
	
	public final String getGrossAmount() {
		return grossAmount;
	}
	public final void setLifeSpan(String lifeSpan) {

		String oldValue = this.lifeSpan;
		this.lifeSpan = lifeSpan;
		changeSupport.firePropertyChange("asrec_life", oldValue, lifeSpan);
	}
	
	public final String getLifeSpan() {
		return lifeSpan;
	}
	/**
	 * Reported as asrec_stac, the same key that setAsrec_stac and setStatusId produce through this
	 * method.
	 */
	public final void setStockStatus(int stockStatus) {

		int oldValue = this.stockStatus;
		this.stockStatus = stockStatus;
		changeSupport.firePropertyChange("asrec_stac", oldValue, stockStatus);
	}
	
	public final int getStockStatus() {
		return stockStatus;
	}
	public final void setStandard(String standard) {

		String oldValue = this.standard;
		this.standard = standard;
		changeSupport.firePropertyChange("asrec_stan", oldValue, standard);
	}
	
	public final String getStandard() {
		return standard;
	}
	public final void setQuality(String quality) {

		String oldValue = this.quality;
		this.quality = quality;
		changeSupport.firePropertyChange("asrec_qlty", oldValue, quality);
	}
	
	public final String getQuality() {
		return quality;
	}
	public final void setExtra0(String extra0) {

		String oldValue = this.extra0;
		this.extra0 = extra0;
		changeSupport.firePropertyChange("asrec_ext0", oldValue, extra0);
	}
	
	public final String getExtra0() {
		return extra0;
	}
	public final void setExtra1(String extra1) {

		String oldValue = this.extra1;
		this.extra1 = extra1;
		changeSupport.firePropertyChange("asrec_ext1", oldValue, extra1);
	}
	
	public final String getExtra1() {
		return extra1;
	}
	public final void setExtra2(String extra2) {

		String oldValue = this.extra2;
		this.extra2 = extra2;
		changeSupport.firePropertyChange("asrec_ext2", oldValue, extra2);
	}
	
	public final String getExtra2() {
		return extra2;
	}
	public final void setExtra3(String extra3) {

		String oldValue = this.extra3;
		this.extra3 = extra3;
		changeSupport.firePropertyChange("asrec_ext3", oldValue, extra3);
	}
	
	public final String getExtra3() {
		return extra3;
	}
	public final void setExtra4(String extra4) {

		String oldValue = this.extra4;
		this.extra4 = extra4;
		changeSupport.firePropertyChange("asrec_ext4", oldValue, extra4);
	}
	
	public final String getExtra4() {
		return extra4;
	}
	public final void setExtra5(String extra5) {

		String oldValue = this.extra5;
		this.extra5 = extra5;
		changeSupport.firePropertyChange("asrec_ext5", oldValue, extra5);
	}
	
	public final String getExtra5() {
		return extra5;
	}
	public final void setExtra6(String extra6) {

		String oldValue = this.extra6;
		this.extra6 = extra6;
		changeSupport.firePropertyChange("asrec_ext6", oldValue, extra6);
	}
	
	public final String getExtra6() {
		return extra6;
	}
	public final void setExtra7(String extra7) {

		String oldValue = this.extra7;
		this.extra7 = extra7;
		changeSupport.firePropertyChange("asrec_ext7", oldValue, extra7);
	}
	
	public final String getExtra7() {
		return extra7;
	}
	public final void setExtra8(String extra8) {

		String oldValue = this.extra8;
		this.extra8 = extra8;
		changeSupport.firePropertyChange("asrec_ext8", oldValue, extra8);
	}
	
	public final String getExtra8() {
		return extra8;
	}
	public final void setExtra9(String extra9) {

		String oldValue = this.extra9;
		this.extra9 = extra9;
		changeSupport.firePropertyChange("asrec_ext9", oldValue, extra9);
	}
	
	public final String getExtra9() {
		return extra9;
	}

	// Readable names used by the list, print and backup code.
	public final int get_id() { return getId(); }
	public final int getCategoryId() { return getCategoryCode(); }
	/**
	 * The location id is the lookup code (asrec_lcod); there is no separate location field.
	 */
	public final int getLocationId() { return getLookupCode(); }
	public final int getStatusId() { return getStockStatus(); }
	/**
	 * The status note reads standard (asrec_stan), not stockStatus; getStatusId is the int status.
	 */
	public final String getStatusNote() { return getStandard(); }
	/**
	 * Named after the column asrec_stac. It has the same effect as setStatusId and setStockStatus,
	 * including the change event.
	 */
	public final void setAsrec_stac(int stockStatus) { setStockStatus(stockStatus); }
	public final void setCategoryId(int categoryCode) { setCategoryCode(categoryCode); }
	public final void setLocationId(int lookupCode) { setLookupCode(lookupCode); }
	public final void setStatusId(int stockStatus) { setStockStatus(stockStatus); }

	/**
	 * The backup row reader (parseAsset) fills cells 14 to 22, 24 and 25 with these setters. The
	 * sheet holds price, discount, receipt number, purchase date, purchased from, tax, net amount,
	 * gross amount, life span, status note and quality there, as the export writes them.
	 */
	public final void setLocationCodeText(String text) { setPrice(text); }
	/**
	 * Goes to discount, cell 15, column 16.
	 */
	public final void setPurchaseText(String text) { setDiscount(text); }
	/**
	 * Goes to receiptNo, cell 16, column 17.
	 */
	public final void setDetailText(String text) { setReceiptNo(text); }
	/**
	 * Goes to purchaseDate, cell 17, column 18.
	 */
	public final void setSerialText(String text) { setPurchaseDate(text); }
	/**
	 * Goes to purchaseStr, the purchased-from text, cell 18, column 19.
	 */
	public final void setModelText(String text) { setPurchaseStr(text); }
	/**
	 * Goes to vatText, cell 19, column 20.
	 */
	public final void setTagText(String text) { setVatText(text); }
	/**
	 * Goes to totalAmount, cell 20, column 21.
	 */
	public final void setNoteText(String text) { setTotalAmount(text); }
	/**
	 * Goes to grossAmount, cell 21, column 22.
	 */
	public final void setOwnerText(String text) { setGrossAmount(text); }
	/**
	 * Goes to lifeSpan, cell 22, column 23. Cell 23 is the int stock status, which none of these
	 * text setters write.
	 */
	public final void setWarrantyText(String text) { setLifeSpan(text); }
	/**
	 * Goes to standard, cell 24, which getStatusNote and getColumn25 read back.
	 */
	public final void setSupplierText(String text) { setStandard(text); }
	/**
	 * Goes to quality, cell 25, the last sheet column (getColumn26).
	 */
	public final void setColourText(String text) { setQuality(text); }

	// Sheet columns by position, as in the local backup: 1 is _id, and the in-use flag has no
	// column. The ten extras follow as custom fields 1 to 10.
	public final int getColumn2() { return getCategoryCode(); }
	public final int getColumn3() { return getLookupCode(); }
	public final String getColumn4() { return getValue(); }
	public final String getColumn5() { return getName(); }
	public final String getColumn6() { return getCredit(); }
	public final String getColumn7() { return getDescription(); }
	public final String getColumn8() { return getBarcode1(); }
	public final String getColumn9() { return getBarcode2(); }
	public final String getColumn10() { return getYear(); }
	public final String getColumn11() { return getIsbn(); }
	public final String getColumn12() { return getMake(); }
	public final String getColumn13() { return getBrand(); }
	/**
	 * Columns 14 and 24 return int and all others return String, so code writing a sheet row must
	 * handle both types.
	 */
	public final int getColumn14() { return getQuantity(); }
	public final String getColumn15() { return getPrice(); }
	public final String getColumn16() { return getDiscount(); }
	public final String getColumn17() { return getReceiptNo(); }
	public final String getColumn18() { return getPurchaseDate(); }
	public final String getColumn19() { return getPurchaseStr(); }
	public final String getColumn20() { return getVatText(); }
	public final String getColumn21() { return getTotalAmount(); }
	public final String getColumn22() { return getGrossAmount(); }
	public final String getColumn23() { return getLifeSpan(); }
	public final int getColumn24() { return getStockStatus(); }
	public final String getColumn25() { return getStandard(); }
	public final String getColumn26() { return getQuality(); }
	/**
	 * Custom field n returns extra(n-1); getCustomField10 returns extra9.
	 */
	public final String getCustomField1() { return getExtra0(); }
	public final String getCustomField2() { return getExtra1(); }
	public final String getCustomField3() { return getExtra2(); }
	public final String getCustomField4() { return getExtra3(); }
	public final String getCustomField5() { return getExtra4(); }
	public final String getCustomField6() { return getExtra5(); }
	public final String getCustomField7() { return getExtra6(); }
	public final String getCustomField8() { return getExtra7(); }
	public final String getCustomField9() { return getExtra8(); }
	public final String getCustomField10() { return getExtra9(); }


	/**
	 * Nothing written holds a file descriptor, so the content flags are 0.
	 */
	@Override
	public int describeContents() {

		return 0;
	}
	
	/**
	 * Android looks up the unparceling factory through a static field with exactly this name.
	 * AsrecCreator reads fields in the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<Asrec> CREATOR = new AsrecCreator();
	
	/**
	 * Writes all 37 fields in declaration order, ints with writeInt and strings with writeString,
	 * which also accepts null. AsrecCreator reads them back in this exact sequence. Adding,
	 * removing or moving a write here without the matching read shifts every later value; dropping
	 * the usage write, for example, would make the reader put price into usage.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeInt(categoryCode);
        dest.writeInt(lookupCode);
        dest.writeString(value);
        dest.writeString(name);
        dest.writeString(credit);
        dest.writeString(description);
        dest.writeString(barcode1);
        dest.writeString(barcode2);
        dest.writeString(year);
        dest.writeString(isbn);
        dest.writeString(make);
        dest.writeString(brand);
        dest.writeInt(quantity);
        dest.writeString(usage);
        dest.writeString(price);
        dest.writeString(discount);
        dest.writeString(receiptNo);
        dest.writeString(purchaseDate);
        dest.writeString(purchaseStr);
        dest.writeString(vatText);
        dest.writeString(totalAmount);
        dest.writeString(grossAmount);
        dest.writeString(lifeSpan);
        dest.writeInt(stockStatus);
        dest.writeString(standard);
        dest.writeString(quality);
        dest.writeString(extra0);
        dest.writeString(extra1);
        dest.writeString(extra2);
        dest.writeString(extra3);
        dest.writeString(extra4);
        dest.writeString(extra5);
        dest.writeString(extra6);
        dest.writeString(extra7);
        dest.writeString(extra8);
        dest.writeString(extra9);
		
	}
	
	/**
	 * Lists every field under its column name in single quotes, in declaration order; a null
	 * string prints as 'null'. For id 5 and categoryCode 2 it begins
	 * "info.lanletec.dbutils.asrec.vo.Asrec : _id = '5', asrec_ccod = '2'".
	 */
	@Override
	public String toString(){
		
		StringBuffer buff = new StringBuffer();
		buff.append("info.lanletec.dbutils.asrec.vo.Asrec :");
		buff.append(" _id = '" + id + "'");
		buff.append(", asrec_ccod = '" + categoryCode + "'");
		buff.append(", asrec_lcod = '" + lookupCode + "'");
		buff.append(", asrec_valu = '" + value + "'");
		buff.append(", asrec_name = '" + name + "'");
		buff.append(", asrec_cred = '" + credit + "'");
		buff.append(", asrec_desc = '" + description + "'");
		buff.append(", asrec_brc1 = '" + barcode1 + "'");
		buff.append(", asrec_brc2 = '" + barcode2 + "'");
		buff.append(", asrec_year = '" + year + "'");
		buff.append(", asrec_isbn = '" + isbn + "'");
		buff.append(", asrec_make = '" + make + "'");
		buff.append(", asrec_brnd = '" + brand + "'");
		buff.append(", asrec_qtty = '" + quantity + "'");
		buff.append(", asrec_iuse = '" + usage + "'");
		buff.append(", asrec_pric = '" + price + "'");
		buff.append(", asrec_disc = '" + discount + "'");
		buff.append(", asrec_rcno = '" + receiptNo + "'");
		buff.append(", asrec_pdat = '" + purchaseDate + "'");
		buff.append(", asrec_pstr = '" + purchaseStr + "'");
		buff.append(", asrec_vatx = '" + vatText + "'");
		buff.append(", asrec_tamt = '" + totalAmount + "'");
		buff.append(", asrec_gamt = '" + grossAmount + "'");
		buff.append(", asrec_life = '" + lifeSpan + "'");
		buff.append(", asrec_stac = '" + stockStatus + "'");
		buff.append(", asrec_stan = '" + standard + "'");
		buff.append(", asrec_qlty = '" + quality + "'");
		buff.append(", asrec_ext0 = '" + extra0 + "'");
		buff.append(", asrec_ext1 = '" + extra1 + "'");
		buff.append(", asrec_ext2 = '" + extra2 + "'");
		buff.append(", asrec_ext3 = '" + extra3 + "'");
		buff.append(", asrec_ext4 = '" + extra4 + "'");
		buff.append(", asrec_ext5 = '" + extra5 + "'");
		buff.append(", asrec_ext6 = '" + extra6 + "'");
		buff.append(", asrec_ext7 = '" + extra7 + "'");
		buff.append(", asrec_ext8 = '" + extra8 + "'");
		buff.append(", asrec_ext9 = '" + extra9 + "'");
		
		return buff.toString();
	}
}
