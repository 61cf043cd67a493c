/*
 * First page of the product tour. It inflates the welcome layout and uses Glide to load the
 * welcome_1 image into its ImageView. Tapping the leapfrog text ends the tour through endTutorial
 * on the static ProductTourActivity.activity. Both the Glide request and the click handler go
 * through that static activity, so it must be set before this view is created.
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
 * @describe：引导欢迎页1
 */
public class WelcomeFragemnt1 extends Fragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.welcome_fragment_1,container,false);
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(ProductTourActivity.activity).load(R.drawable.welcome_1).into(imageView);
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
