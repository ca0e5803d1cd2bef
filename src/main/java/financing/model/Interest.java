/*
 * Keeps one interest rate per record of the "interest" store as a single 4-byte integer, read and
 * written by record id.
 */
package financing.model;

import financing.util.Convertor;
import financing.util.DBTool;

/**
 * 利率数组的操作方法
 */
public final class Interest {
	public static int getInterestById(int id) {
		byte[] inters = DBTool.getRecord("interest", id);
		return (int)Convertor.toLong(inters, 0, 4);
	}
	
	public static void setInterest(int value, int id) {
		byte[] inters = new byte[4];
		Convertor.fromInt(value, inters);
		DBTool.setRecord("interest", id, inters);
	}
}
