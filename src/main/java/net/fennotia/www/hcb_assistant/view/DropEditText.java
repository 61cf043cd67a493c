package net.fennotia.www.hcb_assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** An edit box that also offers a drop-down list of choices (set with setAdapter), opened by a tap. */
public class DropEditText extends AppCompatAutoCompleteTextView {

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.autoCompleteTextViewStyle);
        setThreshold(1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    showDropDown();
                }
            }
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
