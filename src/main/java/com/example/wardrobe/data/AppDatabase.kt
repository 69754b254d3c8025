/*
 * Defines the Room database for clothing items, closet tags, outfits and wear logs, with one
 * shared instance per process. getInstance builds it lazily under a lock and registers migrations
 * that bring a version 1, 2 or 3 file up to version 4. It also attaches a callback that seeds the
 * default closet tags. The callback and the 2-to-3 migration both use insertDefaultTags, so
 * repeating the seeding never duplicates a tag.
 */
package com.example.wardrobe.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        ClothingItemEntity::class,
        ClosetTagEntity::class,
        OutfitEntity::class,
        WearLogEntity::class,
    ],
    version = 4,
    exportSchema = false,
)
@TypeConverters(WardrobeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun wardrobeDao(): WardrobeDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees a database fully built by
         * another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get 0 through the column default, which satisfies NOT NULL.
                db.execSQL("ALTER TABLE clothing_items ADD COLUMN manualWearCount INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Replaces the category column with tags by building clothing_items_new, copying rows
         * across, dropping the old table and renaming the new one.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS closet_tags (
                        name TEXT NOT NULL PRIMARY KEY,
                        position INTEGER NOT NULL,
                        isDefault INTEGER NOT NULL
                    )
                    """.trimIndent(),
                )
                // Seeds the defaults as soon as closet_tags exists, so an upgraded file has them
                // before onOpen runs.
                insertDefaultTags(db)
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS clothing_items_new (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        tags TEXT NOT NULL,
                        brand TEXT NOT NULL,
                        price REAL,
                        notes TEXT NOT NULL,
                        imageUri TEXT,
                        manualWearCount INTEGER NOT NULL,
                        wearCount INTEGER NOT NULL,
                        lastWornEpochDay INTEGER,
                        createdAtEpochDay INTEGER NOT NULL
                    )
                    """.trimIndent(),
                )
                // Every row keeps its id. Category goes into tags unchanged, except a value that
                // is blank after TRIM, such as two spaces, which becomes an empty string.
                db.execSQL(
                    """
                    INSERT INTO clothing_items_new (
                        id, name, tags, brand, price, notes, imageUri,
                        manualWearCount, wearCount, lastWornEpochDay, createdAtEpochDay
                    )
                    SELECT
                        id,
                        name,
                        CASE
                            WHEN TRIM(category) = '' THEN ''
                            ELSE category
                        END,
                        brand,
                        price,
                        notes,
                        imageUri,
                        manualWearCount,
                        wearCount,
                        lastWornEpochDay,
                        createdAtEpochDay
                    FROM clothing_items
                    """.trimIndent(),
                )
                // The drop must follow the copy and precede the rename, since the target name is
                // taken until then.
                db.execSQL("DROP TABLE clothing_items")
                db.execSQL("ALTER TABLE clothing_items_new RENAME TO clothing_items")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE clothing_items ADD COLUMN localImagePath TEXT")
                db.execSQL("ALTER TABLE clothing_items ADD COLUMN thumbnailPath TEXT")
                // Existing rows get 'empty', the value of ClothingImageStatus.EMPTY, and the other
                // three new columns stay null.
                db.execSQL("ALTER TABLE clothing_items ADD COLUMN imageStatus TEXT NOT NULL DEFAULT 'empty'")
                db.execSQL("ALTER TABLE clothing_items ADD COLUMN imageHash TEXT")
            }
        }

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the first check skips the lock once INSTANCE is set, and the
            // second stops two racing threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "wardrobe.db",
                ).addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            insertDefaultTags(db)
                        }

                        // onOpen runs on every open, so any default tag name missing from
                        // closet_tags is inserted again.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            insertDefaultTags(db)
                        }
                    }).build().also { INSTANCE = it }
            }
        }

        private fun insertDefaultTags(db: SupportSQLiteDatabase) {
            // Each default gets its list index as position, so the third default gets 2. OR IGNORE
            // leaves any row with that name untouched.
            ClosetDefaults.defaultTags.forEachIndexed { index, tag ->
                db.execSQL(
                    "INSERT OR IGNORE INTO closet_tags (name, position, isDefault) VALUES (?, ?, 1)",
                    arrayOf(tag, index),
                )
            }
        }
    }
}
