/*
 * Implements ContactsDao on a Room database over the registered_users and contact_phones tables;
 * two lookups also read chat_user and user. Writes go through adapters and a shared delete
 * statement built once in the constructor, each run inside a transaction. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, walk a Cursor and map columns by name into
 * DBRegisteredUser, DBContactPhone, DBContactFull or IdNamePair. Methods that return Flowable put
 * the query in a Callable that RxRoom re-runs whenever a listed table changes, and they release
 * the pooled query only when that Callable is finalized. Every DBContactFull builder gathers
 * contact ids in a map and then calls the private relation fetch, which fills the lists already
 * attached to the results with matching registered_users rows.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.dalvonia.whosthis.data.models.chat.room.db.DBContactFull;
import com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone;
import com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser;
import com.dalvonia.whosthis.data.models.chat.room.db.IdNamePair;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase and three statement helpers that the constructor builds once and every
 * call reuses. Queries that take arguments are built fresh on each call instead.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ContactsDao_Impl implements ContactsDao {
  // Every query, transaction and statement helper in this class runs against this database. It is
  // also passed to RxRoom so the Flowables can watch it for table invalidations.
  private final RoomDatabase __db;

  // Writes DBRegisteredUser rows with INSERT OR REPLACE. Inserting a user that conflicts with an
  // existing key replaces the stored row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfDBRegisteredUser;

  // Updates DBRegisteredUser rows found by their sid. Only the list update uses it.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBRegisteredUser;

  // Compiled once and handed out through acquire and release, so the delete, which takes no
  // arguments, is not recompiled on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  // Builds the statement helpers up front. None of them runs any SQL until a DAO method uses it.
  public ContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBRegisteredUser = new EntityInsertionAdapter<DBRegisteredUser>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used below: sid is 1, registeredPhone 2,
        // cid 3, isBlocked 4, nameRegistered 5 and title 6.
        return "INSERT OR REPLACE INTO `registered_users`(`sid`,`registeredPhone`,`cid`,`isBlocked`,`nameRegistered`,`title`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRegisteredUser value) {
        // A null sid is bound as NULL instead of being unboxed, which would throw. The nullable
        // strings below are handled the same way.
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
        // The boolean is stored as an integer, 1 for blocked and 0 otherwise. The readers below
        // turn any nonzero value back into true.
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
    this.__updateAdapterOfDBRegisteredUser = new EntityDeletionOrUpdateAdapter<DBRegisteredUser>(__db) {
      @Override
      public String createQuery() {
        // There are seven placeholders: six for the SET values and a seventh for the WHERE sid, so
        // the row is found by its current sid. Under UPDATE OR REPLACE, a conflict with another
        // row's unique key deletes that other row instead of failing.
        return "UPDATE OR REPLACE `registered_users` SET `sid` = ?,`registeredPhone` = ?,`cid` = ?,`isBlocked` = ?,`nameRegistered` = ?,`title` = ? WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBRegisteredUser value) {
        // Positions 1 to 6 are bound exactly as in the insert adapter above.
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
        // Position 7 repeats the sid for the WHERE clause. For sid 42 the statement sets sid = 42
        // ... WHERE sid = 42, so this update leaves sid unchanged. A null sid binds NULL here, and
        // WHERE sid = NULL matches no row.
        if (value.getSid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSid());
        }
      }
    };
    // Clears the contact_phones table only; registered_users rows stay in place.
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact_phones";
        return _query;
      }
    };
  }

  @Override
  public void insertBlockedUsers(List<DBRegisteredUser> list) {
    // The whole list goes in one transaction. If any insert throws, endTransaction runs without
    // setTransactionSuccessful, and every row written by this call is rolled back.
    __db.beginTransaction();
    try {
      // Binds and runs the insert once per list element. An empty list writes nothing but still
      // opens and commits a transaction.
      __insertionAdapterOfDBRegisteredUser.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBlockedUsers(List<DBRegisteredUser> list) {
    __db.beginTransaction();
    try {
      // Runs the update once per user. A user whose sid matches no row changes nothing and raises
      // no error, while any thrown failure rolls back the entire batch.
      __updateAdapterOfDBRegisteredUser.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContacts() {
    // The shared statement is acquired before the transaction and released only in finally, after
    // endTransaction. That way it goes back to the helper even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows from executeUpdateDelete is discarded. An empty table simply
      // deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContacts.release(_stmt);
    }
  }

  @Override
  public Flowable<List<DBContactFull>> getFullContacts(int offset, int limit) {
    // limit binds to position 1 and offset to position 2, matching their order in the SQL rather
    // than the order of the method's parameters. With offset 40 and limit 20, the call yields the
    // 41st to 60th contacts by name.
    final String _sql = "SELECT * FROM contact_phones ORDER BY name ASC LIMIT ? OFFSET ?";
    // The query comes from Room's pool. It is given back in finalize below, not after each run,
    // because the Callable runs it again every time the Flowable re-queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // RxRoom runs the Callable on subscription and again whenever registered_users or
    // contact_phones is invalidated, so a change to either table emits a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"registered_users","contact_phones"}, new Callable<List<DBContactFull>>() {
      @Override
      public List<DBContactFull> call() throws Exception {
        // The query runs inside call on the subscribing thread, not when the Flowable is created.
        // The arguments bound above are reused on every run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each contact id, read as text, to the list that the relation fetch later fills
          // with registered users whose cid equals it. Rows that repeat an id share one list
          // object.
          final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
          final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBContactPhone _tmpContact;
            // A contact object is built unless every mapped column is NULL. A single non-null
            // column, such as the name, is enough to create it.
            if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              _tmpContact = null;
            } else {
              final DBContactPhone _item = new DBContactPhone();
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
              // getLong on a NULL id gives 0, so a contact row without an id still gets id 0 here.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final boolean _tmpValidInternationalNumber;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfValidInternationalNumber);
              // Any nonzero value counts as a valid international number. NULL reads as 0 and so
              // becomes false.
              _tmpValidInternationalNumber = _tmp != 0;
              _item.setValidInternationalNumber(_tmpValidInternationalNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              _tmpContact = _item;
            }
            // A DBContactFull is created for every row, even when its contact ended up null.
            final DBContactFull _item_1 = new DBContactFull();
            // A row with a NULL id gets no registered list at all. Any other row gets the map's
            // list for its id, which is created empty the first time that key is seen.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              // The integer id is read as a string to match the text keys used against cid; id 17
              // becomes the key "17".
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
              if (_tmpRegisteredUsersCollection == null) {
                _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
                _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
              }
              _item_1.setRegistered(_tmpRegisteredUsersCollection);
            }
            _item_1.setContact(_tmpContact);
            _result.add(_item_1);
          }
          // Runs after the loop, so the map holds every id on this page. It adds users to the
          // lists already attached above, so the returned objects see those lists filled without
          // being touched again.
          __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup throws. The pooled
          // statement stays held for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is garbage collected, which can happen only
        // after the Flowable and its subscribers no longer hold it.
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getContactsNamesForUserId(long userId) {
    // An inner join where the contact id equals cid. A server user linked to no contact, or an sid
    // with no row, gives an empty list, and several contacts matching the same cid each add their
    // name.
    final String _sql = "SELECT contact_phones.name FROM contact_phones INNER JOIN registered_users ON contact_phones.id = registered_users.cid WHERE registered_users.sid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so position 0 is read directly instead of being
        // looked up by name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // A blocking call, so the query and the pooled statement are both released before it
      // returns, unlike in the Flowable methods.
      _statement.release();
    }
  }

  @Override
  public List<IdNamePair> getUserNamePairsForChatRoomIds(List<Long> chatRoomIds) {
    // The SQL is assembled at call time because the IN list needs one placeholder per chat room
    // id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // COALESCE puts '-1' in name when the left joins find no registered user, no linked contact or
    // a NULL contact name, so every matching chat_user row still yields a pair. For example, chat
    // room 5 whose other member is unknown gives (5, "-1").
    _stringBuilder.append("        SELECT chat_user.chatRoomId, COALESCE(contact_phones.name, '-1') AS name");
    _stringBuilder.append("\n");
    _stringBuilder.append("          FROM chat_user");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN registered_users");
    _stringBuilder.append("\n");
    _stringBuilder.append("              ON chat_user.userId = registered_users.sid");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN contact_phones");
    _stringBuilder.append("\n");
    _stringBuilder.append("              ON registered_users.cid = contact_phones.id");
    _stringBuilder.append("\n");
    // Drops any member whose id appears in user with isCurrentUser = 1. LIKE 'regular' keeps only
    // rows whose role equals regular, ignoring ASCII case.
    _stringBuilder.append("          WHERE userId NOT IN (SELECT id FROM user WHERE isCurrentUser = 1)");
    _stringBuilder.append("\n");
    _stringBuilder.append("                AND role LIKE 'regular'");
    _stringBuilder.append("\n");
    _stringBuilder.append("                AND chatRoomId IN (");
    final int _inputSize = chatRoomIds.size();
    // Appends one placeholder per id, separated by commas; ids [3, 8, 15] give IN (?,?,?). An
    // empty list adds no placeholders and binds no arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The SQL has no parameters besides the IN list, so the pooled query is sized to exactly one
    // argument per id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at position 1. A null element binds NULL, which under
    // SQL rules matches no chatRoomId in the IN test.
    for (Long _item : chatRoomIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // There is one pair per matching member row, so a room with several other regular members
      // returns several pairs with the same id.
      final List<IdNamePair> _result = new ArrayList<IdNamePair>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IdNamePair _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfChatRoomId);
        final String _tmpName;
        // Because of COALESCE, the name read here is the contact name or the text "-1", never
        // null.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1 = new IdNamePair(_tmpId,_tmpName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IdNamePair> getOrgUserNamePairsForChatRoomIds(List<Long> chatRoomIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // Same shape as the previous query, but the name comes from registered_users.title and no
    // contacts are joined. '-1' stands in when the user has no registered row or a NULL title.
    _stringBuilder.append("        SELECT chat_user.chatRoomId, COALESCE(registered_users.title, '-1') AS name");
    _stringBuilder.append("\n");
    _stringBuilder.append("          FROM chat_user");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN registered_users");
    _stringBuilder.append("\n");
    _stringBuilder.append("              ON chat_user.userId = registered_users.sid");
    _stringBuilder.append("\n");
    _stringBuilder.append("          WHERE userId NOT IN (SELECT id FROM user WHERE isCurrentUser = 1)");
    _stringBuilder.append("\n");
    _stringBuilder.append("                AND role LIKE 'regular'");
    _stringBuilder.append("\n");
    _stringBuilder.append("                AND chatRoomId IN (");
    final int _inputSize = chatRoomIds.size();
    // The chat room ids fill this IN list the same way as in getUserNamePairsForChatRoomIds, one
    // placeholder per id.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : chatRoomIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The lookups use the aliases from the SELECT, chatRoomId and name. Renaming either alias in
      // the SQL would make getColumnIndexOrThrow throw.
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<IdNamePair> _result = new ArrayList<IdNamePair>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IdNamePair _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfChatRoomId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1 = new IdNamePair(_tmpId,_tmpName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DBContactFull>> getFullRegisteredNotBlockedContacts(int offset,
      int limit) {
    // Only contacts linked to a registered user whose isBlocked is 0. The join uses LIKE, which
    // compares id with cid as text, ignores ASCII case and treats % and _ in cid as wildcards. A
    // contact linked to several unblocked users appears once per user.
    final String _sql = "SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid WHERE registered_users.isBlocked = 0 ORDER BY contact_phones.name ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(__db, new String[]{"registered_users","contact_phones"}, new Callable<List<DBContactFull>>() {
      @Override
      public List<DBContactFull> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
          final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          // Both lookups ask for the name title, so both indexes point to the same column, and the
          // second setTitle below writes the same value again.
          final int _cursorIndexOfTitle1 = _cursor.getColumnIndexOrThrow("title");
          final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBContactPhone _tmpContact;
            if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfTitle1))) {
              _tmpContact = null;
            } else {
              final DBContactPhone _item = new DBContactPhone();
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
              final String _tmpTitle1;
              _tmpTitle1 = _cursor.getString(_cursorIndexOfTitle1);
              _item.setTitle(_tmpTitle1);
              _tmpContact = _item;
            }
            final DBContactFull _item_1 = new DBContactFull();
            // As in getFullContacts, each contact with an id gets a shared list that the relation
            // fetch fills. That fetch has no isBlocked filter, so the list holds every
            // registered_users row with that cid, blocked ones included.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
              if (_tmpRegisteredUsersCollection == null) {
                _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
                _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
              }
              _item_1.setRegistered(_tmpRegisteredUsersCollection);
            }
            _item_1.setContact(_tmpContact);
            _result.add(_item_1);
          }
          __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBRegisteredUser>> getRegisteredNotBlockedUsers(int offset, int limit) {
    // Reads registered_users alone, keeping only unblocked users sorted by nameRegistered. limit
    // binds first and offset second.
    final String _sql = "SELECT * FROM registered_users WHERE registered_users.isBlocked = 0 ORDER BY nameRegistered ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Only registered_users is watched, so changes to contacts do not re-emit this list.
    return RxRoom.createFlowable(__db, new String[]{"registered_users"}, new Callable<List<DBRegisteredUser>>() {
      @Override
      public List<DBRegisteredUser> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
          final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
          final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBRegisteredUser> _result = new ArrayList<DBRegisteredUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBRegisteredUser _item;
            _item = new DBRegisteredUser();
            final Long _tmpSid;
            // sid is nullable: a NULL column becomes a null Long instead of 0.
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
            // isBlocked is decoded the same way it was encoded, with any nonzero value meaning
            // blocked.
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBRegisteredUser>> getBlockedUsers() {
    // The query takes no arguments, so the pooled query is acquired with zero bind slots. It is
    // sorted by nameRegistered with no paging.
    final String _sql = "SELECT * FROM registered_users WHERE registered_users.isBlocked = 1 ORDER BY nameRegistered ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"registered_users"}, new Callable<List<DBRegisteredUser>>() {
      @Override
      public List<DBRegisteredUser> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
          final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
          final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBRegisteredUser> _result = new ArrayList<DBRegisteredUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBRegisteredUser _item;
            _item = new DBRegisteredUser();
            final Long _tmpSid;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBContactFull>> getNotRegisteredContacts(int offset, int limit) {
    // Selects contacts whose id is absent from every cid in registered_users. Under SQL NOT IN
    // rules, a NULL cid anywhere in registered_users makes the test NULL for every contact, and
    // then no rows are returned.
    final String _sql = "SELECT * FROM contact_phones WHERE id NOT IN (SELECT registered_users.cid FROM registered_users)ORDER BY name ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(__db, new String[]{"registered_users","contact_phones"}, new Callable<List<DBContactFull>>() {
      @Override
      public List<DBContactFull> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // The relation map is still built for these contacts. Each one with an id gets a list
          // attached, which may come back empty.
          final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
          final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBContactPhone _tmpContact;
            if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              _tmpContact = null;
            } else {
              final DBContactPhone _item = new DBContactPhone();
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
              _tmpContact = _item;
            }
            final DBContactFull _item_1 = new DBContactFull();
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
              if (_tmpRegisteredUsersCollection == null) {
                _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
                _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
              }
              _item_1.setRegistered(_tmpRegisteredUsersCollection);
            }
            _item_1.setContact(_tmpContact);
            _result.add(_item_1);
          }
          __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBContactFull>> searchNotRegisteredContactNames(String query) {
    // The same query string binds to both positions, so it is matched against both name and phone.
    // Callers supply any % wildcards; without one, LIKE matches whole values only, ignoring ASCII
    // case. A null query binds NULL, LIKE NULL is never true, and the list comes back empty.
    final String _sql = "SELECT * FROM contact_phones WHERE id NOT IN (SELECT registered_users.cid FROM registered_users)AND (name LIKE ? OR phone LIKE ?) ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Re-emits on changes to either table, because the registration filter depends on
    // registered_users.
    return RxRoom.createFlowable(__db, new String[]{"registered_users","contact_phones"}, new Callable<List<DBContactFull>>() {
      @Override
      public List<DBContactFull> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
          final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBContactPhone _tmpContact;
            if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              _tmpContact = null;
            } else {
              final DBContactPhone _item = new DBContactPhone();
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
              _tmpContact = _item;
            }
            final DBContactFull _item_1 = new DBContactFull();
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
              if (_tmpRegisteredUsersCollection == null) {
                _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
                _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
              }
              _item_1.setRegistered(_tmpRegisteredUsersCollection);
            }
            _item_1.setContact(_tmpContact);
            _result.add(_item_1);
          }
          // Fills the registered list of every contact found after the cursor walk, as in the
          // other contact queries.
          __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DBContactFull> getAllRegisteredUsers() {
    // A blocking variant: every contact joined by LIKE to any registered user, with no blocked
    // filter and no paging. A contact linked to two users appears twice.
    final String _sql = "SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid ORDER BY name ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
      final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // As in getFullRegisteredNotBlockedContacts, both title indexes come from the same lookup
      // and point to one column.
      final int _cursorIndexOfTitle1 = _cursor.getColumnIndexOrThrow("title");
      final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBContactPhone _tmpContact;
        if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfTitle1))) {
          _tmpContact = null;
        } else {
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
          final String _tmpTitle1;
          _tmpTitle1 = _cursor.getString(_cursorIndexOfTitle1);
          _item.setTitle(_tmpTitle1);
          _tmpContact = _item;
        }
        final DBContactFull _item_1;
        _item_1 = new DBContactFull();
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
          if (_tmpRegisteredUsersCollection == null) {
            _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
            _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
          }
          _item_1.setRegistered(_tmpRegisteredUsersCollection);
        }
        _item_1.setContact(_tmpContact);
        _result.add(_item_1);
      }
      // Runs inside the try, so the fetch issues its own query while the outer cursor is still
      // open. The cursor and statement are released only afterwards.
      __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled statement are released here, since nothing runs this query
      // again.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DBContactFull>> searchRegisteredContacts(String query) {
    // Searches registered contacts by name or phone, with the caller's pattern bound to both
    // positions. A contact joined to several users appears once per user.
    final String _sql = "SELECT * FROM contact_phones INNER JOIN registered_users ON contact_phones.id LIKE registered_users.cid WHERE contact_phones.name LIKE ? OR phone LIKE ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return RxRoom.createFlowable(__db, new String[]{"registered_users","contact_phones"}, new Callable<List<DBContactFull>>() {
      @Override
      public List<DBContactFull> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
          final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          // Both title lookups return the same index, as in the other joined queries.
          final int _cursorIndexOfTitle1 = _cursor.getColumnIndexOrThrow("title");
          final List<DBContactFull> _result = new ArrayList<DBContactFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBContactPhone _tmpContact;
            if ( (_cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfTitle1))) {
              _tmpContact = null;
            } else {
              final DBContactPhone _item = new DBContactPhone();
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
              final String _tmpTitle1;
              _tmpTitle1 = _cursor.getString(_cursorIndexOfTitle1);
              _item.setTitle(_tmpTitle1);
              _tmpContact = _item;
            }
            final DBContactFull _item_1 = new DBContactFull();
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
              if (_tmpRegisteredUsersCollection == null) {
                _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
                _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
              }
              _item_1.setRegistered(_tmpRegisteredUsersCollection);
            }
            _item_1.setContact(_tmpContact);
            _result.add(_item_1);
          }
          // Users are attached per contact id exactly as in getFullContacts.
          __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBRegisteredUser>> searchOrgRegisteredUsers(String query) {
    // Matches the pattern against title or registeredPhone of registered_users alone, so contacts
    // play no part and only that table is watched.
    final String _sql = "SELECT * FROM registered_users WHERE registered_users.title LIKE ? OR registeredPhone LIKE ? ORDER BY nameRegistered ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return RxRoom.createFlowable(__db, new String[]{"registered_users"}, new Callable<List<DBRegisteredUser>>() {
      @Override
      public List<DBRegisteredUser> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
          final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
          final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final List<DBRegisteredUser> _result = new ArrayList<DBRegisteredUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBRegisteredUser _item;
            _item = new DBRegisteredUser();
            final Long _tmpSid;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DBContactFull getContactByServerId(long serverId) {
    // Selects the registered user with this sid, joined to its contact by equality, keeping at
    // most one row. It returns null when no registered user has this sid or the user's cid matches
    // no contact id.
    final String _sql = "SELECT * FROM registered_users INNER JOIN contact_phones ON registered_users.cid = contact_phones.id WHERE sid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The relation map works as in the list queries but holds at most one key here.
      final ArrayMap<String, ArrayList<DBRegisteredUser>> _collectionregisteredUsers = new ArrayMap<String, ArrayList<DBRegisteredUser>>();
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfPhoneFormatted = _cursor.getColumnIndexOrThrow("phoneFormatted");
      final int _cursorIndexOfPhoneInternational = _cursor.getColumnIndexOrThrow("phoneInternational");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValidInternationalNumber = _cursor.getColumnIndexOrThrow("validInternationalNumber");
      // Both title lookups ask for the same name and so return the same index; the two setTitle
      // calls below store one value.
      final int _cursorIndexOfTitle1 = _cursor.getColumnIndexOrThrow("title");
      final DBContactFull _result;
      // moveToFirst is false for an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final DBContactPhone _tmpContact;
        if ( (_cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfPhoneFormatted) && _cursor.isNull(_cursorIndexOfPhoneInternational) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValidInternationalNumber) && _cursor.isNull(_cursorIndexOfTitle1))) {
          _tmpContact = null;
        } else {
          final DBContactPhone _item;
          _item = new DBContactPhone();
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _item.setTitle(_tmpTitle);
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
          final String _tmpTitle1;
          _tmpTitle1 = _cursor.getString(_cursorIndexOfTitle1);
          _item.setTitle(_tmpTitle1);
          _tmpContact = _item;
        }
        _result = new DBContactFull();
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<DBRegisteredUser> _tmpRegisteredUsersCollection = _collectionregisteredUsers.get(_tmpKey);
          if (_tmpRegisteredUsersCollection == null) {
            _tmpRegisteredUsersCollection = new ArrayList<DBRegisteredUser>();
            _collectionregisteredUsers.put(_tmpKey, _tmpRegisteredUsersCollection);
          }
          _result.setRegistered(_tmpRegisteredUsersCollection);
        }
        _result.setContact(_tmpContact);
      } else {
        _result = null;
      }
      // Called on both branches. When no row was found, the map is empty and the fetch returns
      // without running a query.
      __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(_collectionregisteredUsers);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBRegisteredUser getRegisteredUserByServerId(long userId) {
    // Reads registered_users only, with no contact join, so a user who has no contact still comes
    // back. LIMIT 1 keeps just the first match.
    final String _sql = "SELECT * FROM registered_users WHERE sid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final DBRegisteredUser _result;
      // Returns null when no row has this sid.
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

  // Loads the registered_users rows for a batch of contact-id keys in one IN query and appends
  // each row to the list mapped under its cid. The lists are changed in place, so callers must
  // already have attached them to their results. Rows whose cid is not a key in the map are
  // ignored.
  private void __fetchRelationshipregisteredUsersAscomDalvoniaWhosthisDataModelsChatRoomDbDBRegisteredUser(
      ArrayMap<String, ArrayList<DBRegisteredUser>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map, from an empty result or from rows whose ids were all NULL, skips the query
    // entirely.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly, so each name below resolves to a single column.
    _stringBuilder.append("SELECT sid,registeredPhone,cid,isBlocked,nameRegistered,title FROM `registered_users` WHERE cid IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key; the keys {"17", "23"} give cid IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound as strings in the key set's iteration order, from position 1 up.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("cid");
      // If the cursor has no cid column, nothing can be matched, so the lists are left as they
      // are. The finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfRegisteredPhone = _cursor.getColumnIndexOrThrow("registeredPhone");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfNameRegistered = _cursor.getColumnIndexOrThrow("nameRegistered");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      while(_cursor.moveToNext()) {
        // Rows with a NULL cid, or with a cid that is not a key in the map, are skipped. Several
        // users with the same cid all go into the same list.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<DBRegisteredUser> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final DBRegisteredUser _item_1;
            _item_1 = new DBRegisteredUser();
            final Long _tmpSid;
            // sid may be NULL and then stays a null Long, as in the other DBRegisteredUser
            // readers.
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getLong(_cursorIndexOfSid);
            }
            _item_1.setSid(_tmpSid);
            final String _tmpRegisteredPhone;
            _tmpRegisteredPhone = _cursor.getString(_cursorIndexOfRegisteredPhone);
            _item_1.setRegisteredPhone(_tmpRegisteredPhone);
            final String _tmpCid;
            _tmpCid = _cursor.getString(_cursorIndexOfCid);
            _item_1.setCid(_tmpCid);
            final boolean _tmpIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpIsBlocked = _tmp != 0;
            _item_1.setBlocked(_tmpIsBlocked);
            final String _tmpNameRegistered;
            _tmpNameRegistered = _cursor.getString(_cursorIndexOfNameRegistered);
            _item_1.setNameRegistered(_tmpNameRegistered);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            // Adds to the list already held by the DBContactFull built for this contact id, so no
            // result object needs to be revisited.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
