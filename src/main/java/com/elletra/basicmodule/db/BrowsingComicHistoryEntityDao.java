/*
 * greenDAO data-access object that maps BrowsingComicHistoryEntity to its SQLite table. Properties
 * names each field with its ordinal and column name. createTable and dropTable manage the schema.
 * bindValues fills an insert or update statement from an entity, and readEntity builds or refills
 * an entity from a cursor row. Both directions use one column order: _id, COMID_ID, TITLE, THUMB,
 * TYPE, TIMES. So the ordinals 0–5, the bind positions 1–6 and the cursor offsets +0 to +5 must
 * change together.
 */
package com.elletra.basicmodule.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BROWSING_COMIC_HISTORY_ENTITY", in the form greenDAO's generator gives.
 */
public class BrowsingComicHistoryEntityDao extends AbstractDao<BrowsingComicHistoryEntity, Long> {

    public static final String TABLENAME = "BROWSING_COMIC_HISTORY_ENTITY";

    /**
     * greenDAO uses these descriptors to build queries, e.g. Properties.ComidId.eq(5) becomes a
     * condition on COMID_ID.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComidId = new Property(1, int.class, "comidId", false, "COMID_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Times = new Property(5, long.class, "times", false, "TIMES");
    }

    public BrowsingComicHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public BrowsingComicHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A plain insert of a comic id already present breaks the UNIQUE constraint, so rewriting
        // a comic's row needs a replacing insert or an update. TYPE and TIMES are NOT NULL,
        // matching their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSING_COMIC_HISTORY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COMID_ID\" INTEGER NOT NULL UNIQUE ," +
                "\"TITLE\" TEXT," +
                "\"THUMB\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"TIMES\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSING_COMIC_HISTORY_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowsingComicHistoryEntity entity) {
        // Clearing first matters because null fields are skipped below. A skipped position then
        // binds NULL rather than a value left over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), so on insert SQLite assigns the next AUTOINCREMENT
            // key.
            stmt.bindLong(1, id);
        }
        // Bind positions are 1-based: position 2 is COMID_ID, which has ordinal 1 in Properties.
        stmt.bindLong(2, entity.getComidId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getTimes());
    }

    /**
     * Same bindings as the Database variant above, for the platform SQLiteStatement path; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowsingComicHistoryEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComidId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row; SQL NULL reads as a null
        // Long.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BrowsingComicHistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so it can be read from inside a
        // wider row. At offset 0, TITLE comes from column 2. COMID_ID, TYPE and TIMES are NOT NULL
        // in the table, so they are read without isNull checks.
        return new BrowsingComicHistoryEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, BrowsingComicHistoryEntity entity, int offset) {
        // Overwrites every field of the given object, so a reused instance keeps no value from an
        // earlier row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setComidId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTimes(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrowsingComicHistoryEntity entity, long rowId) {
        // The new row id becomes the entity's key, so later updates or deletes of the same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrowsingComicHistoryEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BrowsingComicHistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets this DAO update existing rows, not only insert and delete them.
        return true;
    }
}
