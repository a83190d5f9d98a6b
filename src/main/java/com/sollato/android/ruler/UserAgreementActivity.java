/*
 * Shows the user agreement screen and stores the user's answer as the boolean "UDKPrivacy" in the
 * "ruler" preferences, then closes. Accepting stores true, declining stores false, and the close
 * icon leaves without writing anything.
 */
package com.sollato.android.ruler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class UserAgreementActivity extends AppCompatActivity {
    private ImageView closeImageView;
    private Button cancelButton;
    private Button okButton;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // The same preferences file, "ruler", in which RulerActivity reads "UDKPrivacy".
        sharedPreferences = getSharedPreferences("ruler", Context.MODE_PRIVATE);
        closeImageView = findViewById(R.id.close_imageView);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);
        //关闭
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing writes nothing, so whatever "UDKPrivacy" held before, or its absence,
                // stays as it was.
                UserAgreementActivity.this.finish();
            }
        });
        //拒绝
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", false);
                // commit() writes synchronously before finish(), so the stored answer is already
                // saved when the activity closes.
                editor.commit();
                UserAgreementActivity.this.finish();
            }
        });
        //接受
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", true);
                // Same sequence as declining, but stores true.
                editor.commit();
                UserAgreementActivity.this.finish();
            }
        });

    }
}
