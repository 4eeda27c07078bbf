/*
 * Stores and loads chat-user records in the `chat_user` table through a RoomDatabase, converting
 * between DBChatUser objects and table rows. The constructor builds three reusable statement
 * adapters (insert, delete, update) and one shared delete-all statement; each write method runs
 * one of them inside a transaction that it opens and closes itself. Each read method builds a
 * RoomSQLiteQuery, binds its arguments, walks the cursor and rebuilds DBChatUser objects field by
 * field, then closes the cursor and releases the query in a finally block. Date columns pass
 * through one shared Converters instance in both directions, and the boolean `active` flag is
 * stored as 0 or 1.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChatUserDao_Impl implements ChatUserDao {
  // Database behind every statement, query and transaction in this class; all adapters below are
  // bound to this same instance.
  private final RoomDatabase __db;

  // Single converter shared by every bind and read path: dateToTimestamp turns a date into a
  // nullable Long for writing, and fromTimestamp turns a nullable Long back into a date when
  // reading.
  private final Converters __converters = new Converters();

  // Insert statement built with INSERT OR REPLACE, so inserting an object whose id already exists
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfDBChatUser;

  // Delete statement matched on `id` alone; no other field of the passed object affects which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBChatUser;

  // Update statement that rewrites every column of the row whose id matches the passed object.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBChatUser;

  // Shared statement that empties the table; it must be acquired before use and released
  // afterwards so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Every adapter is a final field set here, so no DAO method can run before construction has
  // finished.
  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBChatUser = new EntityInsertionAdapter<DBChatUser>(__db) {
      @Override
      public String createQuery() {
        // The 14 column names are listed in the same order as bind indexes 1 to 14 below; adding
        // or reordering a column means changing both the list and the binds together.
        return "INSERT OR REPLACE INTO `chat_user`(`id`,`titleAlias`,`role`,`userId`,`chatRoomId`,`createdAt`,`updatedAt`,`status`,`active`,`unreadCount`,`chatRoomTitle`,`avatar`,`name`,`interlocutor_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatUser value) {
        // id, userId, chatRoomId and unreadCount are bound directly with no null branch, while
        // every string and date column gets an explicit bindNull path.
        stmt.bindLong(1, value.getId());
        // A null string is written as SQL NULL through bindNull rather than passed to bindString;
        // the read methods then return it as null through getString.
        if (value.getTitleAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitleAlias());
        }
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getChatRoomId());
        final Long _tmp;
        // The creation date is converted to a nullable Long first, and a null result is stored as
        // NULL in column 6 rather than as a number.
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        final int _tmp_2;
        // The flag is stored as 1 for true and 0 for false; the read paths turn any nonzero value
        // back into true.
        _tmp_2 = value.getActive() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getUnreadCount());
        if (value.getChatRoomTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChatRoomTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getInterlocutor_name() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInterlocutor_name());
        }
      }
    };
    // Delete adapter used by deleteChatUser and deleteChatUsers.
    this.__deletionAdapterOfDBChatUser = new EntityDeletionOrUpdateAdapter<DBChatUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatUser value) {
        // Only the id is bound, so an object carrying just the right id is enough to delete a row.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter used by updateChatUser and updateChatUsers.
    this.__updateAdapterOfDBChatUser = new EntityDeletionOrUpdateAdapter<DBChatUser>(__db) {
      @Override
      public String createQuery() {
        // SET `id` and WHERE `id` both take value.getId(), so the row keeps its id; if no row has
        // that id, nothing is changed and no row is added. OR REPLACE settles constraint conflicts
        // by replacing the conflicting row.
        return "UPDATE OR REPLACE `chat_user` SET `id` = ?,`titleAlias` = ?,`role` = ?,`userId` = ?,`chatRoomId` = ?,`createdAt` = ?,`updatedAt` = ?,`status` = ?,`active` = ?,`unreadCount` = ?,`chatRoomTitle` = ?,`avatar` = ?,`name` = ?,`interlocutor_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatUser value) {
        // Parameters 1 to 14 repeat the insert binding exactly, so both adapters must change
        // together when a column changes.
        stmt.bindLong(1, value.getId());
        if (value.getTitleAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitleAlias());
        }
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getChatRoomId());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        final int _tmp_2;
        _tmp_2 = value.getActive() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getUnreadCount());
        if (value.getChatRoomTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getChatRoomTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getInterlocutor_name() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInterlocutor_name());
        }
        // Parameter 15 is the WHERE id and must match the number of `?` marks in the query above.
        stmt.bindLong(15, value.getId());
      }
    };
    // Statement used only by deleteAllChatUsers.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_user";
        return _query;
      }
    };
  }

  @Override
  public void insertChatUser(final DBChatUser chatUser) {
    // setTransactionSuccessful is reached only if the insert does not throw; endTransaction in
    // finally then commits, or rolls back after an exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBChatUser.insert(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChatUsers(final List<DBChatUser> chatUsers) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if one row fails, none of the list's
      // rows are kept.
      __insertionAdapterOfDBChatUser.insert(chatUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatUser(final DBChatUser chatUser) {
    __db.beginTransaction();
    try {
      // The count of affected rows returned by handle is discarded, so a caller cannot tell
      // whether any row matched the id.
      __deletionAdapterOfDBChatUser.handle(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatUsers(final List<DBChatUser> chatUsers) {
    __db.beginTransaction();
    try {
      // Each object in the list is deleted by its id within one transaction; ids with no matching
      // row are skipped without error.
      __deletionAdapterOfDBChatUser.handleMultiple(chatUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatUser(final DBChatUser chatUser) {
    __db.beginTransaction();
    try {
      // Rewrites the stored row for chatUser's id; the affected-row count is ignored.
      __updateAdapterOfDBChatUser.handle(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatUsers(final List<DBChatUser> chatUser) {
    __db.beginTransaction();
    try {
      // All updates in the list commit together or roll back together.
      __updateAdapterOfDBChatUser.handleMultiple(chatUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChatUsers() {
    // The statement is acquired before the transaction opens and released in finally after it
    // ends, so it goes back to the shared slot even when the delete throws.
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
  public long getCurrentUserChatUserId(final long chatRoomId) {
    // Finds this room's chat-user row whose userId is the id of the first `user` row flagged
    // isCurrentUser = 1. For example, if that user has id 7 and room 3 holds a chat_user row with
    // userId 7 and id 42, calling with 3 returns 42.
    final String _sql = "SELECT id FROM chat_user WHERE chatRoomId = ? AND userId in (SELECT id FROM user WHERE isCurrentUser = 1 LIMIT 1) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Only the first column of the first row is read; the outer LIMIT 1 means there is at most
      // one row anyway.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // 0 is returned when no row matches, for example when there is no current user or the user
        // is not in the room, so callers cannot tell this apart from a stored id of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBChatUser getChatUserById(final long id) {
    // Returns the first row with this id, or null when there is none.
    final String _sql = "SELECT * FROM chat_user WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table no longer has the column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitleAlias = _cursor.getColumnIndexOrThrow("titleAlias");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfChatRoomTitle = _cursor.getColumnIndexOrThrow("chatRoomTitle");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInterlocutorName = _cursor.getColumnIndexOrThrow("interlocutor_name");
      final DBChatUser _result;
      if(_cursor.moveToFirst()) {
        _result = new DBChatUser();
        // String setters receive null straight from getString when the column holds NULL.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setTitleAlias(_cursor.getString(_cursorIndexOfTitleAlias));
        _result.setRole(_cursor.getString(_cursorIndexOfRole));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final Long _tmp;
        // NULL is checked before getLong, because getLong's result for a NULL column depends on
        // the cursor implementation; this way a NULL date reaches the converter as null.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(__converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(__converters.fromTimestamp(_tmp_1));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value becomes true, not just 1.
        _result.setActive(_tmp_2 != 0);
        _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        _result.setChatRoomTitle(_cursor.getString(_cursorIndexOfChatRoomTitle));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setInterlocutor_name(_cursor.getString(_cursorIndexOfInterlocutorName));
      } else {
        // No matching row gives null rather than an empty object, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _statement.release();
    }
  }

  @Override
  public List<DBChatUser> getChatUsersById(final long id) {
    // Returns every row whose id matches, as a list that is empty rather than null when nothing is
    // found.
    final String _sql = "SELECT * FROM chat_user WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitleAlias = _cursor.getColumnIndexOrThrow("titleAlias");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfChatRoomTitle = _cursor.getColumnIndexOrThrow("chatRoomTitle");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInterlocutorName = _cursor.getColumnIndexOrThrow("interlocutor_name");
      // The list is sized to the cursor's row count, so no resizing happens while rows are added.
      final List<DBChatUser> _result = new ArrayList<DBChatUser>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances to a row and stops
      // after the last one; no rows means the loop never runs.
      while(_cursor.moveToNext()) {
        final DBChatUser _item;
        _item = new DBChatUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitleAlias(_cursor.getString(_cursorIndexOfTitleAlias));
        _item.setRole(_cursor.getString(_cursorIndexOfRole));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_1));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmp_2 != 0);
        _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        _item.setChatRoomTitle(_cursor.getString(_cursorIndexOfChatRoomTitle));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setInterlocutor_name(_cursor.getString(_cursorIndexOfInterlocutorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds an IN list with one placeholder per element. For example, three ids give `id IN
  // (?,?,?)` and three bound arguments.
  @Override
  public List<DBChatUser> getChatUsersByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chat_user WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so each placeholder gets exactly one binding in the
    // loop below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL; under SQL comparison rules `id IN (NULL)` matches no row,
      // so null entries add no results.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Bind positions start at 1 and follow the list's iteration order.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitleAlias = _cursor.getColumnIndexOrThrow("titleAlias");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfChatRoomTitle = _cursor.getColumnIndexOrThrow("chatRoomTitle");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInterlocutorName = _cursor.getColumnIndexOrThrow("interlocutor_name");
      // Rows come back in whatever order the database returns them, not in the order of the input
      // ids, and ids with no row are simply absent.
      final List<DBChatUser> _result = new ArrayList<DBChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatUser _item_1;
        _item_1 = new DBChatUser();
        _item_1.setId(_cursor.getLong(_cursorIndexOfId));
        _item_1.setTitleAlias(_cursor.getString(_cursorIndexOfTitleAlias));
        _item_1.setRole(_cursor.getString(_cursorIndexOfRole));
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(__converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(__converters.fromTimestamp(_tmp_1));
        _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _item_1.setActive(_tmp_2 != 0);
        _item_1.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        _item_1.setChatRoomTitle(_cursor.getString(_cursorIndexOfChatRoomTitle));
        _item_1.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setInterlocutor_name(_cursor.getString(_cursorIndexOfInterlocutorName));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChatUser> getChatUsersForChatRoomId(final long chatRoomId) {
    // Returns every row for one chat room, as a list that is empty when the room has none.
    final String _sql = "SELECT * FROM chat_user WHERE chatRoomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitleAlias = _cursor.getColumnIndexOrThrow("titleAlias");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfChatRoomTitle = _cursor.getColumnIndexOrThrow("chatRoomTitle");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInterlocutorName = _cursor.getColumnIndexOrThrow("interlocutor_name");
      // Presized to the row count, as in the other list queries.
      final List<DBChatUser> _result = new ArrayList<DBChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatUser _item;
        _item = new DBChatUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitleAlias(_cursor.getString(_cursorIndexOfTitleAlias));
        _item.setRole(_cursor.getString(_cursorIndexOfRole));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_1));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        // Same 0-or-nonzero rule for `active` as in the other read paths.
        _item.setActive(_tmp_2 != 0);
        _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        _item.setChatRoomTitle(_cursor.getString(_cursorIndexOfChatRoomTitle));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setInterlocutor_name(_cursor.getString(_cursorIndexOfInterlocutorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same placeholder scheme as getChatUsersByIds, but matched on chatRoomId, so it collects
  // members of several rooms in one query; two ids give `chatRoomId IN (?,?)`.
  @Override
  public List<DBChatUser> getChatUsersForChatRoomIds(final List<Long> chatRoomId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM chat_user WHERE chatRoomId IN (");
    final int _inputSize = chatRoomId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each room id fills the next placeholder in order, and null entries bind NULL and match
    // nothing.
    for (Long _item : chatRoomId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitleAlias = _cursor.getColumnIndexOrThrow("titleAlias");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
      final int _cursorIndexOfChatRoomTitle = _cursor.getColumnIndexOrThrow("chatRoomTitle");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfInterlocutorName = _cursor.getColumnIndexOrThrow("interlocutor_name");
      // A row appears once even if its room id is repeated in the input, because IN tests
      // membership rather than joining once per list entry.
      final List<DBChatUser> _result = new ArrayList<DBChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatUser _item_1;
        _item_1 = new DBChatUser();
        _item_1.setId(_cursor.getLong(_cursorIndexOfId));
        _item_1.setTitleAlias(_cursor.getString(_cursorIndexOfTitleAlias));
        _item_1.setRole(_cursor.getString(_cursorIndexOfRole));
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(__converters.fromTimestamp(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(__converters.fromTimestamp(_tmp_1));
        _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _item_1.setActive(_tmp_2 != 0);
        _item_1.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        _item_1.setChatRoomTitle(_cursor.getString(_cursorIndexOfChatRoomTitle));
        _item_1.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setInterlocutor_name(_cursor.getString(_cursorIndexOfInterlocutorName));
        _result.add(_item_1);
      }
      // Results are in database order and not grouped by room, so callers that need rooms
      // separated must group them by getChatRoomId.
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor is closed, matching the cleanup order in every
      // other query method.
      _statement.release();
    }
  }
}
