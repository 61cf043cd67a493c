/*
 * Displays the activity_edit_contact layout when created.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;

public class EditContactActivity extends AppCompatActivity {
    private ImageView confirm;
    private ImageView cancel;
    private EditText name;
    private EditText phone;
    private EditText phone2;

    private int position;


    List<User> userLists = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
    }
}
