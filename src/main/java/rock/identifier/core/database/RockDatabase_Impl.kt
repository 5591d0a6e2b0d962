/*
 * Implements the Room database for five tables and one join view, opening the SQLite file through
 * a RoomOpenHelper whose delegate creates, drops, validates and configures the schema. On open,
 * the helper either creates the tables, runs migrations or recreates the schema. It then checks
 * every table and the view against the expected layout before onOpen enables foreign keys and
 * starts change tracking. clearAllTables empties the tables in one transaction and then compacts
 * the file. The invalidation tracker ties the view to its two base tables, so observers of the
 * view see changes to either table.
 */
package rock.identifier.core.database

import android.database.Cursor
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.collection.db.CollectionDao
import app.collection.db.CurrentUserDao
import app.collection.db.RockCollectionDao
import app.collection.db.RockDao
import app.collection.db.RockDao2
import app.collection.db.RockDaoImpl
import app.collection.db.RockObjectDao
import app.collection.db.RockObjectDaoImpl
import app.collection.db.RockRecognitionDao
import app.collection.db.UserDaoImpl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class RockDatabase_Impl : RockDatabase() {
  /**
   * A DAO is created on the first call to its accessor and reused afterwards. Kotlin's default
   * lazy is synchronized, so concurrent first calls still share one instance. Each DAO receives
   * this database to run its queries.
   */
  private val _currentUserDao: Lazy<CurrentUserDao> = lazy {
    UserDaoImpl(this)
  }

  private val _recognitionHistoryDao: Lazy<RockObjectDao> = lazy {
    RockObjectDaoImpl(this)
  }

  private val _collectionDao: Lazy<CollectionDao> = lazy {
    RockCollectionDao(this)
  }

  private val _inCollectionDao: Lazy<RockDao2> = lazy {
    RockDaoImpl(this)
  }

  private val _objectInfoDao: Lazy<RockDao> = lazy {
    RockRecognitionDao(this)
  }

  /**
   * Builds the SQLite open helper from the builder configuration. The callback below decides at
   * open time whether to create, migrate or validate the schema, and the configuration's factory
   * builds the actual helper.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate carries schema version 2, which RoomOpenHelper compares with the file's stored
    // version. The helper also compares the hash stored in room_master_table with the two hash
    // strings passed after the delegate, to detect a file whose schema does not match this class.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(2) {
      // Runs only for a new file or after dropAllTables. RockInCollectionDb is created after the
      // two tables its foreign keys point to, and the view is created after both tables it reads.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentUserDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `email` TEXT, `provider` TEXT, `avatarUri` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `RockObjectInfoDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverObjectId` TEXT NOT NULL, `name` TEXT, `cname` TEXT, `category` TEXT, `image` TEXT, `commonNames` TEXT, `loadTimeStamp` INTEGER NOT NULL, `groups` TEXT, `tags` TEXT, `ref` TEXT, `contentId` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `RockCollectionDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `title` TEXT, `createdAt` INTEGER, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL)")
        // Deleting a collection removes its rows here through ON DELETE CASCADE, while deleting an
        // object info row only clears objectInfoId through SET NULL. Both rules need foreign keys
        // turned on, which onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RockInCollectionDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collectionId` INTEGER NOT NULL, `objectInfoId` INTEGER, `localId` TEXT NOT NULL, `serverObjectId` TEXT NOT NULL, `trackingId` INTEGER, `addedAt` INTEGER NOT NULL, `userImage` TEXT, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL, FOREIGN KEY(`collectionId`) REFERENCES `RockCollectionDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`objectInfoId`) REFERENCES `RockObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecognitionHistoryRecordDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackingId` INTEGER NOT NULL, `userImage` TEXT, `serverObjectIds` TEXT NOT NULL, `firstServerObjectId` TEXT NOT NULL, `date` INTEGER NOT NULL)")
        // The LEFT JOIN keeps collection rows whose objectInfoId is null, and their info columns
        // then read as null.
        db.execSQL("CREATE VIEW `RockInCollectionWithInfoDbView` AS SELECT * FROM RockInCollectionDb as Rock LEFT JOIN RockObjectInfoDb as Info ON Rock.objectInfoId = Info.id")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the schema identity, which must match the first hash handed to RoomOpenHelper,
        // or a later open treats the file as a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e2980a71f453b5fa2d24e99c80c90c7')")
      }

      // The view is dropped along with the tables because createAllTables creates it without IF
      // NOT EXISTS and would fail if it were still present.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `CurrentUserDb`")
        db.execSQL("DROP TABLE IF EXISTS `RockObjectInfoDb`")
        db.execSQL("DROP TABLE IF EXISTS `RockCollectionDb`")
        db.execSQL("DROP TABLE IF EXISTS `RockInCollectionDb`")
        db.execSQL("DROP TABLE IF EXISTS `RecognitionHistoryRecordDb`")
        db.execSQL("DROP VIEW IF EXISTS `RockInCollectionWithInfoDbView`")
        // Registered callbacks learn of the destructive reset only after every table and the view
        // are gone.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Only notifies callbacks, since the tables themselves are created in createAllTables before
      // this runs.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase holds the open connection that the base class uses for its queries and
        // transactions.
        mDatabase = db
        // SQLite leaves foreign key enforcement off on each new connection, so without this
        // statement the CASCADE and SET NULL rules on RockInCollectionDb would not run.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Tracking is set up before user onOpen callbacks run, so queries those callbacks start
        // are already observed.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Called before migrations so that full-text-search sync triggers are removed and do not
      // fire while tables are altered.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // No work is done after migrations, because schema checking happens in onValidateSchema.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected layout of each table and of the view, then compares it with what the
      // file holds. It returns at the first mismatch with a message listing what was expected and
      // what was found, and RoomOpenHelper refuses to open the database when the result is
      // invalid. Tables are checked in creation order and the view last.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsCurrentUserDb: HashMap<String, TableInfo.Column> = HashMap(5)
        // Column arguments are name, type affinity, notNull, position in the primary key (0 when
        // not part of it), default value and origin. For example, id is INTEGER, not null and the
        // first primary key column.
        _columnsCurrentUserDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("avatarUri", TableInfo.Column("avatarUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCurrentUserDb: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesCurrentUserDb: HashSet<TableInfo.Index> = HashSet(0)
        val _infoCurrentUserDb: TableInfo = TableInfo("CurrentUserDb", _columnsCurrentUserDb, _foreignKeysCurrentUserDb, _indicesCurrentUserDb)
        val _existingCurrentUserDb: TableInfo = TableInfo.read(db, "CurrentUserDb")
        // TableInfo equality compares columns, foreign keys and indices, so an extra, missing or
        // retyped column in CurrentUserDb stops validation here.
        if (!_infoCurrentUserDb.equals(_existingCurrentUserDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |CurrentUserDb(rock.identifier.core.database.model.CurrentUserDb).
              | Expected:
              |""".trimMargin() + _infoCurrentUserDb + """

              | Found:
              |""".trimMargin() + _existingCurrentUserDb)
        }
        val _columnsRockObjectInfoDb: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsRockObjectInfoDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("serverObjectId", TableInfo.Column("serverObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("cname", TableInfo.Column("cname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("commonNames", TableInfo.Column("commonNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // loadTimeStamp is declared NOT NULL, so it is checked with notNull true, while the
        // optional text columns use false.
        _columnsRockObjectInfoDb.put("loadTimeStamp", TableInfo.Column("loadTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("groups", TableInfo.Column("groups", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("ref", TableInfo.Column("ref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockObjectInfoDb.put("contentId", TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRockObjectInfoDb: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRockObjectInfoDb: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRockObjectInfoDb: TableInfo = TableInfo("RockObjectInfoDb", _columnsRockObjectInfoDb, _foreignKeysRockObjectInfoDb, _indicesRockObjectInfoDb)
        val _existingRockObjectInfoDb: TableInfo = TableInfo.read(db, "RockObjectInfoDb")
        if (!_infoRockObjectInfoDb.equals(_existingRockObjectInfoDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |RockObjectInfoDb(rock.identifier.core.database.model.RockObjectInfoDb).
              | Expected:
              |""".trimMargin() + _infoRockObjectInfoDb + """

              | Found:
              |""".trimMargin() + _existingRockObjectInfoDb)
        }
        val _columnsRockCollectionDb: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsRockCollectionDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockCollectionDb.put("localId", TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockCollectionDb.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockCollectionDb.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockCollectionDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockCollectionDb.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRockCollectionDb: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRockCollectionDb: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRockCollectionDb: TableInfo = TableInfo("RockCollectionDb", _columnsRockCollectionDb, _foreignKeysRockCollectionDb, _indicesRockCollectionDb)
        val _existingRockCollectionDb: TableInfo = TableInfo.read(db, "RockCollectionDb")
        if (!_infoRockCollectionDb.equals(_existingRockCollectionDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |RockCollectionDb(rock.identifier.core.database.model.RockCollectionDb).
              | Expected:
              |""".trimMargin() + _infoRockCollectionDb + """

              | Found:
              |""".trimMargin() + _existingRockCollectionDb)
        }
        val _columnsRockInCollectionDb: HashMap<String, TableInfo.Column> = HashMap(10)
        _columnsRockInCollectionDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("collectionId", TableInfo.Column("collectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("objectInfoId", TableInfo.Column("objectInfoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("localId", TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("serverObjectId", TableInfo.Column("serverObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("trackingId", TableInfo.Column("trackingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("userImage", TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRockInCollectionDb.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Only RockInCollectionDb has foreign keys. The other tables compare against empty sets,
        // so any foreign key found on them in the file fails validation.
        val _foreignKeysRockInCollectionDb: HashSet<TableInfo.ForeignKey> = HashSet(2)
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. Here they mirror the ON DELETE
        // CASCADE and ON UPDATE NO ACTION clauses in createAllTables.
        _foreignKeysRockInCollectionDb.add(TableInfo.ForeignKey("RockCollectionDb", "CASCADE", "NO ACTION", listOf("collectionId"), listOf("id")))
        _foreignKeysRockInCollectionDb.add(TableInfo.ForeignKey("RockObjectInfoDb", "SET NULL", "NO ACTION", listOf("objectInfoId"), listOf("id")))
        val _indicesRockInCollectionDb: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRockInCollectionDb: TableInfo = TableInfo("RockInCollectionDb", _columnsRockInCollectionDb, _foreignKeysRockInCollectionDb, _indicesRockInCollectionDb)
        val _existingRockInCollectionDb: TableInfo = TableInfo.read(db, "RockInCollectionDb")
        if (!_infoRockInCollectionDb.equals(_existingRockInCollectionDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |RockInCollectionDb(rock.identifier.core.database.model.RockInCollectionDb).
              | Expected:
              |""".trimMargin() + _infoRockInCollectionDb + """

              | Found:
              |""".trimMargin() + _existingRockInCollectionDb)
        }
        val _columnsRecognitionHistoryRecordDb: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsRecognitionHistoryRecordDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("trackingId", TableInfo.Column("trackingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("userImage", TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("serverObjectIds", TableInfo.Column("serverObjectIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("firstServerObjectId", TableInfo.Column("firstServerObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecognitionHistoryRecordDb: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRecognitionHistoryRecordDb: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRecognitionHistoryRecordDb: TableInfo = TableInfo("RecognitionHistoryRecordDb", _columnsRecognitionHistoryRecordDb, _foreignKeysRecognitionHistoryRecordDb, _indicesRecognitionHistoryRecordDb)
        val _existingRecognitionHistoryRecordDb: TableInfo = TableInfo.read(db, "RecognitionHistoryRecordDb")
        if (!_infoRecognitionHistoryRecordDb.equals(_existingRecognitionHistoryRecordDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |RecognitionHistoryRecordDb(rock.identifier.core.database.model.RecognitionHistoryRecordDb).
              | Expected:
              |""".trimMargin() + _infoRecognitionHistoryRecordDb + """

              | Found:
              |""".trimMargin() + _existingRecognitionHistoryRecordDb)
        }
        // Views are compared by their stored SQL text, so this string must stay identical to the
        // CREATE VIEW statement in createAllTables.
        val _viewRockInCollectionWithInfoDbView: ViewInfo = ViewInfo("RockInCollectionWithInfoDbView", "CREATE VIEW `RockInCollectionWithInfoDbView` AS SELECT * FROM RockInCollectionDb as Rock LEFT JOIN RockObjectInfoDb as Info ON Rock.objectInfoId = Info.id")
        // Reads the view definition currently stored in the database
        val _viewCursor: Cursor = db.query("SELECT name, sql FROM sqlite_master WHERE type = 'view' AND name = 'RockInCollectionWithInfoDbView'")
        // use closes the cursor whether or not a row is found.
        val _existingRockInCollectionWithInfoDbView: ViewInfo = _viewCursor.use {
          if (_viewCursor.moveToFirst()) {
            ViewInfo(_viewCursor.getString(0), _viewCursor.getString(1))
          } else {
            // A missing view yields a null definition, which cannot equal the expected text, so
            // validation fails.
            ViewInfo("RockInCollectionWithInfoDbView", null)
          }
        }
        if (!_viewRockInCollectionWithInfoDbView.equals(_existingRockInCollectionWithInfoDbView)) {
          return RoomOpenHelper.ValidationResult(false, """
              |RockInCollectionWithInfoDbView(rock.identifier.core.database.model.RockInCollectionWithInfoDbView).
              | Expected:
              |""".trimMargin() + _viewRockInCollectionWithInfoDbView + """

              | Found:
              |""".trimMargin() + _existingRockInCollectionWithInfoDbView)
        }
        // Reached only when all five tables and the view match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7e2980a71f453b5fa2d24e99c80c90c7", "09c3af4b919312b2f38d9c5e4ad19be4")
    // The helper takes the configured database name and uses the callback above for create,
    // upgrade and open events.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Deletes every row of every table in one transaction; foreign keys are checked at its end.
   */
  public override fun clearAllTables() {
    // Deleting everything blocks on disk work, so calls from the main thread are rejected unless
    // the configuration allows main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Deferring foreign key checks until commit means no intermediate state between the deletes
      // can fail a constraint, whatever order the tables are listed in.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `CurrentUserDb`")
      _db.execSQL("DELETE FROM `RockObjectInfoDb`")
      _db.execSQL("DELETE FROM `RockCollectionDb`")
      _db.execSQL("DELETE FROM `RockInCollectionDb`")
      _db.execSQL("DELETE FROM `RecognitionHistoryRecordDb`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. The checkpoint and
      // VACUUM below run in both cases, and any exception from the deletes propagates afterwards.
      super.endTransaction()
      // A FULL checkpoint copies the write-ahead log into the main file so the deleted rows no
      // longer linger there, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one. Otherwise it rebuilds the file to release the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Lists every table the tracker watches and which tables each view depends on. The shadow table
   * map is empty because no full-text-search tables exist.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(1)
    val _tables: HashSet<String> = HashSet(2)
    _tables.add("RockInCollectionDb")
    _tables.add("RockObjectInfoDb")
    // The view is keyed in lower case, and a change to RockInCollectionDb or RockObjectInfoDb is
    // reported to observers of the view.
    _viewTables.put("rockincollectionwithinfodbview", _tables)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CurrentUserDb", "RockObjectInfoDb", "RockCollectionDb", "RockInCollectionDb", "RecognitionHistoryRecordDb")
  }

  /**
   * Every DAO maps to an empty list, so none of them needs a type converter supplied to the
   * builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(CurrentUserDao::class.java, emptyList())
    _typeConvertersMap.put(RockObjectDao::class.java, emptyList())
    _typeConvertersMap.put(CollectionDao::class.java, emptyList())
    _typeConvertersMap.put(RockDao2::class.java, emptyList())
    _typeConvertersMap.put(RockDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the builder does not need to be given any.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are declared, so an upgrade from an older version relies on migrations
   * or fallback settings in the configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same instance on every call, built by the matching lazy field on
   * first use.
   */
  public override fun currentUserDao(): CurrentUserDao = _currentUserDao.value

  public override fun objectInfoDao(): RockDao = _objectInfoDao.value

  public override fun collectionDao(): CollectionDao = _collectionDao.value

  public override fun inCollectionDao(): RockDao2 = _inCollectionDao.value

  public override fun recognitionHistoryDao(): RockObjectDao = _recognitionHistoryDao.value
}
