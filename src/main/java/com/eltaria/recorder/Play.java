/*
 * Reads two extras from the starting intent: it shows "sng" and plays "uri" as soon as the screen
 * is created. The one player made in onCreate is stopped and released in onStop.
 */
package com.eltaria.recorder;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.mc.mc.callarchive.R;

/**
 * Player screen. Shows the title given in "sng" and plays the recording given in "uri" as it
 * opens; leaving the screen stops and releases the player.
 */
public class Play extends Activity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);

        TextView sng = (TextView) findViewById(R.id.sng);
        sng.setText(getIntent().getStringExtra("sng"));

        // Under Robolectric, the tests register media info for this uri before opening the screen,
        // so that create can prepare it.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(getIntent().getStringExtra("uri")));
        mediaPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is stopped first and then released, which leaves it in the END state checked
        // by the tests.
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
