/*
 * Maps AccountInfo objects to rows of the ACCOUNT_INFO table for greenDAO. The Properties
 * constants give each field's column position, name and primary-key flag, while createTable and
 * dropTable manage the table itself. bindValues writes an object into an insert or update
 * statement, and readEntity builds an object back from a cursor. All of these share one column
 * order: position n in Properties is cursor column offset+n and statement index n+1. The text id
 * is the key, so an insert keeps it rather than taking the row id.
 */
package com.vallator.mes.middleware.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallator.mes.middleware.model.bean.AccountInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT_INFO", keyed by the account id.
 */
public class AccountInfoDao extends AbstractDao<AccountInfo, String> {

    public static final String TABLENAME = "ACCOUNT_INFO";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must match the CREATE TABLE column order and the indexes used in
         * bindValues and readEntity. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property StaffName = new Property(2, String.class, "staffName", false, "STAFF_NAME");
        public final static Property IdNumber = new Property(3, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property NationalId = new Property(4, String.class, "nationalId", false, "NATIONAL_ID");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
        public final static Property Department = new Property(6, String.class, "department", false, "DEPARTMENT");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property MerchantId = new Property(9, String.class, "merchantId", false, "MERCHANT_ID");
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
        public final static Property Ip = new Property(11, String.class, "ip", false, "IP");
        public final static Property Password = new Property(12, String.class, "password", false, "PASSWORD");
    }

    public AccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STATE is the only NOT NULL data column because state is a primitive int. Every column
        // other than ID and STATE may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"STAFF_NAME\" TEXT," + // 2: staffName
                "\"ID_NUMBER\" TEXT," + // 3: idNumber
                "\"NATIONAL_ID\" TEXT," + // 4: nationalId
                "\"USER_TYPE\" TEXT," + // 5: userType
                "\"DEPARTMENT\" TEXT," + // 6: department
                "\"EMAIL\" TEXT," + // 7: email
                "\"MOBILE\" TEXT," + // 8: mobile
                "\"MERCHANT_ID\" TEXT," + // 9: merchantId
                "\"STATE\" INTEGER NOT NULL ," + // 10: state
                "\"IP\" TEXT," + // 11: ip
                "\"PASSWORD\" TEXT);"); // 12: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        // Clearing first matters because bindString skips null fields, so without it the statement
        // would keep whatever value was bound at that index before. Example: writing an account
        // with a null email right after one with an email would store the old email.
        stmt.clearBindings();
        bindString(stmt, 1, entity.id);
        bindString(stmt, 2, entity.userName);
        bindString(stmt, 3, entity.staffName);
        bindString(stmt, 4, entity.idNumber);
        bindString(stmt, 5, entity.nationalId);
        bindString(stmt, 6, entity.userType);
        bindString(stmt, 7, entity.department);
        bindString(stmt, 8, entity.email);
        bindString(stmt, 9, entity.mobile);
        bindString(stmt, 10, entity.merchantId);
        // state is bound as a long and never skipped, since an int cannot be null.
        stmt.bindLong(11, entity.state);
        bindString(stmt, 12, entity.ip);
        bindString(stmt, 13, entity.password);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        // Wraps the platform statement so that both bindValues variants share one mapping.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * A null value is left unbound, which after clearBindings stores NULL in that column.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column sits, and the key is column
        // 0 of that range.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        AccountInfo entity = new AccountInfo();
        // Delegates to the filling overload so that both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.userName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.staffName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.idNumber = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.nationalId = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.userType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.department = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.email = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.mobile = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.merchantId = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // STATE is read without a null check because the column is NOT NULL.
        entity.state = cursor.getInt(offset + 10);
        entity.ip = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.password = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    protected final String updateKeyAfterInsert(AccountInfo entity, long rowId) {
        // The id is set by the app, not by SQLite, so the insert's rowId is ignored and the
        // entity's own id stays its key.
        return entity.id;
    }

    @Override
    public String getKey(AccountInfo entity) {
        // A null entity has no key, and an entity whose id is null also yields null here.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountInfo entity) {
        // Expects a non-null entity, and returns true only when its id has been set.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
