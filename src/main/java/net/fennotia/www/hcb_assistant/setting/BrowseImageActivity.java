/*
 * Displays a single image whose address comes from the launching Intent's "image_url" extra,
 * loading it into the layout's ImageView through Glide.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import net.fennotia.www.hcb_assistant.R;

public class BrowseImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bowse_image);

        // Starts as an empty string so that image_url is never null when the extra is missing.
        String image_url = "";

        Intent intent = getIntent();

        if (intent.getStringExtra("image_url") != null) {
            image_url = intent.getStringExtra("image_url");
        }

        ImageView imageView = (ImageView) findViewById(R.id.image);

        Glide.with(this).load(image_url).into(imageView);
    }

}
