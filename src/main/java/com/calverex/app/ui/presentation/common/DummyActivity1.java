/*
 * Shows a layout with one button; tapping it opens DummyActivity2 with a scene transition that
 * animates the tapped view under the transition name "dummy_layout_2".
 */
package com.calverex.app.ui.presentation.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calverex.app.R;

public class DummyActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_layout_1);
        findViewById(R.id.button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DummyActivity1.this, DummyActivity2.class);
                // The shared-element animation only has a partner if a view in the second screen
                // carries the same transition name; without one, the new screen still opens.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(DummyActivity1.this, v, "dummy_layout_2");// The String "dummy_layout_2" is the transition name
                ActivityCompat.startActivity(DummyActivity1.this, i, options.toBundle());
            }
        });
    }
}
