/*
 * Holds only the name and the drop statement for the tb_jar_list table.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class JarListTable {
	private static String TABLE_NAME = "tb_jar_list";
	private static String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME;
}
