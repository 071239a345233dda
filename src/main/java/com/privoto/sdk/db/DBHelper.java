/*
 * Opens the SQLite database that holds the userlogin table and keeps its columns current. onCreate
 * builds the table with _id, username and password, then runs the same column additions as
 * onUpgrade. New and upgraded databases therefore end with the same time, lineid and gamename
 * columns.
 */
package com.privoto.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.sdk.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {

    // 初始化构造函数
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {

        // The factory argument is ignored and null is always passed, so SQLite's default cursor
        // factory is used.
        super(context, name, null, version);

    }

    // 升级数据库
    private void updateTable(SQLiteDatabase db) {

        // Each ALTER has its own try block. If a column already exists, that step only logs its
        // error and the later additions still run.
        try {
            // 添加时间字段
            db.execSQL("alter table userlogin add time integer ");
        } catch (Exception e) {
            Logger.msg("sqlIte添加时间字段异常==>"+e.getMessage());
        }
        try {
            // 为登陆记录表添加主键标识
            db.execSQL("alter table userlogin add lineid String ");

        } catch (Exception e) {
            Logger.msg("添加登录记录表主键字段失败==>"+e.getMessage());
        }
        try {
            // 为登陆记录表添加游戏名称字段
            db.execSQL("alter table userlogin add gamename String ");

        } catch (Exception e) {
            Logger.msg("Sqlite添加游戏名称字段==>"+e.getMessage());
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.msg("初始化连接数据库");

        // The "if not exists" clause keeps this from failing when the table is already present.
        try {
            // 创建
            db.execSQL("create table if not exists userlogin"
                    + "(_id integer primary key autoincrement, username String, password String) ");

        } catch (Exception e) {
            Logger.msg("操作sQLite表失败=>"+e.getMessage());
        }

        // 升级表结构
        updateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Logger.msg("更新表结构==>oldVersion："+oldVersion+"=newVersion=>"+newVersion);

        updateTable(db);

    }

}
