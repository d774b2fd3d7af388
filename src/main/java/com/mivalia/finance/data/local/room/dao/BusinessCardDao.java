/*
 * Keeps at most one business card per owner uid. A blocking lookup, a LiveData lookup that
 * refreshes when business_cards changes, and a full scan sit alongside a replacing upsert and a
 * delete by owner.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;

import java.util.List;

@Dao
public interface BusinessCardDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(BusinessCardEntity card);

    @Query("DELETE FROM business_cards WHERE ownerUid = :ownerUid")
    void deleteByOwnerUid(String ownerUid);

    /**
     * LIMIT 1 means null comes back when the owner has no card, so callers must check for it.
     */
    @Query("SELECT * FROM business_cards WHERE ownerUid = :ownerUid LIMIT 1")
    BusinessCardEntity getByOwnerUid(String ownerUid);

    @Query("SELECT * FROM business_cards WHERE ownerUid = :ownerUid LIMIT 1")
    LiveData<BusinessCardEntity> observeByOwnerUid(String ownerUid);

    @Query("SELECT * FROM business_cards")
    List<BusinessCardEntity> getAll();
}
