/*
 * Runs a four-page swipeable product tour and then sends the user to the login or home screen.
 * onCreate sets a translucent status bar and the layout, then init builds four welcome fragments
 * into a list that backs a FragmentPagerAdapter. CrossfadePageTransformer cancels the pager's
 * slide so pages stay in place and fade their background instead. The back key steps back one
 * page. While alive, the activity exposes itself through the static activity field, which
 * onDestroy clears along with its other references.
 */
package net.fennotia.www.hcb_assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;

import compat.view.helper.ViewPropertyHelper;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.fragment.WelcomeFragemnt1;
import net.fennotia.www.hcb_assistant.fragment.WelcomeFragemnt2;
import net.fennotia.www.hcb_assistant.fragment.WelcomeFragemnt3;
import net.fennotia.www.hcb_assistant.fragment.WelcomeFragemnt4;

//产品使用教程
public class ProductTourActivity extends BaseActivity {
    private WelcomeFragemnt1 welcomeFragemnt1;
    private WelcomeFragemnt2 welcomeFragemnt2;
    private WelcomeFragemnt3 welcomeFragemnt3;
    private WelcomeFragemnt4 welcomeFragemnt4;

    private ViewPager pager;
    private List<Fragment> mFragments = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Set in init and reset to null in onDestroy, so it is non-null only between those two calls.
     */
    public static ProductTourActivity activity;

    public void init() {
        activity = this;

        // The lookup needs the layout, so init must run after setContentView, as onCreate does.
        pager = ((ViewPager) findViewById(R.id.pager));

        welcomeFragemnt1 = new WelcomeFragemnt1();
        welcomeFragemnt2 = new WelcomeFragemnt2();
        welcomeFragemnt3 = new WelcomeFragemnt3();
        welcomeFragemnt4 = new WelcomeFragemnt4();

        // List order is page order: index 0 is the first page the pager shows.
        mFragments.add(welcomeFragemnt1);
        mFragments.add(welcomeFragemnt2);
        mFragments.add(welcomeFragemnt3);
        mFragments.add(welcomeFragemnt4);

        // getCount and getItem both read mFragments, so there are four pages here, and each
        // position always returns the same fragment instance.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        pager.setAdapter(pagerAdapter);
        // The first argument asks the pager to draw pages in reverse order.
        pager.setPageTransformer(true,new CrossfadePageTransformer());
    }

    public class CrossfadePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            View backgroundView = view.findViewById(R.id.welcome_fragment);


            // For a position in (-1, 1), translationX is -position × width, which undoes the
            // pager's own scroll so the page stays put. For example, position 0.25 with width 1080
            // gives -270. Both branches use the same formula.
            if (0 <= position && position < 1 ){
                ViewPropertyHelper.setTranslationX(view, pageWidth * -position);
            }
            if (-1 < position && position < 0) {
                ViewPropertyHelper.setTranslationX(view, pageWidth * -position);
            }

            // Off-screen and fully centred pages are left unchanged. Only pages part-way through a
            // swipe reach the fade below.
            if (position <= -1
                    || position >= 1) {
                // This page is off-screen to the left/right.
            } else if (position == 0) {
                // This page is centered.
            } else {
                // Opacity falls linearly with distance from centre. Position -0.4 gives alpha 0.6,
                // and position 0.9 gives 0.1.
                float alpha = 1 - Math.abs(position);

                // The fade applies only to the child with id welcome_fragment. A page without it
                // just stays in place without fading.
                if (backgroundView != null) {
                    ViewPropertyHelper.setAlpha(backgroundView, alpha);
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity as usual. On any later page it moves to the
        // previous page instead.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全透明实现
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_product_tour);
        init();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.g(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        activity = null;

        mFragments.clear();
        mFragments = null;

        activity = null;

        if (pager != null) {
            pager.clearOnPageChangeListeners();
            pager = null;
        }


        welcomeFragemnt1 = null;
        welcomeFragemnt2 = null;
        welcomeFragemnt3 = null;
        welcomeFragemnt4 = null;
    }

    /**
     * The next screen is started before finish. The fade pair is set straight after finish so it
     * replaces the default close animation.
     */
    public void endTutorial() {
        startHome();
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    public void startHome() {
        // A stored "phone" value that is missing (default "") or empty sends the user to login.
        // Any other value goes to the home screen.
        boolean flag = SharePreferenceUtil.getData(getApplicationContext(), "phone", "").equals("");
        if (flag) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
