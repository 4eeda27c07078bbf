/*
 * Stores and reads chat rooms in the chat_room table through Room. Each write binds a DBChatRoom's
 * fields to fixed column positions, and each read turns cursor rows back into DBChatRoom objects.
 * The constructor ties every write adapter and reusable delete statement to one RoomDatabase. Each
 * write runs inside a begin, mark-successful, end transaction, so a thrown exception leaves the
 * table as it was. Reads either run once and return a list or a single row, or give a Callable to
 * RxRoom, which runs it again whenever one of the named tables changes. Dates pass through one
 * shared Converters instance as nullable Long values, and booleans are stored as 1 or 0.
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

import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChatRoomDao_Impl implements ChatRoomDao {
  // The database that every statement, cursor query and transaction in this class runs against.
  // The adapters built in the constructor are tied to this same instance.
  private final RoomDatabase __db;

  // Writes one row or many with the INSERT OR REPLACE text and the ten-column bind below.
  // insertChatRoom and insertChatRooms both use it.
  private final EntityInsertionAdapter __insertionAdapterOfDBChatRoom;

  // Deletes by the id column alone. The other fields of the passed DBChatRoom play no part in
  // choosing the row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBChatRoom;

  // Rewrites all ten columns of the row whose id matches. It binds eleven values: the ten columns,
  // then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBChatRoom;

  // A reusable statement with no parameters. deleteAllChatRooms acquires it for each call and
  // gives it back in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatRooms;

  // A reusable single-parameter delete. deleteChatRoom(long) binds the id afresh on every call, so
  // no earlier value carries over.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatRoom;

  // Every bind and every row read shares this converter for the createdAt and updatedAt columns.
  // Writes go through dateToTimestamp and reads through fromTimestamp.
  private final Converters __converters = new Converters();

  // Only hands the database to each adapter and shared statement. The SQL text comes from each
  // createQuery when that statement is first acquired, not at construction.
  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBChatRoom = new EntityInsertionAdapter<DBChatRoom>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order, so bind index n must match column n;
        // changing one means changing both. OR REPLACE means that if the new row breaks a
        // uniqueness constraint, SQLite first deletes the conflicting row. For example, inserting
        // a room whose id already exists overwrites all ten columns rather than failing.
        return "INSERT OR REPLACE INTO `chat_room`(`id`,`title`,`createdAt`,`updatedAt`,`lastMessageBody`,`lastMessageId`,`name`,`isBlocked`,`isHidden`,`interLocatorName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatRoom value) {
        // The id is bound at index 1 with no null branch, unlike the text and Long columns that
        // follow.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final Long _tmp;
        // The converter's result decides the binding. A null Long is written as SQL NULL at index
        // 3; any other value is bound as a long.
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getLastMessageBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageBody());
        }
        // A null lastMessageId is stored as NULL. The list queries later test for that with IS NOT
        // NULL to decide whether a room has a last message.
        if (value.getLastMessageId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastMessageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        final int _tmp_2;
        // True is stored as 1 and false as 0. Readers treat any non-zero value as true, so a
        // stored 2 would also read back as blocked.
        _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHidden() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getInterLocatorName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInterLocatorName());
        }
      }
    };
    this.__deletionAdapterOfDBChatRoom = new EntityDeletionOrUpdateAdapter<DBChatRoom>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. Deleting a DBChatRoom whose id has no row changes nothing and raises
        // no error.
        return "DELETE FROM `chat_room` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatRoom value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDBChatRoom = new EntityDeletionOrUpdateAdapter<DBChatRoom>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 mirror the insert order and placeholder 11 is the WHERE id. Since
        // both 1 and 11 come from getId, the row keeps its id. OR REPLACE lets a uniqueness
        // conflict caused by the new values remove the other, conflicting row instead of aborting.
        return "UPDATE OR REPLACE `chat_room` SET `id` = ?,`title` = ?,`createdAt` = ?,`updatedAt` = ?,`lastMessageBody` = ?,`lastMessageId` = ?,`name` = ?,`isBlocked` = ?,`isHidden` = ?,`interLocatorName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBChatRoom value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.getLastMessageBody() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageBody());
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastMessageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        final int _tmp_2;
        _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHidden() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getInterLocatorName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInterLocatorName());
        }
        // The eleventh value selects the target row. An update for an id with no row touches
        // nothing and inserts nothing.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllChatRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every chat room row is removed. Rows of other tables are not named
        // here.
        final String _query = "DELETE FROM chat_room";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteChatRoom(long) just before each run.
        final String _query = "DELETE FROM chat_room WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertChatRoom(DBChatRoom chatRoom) {
    // The one insert runs inside its own transaction. If the bind or the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBChatRoom.insert(chatRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChatRooms(List<DBChatRoom> chatRooms) {
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any element throws, none of the rows
      // written before it are kept. An empty list commits an empty transaction.
      __insertionAdapterOfDBChatRoom.insert(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatRoom(DBChatRoom chatRoom) {
    __db.beginTransaction();
    try {
      // Runs the id-only delete for this single entity.
      __deletionAdapterOfDBChatRoom.handle(chatRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChatRooms(List<DBChatRoom> chatRooms) {
    __db.beginTransaction();
    try {
      // Runs the id-only delete once per element under the same transaction, so a failure part-way
      // undoes the earlier deletes as well.
      __deletionAdapterOfDBChatRoom.handleMultiple(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatRoom(DBChatRoom chatRoom) {
    __db.beginTransaction();
    try {
      // Rewrites the matching row from the object's current fields, including any that are null.
      __updateAdapterOfDBChatRoom.handle(chatRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChatRooms(List<DBChatRoom> chatRooms) {
    __db.beginTransaction();
    try {
      // Each element is updated by its own id. All the updates commit together or, on an
      // exception, none do.
      __updateAdapterOfDBChatRoom.handleMultiple(chatRooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChatRooms() {
    // The shared statement is taken before the transaction begins. It is given back in the finally
    // block after endTransaction, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatRooms.acquire();
    __db.beginTransaction();
    try {
      // Removes every chat room in one statement. The count of deleted rows that
      // executeUpdateDelete returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatRooms.release(_stmt);
    }
  }

  @Override
  public void deleteChatRoom(long chatRoomId) {
    // Same acquire-then-release pattern as deleteAllChatRooms. The statement must be released so
    // the next caller can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatRoom.acquire();
    __db.beginTransaction();
    try {
      // Binding inside the try replaces whatever id the reused statement held from a previous
      // call.
      _stmt.bindLong(1, chatRoomId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatRoom.release(_stmt);
    }
  }

  @Override
  public List<DBChatRoom> getAllChatRooms() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM chat_room";
    // Takes a pooled query object with zero bind arguments. The finally block hands it back after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the row loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a named column, so renaming a column without
      // updating these names fails here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      // The row count only presizes the list. An empty table yields an empty list, never null.
      final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatRoom _item;
        _item = new DBChatRoom();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // getString returns null for a NULL text cell, so title, lastMessageBody, name and
        // interLocatorName pass nulls through unchanged.
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final Long _tmp;
        // A Long column is tested with isNull first because getLong alone cannot report NULL. This
        // lets fromTimestamp receive a real null rather than a number.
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
        _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _item.setLastMessageId(_tmp_2);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        // Converts the stored flag back to a boolean: 0 becomes false, and any other integer
        // becomes true.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _item.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _item.setHidden(_tmp_4);
        _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released in finally, so both happen even when
      // mapping a row throws part-way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChatRoom> getAllActiveChatRoomsSortedByUpdateTime() {
    // Keeps every unblocked room, hidden ones included. The subquery finds each room's newest
    // message updatedAt, and the LEFT JOIN attaches it as lastSentDateTime. A room with no
    // messages keeps its row with lastSentDateTime NULL, and SQLite ranks NULL below every value,
    // so DESC puts it last. For example, newest messages at 500 for room A and 900 for room B,
    // with room C having none, gives the order B, A, C.
    final String _sql = "SELECT * FROM chat_room LEFT JOIN (SELECT chatRoomId as roomId, MAX(updatedAt) as lastSentDateTime FROM message GROUP BY chatRoomId) ON chat_room.id = roomId WHERE isBlocked = 0 ORDER BY lastSentDateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      // The joined subquery exposes only roomId and lastSentDateTime, so this name can only be
      // chat_room's own updatedAt. roomId and lastSentDateTime are in the cursor but no row reads
      // them.
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatRoom _item;
        _item = new DBChatRoom();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
        _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _item.setLastMessageId(_tmp_2);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _item.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _item.setHidden(_tmp_4);
        _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DBChatRoom>> getBlockedChatRoomsSortedByUpdateTime() {
    // Returns blocked rooms that have a last message, newest chat_room.updatedAt first. If
    // lastMessageBody is NULL, the <> comparison yields NULL, so such a row passes only when
    // lastMessageId is set. For example, id NULL with body '' is dropped, while id NULL with body
    // 'hi' is kept. The joined lastSentDateTime is neither filtered on nor sorted by here.
    final String _sql = "SELECT * FROM chat_room LEFT JOIN (SELECT chatRoomId as roomId, MAX(updatedAt) as lastSentDateTime FROM message GROUP BY chatRoomId) ON chat_room.id = roomId WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isBlocked = 1 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the Callable when the Flowable is subscribed to, then again after any change to
    // chat_room or message. Each run builds a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"chat_room","message"}, new Callable<List<DBChatRoom>>() {
      @Override
      public List<DBChatRoom> call() throws Exception {
        // Each run reuses the same statement that was created above. The cursor is closed at the
        // end of every run, but the statement stays open for the next one.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
          final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
          final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
          final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBChatRoom _item;
            _item = new DBChatRoom();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
            _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
            }
            _item.setLastMessageId(_tmp_2);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
            _item.setBlocked(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
            _item.setHidden(_tmp_4);
            _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query object is released only when the garbage collector finalizes this
      // Callable, not when a subscriber cancels.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DBChatRoom>> getAllActiveChatRoomsSortedByTimeFlowable() {
    // Lists rooms that are neither hidden nor blocked and that have a last message, newest
    // updatedAt first. The LEFT JOIN adds registered_users columns for rooms whose id equals a
    // registered_users.sid, and NULLs for rooms with no match. The Flowable below reruns the query
    // when either table changes.
    final String _sql = "SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isHidden = 0 AND chat_room.isBlocked = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"chat_room","registered_users"}, new Callable<List<DBChatRoom>>() {
      @Override
      public List<DBChatRoom> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
          final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
          final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
          // Looks up isBlocked and title by name a second time. The values read through these
          // second lookups are applied after the first setters, so they are what each item keeps.
          final int _cursorIndexOfIsBlocked_1 = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfTitle_1 = _cursor.getColumnIndexOrThrow("title");
          final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBChatRoom _item;
            _item = new DBChatRoom();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
            _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
            }
            _item.setLastMessageId(_tmp_2);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
            _item.setBlocked(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
            _item.setHidden(_tmp_4);
            _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
            // These two setters run after the earlier isBlocked and title reads and overwrite
            // them. When both lookups resolve to the same column, the value written twice is the
            // same.
            final boolean _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsBlocked_1) != 0;
            _item.setBlocked(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTitle_1);
            _item.setTitle(_tmp_6);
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
  public List<DBChatRoom> getAllActiveChatRoomsSortedByTime() {
    // Same join and ordering as the Flowable version above, but without the isBlocked = 0
    // condition, so blocked rooms with a last message are included here. The query runs once on
    // the calling thread.
    final String _sql = "SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE (lastMessageId IS NOT NULL OR lastMessageBody <> '') AND chat_room.isHidden = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      final int _cursorIndexOfIsBlocked_1 = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfTitle_1 = _cursor.getColumnIndexOrThrow("title");
      final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatRoom _item;
        _item = new DBChatRoom();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
        _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _item.setLastMessageId(_tmp_2);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _item.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _item.setHidden(_tmp_4);
        _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsBlocked_1) != 0;
        _item.setBlocked(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfTitle_1);
        _item.setTitle(_tmp_6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DBChatRoom>> getFilteredChatRoomsSortedByTime(final String title) {
    // The title is bound unchanged as the LIKE pattern, so the caller supplies any % or _
    // wildcards. For example, '%ann%' matches 'Joanna'. SQLite's LIKE ignores ASCII case by
    // default. Unlike the queries above, this one does not require a last message or exclude
    // blocked rooms.
    final String _sql = "SELECT * FROM chat_room LEFT JOIN registered_users ON chat_room.id = registered_users.sid WHERE chat_room.title LIKE ? AND chat_room.isHidden = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL. The comparison LIKE NULL is never true, so the Flowable then emits
    // empty lists.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    // Reruns the query whenever chat_room or registered_users changes. The title stays the one
    // bound at creation.
    return RxRoom.createFlowable(__db, new String[]{"chat_room","registered_users"}, new Callable<List<DBChatRoom>>() {
      @Override
      public List<DBChatRoom> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
          final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
          final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
          final int _cursorIndexOfIsBlocked_1 = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfTitle_1 = _cursor.getColumnIndexOrThrow("title");
          final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBChatRoom _item;
            _item = new DBChatRoom();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
            _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
            }
            _item.setLastMessageId(_tmp_2);
            _item.setName(_cursor.getString(_cursorIndexOfName));
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
            _item.setBlocked(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
            _item.setHidden(_tmp_4);
            _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
            final boolean _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsBlocked_1) != 0;
            _item.setBlocked(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTitle_1);
            _item.setTitle(_tmp_6);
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
  public DBChatRoom getChatRoomById(long id) {
    // Reads one room by id; LIMIT 1 stops after the first match.
    final String _sql = "SELECT * FROM chat_room WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      final DBChatRoom _result;
      // If there is no row, moveToFirst returns false and the method returns null, so callers must
      // check for a missing room.
      if(_cursor.moveToFirst()) {
        _result = new DBChatRoom();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        final Long _tmp;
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
        _result.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _result.setLastMessageId(_tmp_2);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _result.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _result.setHidden(_tmp_4);
        _result.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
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
  public Flowable<DBChatRoom> getChatRoomFlowableById(long id) {
    final String _sql = "SELECT * FROM chat_room WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Only changes to chat_room trigger a new run. The id bound above is fixed for the life of
    // this Flowable.
    return RxRoom.createFlowable(__db, new String[]{"chat_room"}, new Callable<DBChatRoom>() {
      @Override
      public DBChatRoom call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
          final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
          final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
          final DBChatRoom _result;
          // With no matching row, call returns null instead of a DBChatRoom.
          if(_cursor.moveToFirst()) {
            _result = new DBChatRoom();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            final Long _tmp;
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
            _result.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
            }
            _result.setLastMessageId(_tmp_2);
            _result.setName(_cursor.getString(_cursorIndexOfName));
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
            _result.setBlocked(_tmp_3);
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
            _result.setHidden(_tmp_4);
            _result.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
          } else {
            _result = null;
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
  public List<DBChatRoom> getChatRoomsByUserId(long id) {
    // Returns each room whose id appears in a chat_user row for this user. The IN subquery returns
    // each room once, even if the user has several chat_user rows for the same room.
    final String _sql = "SELECT * FROM chat_room WHERE id IN (SELECT chat_user.chatRoomId FROM chat_user WHERE chat_user.userId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatRoom _item;
        _item = new DBChatRoom();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
        _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _item.setLastMessageId(_tmp_2);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _item.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _item.setHidden(_tmp_4);
        _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChatRoom> getChatRoomsByUserIdWhereMeIsOwner(long userId) {
    // A room must meet both IN conditions. It has a chat_user row for the given user, and it has a
    // chat_user row whose user has isCurrentUser = 1 and role LIKE 'owner'. That LIKE has no
    // wildcards, so it acts as an ASCII case-insensitive equality, and a role of 'Owner' also
    // qualifies. For example, if the current user owns rooms 3 and 5 and the given user belongs to
    // rooms 5 and 8, only room 5 comes back.
    final String _sql = "SELECT * FROM chat_room WHERE id IN (SELECT chatRoomId FROM chat_user WHERE userId = ?) AND id IN (SELECT chatRoomId FROM chat_user INNER JOIN user ON chat_user.userId = user.id WHERE user.isCurrentUser = 1 AND chat_user.role LIKE 'owner') ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfLastMessageBody = _cursor.getColumnIndexOrThrow("lastMessageBody");
      final int _cursorIndexOfLastMessageId = _cursor.getColumnIndexOrThrow("lastMessageId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("isHidden");
      final int _cursorIndexOfInterLocatorName = _cursor.getColumnIndexOrThrow("interLocatorName");
      final List<DBChatRoom> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBChatRoom _item;
        _item = new DBChatRoom();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
        _item.setLastMessageBody(_cursor.getString(_cursorIndexOfLastMessageBody));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageId);
        }
        _item.setLastMessageId(_tmp_2);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
        _item.setBlocked(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden) != 0;
        _item.setHidden(_tmp_4);
        _item.setInterLocatorName(_cursor.getString(_cursorIndexOfInterLocatorName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteChatRoomsByIds(List<Long> roomIds) {
    // The SQL is built on each call because the number of placeholders depends on the list size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM chat_room WHERE id IN (");
    final int _inputSize = roomIds.size();
    // Writes one ? per element, separated by commas. For example, [4, 7] produces DELETE FROM
    // chat_room WHERE id IN (?,?), and 4 and 7 are then bound at indexes 1 and 2. An empty list
    // produces IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled for this call alone rather than taken from a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : roomIds) {
      // A null element binds NULL. id IN (NULL) is never true, so that element deletes nothing
      // while the others still apply.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding finishes before the transaction opens. The delete itself commits only if
    // executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
