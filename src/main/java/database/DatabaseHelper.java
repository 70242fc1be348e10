/*
 * Provides SQLite storage for the passcode, kept in one table alongside its question and answer.
 * SQLiteOpenHelper creates the table on first open through onCreate. insertData adds a row,
 * getAllData reads every row and updateData replaces the passcode of one row by its ID.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the lock's passcode with its security question and answer. getAllData returns the columns
 * in the order id, passcode, question, answer.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Passcode.db";
    private static final String TABLE_NAME = "passcode_table";

    public DatabaseHelper(Context context) {
        // The schema version is 1. Raising it runs onUpgrade, which drops the table and every
        // saved passcode with it.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each inserted row a new ID, and that ID is the key updateData needs.
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, PASSCODE TEXT, QUESTION TEXT, ANSWER TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(String passcode, String question, String answer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("PASSCODE", passcode);
        contentValues.put("QUESTION", question);
        contentValues.put("ANSWER", answer);
        // insert returns -1 on failure, so false means no row was written.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    public Cursor getAllData() {
        // The caller owns the returned Cursor and must close it.
        return getWritableDatabase().rawQuery("SELECT ID, PASSCODE, QUESTION, ANSWER FROM " + TABLE_NAME, null);
    }

    public void updateData(String id, String passcode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("PASSCODE", passcode);
        // The ID is passed as a string bind argument. When no row has that ID, nothing changes and
        // no error is raised.
        getWritableDatabase().update(TABLE_NAME, contentValues, "ID = ?", new String[]{id});
    }
}
