/*
 * Holds the table and column names for doctor charge records as constants, so SQL built from them
 * uses identical identifiers.
 */
package cn.weltanor.linlitravel.db;

public class DoctorChargeDao {
	public static final String DOCTOR_CHARGE_TABLE_NAME = "doctorcharge";
	public static final String COLUMN_DOCTOR_CHARGE_RECORD_ID = "id";
	
	public static final String COLUMN_DOCTOR_CHARGE_ID = "doctorid";
	/**
	 * The stored column is serivcetype, spelled as here; queries must use this constant.
	 */
	public static final String COLUMN_DOCTOR_CHARGE_TYPE = "serivcetype";
	public static final String COLUMN_DOCTOR_CHARGE_CODE = "servicecode";
	public static final String COLUMN_DOCTOR_CHARGE_UNIT_PRICE = "unitprice";
	public static final String COLUMN_DOCTOR_CHARGE_UNIT = "unit";
	public static final String COLUMN_DOCTOR_CHARGE_INFACTPRICE = "infactPrice";
	
}
