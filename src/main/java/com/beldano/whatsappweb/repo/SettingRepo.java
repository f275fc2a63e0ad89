/*
 * A single shared instance watches the "setting" node and maps it to SettingModel for screens that
 * pass a listener.
 */
package com.beldano.whatsappweb.repo;

import com.beldano.whatsappweb.model.SettingModel;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import lombok.Getter;

public class SettingRepo {

    @Getter
    private static final SettingRepo instance = new SettingRepo();

    /**
     * Hands the listener the stored settings, and again on every change; nothing while none are
     * stored.
     */
    public void getSettingEventListener(OnSuccessListener<SettingModel> listener) {
        // Each call registers a separate listener on the node, and Firebase runs its callbacks on
        // the main thread, so the caller may touch views directly.
        FirebaseDatabase.getInstance().getReference("setting").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                SettingModel settingModel = dataSnapshot.getValue(SettingModel.class);
                // The value is null when the node is empty or has been cleared, as ScreensTest
                // does before each test, so such a change reaches no caller.
                if (settingModel != null) {
                    listener.onSuccess(settingModel);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
