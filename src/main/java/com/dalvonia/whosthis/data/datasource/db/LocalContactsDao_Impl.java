/*
 * Reads and writes rows of the contact_phones table through Room, turning each DBContactPhone into
 * seven bound columns and back. The constructor builds an insert, a delete and an update adapter
 * plus one shared delete-all statement, all against the same RoomDatabase. Each write method runs
 * its adapter or statement inside its own transaction, so a list is stored or rolled back as a
 * whole. Deletes and updates find rows by the phone column, while inserts replace any row they
 * collide with. getAllContacts is the only read path and rebuilds full objects from a cursor.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsDao_Impl implements LocalContactsDao {
  /**
   * Database that every adapter and statement below compiles against; it also owns the
   * transactions that the public methods open and close.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfDBContactPhone;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBContactPhone;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBContactPhone;
  /**
   * Compiled once and reused by deleteAll through acquire and release, rather than compiled on
   * every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bound positions 1 to 7 follow the column order in the INSERT text, so changing one without
    // the other puts values into the wrong columns. OR REPLACE removes a row that conflicts on a
    // unique key and writes the new one, instead of failing.
    this.__insertionAdapterOfDBContactPhone = new EntityInsertionAdapter<DBContactPhone>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `contact_phones`(`phone`,`phoneFormatted`,`phoneInternational`,`id`,`name`,`validInternationalNumber`,`title`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBContactPhone value) {
        // Nullable strings bind SQL NULL explicitly, because a null reference cannot go through
        // bindString.
        if (value.getPhone() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhone());
        }
        if (value.getPhoneFormatted() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneFormatted());
        }
        if (value.getPhoneInternational() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneInternational());
        }
        stmt.bindLong(4, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; getAllContacts reads
        // any non-zero value back as true.
        _tmp = value.getValidInternationalNumber() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
      }
    };
    // Deletes match on phone only, so the other fields of the passed objects are ignored. A null
    // phone binds NULL, and phone = NULL is never true in SQL, so that object deletes nothing.
    this.__deletionAdapterOfDBContactPhone = new EntityDeletionOrUpdateAdapter<DBContactPhone>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contact_phones` WHERE `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBContactPhone value) {
        if (value.getPhone() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhone());
        }
      }
    };
    // Rewrites all seven columns from the object and finds the row by phone. OR REPLACE lets a
    // unique-key clash with another row remove that row rather than fail the update.
    this.__updateAdapterOfDBContactPhone = new EntityDeletionOrUpdateAdapter<DBContactPhone>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `contact_phones` SET `phone` = ?,`phoneFormatted` = ?,`phoneInternational` = ?,`id` = ?,`name` = ?,`validInternationalNumber` = ?,`title` = ? WHERE `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBContactPhone value) {
        if (value.getPhone() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhone());
        }
        if (value.getPhoneFormatted() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneFormatted());
        }
        if (value.getPhoneInternational() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneInternational());
        }
        stmt.bindLong(4, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final int _tmp;
        _tmp = value.getValidInternationalNumber() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // Position 8 is the WHERE value and carries the same phone as position 1, so the update
        // hits the row that already holds that phone and leaves its key unchanged.
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact_phones";
        return _query;
      }
    };
  }

  @Override
  public void insertContacts(List<DBContactPhone> contacts) {
    // setTransactionSuccessful is reached only if every insert succeeded; if one throws,
    // endTransaction in finally rolls the whole list back, so the table never keeps part of a
    // batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBContactPhone.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContacts(List<DBContactPhone> contact) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBContactPhone.handleMultiple(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContacts(List<DBContactPhone> contacts) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDBContactPhone.handleMultiple(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and handed back in finally after it
    // ends, so a failed delete still returns it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DBContactPhone> getAllContacts() {
    final String _sql = "SELECT * FROM contact_phones";
    // The query has no placeholders, hence the count of 0; the pooled query object is released in
    // finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of producing wrong values on each row.
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
      final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<DBContactPhone> _result = new ArrayList<DBContactPhone>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBContactPhone _item;
        _item = new DBContactPhone();
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPhoneFormatted;
        _tmpPhoneFormatted = _cursor.getString(_cursorIndexOfPhoneFormatted);
        _item.setPhoneFormatted(_tmpPhoneFormatted);
        final String _tmpPhoneInternational;
        _tmpPhoneInternational = _cursor.getString(_cursorIndexOfPhoneInternational);
        _item.setPhoneInternational(_tmpPhoneInternational);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpValidInternationalNumber;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfValidInternationalNumber);
        _tmpValidInternationalNumber = _tmp != 0;
        _item.setValidInternationalNumber(_tmpValidInternationalNumber);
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
}
