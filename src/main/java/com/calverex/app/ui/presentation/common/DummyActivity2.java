/*
 * Target screen of DummyActivity1's transition; it only inflates dummy_layout_2 and has no
 * behaviour of its own.
 */
package com.calverex.app.ui.presentation.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calverex.app.R;

public class DummyActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_layout_2);
    }
}
