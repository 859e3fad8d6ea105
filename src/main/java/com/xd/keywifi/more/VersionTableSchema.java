/*
 * Builds the CREATE TABLE statement for ver_update, whose columns hold a version's name, code, URL
 * and file name, the total and current file lengths, and a download id.
 */
package com.xd.keywifi.more;

public class VersionTableSchema {

	public static String getCreateTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append(
				"CREATE TABLE " + "ver_update").append("(")
				.append("version_name TEXT,").append("url TEXT,")
				.append("file_length INTEGER,")
				.append("current_file_length INTEGER,")
				.append("version_code INTEGER,").append("file_name TEXT,")
				.append("download_id INTEGER").append(");");
		return builder.toString();
	}

}
