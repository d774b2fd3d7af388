/*
 * Implements BusinessCardDao on a RoomDatabase by writing SQL, binding arguments and mapping
 * cursor columns directly. Writes go through a reusable insertion adapter or a shared DELETE
 * statement, and each runs inside its own transaction. Reads take a pooled RoomSQLiteQuery, bind
 * ownerUid, and turn each row's seven columns into a BusinessCardEntity. The observing read gives
 * a Callable to the invalidation tracker, so the same mapping runs again whenever business_cards
 * is written.
 */
package com.mivalia.finance.data.local.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessCardDao_Impl implements BusinessCardDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every upsert, so the INSERT text is set up only
  // here.
  private final EntityInsertionAdapter<BusinessCardEntity> __insertionAdapterOfBusinessCardEntity;

  // One DELETE statement shared across calls; acquire and release must always be paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwnerUid;

  public BusinessCardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessCardEntity = new EntityInsertionAdapter<BusinessCardEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind indexes 1 to 7 below, so adding a column means changing
        // both in step.
        return "INSERT OR REPLACE INTO `business_cards` (`ownerUid`,`storeName`,`businessPhone`,`storeAddress`,`logoStoragePath`,`logoLocalPath`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BusinessCardEntity entity) {
        // A null field is bound with bindNull because the platform statement rejects a null passed
        // to bindString.
        if (entity.getOwnerUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOwnerUid());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStoreName());
        }
        if (entity.getBusinessPhone() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBusinessPhone());
        }
        if (entity.getStoreAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStoreAddress());
        }
        if (entity.getLogoStoragePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLogoStoragePath());
        }
        if (entity.getLogoLocalPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLogoLocalPath());
        }
        // updatedAt is a primitive long on the entity, so it is bound directly with no null
        // branch.
        statement.bindLong(7, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfDeleteByOwnerUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM business_cards WHERE ownerUid = ?";
        return _query;
      }
    };
  }

  @Override
  public void upsert(final BusinessCardEntity card) {
    // Room check that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    // Wrapping the single insert in a transaction means a throw skips setTransactionSuccessful,
    // and endTransaction then rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusinessCardEntity.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOwnerUid(final String ownerUid) {
    __db.assertNotSuspendingTransaction();
    // Gets the shared compiled statement. Its argument is bound before the try, and the outer
    // finally always hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwnerUid.acquire();
    int _argIndex = 1;
    // In SQL, ownerUid = NULL is never true, so a null uid deletes nothing instead of failing.
    if (ownerUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released even when the delete throws, so the shared statement is not left checked out.
      __preparedStmtOfDeleteByOwnerUid.release(_stmt);
    }
  }

  @Override
  public BusinessCardEntity getByOwnerUid(final String ownerUid) {
    final String _sql = "SELECT * FROM business_cards WHERE ownerUid = ? LIMIT 1";
    // Pooled query with one argument slot; it is released in the finally and must not be used
    // after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    __db.assertNotSuspendingTransaction();
    // Opens the cursor with no cancellation signal; it is closed in the finally whatever happens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column, so any schema drift shows up
      // here rather than as wrong data.
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUid");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPhone");
      final int _cursorIndexOfStoreAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "storeAddress");
      final int _cursorIndexOfLogoStoragePath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoStoragePath");
      final int _cursorIndexOfLogoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLocalPath");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final BusinessCardEntity _result;
      // Only the first row is read, matching LIMIT 1. For example, with no card for uid "a"
      // moveToFirst is false and null is returned. A null uid also ends here, because ownerUid =
      // NULL matches no row.
      if (_cursor.moveToFirst()) {
        final String _tmpOwnerUid;
        if (_cursor.isNull(_cursorIndexOfOwnerUid)) {
          _tmpOwnerUid = null;
        } else {
          _tmpOwnerUid = _cursor.getString(_cursorIndexOfOwnerUid);
        }
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        final String _tmpBusinessPhone;
        if (_cursor.isNull(_cursorIndexOfBusinessPhone)) {
          _tmpBusinessPhone = null;
        } else {
          _tmpBusinessPhone = _cursor.getString(_cursorIndexOfBusinessPhone);
        }
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        final String _tmpLogoStoragePath;
        if (_cursor.isNull(_cursorIndexOfLogoStoragePath)) {
          _tmpLogoStoragePath = null;
        } else {
          _tmpLogoStoragePath = _cursor.getString(_cursorIndexOfLogoStoragePath);
        }
        final String _tmpLogoLocalPath;
        if (_cursor.isNull(_cursorIndexOfLogoLocalPath)) {
          _tmpLogoLocalPath = null;
        } else {
          _tmpLogoLocalPath = _cursor.getString(_cursorIndexOfLogoLocalPath);
        }
        final long _tmpUpdatedAt;
        // No isNull check because the target is a long.
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new BusinessCardEntity(_tmpOwnerUid,_tmpStoreName,_tmpBusinessPhone,_tmpStoreAddress,_tmpLogoStoragePath,_tmpLogoLocalPath,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor is closed before the pooled statement is released, so the statement is not returned
      // while still in use.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<BusinessCardEntity> observeByOwnerUid(final String ownerUid) {
    final String _sql = "SELECT * FROM business_cards WHERE ownerUid = ? LIMIT 1";
    // Unlike the blocking reads, this statement is bound once and kept for the life of the
    // LiveData, because the Callable reruns it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    // The tracker reruns call() when the LiveData becomes active and after each change to
    // business_cards. Passing false means the query is not wrapped in a transaction. Emissions can
    // be null when the card is missing or deleted.
    return __db.getInvalidationTracker().createLiveData(new String[] {"business_cards"}, false, new Callable<BusinessCardEntity>() {
      @Override
      @Nullable
      public BusinessCardEntity call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because the tracker, not the caller,
        // runs this query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUid");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPhone");
          final int _cursorIndexOfStoreAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "storeAddress");
          final int _cursorIndexOfLogoStoragePath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoStoragePath");
          final int _cursorIndexOfLogoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLocalPath");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final BusinessCardEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpOwnerUid;
            if (_cursor.isNull(_cursorIndexOfOwnerUid)) {
              _tmpOwnerUid = null;
            } else {
              _tmpOwnerUid = _cursor.getString(_cursorIndexOfOwnerUid);
            }
            final String _tmpStoreName;
            if (_cursor.isNull(_cursorIndexOfStoreName)) {
              _tmpStoreName = null;
            } else {
              _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            }
            final String _tmpBusinessPhone;
            if (_cursor.isNull(_cursorIndexOfBusinessPhone)) {
              _tmpBusinessPhone = null;
            } else {
              _tmpBusinessPhone = _cursor.getString(_cursorIndexOfBusinessPhone);
            }
            final String _tmpStoreAddress;
            if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
              _tmpStoreAddress = null;
            } else {
              _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
            }
            final String _tmpLogoStoragePath;
            if (_cursor.isNull(_cursorIndexOfLogoStoragePath)) {
              _tmpLogoStoragePath = null;
            } else {
              _tmpLogoStoragePath = _cursor.getString(_cursorIndexOfLogoStoragePath);
            }
            final String _tmpLogoLocalPath;
            if (_cursor.isNull(_cursorIndexOfLogoLocalPath)) {
              _tmpLogoLocalPath = null;
            } else {
              _tmpLogoLocalPath = _cursor.getString(_cursorIndexOfLogoLocalPath);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new BusinessCardEntity(_tmpOwnerUid,_tmpStoreName,_tmpBusinessPhone,_tmpStoreAddress,_tmpLogoStoragePath,_tmpLogoLocalPath,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement has to survive for later reruns.
          _cursor.close();
        }
      }

      // The shared statement goes back to the pool only when the Callable is garbage collected,
      // since no other point marks the end of observation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BusinessCardEntity> getAll() {
    final String _sql = "SELECT * FROM business_cards";
    // No arguments, so the pooled query has zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUid");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "businessPhone");
      final int _cursorIndexOfStoreAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "storeAddress");
      final int _cursorIndexOfLogoStoragePath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoStoragePath");
      final int _cursorIndexOfLogoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLocalPath");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Presized to the row count, and an empty table yields an empty list, never null.
      final List<BusinessCardEntity> _result = new ArrayList<BusinessCardEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once.
      while (_cursor.moveToNext()) {
        final BusinessCardEntity _item;
        final String _tmpOwnerUid;
        if (_cursor.isNull(_cursorIndexOfOwnerUid)) {
          _tmpOwnerUid = null;
        } else {
          _tmpOwnerUid = _cursor.getString(_cursorIndexOfOwnerUid);
        }
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        final String _tmpBusinessPhone;
        if (_cursor.isNull(_cursorIndexOfBusinessPhone)) {
          _tmpBusinessPhone = null;
        } else {
          _tmpBusinessPhone = _cursor.getString(_cursorIndexOfBusinessPhone);
        }
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        final String _tmpLogoStoragePath;
        if (_cursor.isNull(_cursorIndexOfLogoStoragePath)) {
          _tmpLogoStoragePath = null;
        } else {
          _tmpLogoStoragePath = _cursor.getString(_cursorIndexOfLogoStoragePath);
        }
        final String _tmpLogoLocalPath;
        if (_cursor.isNull(_cursorIndexOfLogoLocalPath)) {
          _tmpLogoLocalPath = null;
        } else {
          _tmpLogoLocalPath = _cursor.getString(_cursorIndexOfLogoLocalPath);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new BusinessCardEntity(_tmpOwnerUid,_tmpStoreName,_tmpBusinessPhone,_tmpStoreAddress,_tmpLogoStoragePath,_tmpLogoLocalPath,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps straight to String or long, so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
