/*
 * Builds, once in a static initializer, the SQLite CREATE TABLE statement for app_info, whose
 * columns mirror AppInfo's fields plus a timestamp.
 */
package com.xd.keywifi.find.model;

public class AppInfoTable {

    public static final StringBuffer createTableSql;
    static{
        createTableSql = new StringBuffer();
        createTableSql.append("CREATE TABLE ").append("app_info").append("(")
                .append("_id").append(" integer primary key autoincrement,");
        createTableSql.append("product_id").append(" text,");
        createTableSql.append("rank").append(" integer,");
        createTableSql.append("name").append(" text,");
        createTableSql.append("icon_url").append(" text,");
        createTableSql.append("download_url").append(" text,");
        createTableSql.append("download_count").append(" integer,");
        createTableSql.append("apk_name").append(" text,");
        createTableSql.append("version_code").append(" text,");
        createTableSql.append("version_name").append(" text,");
        // SQLite ignores the length in varchar(60) and gives the column TEXT affinity, so longer
        // values are stored intact.
        createTableSql.append("author").append(" varchar(60),");
        // SQLite has no biginteger type, but a declared type containing INT gets INTEGER affinity,
        // so 64-bit values store as integers.
        createTableSql.append("score").append(" biginteger, ");
        createTableSql.append("short_intro").append(" text,");
        createTableSql.append("complete_intro").append(" text,");
        createTableSql.append("update_time").append(" text,");
        createTableSql.append("product_version").append(" text,");
        createTableSql.append("file_size").append(" biginteger,");
        createTableSql.append("timestamp").append(" biginteger,");
        createTableSql.append("status").append(" integer,");
        createTableSql.append("intro_urls").append(" text,");
        // Rows inserted without a local id get 0, the value AppDetailActivity treats as having no
        // download record.
        createTableSql.append("local_id").append(" integer not null default 0,");
        createTableSql.append("is_notify_install").append(" integer,");
        createTableSql.append("view_id").append(" text,");
        createTableSql.append("app_type").append(" varchar(60));");
    }
}
