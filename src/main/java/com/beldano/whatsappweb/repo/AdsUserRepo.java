/*
 * A single shared instance writes failed-banner records to the realtime database; each call adds a
 * new record and never changes an earlier one.
 */
package com.beldano.whatsappweb.repo;

import com.beldano.whatsappweb.model.ErrorAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

import lombok.Getter;

public class AdsUserRepo {

    @Getter
    private static final AdsUserRepo instance = new AdsUserRepo();

    /**
     * Stores the record as a new child of "error_ads"; the listener hears of the write's success.
     */
    public void insertErrorAdsActivity(ErrorAds errorAds, OnSuccessListener<Void> listener) {
        // push() makes a new unique key, so repeated failures each get their own child instead of
        // overwriting one another.
        FirebaseDatabase.getInstance().getReference("error_ads").push().setValue(errorAds)
                .addOnSuccessListener(listener);
    }
}
