/*
 * Shows a settings screen with a close button and a fixed three-row list: user agreement, privacy
 * policy and contact. Tapping a row's title opens its target. The first two rows start in-app
 * activities, and the third hands a web address to whichever app handles ACTION_VIEW.
 */
package com.sollato.android.ruler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Closing only finishes this activity, returning to whichever screen started it.
        findViewById(R.id.close_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.settings_content, parent, false);
                return new SettingsRowHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                SettingsRowHolder settingsRowHolder = (SettingsRowHolder) holder;
                // Only the title view gets a click listener, so taps on the detail text do
                // nothing. Because holders can be reused, each branch sets both texts and the
                // listener for its own row.
                if (position == 0) {
                    settingsRowHolder.textView.setText(getResources().getString(R.string.User_Agreement));
                    settingsRowHolder.detailTextView.setText(getResources().getString(R.string.User_Agreement_Detail));
                    settingsRowHolder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SettingsActivity.this, UserAgreementActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (position == 1) {
                    settingsRowHolder.textView.setText(getResources().getString(R.string.Privacy_Policy));
                    settingsRowHolder.detailTextView.setText(getResources().getString(R.string.Privacy_Policy_Detail));
                    settingsRowHolder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (position == 2) {
                    settingsRowHolder.textView.setText(getResources().getString(R.string.Contact));
                    settingsRowHolder.detailTextView.setText(getResources().getString(R.string.Suggestions));
                    settingsRowHolder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the link in an external app. If no installed app handles
                            // ACTION_VIEW for it, startActivity throws ActivityNotFoundException.
                            Uri uri = Uri.parse("http://ruler.vendor.example");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // Must match the position branches above; any row past index 2 would keep the
                // layout's default text and have no listener.
                return 3;
            }
        });
    }

    /**
     * Caches the two text views of one row, so binding does not search the view tree again.
     */
    static class SettingsRowHolder extends RecyclerView.ViewHolder {

        final TextView textView;
        final TextView detailTextView;

        public SettingsRowHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.textView);
            detailTextView = view.findViewById(R.id.detailTextView);
        }
    }
}
