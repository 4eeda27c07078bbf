/*
 * Maps DBMessage objects to rows of the message table and DBMessageView objects to rows of
 * message_view, and reads rows back into fresh objects, single values or id pairs. The constructor
 * builds the insert, update and delete adapters and the fixed statements once. All of them share
 * one database and one Converters instance that turns Dates into longs and back. Writes run inside
 * a transaction that is marked successful only after the statement finishes, so a thrown exception
 * rolls the change back. Most reads bind arguments to a pooled query, copy the cursor out, and
 * close the cursor and release the query in a finally block; one read is a Flowable kept alive by
 * the table watcher.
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

import com.dalvonia.whosthis.data.models.chat.message.db.DBMessage;
import com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes DBMessage rows in message and DBMessageView rows in message_view. Written by
 * hand in the form Room 1.1.1 generates, since no annotation processor runs. Every value is bound
 * as a parameter, and Dates are stored as epoch milliseconds through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ChatMessageDao_Impl implements ChatMessageDao {
  // The one database every adapter, statement and query in this class runs on. Transactions begun
  // here must be ended on the same database, which the finally blocks below do.
  private final RoomDatabase __db;

  // Built once and reused by insertMessage and insertMessages. Each insert acquires its compiled
  // statement, binds one entity, executes it and releases the statement again.
  private final EntityInsertionAdapter __insertionAdapterOfDBMessage;

  // Shared by every bind and every read below: dateToTimestamp turns a Date into the long that is
  // stored, and fromTimestamp turns a stored long, or null, back into a Date.
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter __insertionAdapterOfDBMessageView;

  // Both deletion adapters bind only the entity's id, so the other fields of the object passed in
  // play no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBMessage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDBMessageView;

  // The update adapters rewrite every column of the row whose id equals the entity's id, so a
  // field left unset on the object overwrites the stored value.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBMessage;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDBMessageView;

  // These four fixed statements are each compiled once and reused; every acquire must be matched
  // by a release, or the next caller gets a freshly compiled statement instead of the shared one.
  private final SharedSQLiteStatement __preparedStmtOfSetMessageFailedToSend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatRoomMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByUuid;

  // Only query text and bind logic are supplied here; the statements themselves are compiled when
  // they are first acquired, so building this object does not touch the database.
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A message whose id is still null is bound with NULL, so SQLite assigns the next id.
    this.__insertionAdapterOfDBMessage = new EntityInsertionAdapter<DBMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose id or a unique column conflicts with the new one is removed
        // before the insert, so inserting an object that is already stored replaces it instead of
        // failing.
        return "INSERT OR REPLACE INTO `message`(`id`,`serverId`,`uuid`,`body`,`chatUserId`,`chatRoomId`,`failedToSend`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // serverId, chatUserId and chatRoomId are primitive longs, so they are always bound as
        // numbers and never as NULL.
        stmt.bindLong(2, value.getServerId());
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        stmt.bindLong(5, value.getChatUserId());
        stmt.bindLong(6, value.getChatRoomId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the reads below treat
        // any non-zero value as true.
        _tmp = value.getFailedToSend() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final Long _tmp_1;
        // When the converter yields null for a missing Date, the column gets NULL instead of a
        // number; createdAt and updatedAt are handled the same way.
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
    // Same pattern as the message insert: a null id is bound as NULL, and OR REPLACE lets an
    // existing view row with that id be overwritten.
    this.__insertionAdapterOfDBMessageView = new EntityInsertionAdapter<DBMessageView>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders match the five bind positions below in order; adding a column
        // means changing the SQL and the bind method together.
        return "INSERT OR REPLACE INTO `message_view`(`id`,`messageId`,`chatUserId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessageView value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getMessageId());
        stmt.bindLong(3, value.getChatUserId());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
    // Deletes by primary key only, so the number of rows removed for one entity is either zero or
    // one.
    this.__deletionAdapterOfDBMessage = new EntityDeletionOrUpdateAdapter<DBMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessage value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so an entity that was never
        // stored deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfDBMessageView = new EntityDeletionOrUpdateAdapter<DBMessageView>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_view` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessageView value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Position 1 sets id and position 10 selects the row by id; both come from the same getter, so
    // the id itself never changes through this adapter.
    this.__updateAdapterOfDBMessage = new EntityDeletionOrUpdateAdapter<DBMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies when the new values collide with another row's unique column; that
        // other row is removed so this update can go through.
        return "UPDATE OR REPLACE `message` SET `id` = ?,`serverId` = ?,`uuid` = ?,`body` = ?,`chatUserId` = ?,`chatRoomId` = ?,`failedToSend` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getServerId());
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        stmt.bindLong(5, value.getChatUserId());
        stmt.bindLong(6, value.getChatRoomId());
        final int _tmp;
        _tmp = value.getFailedToSend() ? 1 : 0;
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
        // The tenth placeholder is the WHERE id; a null id here matches no row, so updating an
        // unsaved message changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    // Mirrors the message update adapter for the five message_view columns, with the id bound
    // first in SET and again as position 6 in the WHERE clause.
    this.__updateAdapterOfDBMessageView = new EntityDeletionOrUpdateAdapter<DBMessageView>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `message_view` SET `id` = ?,`messageId` = ?,`chatUserId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBMessageView value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getMessageId());
        stmt.bindLong(3, value.getChatUserId());
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Binding the id again as the sixth parameter picks the row to change; a null id matches
        // no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    // Compares uuid with = and changes only the failedToSend flag of matching rows; every other
    // column keeps its stored value.
    this.__preparedStmtOfSetMessageFailedToSend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET failedToSend = ? WHERE uuid = ?";
        return _query;
      }
    };
    // Removes every message of one room; rows in message_view are not touched by this statement.
    this.__preparedStmtOfDeleteAllChatRoomMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE chatRoomId = ?";
        return _query;
      }
    };
    // Has no parameters, so the same compiled statement can be run again without binding.
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
    // Matches uuid with LIKE, like the uuid lookups further down; setMessageFailedToSend is the
    // only uuid statement here that uses =.
    this.__preparedStmtOfDeleteMessageByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE uuid LIKE ?";
        return _query;
      }
    };
  }

  // Wraps the single insert in its own transaction; if binding or executing throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
  @Override
  public void insertMessage(DBMessage message) {
    __db.beginTransaction();
    try {
      // Acquires the adapter's shared statement, binds this message with the bind method above,
      // executes it and releases the statement before returning.
      __insertionAdapterOfDBMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All messages are inserted in one transaction, so either every row is written or, on an
  // exception, none is. An empty list runs no insert and commits an empty transaction.
  @Override
  public void insertMessages(List<DBMessage> messages) {
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for the whole list, rebinding it for each
      // element in iteration order.
      __insertionAdapterOfDBMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single message_view insert with the same commit-or-roll-back rule as insertMessage.
  @Override
  public void insertMessageView(DBMessageView message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBMessageView.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All views in the list are written in one transaction; one failing row rolls back every row of
  // the call.
  @Override
  public void insertMessageViews(List<DBMessageView> messages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBMessageView.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each message by id inside one transaction; elements whose id is null match no row and
  // are passed over without error.
  @Override
  public void deleteMessages(List<DBMessage> messages) {
    __db.beginTransaction();
    try {
      // handleMultiple returns the total number of rows removed, but that count is dropped here.
      __deletionAdapterOfDBMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes at most one row, chosen only by the message's id.
  @Override
  public void deleteMessage(DBMessage message) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the view row with this object's id; a view never stored has a null id and deletes
  // nothing.
  @Override
  public void deleteMessageView(DBMessageView message) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBMessageView.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as deleteMessageView for each element of the list, all in one transaction.
  @Override
  public void deleteMessageViews(List<DBMessageView> messages) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBMessageView.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each message rewrites the row with its own id; the whole list commits together or not at all.
  @Override
  public void updateMessages(List<DBMessage> messages) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDBMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the stored row that has this message's id; nothing is inserted when
  // no row has that id.
  @Override
  public void updateMessage(DBMessage message) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDBMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites all five columns of the view row with this object's id.
  @Override
  public void updateMessageView(DBMessageView message) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDBMessageView.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each view by id inside a single transaction, so a failure part way rolls back the
  // earlier updates too.
  @Override
  public void updateMessageViews(List<DBMessageView> messages) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDBMessageView.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Bound in the order of the SQL: failedToSend first, then uuid.
  @Override
  public void setMessageFailedToSend(String uuid, boolean failedToSend) {
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, so no other caller can rebind it while this update runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMessageFailedToSend.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The flag is stored as 1 or 0, the same encoding the insert and update adapters use, so
      // reads decode it the same way.
      _tmp = failedToSend ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // A null uuid binds NULL, and uuid = NULL matches no row, so the call then changes nothing.
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      // Every row whose uuid equals the argument gets the new flag; the count of changed rows is
      // not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the statement back even when execution threw, so it can be
      // reused by the next call.
      __preparedStmtOfSetMessageFailedToSend.release(_stmt);
    }
  }

  // Deletes all message rows of one room in a single statement; calling it for a room with no
  // messages deletes nothing and still commits.
  @Override
  public void deleteAllChatRoomMessages(long roomId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatRoomMessages.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // roomId is a primitive long, so there is no null case to bind here.
      _stmt.bindLong(_argIndex, roomId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatRoomMessages.release(_stmt);
    }
  }

  // Empties the message table; message_view rows stay, since this statement names only the message
  // table.
  @Override
  public void deleteAllMessages() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  // Deletes every row whose uuid matches the argument under LIKE, within one transaction.
  @Override
  public void deleteMessageByUuid(String uuid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByUuid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null uuid binds NULL, and a LIKE against NULL is never true, so no row is removed.
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByUuid.release(_stmt);
    }
  }

  // Builds its SQL on each call because the number of placeholders depends on the list size, so it
  // cannot use a shared prepared statement.
  @Override
  public void deleteAllChatRoomsMessages(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM message WHERE chatRoomId IN (");
    final int _inputSize = ids.size();
    // One placeholder is written per id; for ids [4, 9, 12] the SQL becomes DELETE FROM message
    // WHERE chatRoomId IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled each call, since the SQL text differs with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which matches no chatRoomId, so it takes a slot without
      // deleting anything.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Parameter positions start at 1 and follow the list's iteration order, in step with the
      // placeholders written above.
      _argIndex++;
    }
    // Binding happens before the transaction starts; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first matching row, or null when no row matches; the LIMIT 1 keeps the cursor to
  // at most one row.
  @Override
  public DBMessage getMessageByUUID(String uuid) {
    final String _sql = "SELECT * FROM message WHERE uuid LIKE ? LIMIT 1";
    // Takes a query object from Room's pool sized for one argument; it must be released, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // The query runs outside any transaction here; reads in this class do not begin one.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per call; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final DBMessage _result;
      // moveToFirst is false on an empty cursor, which is how a miss becomes a null result instead
      // of an exception.
      if(_cursor.moveToFirst()) {
        _result = new DBMessage();
        final Long _tmpId;
        // id is read as a nullable Long, so a NULL id stays null instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setBody(_cursor.getString(_cursorIndexOfBody));
        _result.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _result.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        // Decodes the 1/0 flag written by the adapters; any non-zero stored value reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _result.setFailedToSend(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // A NULL createdAt stays null here, and a stored number is turned back into a Date by the
        // converter.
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
      // The finally block closes the cursor and returns the query to the pool on both the normal
      // and the exception path.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message of one room, oldest createdAt first; an unknown room gives an empty
  // list, not null.
  @Override
  public List<DBMessage> getAllMessagesForChatRoom(long roomId) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // The list is sized from the cursor's row count up front, so it does not grow while rows are
      // added.
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and the empty
      // list is returned.
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // Returns rows whose serverId is exactly 0, in no order the SQL sets; getMaxDate reads the
  // opposite set, rows with serverId above 0.
  @Override
  public List<DBMessage> getAllUnsentMessages() {
    final String _sql = "SELECT * FROM message WHERE serverId = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // MAX over no rows gives one NULL row, which reads back as a null Date.
  @Override
  public Date getMaxDate() {
    // Only rows with serverId above 0 count, so rows with serverId 0 never move the returned date.
    // Since createdAt is stored as a number, MAX picks the latest time.
    final String _sql = "SELECT MAX(createdAt) FROM message WHERE serverId > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Date _result;
      // An aggregate query always yields one row, so moveToFirst is true even on an empty table;
      // the else branch is only a fallback.
      if(_cursor.moveToFirst()) {
        final Long _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(0);
        }
        _result = __converters.fromTimestamp(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole message table in no order the SQL sets; every row is turned into an object in
  // memory at once.
  @Override
  public List<DBMessage> getAllMessages() {
    final String _sql = "SELECT * FROM message";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // The bound time is excluded: with from at 1000 ms, rows at 1000 are skipped and rows at 1001
  // and later are returned, oldest first.
  @Override
  public List<DBMessage> getAllMessagesFrom(Date from) {
    final String _sql = "SELECT * FROM message WHERE createdAt > ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(from);
    // If the converter yields null, createdAt > NULL is never true and the list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both ends are included: with from 1000 and to 2000, rows at exactly 1000 and exactly 2000 are
  // returned along with those between.
  @Override
  public List<DBMessage> getAllMessagesFromTo(Date from, Date to) {
    final String _sql = "SELECT * FROM message WHERE createdAt >= ? AND createdAt <= ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The second placeholder holds the upper bound; a null on either side makes that comparison
    // NULL, so no row matches.
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __converters.dateToTimestamp(to);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_4));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Skips offset rows of the room, then returns at most limit rows, oldest first; with limit 20
  // and offset 40 the 41st to 60th rows come back.
  @Override
  public List<DBMessage> getMessagesPagedForChatRoom(long roomId, long limit, long offset) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? ORDER BY createdAt ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    _argIndex = 2;
    // Both limit and offset are bound as parameters, so the same SQL text serves every page.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // Counts the room's rows with a non-NULL id; a room without messages gives 0.
  @Override
  public long getMessageCountForChatRoom(long roomId) {
    final String _sql = "SELECT COUNT(id) FROM message WHERE chatRoomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT returns one row even when nothing matches, so the value read here is the count
      // itself, 0 for an empty room.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a list, since more than one row may match the bound server id; no order is set by the
  // SQL.
  @Override
  public List<DBMessage> getMessagesByServerId(long id) {
    final String _sql = "SELECT * FROM message WHERE serverId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // Unlike getMessageByUUID, this returns every matching row instead of only the first, and an
  // empty list instead of null when nothing matches.
  @Override
  public List<DBMessage> getMessagesByUUID(String uuid) {
    final String _sql = "SELECT * FROM message WHERE uuid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp);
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

  // Returns the id of the first view row that joins this message id and user id, or null when no
  // such row exists.
  @Override
  public Long getMessageViewId(long id, long userId) {
    final String _sql = "SELECT id FROM message_view WHERE messageId = ? AND chatUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        // A NULL id in the found row also comes back as null, so callers cannot tell it apart from
        // a miss.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every view row into a DBMessageView; both dates go through the same converter as in
  // message reads.
  @Override
  public List<DBMessageView> getAllMessageViews() {
    final String _sql = "SELECT * FROM message_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessageView> _result = new ArrayList<DBMessageView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessageView _item;
        _item = new DBMessageView();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every view row recorded for one chat user, or an empty list when there are none.
  @Override
  public List<DBMessageView> getAllMessageViewsForUserId(long userId) {
    final String _sql = "SELECT * FROM message_view WHERE chatUserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessageView> _result = new ArrayList<DBMessageView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessageView _item;
        _item = new DBMessageView();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every view row whose messageId equals the argument.
  @Override
  public List<DBMessageView> getAllMessageViewsForMessage(long id) {
    final String _sql = "SELECT * FROM message_view WHERE messageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessageView> _result = new ArrayList<DBMessageView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessageView _item;
        _item = new DBMessageView();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the room's messages created strictly after from, oldest first; rows at exactly from
  // are left out.
  @Override
  public List<DBMessage> getMessagesForChatRoomFrom(long chatRoomId, Date from) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? AND createdAt > ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Takes the oldest limit rows after from: with messages at 1 to 10 s, from 3 s and limit 2, the
  // rows at 4 s and 5 s come back.
  @Override
  public List<DBMessage> getMessagesForChatRoomFromWithLimit(long chatRoomId, Date from, int limit) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? AND createdAt > ? ORDER BY createdAt ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // The int limit is widened to long for binding; SQLite reads a negative LIMIT as no limit at
    // all.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the room's messages created strictly before to, still ordered oldest first.
  @Override
  public List<DBMessage> getMessagesForChatRoomTo(long chatRoomId, Date to) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? AND createdAt < ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(to);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Because the order is ascending, the limit keeps the oldest rows before to: with messages at 1
  // to 10 s, to 8 s and limit 3, rows at 1, 2 and 3 s come back.
  @Override
  public List<DBMessage> getMessagesForChatRoomToWithLimit(long chatRoomId, Date to, int limit) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? AND createdAt < ? ORDER BY createdAt ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(to);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item;
        _item = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setBody(_cursor.getString(_cursorIndexOfBody));
        _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item.setFailedToSend(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__converters.fromTimestamp(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__converters.fromTimestamp(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // For each listed room, the inner query picks the largest id, and the outer query returns those
  // full rows; one row per room that has messages.
  @Override
  public List<DBMessage> getLastMessagesForChatRooms(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The latest message here means the highest id, not the newest createdAt;
    // getLastMessageOfChatRoom orders by createdAt instead.
    _stringBuilder.append("SELECT * FROM message WHERE id IN (SELECT MAX(message.id) FROM message WHERE chatRoomId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY message.chatRoomId)");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so an empty list acquires a query with no arguments
    // and an IN list with no entries, which matches nothing.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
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
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage _item_1;
        _item_1 = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        _item_1.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _item_1.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item_1.setBody(_cursor.getString(_cursorIndexOfBody));
        _item_1.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _item_1.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _item_1.setFailedToSend(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(__converters.fromTimestamp(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(__converters.fromTimestamp(_tmp_2));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the room's message with the largest createdAt, or null when the room has none.
  @Override
  public DBMessage getLastMessageOfChatRoom(long chatRoomId) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? ORDER BY createdAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatRoomId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
      final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
      final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
      final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final DBMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new DBMessage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setBody(_cursor.getString(_cursorIndexOfBody));
        _result.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
        _result.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
        final boolean _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
        _result.setFailedToSend(_tmp);
        final Long _tmp_1;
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
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one pair per listed message id: the message's local id and how many view rows are
  // joined to it.
  @Override
  public List<DBMessage.MessageViewPair> getMessageViewsCountList(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Views are joined on the message's serverId, not its local id. With LEFT JOIN a message
    // without views still gives one row, and COUNT of the NULL view id makes its count 0.
    _stringBuilder.append("SELECT message.id AS messageId, COUNT(message_view.id) AS viewCount FROM message LEFT JOIN message_view ON message.serverId = message_view.messageId WHERE message.id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Grouping by message.id collapses the joined rows so each message yields exactly one count.
    _stringBuilder.append(") GROUP BY message.id");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("viewCount");
      final List<DBMessage.MessageViewPair> _result = new ArrayList<DBMessage.MessageViewPair>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage.MessageViewPair _item_1;
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        final long _tmpViewCount;
        _tmpViewCount = _cursor.getLong(_cursorIndexOfViewCount);
        // Each pair is built from the two aliased columns, messageId and viewCount, read as plain
        // longs.
        _item_1 = new DBMessage.MessageViewPair(_tmpMessageId,_tmpViewCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only id and uuid for each row whose uuid matches under LIKE; no full message objects
  // are built.
  @Override
  public List<DBMessage.MessagePair> getMessagePairsForUuid(String uuid) {
    final String _sql = "SELECT id, uuid FROM message WHERE uuid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<DBMessage.MessagePair> _result = new ArrayList<DBMessage.MessagePair>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage.MessagePair _item;
        final long _tmpId;
        // id is read as a primitive long here, unlike the nullable id in the full message reads.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item = new DBMessage.MessagePair(_tmpId,_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses IN, so each uuid matches exactly; a null entry binds NULL and matches no row.
  @Override
  public List<DBMessage.MessagePair> getMessagePairsForUuids(List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id, uuid FROM message WHERE uuid IN (");
    final int _inputSize = uuids.size();
    // For uuids [a, b] the SQL ends with uuid IN (?,?), and each string is bound in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : uuids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<DBMessage.MessagePair> _result = new ArrayList<DBMessage.MessagePair>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBMessage.MessagePair _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item_1 = new DBMessage.MessagePair(_tmpId,_tmpUuid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches only the message table: every write to it runs the query again.
  @Override
  public Flowable<List<DBMessage>> getAllMessagesForChatRoomId(long roomId) {
    final String _sql = "SELECT * FROM message WHERE chatRoomId = ? ORDER BY createdAt ASC";
    // The query is acquired and bound once, outside the callable, so every re-run uses the same
    // roomId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    // Room runs the callable when a subscriber arrives and again after each write to the message
    // table, and emits each new list.
    return RxRoom.createFlowable(__db, new String[]{"message"}, new Callable<List<DBMessage>>() {
      @Override
      public List<DBMessage> call() throws Exception {
        // A new cursor is opened on each run and closed in finally, so runs never share cursor
        // state.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfChatUserId = _cursor.getColumnIndexOrThrow("chatUserId");
          final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chatRoomId");
          final int _cursorIndexOfFailedToSend = _cursor.getColumnIndexOrThrow("failedToSend");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final List<DBMessage> _result = new ArrayList<DBMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBMessage _item;
            _item = new DBMessage();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            _item.setBody(_cursor.getString(_cursorIndexOfBody));
            _item.setChatUserId(_cursor.getLong(_cursorIndexOfChatUserId));
            _item.setChatRoomId(_cursor.getLong(_cursorIndexOfChatRoomId));
            final boolean _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFailedToSend) != 0;
            _item.setFailedToSend(_tmp);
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
          // Only the cursor is closed here; the query must stay bound for later runs, so it is not
          // released on this path.
          _cursor.close();
        }
      }

      // The query goes back to the pool only when this callable is garbage-collected, that is,
      // after the Flowable and its subscribers no longer hold it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
