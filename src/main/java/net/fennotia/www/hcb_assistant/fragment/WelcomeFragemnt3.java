/*
 * Third page of the product tour. It inflates the shared welcome layout, shows welcome_3 through
 * Glide, and lets the leapfrog text end the tour through ProductTourActivity.activity.endTutorial.
 * Like the other pages, it reads that static activity both for the image request and on click, so
 * the field must be set before this fragment's view is built.
 */
package net.fennotia.www.hcb_assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import net.fennotia.www.hcb_assistant.ProductTourActivity;
import net.fennotia.www.hcb_assistant.R;

/**
 * @describe：引导欢迎页3
 */
public class WelcomeFragemnt3 extends Fragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.welcome_fragment_1,container,false);
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(ProductTourActivity.activity).load(R.drawable.welcome_3).into(imageView);
        TextView leapfrog = view.findViewById(R.id.leapfrog);
        leapfrog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductTourActivity.activity.endTutorial();
            }
        });
        return view;
    }
}
