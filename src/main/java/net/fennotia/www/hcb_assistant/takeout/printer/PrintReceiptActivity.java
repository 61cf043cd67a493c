/*
 * Shows a fixed preview image of a printed receipt for the template number passed in the
 * "print_template" extra. The back icon closes the screen, and the title is set to a preview
 * label.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;

public class PrintReceiptActivity extends BaseActivity {
    
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.receipt) ImageView receipt;
    @BindView(R.id.title) TextView title;
    /**
     * The template number as a string, such as "3", read once in onCreate.
     */
    private String print_template;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_receipt);
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("小票预览");
        // The extra must be present, because switching on a null String throws
        // NullPointerException.
        print_template = getIntent().getStringExtra("print_template");
        // Example: "3" loads receipt3 into the image view. Values outside "1" to "6" load nothing
        // and leave the image empty.
        switch (print_template){
            case "1":
                // Glide is given the application context, so the load follows the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(R.drawable.receipt1).into(receipt);
                break;
            case "2":
                Glide.with(getApplicationContext()).load(R.drawable.receipt2).into(receipt);
                break;
            case "3":
                Glide.with(getApplicationContext()).load(R.drawable.receipt3).into(receipt);
                break;
            case "4":
                Glide.with(getApplicationContext()).load(R.drawable.receipt4).into(receipt);
                break;
            case "5":
                Glide.with(getApplicationContext()).load(R.drawable.receipt5).into(receipt);
                break;
            case "6":
                Glide.with(getApplicationContext()).load(R.drawable.receipt6).into(receipt);
                break;
                default:
        }
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
