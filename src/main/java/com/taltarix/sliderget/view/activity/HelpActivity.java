/*
 * Displays the help layout and nothing else; unlike the other screens here it extends
 * AppCompatActivity directly.
 */
package com.taltarix.sliderget.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltarix.premoment.R;

public final class HelpActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
    }
}
