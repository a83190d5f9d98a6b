/*
 * Full-screen privacy choice that saves its answer under "UDKPrivacy" in the "ruler" preferences.
 * RulerActivity reads that same flag at startup to decide whether to show its privacy dialog. The
 * close icon finishes without writing, so any earlier answer stays. Cancel stores false and ok
 * stores true.
 */
package com.sollato.android.ruler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {

    private Button okButton;

    private Button cancelButton;

    private ImageView closeImageView;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        sharedPreferences = getSharedPreferences("ruler", MODE_PRIVATE);

        closeImageView = findViewById(R.id.close_imageView);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the flag is saved before the activity finishes.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", false);
                editor.commit();
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", true);
                editor.commit();
                finish();
            }
        });

    }
}
