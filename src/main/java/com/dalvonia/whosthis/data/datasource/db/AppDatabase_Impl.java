/*
 * Implements the Room database for the chat app's local store, which has seven tables: users, chat
 * members, rooms, messages, message views, contact phones and registered users. createOpenHelper
 * wires a RoomOpenHelper delegate that creates or drops the schema. After a migration, the
 * delegate checks that every table matches the expected columns, and on open it records the
 * database and starts the invalidation tracker. The tracker watches the same seven tables so that
 * observers learn of changes. Each DAO accessor builds its implementation lazily, at most once,
 * and clearAllTables empties every table in one transaction before it checkpoints and vacuums.
 */
package com.dalvonia.whosthis.data.datasource.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once by its accessor. Because the field is
  // volatile, a DAO built under the lock is visible to threads that read the field without
  // locking.
  private volatile UserDao _userDao;

  private volatile ChatUserDao _chatUserDao;

  private volatile ChatRoomDao _chatRoomDao;

  private volatile ChatMessageDao _chatMessageDao;

  private volatile LocalContactsDao _localContactsDao;

  private volatile RegisteredUsersDao _registeredUsersDao;

  private volatile ContactsDao _contactsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument is the schema version. The string passed after the delegate is the
    // identity hash that RoomOpenHelper compares with the one stored in room_master_table. Both
    // must be kept in step with the statements in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(32) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must mirror validateMigration: each column marked NOT NULL in SQL is
        // declared notNull=true there. Changing one without the other makes validation throw after
        // a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `phoneNumber` TEXT NOT NULL, `email` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `avatar` TEXT, `isCurrentUser` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_user` (`id` INTEGER NOT NULL, `titleAlias` TEXT NOT NULL, `role` TEXT NOT NULL, `userId` INTEGER NOT NULL, `chatRoomId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `status` TEXT, `active` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `chatRoomTitle` TEXT NOT NULL, `avatar` TEXT, `name` TEXT, `interlocutor_name` TEXT, PRIMARY KEY(`id`))");
        // message and message_view use an AUTOINCREMENT local id that SQLite assigns on insert.
        // The server's id is kept separately in the NOT NULL serverId column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serverId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `body` TEXT NOT NULL, `chatUserId` INTEGER NOT NULL, `chatRoomId` INTEGER NOT NULL, `failedToSend` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_view` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `messageId` INTEGER NOT NULL, `chatUserId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_room` (`id` INTEGER NOT NULL, `title` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastMessageBody` TEXT, `lastMessageId` INTEGER, `name` TEXT, `isBlocked` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `interLocatorName` TEXT, PRIMARY KEY(`id`))");
        // contact_phones is keyed by the phone text rather than by id. Two rows may share an id
        // but never a phone, and inserting an existing phone collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_phones` (`phone` TEXT NOT NULL, `phoneFormatted` TEXT NOT NULL, `phoneInternational` TEXT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `validInternationalNumber` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`phone`))");
        // sid is a nullable INTEGER primary key. SQLite treats such a column as the rowid, so
        // inserting a null sid gets a row number assigned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `registered_users` (`sid` INTEGER, `registeredPhone` TEXT NOT NULL, `cid` TEXT NOT NULL, `isBlocked` INTEGER NOT NULL, `nameRegistered` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single fixed-id row holding the identity hash, which later
        // opens compare against this build's schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f2fef4eb26bee3ec4fdc5802e5a4a668\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the seven entity tables are dropped. room_master_table stays, and createAllTables
        // overwrites its row with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_user`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `message_view`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_room`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_phones`");
        _db.execSQL("DROP TABLE IF EXISTS `registered_users`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, which is why it is checked before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised and before
        // the builder callbacks run, so those steps work against this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, validateMigration builds the expected TableInfo and compares it with
        // what TableInfo.read finds in the live schema. The first mismatch throws
        // IllegalStateException with both descriptions, so the app fails at open instead of
        // running on the wrong schema.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
        // In each Column, the boolean is notNull and the last argument is the column's position in
        // the primary key: 1 for the single key column and 0 for every other column.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUser.put("isCurrentUser", new TableInfo.Column("isCurrentUser", "INTEGER", true, 0));
        _columnsUser.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsUser.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        // The empty sets mean this table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          // The message names the entity class mapped to the table, which points to the model
          // whose fields disagree with the migrated table.
          throw new IllegalStateException("Migration didn't properly handle user(com.dalvonia.whosthis.data.models.user.db.DBUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The capacity of 14 matches the fourteen chat_user columns in its CREATE statement.
        // Nullable columns such as status and interlocutor_name are declared notNull=false.
        final HashMap<String, TableInfo.Column> _columnsChatUser = new HashMap<String, TableInfo.Column>(14);
        _columnsChatUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatUser.put("titleAlias", new TableInfo.Column("titleAlias", "TEXT", true, 0));
        _columnsChatUser.put("role", new TableInfo.Column("role", "TEXT", true, 0));
        _columnsChatUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsChatUser.put("chatRoomId", new TableInfo.Column("chatRoomId", "INTEGER", true, 0));
        _columnsChatUser.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsChatUser.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsChatUser.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsChatUser.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsChatUser.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsChatUser.put("chatRoomTitle", new TableInfo.Column("chatRoomTitle", "TEXT", true, 0));
        _columnsChatUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsChatUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChatUser.put("interlocutor_name", new TableInfo.Column("interlocutor_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUser = new TableInfo("chat_user", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser);
        final TableInfo _existingChatUser = TableInfo.read(_db, "chat_user");
        if (! _infoChatUser.equals(_existingChatUser)) {
          throw new IllegalStateException("Migration didn't properly handle chat_user(com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser).\n"
                  + " Expected:\n" + _infoChatUser + "\n"
                  + " Found:\n" + _existingChatUser);
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(9);
        // Here id is notNull=false, unlike the tables keyed by server ids, because the
        // AUTOINCREMENT key in createAllTables has no NOT NULL clause.
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMessage.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsMessage.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsMessage.put("body", new TableInfo.Column("body", "TEXT", true, 0));
        _columnsMessage.put("chatUserId", new TableInfo.Column("chatUserId", "INTEGER", true, 0));
        _columnsMessage.put("chatRoomId", new TableInfo.Column("chatRoomId", "INTEGER", true, 0));
        _columnsMessage.put("failedToSend", new TableInfo.Column("failedToSend", "INTEGER", true, 0));
        _columnsMessage.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsMessage.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.dalvonia.whosthis.data.models.chat.message.db.DBMessage).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageView = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageView.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMessageView.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0));
        _columnsMessageView.put("chatUserId", new TableInfo.Column("chatUserId", "INTEGER", true, 0));
        _columnsMessageView.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsMessageView.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageView = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageView = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageView = new TableInfo("message_view", _columnsMessageView, _foreignKeysMessageView, _indicesMessageView);
        final TableInfo _existingMessageView = TableInfo.read(_db, "message_view");
        if (! _infoMessageView.equals(_existingMessageView)) {
          throw new IllegalStateException("Migration didn't properly handle message_view(com.dalvonia.whosthis.data.models.chat.message.db.DBMessageView).\n"
                  + " Expected:\n" + _infoMessageView + "\n"
                  + " Found:\n" + _existingMessageView);
        }
        final HashMap<String, TableInfo.Column> _columnsChatRoom = new HashMap<String, TableInfo.Column>(10);
        _columnsChatRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsChatRoom.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsChatRoom.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsChatRoom.put("lastMessageBody", new TableInfo.Column("lastMessageBody", "TEXT", false, 0));
        // lastMessageId is a nullable INTEGER, so a chat_room row may hold NULL there and still
        // pass validation.
        _columnsChatRoom.put("lastMessageId", new TableInfo.Column("lastMessageId", "INTEGER", false, 0));
        _columnsChatRoom.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChatRoom.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0));
        _columnsChatRoom.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0));
        _columnsChatRoom.put("interLocatorName", new TableInfo.Column("interLocatorName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatRoom = new TableInfo("chat_room", _columnsChatRoom, _foreignKeysChatRoom, _indicesChatRoom);
        final TableInfo _existingChatRoom = TableInfo.read(_db, "chat_room");
        if (! _infoChatRoom.equals(_existingChatRoom)) {
          throw new IllegalStateException("Migration didn't properly handle chat_room(com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom).\n"
                  + " Expected:\n" + _infoChatRoom + "\n"
                  + " Found:\n" + _existingChatRoom);
        }
        final HashMap<String, TableInfo.Column> _columnsContactPhones = new HashMap<String, TableInfo.Column>(7);
        // phone is both TEXT and primary-key position 1, matching PRIMARY KEY(`phone`). id is an
        // ordinary NOT NULL column in this table.
        _columnsContactPhones.put("phone", new TableInfo.Column("phone", "TEXT", true, 1));
        _columnsContactPhones.put("phoneFormatted", new TableInfo.Column("phoneFormatted", "TEXT", true, 0));
        _columnsContactPhones.put("phoneInternational", new TableInfo.Column("phoneInternational", "TEXT", true, 0));
        _columnsContactPhones.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsContactPhones.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsContactPhones.put("validInternationalNumber", new TableInfo.Column("validInternationalNumber", "INTEGER", true, 0));
        _columnsContactPhones.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactPhones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactPhones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactPhones = new TableInfo("contact_phones", _columnsContactPhones, _foreignKeysContactPhones, _indicesContactPhones);
        final TableInfo _existingContactPhones = TableInfo.read(_db, "contact_phones");
        if (! _infoContactPhones.equals(_existingContactPhones)) {
          throw new IllegalStateException("Migration didn't properly handle contact_phones(com.dalvonia.whosthis.data.models.chat.room.db.DBContactPhone).\n"
                  + " Expected:\n" + _infoContactPhones + "\n"
                  + " Found:\n" + _existingContactPhones);
        }
        final HashMap<String, TableInfo.Column> _columnsRegisteredUsers = new HashMap<String, TableInfo.Column>(6);
        // sid is validated as nullable at key position 1, which matches its CREATE declaration
        // without NOT NULL.
        _columnsRegisteredUsers.put("sid", new TableInfo.Column("sid", "INTEGER", false, 1));
        _columnsRegisteredUsers.put("registeredPhone", new TableInfo.Column("registeredPhone", "TEXT", true, 0));
        _columnsRegisteredUsers.put("cid", new TableInfo.Column("cid", "TEXT", true, 0));
        _columnsRegisteredUsers.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0));
        _columnsRegisteredUsers.put("nameRegistered", new TableInfo.Column("nameRegistered", "TEXT", true, 0));
        _columnsRegisteredUsers.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegisteredUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegisteredUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegisteredUsers = new TableInfo("registered_users", _columnsRegisteredUsers, _foreignKeysRegisteredUsers, _indicesRegisteredUsers);
        final TableInfo _existingRegisteredUsers = TableInfo.read(_db, "registered_users");
        if (! _infoRegisteredUsers.equals(_existingRegisteredUsers)) {
          throw new IllegalStateException("Migration didn't properly handle registered_users(com.dalvonia.whosthis.data.models.chat.room.db.DBRegisteredUser).\n"
                  + " Expected:\n" + _infoRegisteredUsers + "\n"
                  + " Found:\n" + _existingRegisteredUsers);
        }
      }
    }, "f2fef4eb26bee3ec4fdc5802e5a4a668");
    // The helper configuration takes the context and database name from Room's configuration. It
    // attaches the RoomOpenHelper so that create, upgrade and open events reach the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite open helper backs the
    // database. This class only provides the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Changes to any table missing from this list would not be reported to observers. The names
    // must therefore match the tables created in createAllTables.
    return new InvalidationTracker(this, "user","chat_user","message","message_view","chat_room","contact_phones","registered_users");
  }

  // No entity declares a foreign key, so the tables are emptied in any order without the
  // foreign_keys pragmas Room adds for tables that reference each other.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting every row and then vacuuming can
    // block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven DELETE statements share one transaction, so a failure partway through leaves
      // every table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `chat_user`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `message_view`");
      _db.execSQL("DELETE FROM `chat_room`");
      _db.execSQL("DELETE FROM `contact_phones`");
      _db.execSQL("DELETE FROM `registered_users`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file.
      // The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection. Otherwise it reclaims the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // The unlocked read returns an existing DAO cheaply. The second check inside
    // synchronized(this) makes sure only one UserDao_Impl is built when threads race on first use.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public ChatUserDao chatUserDao() {
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        // This is rechecked under the lock because another thread may have set the field between
        // the first read and acquiring the monitor.
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  // Every accessor locks on the database object itself, so the first calls to different accessors
  // briefly wait on the same monitor.
  @Override
  public ChatRoomDao chatRoomDao() {
    if (_chatRoomDao != null) {
      return _chatRoomDao;
    } else {
      synchronized(this) {
        if(_chatRoomDao == null) {
          _chatRoomDao = new ChatRoomDao_Impl(this);
        }
        return _chatRoomDao;
      }
    }
  }

  // No code here clears these fields, so after the first call every later call takes the lock-free
  // path.
  @Override
  public ChatMessageDao chatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public LocalContactsDao localContactsDao() {
    if (_localContactsDao != null) {
      return _localContactsDao;
    } else {
      synchronized(this) {
        if(_localContactsDao == null) {
          // Passing this database lets the DAO run its queries through the same open helper and
          // invalidation tracker.
          _localContactsDao = new LocalContactsDao_Impl(this);
        }
        return _localContactsDao;
      }
    }
  }

  @Override
  public RegisteredUsersDao registeredUsersDao() {
    if (_registeredUsersDao != null) {
      return _registeredUsersDao;
    } else {
      synchronized(this) {
        if(_registeredUsersDao == null) {
          _registeredUsersDao = new RegisteredUsersDao_Impl(this);
        }
        return _registeredUsersDao;
      }
    }
  }

  // This is the last of the seven lazily built DAOs. A new entity would need its own volatile
  // field and an accessor like this one. Its table would also have to be added to createAllTables,
  // dropAllTables, validateMigration, the tracker list and clearAllTables.
  @Override
  public ContactsDao contactsDao() {
    if (_contactsDao != null) {
      return _contactsDao;
    } else {
      synchronized(this) {
        if(_contactsDao == null) {
          _contactsDao = new ContactsDao_Impl(this);
        }
        return _contactsDao;
      }
    }
  }
}
