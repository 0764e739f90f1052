package cn.dalterex.dao.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores chat invitations and applications (table new_friends_msgs of its own database); the
 * status column holds the ordinal of InviteMessage.InviteMesageStatus.
 */
public class InviteMessageDao {

	public static final String TABLE_NAME = "new_friends_msgs";

	private final InviteDbHelper dbHelper;

	public InviteMessageDao(Context context) {
		dbHelper = new InviteDbHelper(context);
	}

	/**
	 * Writes the given columns into the row with that id.
	 */
	public void updateMessage(int id, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When the database is not open, the update is skipped with no error.
		if (db.isOpen()) {
			db.update(TABLE_NAME, values, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	static final class InviteDbHelper extends SQLiteOpenHelper {

		InviteDbHelper(Context context) {
			// Version 1 with an empty onUpgrade: a schema change here never reaches an existing
			// database unless the version rises.
			super(context, "chat_invite.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ " (id integer primary key autoincrement,username text,groupid text,groupname text,reason text,status int,time int)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
