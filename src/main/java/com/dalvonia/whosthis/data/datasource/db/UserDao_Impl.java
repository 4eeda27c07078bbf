/*
 * Stores and loads DBUser objects in the user table through the RoomDatabase handed to the
 * constructor. The constructor builds four reusable statement holders: insert, delete by id,
 * update by id and delete all. The first three each pair their SQL with a bind step that copies a
 * DBUser's fields into numbered placeholders. Every write runs between beginTransaction and
 * endTransaction, so a statement that throws leaves the table unchanged. Reads take a pooled
 * RoomSQLiteQuery, walk the Cursor using column indexes looked up by name, rebuild DBUser objects,
 * then close the cursor and release the query in finally.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalvonia.whosthis.data.models.user.db.DBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes DBUser rows in user. Written by hand in the form Room 1.1.1 generates, since no
 * annotation processor runs; the current user is the row with isCurrentUser = 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class UserDao_Impl implements UserDao {
  // The database that every statement and query runs on; it also supplies the transactions the
  // write methods open.
  private final RoomDatabase __db;

  // Replaces any row with the same id; bind fills all nine columns in the order createQuery lists
  // them.
  private final EntityInsertionAdapter __insertionAdapterOfDBUser;

  // createdAt and updatedAt go through this converter in both directions.
  private final Converters __converters = new Converters();

  // Deletes by primary key only, so only the id of the passed DBUser matters.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBUser;

  // Rewrites every column of the row whose id matches, binding ten placeholders.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBUser;

  // A single compiled statement shared across calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

  // No SQL runs here; the holders only keep their SQL and bind steps until a DAO method uses them.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBUser = new EntityInsertionAdapter<DBUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user`(`id`,`phoneNumber`,`email`,`firstName`,`lastName`,`avatar`,`isCurrentUser`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBUser value) {
        // Indexes are 1-based and must follow the column order in createQuery: 1 is id, 9 is
        // updatedAt.
        stmt.bindLong(1, value.getId());
        // Each nullable text value is bound with bindNull rather than passed to bindString,
        // because SQLite's bindString rejects null.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the read paths turn any non-zero value back into
        // true.
        _tmp = value.isCurrentUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final Long _tmp_1;
        // A null timestamp from the converter is written as SQL NULL in column 8; column 9 follows
        // the same rule.
        _tmp_1 = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfDBUser = new EntityDeletionOrUpdateAdapter<DBUser>(__db) {
      @Override
      public String createQuery() {
        // If no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBUser value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDBUser = new EntityDeletionOrUpdateAdapter<DBUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new id already belongs to another row, SQLite deletes that
        // row instead of failing on the primary-key conflict.
        return "UPDATE OR REPLACE `user` SET `id` = ?,`phoneNumber` = ?,`email` = ?,`firstName` = ?,`lastName` = ?,`avatar` = ?,`isCurrentUser` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBUser value) {
        stmt.bindLong(1, value.getId());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        final int _tmp;
        _tmp = value.isCurrentUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // The WHERE id comes from the same getId as placeholder 1. For example, a user with id 7
        // gives SET id = 7 … WHERE id = 7, so the row keeps its id. A user with no stored row
        // changes nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the table, including the current-user row.
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  // INSERT OR REPLACE: saving the signed-in user again overwrites its whole row.
  @Override
  public void insertUser(DBUser user) {
    // Opening the transaction before the adapter runs lets endTransaction roll back if insert
    // throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBUser.insert(user);
      // This must come after the write and before endTransaction; without it endTransaction rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(List<DBUser> users) {
    __db.beginTransaction();
    try {
      // Each element is deleted by id inside the one transaction, so either all the deletes land
      // or none do. An empty list deletes nothing and still commits.
      __deletionAdapterOfDBUser.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(DBUser user) {
    __db.beginTransaction();
    try {
      // A user whose id matches no row leaves the table unchanged.
      __deletionAdapterOfDBUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(DBUser user) {
    __db.beginTransaction();
    try {
      // Updates the row matching user.id. Because of OR REPLACE, it can also remove another row,
      // as described at the update adapter.
      __updateAdapterOfDBUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsers(List<DBUser> user) {
    __db.beginTransaction();
    try {
      // Every element is updated inside the one transaction; if one update throws, all of them
      // roll back.
      __updateAdapterOfDBUser.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUsers() {
    // The statement is taken before the transaction opens and released in finally after
    // endTransaction, so the shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsers.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, but deleteAllUsers returns void, so the count is
      // dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUsers.release(_stmt);
    }
  }

  // With no current-user row this returns null, although the Kotlin declaration is non-null.
  @Override
  public DBUser getCurrentUser() {
    // Without ORDER BY, if more than one row were flagged, LIMIT 1 would return whichever row
    // SQLite yields first.
    final String _sql = "SELECT * FROM user WHERE isCurrentUser = 1 LIMIT 1";
    // The 0 is the number of bind arguments; this SQL has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs outside any transaction and sees whatever has already been committed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name, so the order of SELECT * does not matter. A column
      // that has been renamed or removed throws here, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfIsCurrentUser = _cursor.getColumnIndexOrThrow("isCurrentUser");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final DBUser _result;
      // On an empty result moveToFirst returns false and the else branch runs.
      if(_cursor.moveToFirst()) {
        _result = new DBUser();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        final boolean _tmp;
        // Treats 1, and any other non-zero value, as the current user.
        _tmp = _cursor.getInt(_cursorIndexOfIsCurrentUser) != 0;
        _result.setCurrentUser(_tmp);
        final Long _tmp_1;
        // Checks isNull first so that a NULL column reaches fromTimestamp as null rather than as a
        // number.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(__converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(__converters.fromTimestamp(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally also runs when a column lookup
      // throws. The release returns the query object to its shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBUser> getAllUsers() {
    // Returns every row, the current user included, in no guaranteed order.
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfIsCurrentUser = _cursor.getColumnIndexOrThrow("isCurrentUser");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // The list is pre-sized to the row count, so it does not grow while the cursor is read.
      final List<DBUser> _result = new ArrayList<DBUser>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reaches row one. An empty table
      // yields an empty list, not null.
      while(_cursor.moveToNext()) {
        final DBUser _item;
        _item = new DBUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCurrentUser) != 0;
        _item.setCurrentUser(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBUser> getAllUsersWithoutCurrent() {
    // Writes always store 0 or 1, so this returns exactly the rows stored with 0.
    final String _sql = "SELECT * FROM user WHERE isCurrentUser != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfIsCurrentUser = _cursor.getColumnIndexOrThrow("isCurrentUser");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBUser> _result = new ArrayList<DBUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBUser _item;
        _item = new DBUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCurrentUser) != 0;
        _item.setCurrentUser(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCurrentUserId() {
    // Selects only the id, which is why the cursor is read by index 0 instead of by column name.
    final String _sql = "SELECT id FROM user WHERE isCurrentUser = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // No current user reads as 0.
        _result = 0;
      }
      // A stored id of 0 and a missing current user both come back as 0, and callers cannot tell
      // them apart.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
