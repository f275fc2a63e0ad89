/*
 * Shows the main layout through generated view binding and opens the web view screen when its
 * first button is tapped.
 */
package com.beldano.whatsappweb.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldano.whatsappweb.databinding.ActivityBaseMainBinding;

public class MainActivity extends AppCompatActivity {

    private static final String DEBUG_TAG = "WAWEBTOGO";

    ActivityBaseMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBaseMainBinding.inflate(getLayoutInflater());
        // The binding's root must be set as the content view before its views, such as btnWeb1,
        // are used.
        setContentView(binding.getRoot());

        binding.btnWeb1.setOnClickListener(v -> startActivity(new Intent(this, WebviewActivity.class)));
    }
}
