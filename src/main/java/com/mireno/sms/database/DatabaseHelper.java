/*
 * Stores messages and categories in a local SQLite database with two tables, sms and category,
 * linked by sms.category_id. Insert methods add rows by id and leave an existing row with the same
 * id untouched. Query methods build message and category objects from cursors and close each
 * cursor before returning. Message lists carry a rank, a running position used for the serial
 * shown in each row. Deletes go by the is_bangla flag, and deleteSms must run before
 * deleteCategories because it finds its rows through the category table.
 */
package com.mireno.sms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mireno.sms.model.Category;
import com.mireno.sms.model.SmsMessage;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opens banglaSms.db at schema version 1; raising the version triggers onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, "banglaSms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL statements to create the sms and category tables
        String CREATE_SMS_TABLE = "CREATE TABLE sms" +
                "(" +
                "id INTEGER PRIMARY KEY," +
                "sms_text TEXT," +
                "category_id INTEGER," +
                "is_favorite INTEGER" +
                ")";

        String CREATE_CATEGORY_TABLE = "CREATE TABLE category" +
                "(" +
                "id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "is_bangla INTEGER," +
                "sorting INTEGER" +
                ")";

        db.execSQL(CREATE_SMS_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade drops both tables and recreates them empty, so stored messages, categories and
        // favorite flags are all lost.
        db.execSQL("DROP TABLE IF EXISTS sms");
        db.execSQL("DROP TABLE IF EXISTS category");
        onCreate(db);
    }

    /**
     * Sets is_favorite for one message id and returns how many rows changed, which is 0 when the
     * id is absent.
     */
    public int updateFavorite(int smsId, int isFavorite) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_favorite", isFavorite);
        return db.update("sms", values, "id = ?", new String[]{String.valueOf(smsId)});
    }

    public long insertCategory(Category category) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("title", category.getTitle());
        values.put("is_bangla", category.getIsBangla());
        values.put("sorting", category.getSorting());
        // CONFLICT_IGNORE keeps an existing category with the same id instead of replacing it.
        return db.insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long insertSms(SmsMessage sms) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", sms.getMessageId());
        values.put("sms_text", sms.getMessageText());
        values.put("category_id", sms.getCategoryId());
        // New messages start unfavorited. Because a conflicting id is ignored, reinserting a
        // message keeps its existing favorite flag.
        values.put("is_favorite", 0);
        return db.insertWithOnConflict("sms", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<Category> getCategories(int isBangla) {
        List<Category> categories = new ArrayList<Category>();
        String query = "SELECT * FROM category WHERE is_bangla = " + isBangla + " ORDER BY sorting ASC";
        Log.e("DatabaseHelper", query);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Only id and title are copied to the returned categories; is_bangla and sorting
                // are used just for filtering and ordering.
                Category category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndex("id")));
                category.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categories;
    }

    /**
     * Returns up to limit messages of a category ordered by id, skipping the first start rows
     * (SQLite LIMIT offset, count).
     */
    public List<SmsMessage> loadSms(int categoryId, int start, int limit) {
        List<SmsMessage> smsList = new ArrayList<SmsMessage>();
        String query = "SELECT * FROM sms WHERE category_id = " + categoryId + " ORDER BY id ASC" + " LIMIT " + start + ", " + limit;

        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            // Rank continues from the offset, so with start = 20 the rows get ranks 21, 22 and so
            // on, matching their position across the whole category.
            int i = start;
            do {
                i++;
                SmsMessage sms = new SmsMessage();
                sms.setMessageId(cursor.getInt(cursor.getColumnIndex("id")));
                sms.setMessageText(cursor.getString(cursor.getColumnIndex("sms_text")));
                sms.setIsFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                sms.setRank(i);
                smsList.add(sms);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return smsList;
    }

    public void closeDatabase() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Returns 0 when the count row cannot be read.
     */
    public int countSms(int categoryId) {
        int count = 0;

        String query = "SELECT count(*) FROM sms WHERE category_id = " + categoryId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    public List<SmsMessage> getFavorites() {
        List<SmsMessage> smsList = new ArrayList<SmsMessage>();
        String query = "SELECT * FROM sms WHERE is_favorite = 1 ORDER BY id ASC";
        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            // Favorites are ranked from 1 in id order, regardless of category.
            int i = 0;
            do {
                i++;
                SmsMessage sms = new SmsMessage();
                sms.setMessageId(cursor.getInt(cursor.getColumnIndex("id")));
                sms.setMessageText(cursor.getString(cursor.getColumnIndex("sms_text")));
                sms.setIsFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                sms.setRank(i);
                smsList.add(sms);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return smsList;
    }

    public int countCategories(int isBangla) {
        int count = 0;
        String query = "SELECT count(*) FROM category WHERE is_bangla = " + isBangla;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public void deleteSms(int isBangla) {
        SQLiteDatabase db = getWritableDatabase();
        // The subquery selects categories by flag, so this must run while those categories still
        // exist.
        String query = "DELETE FROM sms WHERE category_id IN (SELECT id FROM "
                + "category WHERE is_bangla = " + isBangla + ")";
        db.execSQL(query);
        // VACUUM rebuilds the file to release the space freed by the delete.
        db.execSQL("vacuum");
        Log.e("DatabaseHelper", query);
    }

    public void deleteCategories(int isBangla) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM category WHERE is_bangla = " + isBangla;
        db.execSQL(query);
        db.execSQL("vacuum");
    }

}
