/*
 * Keeps the registered_users table in step with DBRegisteredUser objects through Room. The
 * constructor builds three entity adapters and a delete-all statement against one RoomDatabase,
 * and each write method wraps its adapter or statement in a transaction that commits only when the
 * whole call succeeds. Deletes and updates find rows by the nullable numeric sid, while inserts
 * replace any conflicting row. Reads return either a full-table list or a single row looked up by
 * phone, cid or sid, each mapping cursor columns into a new object and returning null when nothing
 * matches.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser;

import java.util.ArrayList;
import java.util.List;

public class RegisteredUsersDao_Impl implements RegisteredUsersDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfDBRegisteredUser;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBRegisteredUser;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBRegisteredUser;
  /**
   * Shared compiled DELETE, used only by deleteAllRegisteredUsers.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRegisteredUsers;

  public RegisteredUsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The six positions follow the column list in the INSERT text. OR REPLACE drops a row that
    // conflicts on a unique key and writes the new one, so inserting a user already stored
    // overwrites it instead of throwing.
    this.__insertionAdapterOfDBRegisteredUser = new EntityInsertionAdapter<DBRegisteredUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `registered_users`(`sid`,`registeredPhone`,`cid`,`isBlocked`,`nameRegistered`,`title`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRegisteredUser value) {
        // sid is a boxed Long, so a null sid binds SQL NULL instead of unboxing and throwing;
        // registeredPhone, cid, nameRegistered and title get the same null handling as strings.
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSid());
        }
        if (value.getRegisteredPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegisteredPhone());
        }
        if (value.getCid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCid());
        }
        final int _tmp;
        // isBlocked is kept as 1 or 0, and the readers below turn any non-zero value back into
        // true.
        _tmp = value.isBlocked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getNameRegistered() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameRegistered());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
      }
    };
    // Deletes by sid alone. An object whose sid is null binds NULL, and sid = NULL never matches,
    // so it removes no row.
    this.__deletionAdapterOfDBRegisteredUser = new EntityDeletionOrUpdateAdapter<DBRegisteredUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `registered_users` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRegisteredUser value) {
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSid());
        }
      }
    };
    // Unlike the insert, this uses OR ABORT: if the new values break a constraint, the statement
    // fails with an exception instead of removing the other row. Every column is rewritten from
    // the object, and the row is found by sid.
    this.__updateAdapterOfDBRegisteredUser = new EntityDeletionOrUpdateAdapter<DBRegisteredUser>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `registered_users` SET `sid` = ?,`registeredPhone` = ?,`cid` = ?,`isBlocked` = ?,`nameRegistered` = ?,`title` = ? WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRegisteredUser value) {
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSid());
        }
        if (value.getRegisteredPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegisteredPhone());
        }
        if (value.getCid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCid());
        }
        final int _tmp;
        _tmp = value.isBlocked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getNameRegistered() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameRegistered());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        // The WHERE value at position 7 is the same sid as position 1, so the update rewrites the
        // row in place and never moves it to another key.
        if (value.getSid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSid());
        }
      }
    };
    this.__preparedStmtOfDeleteAllRegisteredUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM registered_users";
        return _query;
      }
    };
  }

  @Override
  public void insertRegisteredUsers(List<DBRegisteredUser> registeredUsers) {
    // The commit happens only when all inserts return; a failure on any element leaves
    // setTransactionSuccessful unreached, and endTransaction rolls the whole list back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBRegisteredUser.insert(registeredUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRegisteredUsers(List<DBRegisteredUser> registeredUsers) {
    __db.beginTransaction();
    try {
      // Runs one DELETE per element; an element whose sid matches no row changes nothing.
      __deletionAdapterOfDBRegisteredUser.handleMultiple(registeredUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRegisteredUsers(List<DBRegisteredUser> registeredUsers) {
    __db.beginTransaction();
    try {
      // Under OR ABORT, one conflicting element throws out of handleMultiple, so the transaction
      // is never marked successful and earlier updates in the same list are rolled back as well.
      __updateAdapterOfDBRegisteredUser.handleMultiple(registeredUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatetRegisteredUser(DBRegisteredUser dbRegisteredUser) {
    __db.beginTransaction();
    try {
      // Uses the same update statement as the list version, run for one object inside its own
      // transaction; a sid that matches no row updates nothing and does not throw.
      __updateAdapterOfDBRegisteredUser.handle(dbRegisteredUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRegisteredUsers() {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRegisteredUsers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRegisteredUsers.release(_stmt);
    }
  }

  @Override
  public List<DBRegisteredUser> getRegisteredUsers() {
    final String _sql = "SELECT * FROM registered_users";
    // There are no bound arguments, so the pooled query is acquired with a count of 0 and released
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once per query; getColumnIndexOrThrow fails at once
      // if the table lacks a column instead of misreading every row.
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Sized to the row count; an empty table returns an empty list, not null.
      final List<DBRegisteredUser> _result = new ArrayList<DBRegisteredUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBRegisteredUser _item;
        _item = new DBRegisteredUser();
        final Long _tmpSid;
        // isNull is checked first because getLong cannot report NULL; this keeps a missing sid as
        // null in the object instead of a number.
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final String _tmpRegisteredPhone;
        _tmpRegisteredPhone = _cursor.getString(_cursorIndexOfRegisteredPhone);
        _item.setRegisteredPhone(_tmpRegisteredPhone);
        final String _tmpCid;
        _tmpCid = _cursor.getString(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        final boolean _tmpIsBlocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
        // Any non-zero stored value reads as blocked, which matches the 1 written on insert and
        // update.
        _tmpIsBlocked = _tmp != 0;
        _item.setBlocked(_tmpIsBlocked);
        final String _tmpNameRegistered;
        _tmpNameRegistered = _cursor.getString(_cursorIndexOfNameRegistered);
        _item.setNameRegistered(_tmpNameRegistered);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBRegisteredUser getRegisteredUserByPhone(String phone) {
    // With LIMIT 1 and moveToFirst, the first stored match is returned when several rows share a
    // phone; there is no ORDER BY, so SQLite decides which row comes first.
    final String _sql = "SELECT * FROM registered_users WHERE registeredPhone=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone binds NULL, and registeredPhone = NULL is never true, so in that case the
    // lookup returns null.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final DBRegisteredUser _result;
      // moveToFirst is false when no row matched, and the method then returns null rather than an
      // empty object, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new DBRegisteredUser();
        final Long _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        }
        _result.setSid(_tmpSid);
        final String _tmpRegisteredPhone;
        _tmpRegisteredPhone = _cursor.getString(_cursorIndexOfRegisteredPhone);
        _result.setRegisteredPhone(_tmpRegisteredPhone);
        final String _tmpCid;
        _tmpCid = _cursor.getString(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        final boolean _tmpIsBlocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
        _tmpIsBlocked = _tmp != 0;
        _result.setBlocked(_tmpIsBlocked);
        final String _tmpNameRegistered;
        _tmpNameRegistered = _cursor.getString(_cursorIndexOfNameRegistered);
        _result.setNameRegistered(_tmpNameRegistered);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run on every
      // return path, including the null one.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBRegisteredUser getRegisteredUserByCid(long cid) {
    final String _sql = "SELECT * FROM registered_users WHERE cid=? LIMIT 1";
    // One placeholder, so the query is acquired with a count of 1 and the long cid is bound at
    // position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final DBRegisteredUser _result;
      if(_cursor.moveToFirst()) {
        _result = new DBRegisteredUser();
        final Long _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        }
        _result.setSid(_tmpSid);
        final String _tmpRegisteredPhone;
        _tmpRegisteredPhone = _cursor.getString(_cursorIndexOfRegisteredPhone);
        _result.setRegisteredPhone(_tmpRegisteredPhone);
        final String _tmpCid;
        _tmpCid = _cursor.getString(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        final boolean _tmpIsBlocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
        _tmpIsBlocked = _tmp != 0;
        _result.setBlocked(_tmpIsBlocked);
        final String _tmpNameRegistered;
        _tmpNameRegistered = _cursor.getString(_cursorIndexOfNameRegistered);
        _result.setNameRegistered(_tmpNameRegistered);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBRegisteredUser getRegisteredUserBySid(long sid) {
    // Looks a user up by sid with the same single-row mapping as the phone lookup, so an unknown
    // sid returns null.
    final String _sql = "SELECT * FROM registered_users WHERE sid=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final DBRegisteredUser _result;
      if(_cursor.moveToFirst()) {
        _result = new DBRegisteredUser();
        final Long _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getLong(_cursorIndexOfSid);
        }
        _result.setSid(_tmpSid);
        final String _tmpRegisteredPhone;
        _tmpRegisteredPhone = _cursor.getString(_cursorIndexOfRegisteredPhone);
        _result.setRegisteredPhone(_tmpRegisteredPhone);
        final String _tmpCid;
        _tmpCid = _cursor.getString(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        final boolean _tmpIsBlocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
        _tmpIsBlocked = _tmp != 0;
        _result.setBlocked(_tmpIsBlocked);
        final String _tmpNameRegistered;
        _tmpNameRegistered = _cursor.getString(_cursorIndexOfNameRegistered);
        _result.setNameRegistered(_tmpNameRegistered);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
