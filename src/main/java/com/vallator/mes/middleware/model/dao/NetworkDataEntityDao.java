/*
 * Maps NetworkDataEntity objects to rows of NETWORK_DATA_ENTITY: column 0 is the integer key _id,
 * and columns 1 to 5 hold uuid, url, status, content and time as text. Writes go through
 * bindValues, which fills statement slots 1 to 6 in column order; reads go through readEntity,
 * which takes the cursor columns from an offset in the same order. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes find it
 * by key. Properties, createTable, bindValues and readEntity must keep the same column order.
 */
package com.vallator.mes.middleware.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallator.mes.middleware.model.bean.NetworkDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NETWORK_DATA_ENTITY", keyed by an auto-increment id.
 */
public class NetworkDataEntityDao extends AbstractDao<NetworkDataEntity, Long> {

    public static final String TABLENAME = "NETWORK_DATA_ENTITY";

    /**
     * Properties of entity NetworkDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity's offsets follow; Id is the
         * only primary-key property and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
    }

    public NetworkDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table throws an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NETWORK_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"URL\" TEXT," + // 2: url
                "\"STATUS\" TEXT," + // 3: status
                "\"CONTENT\" TEXT," + // 4: content
                "\"TIME\" TEXT);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "NETWORK_DATA_ENTITY".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NETWORK_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkDataEntity entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping the previous entity's values; a null id leaves slot 1 NULL and SQLite
        // assigns the next autoincrement key.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // Slots are 1-based and one ahead of the property ordinal: slot 2 is UUID, ordinal 1.
        bindString(stmt, 2, entity.uuid);
        bindString(stmt, 3, entity.url);
        bindString(stmt, 4, entity.status);
        bindString(stmt, 5, entity.content);
        bindString(stmt, 6, entity.time);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkDataEntity entity) {
        // Wraps the Android statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        // A null value is left unbound and stored as NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; for example, offset 3 reads _id from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetworkDataEntity readEntity(Cursor cursor, int offset) {
        NetworkDataEntity entity = new NetworkDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetworkDataEntity entity, int offset) {
        // Offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table; each column is checked so SQL NULL comes back as null, not 0 or an empty string.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.uuid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.status = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.content = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.time = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(NetworkDataEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the _id value, so the entity now carries
        // its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NetworkDataEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetworkDataEntity entity) {
        // Requires a non-null entity; an id still null means the entity has not been inserted or
        // loaded.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run UPDATE statements on this table.
        return true;
    }
}
