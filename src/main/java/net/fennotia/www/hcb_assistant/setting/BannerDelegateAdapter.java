/*
 * Supplies a vlayout virtual layout with at most one row, and that row holds a ViewPager of banner
 * slides. setBannerDelegateAdapter must be called before vlayout asks for the helper or a view
 * holder, because it stores the context used for inflating and image loading, the LayoutHelper
 * handed to vlayout, and the params template for the row. setmData supplies the slides. The
 * pager's adapter reads that same field on every page it builds. Each bind installs a fresh
 * PagerAdapter, which creates one ImageView per page on demand and removes it when the pager
 * discards the page.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.datas.IndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-row vlayout adapter for the home tab's banner: one page per swiper slide of index_v4; a
 * slide with a url opens it in BannerWebViewActivity. No slides, no row.
 */
public class BannerDelegateAdapter extends DelegateAdapter.Adapter<BannerDelegateAdapter.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private VirtualLayoutManager.LayoutParams params;
    private List<IndexData.DataBean.SwiperBean> mData = new ArrayList<>();

    public void setmData(List<IndexData.DataBean.SwiperBean> mData) {
        // A null list is replaced by an empty one, so getItemCount and the pager can call isEmpty,
        // size and get without a null check. The list passed in is stored as is, so later changes
        // to it reach the pager.
        this.mData = mData == null ? new ArrayList<IndexData.DataBean.SwiperBean>() : mData;
    }

    public void setBannerDelegateAdapter(Context mContext, LayoutHelper mHelper) {
        this.mContext = mContext;
        this.mHelper = mHelper;
        // One template, full width and as tall as its content; each bind copies it into a new
        // LayoutParams.
        this.params = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemCount() {
        // The whole banner is a single RecyclerView item. With no slides the row disappears
        // instead of showing an empty pager.
        return mData.isEmpty() ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new LayoutParams per bind, copied from the template, so no two row views share one
        // params object.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
        // A new PagerAdapter on every bind replaces the previous one, so the pager rebuilds its
        // pages from the current mData.
        holder.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                final IndexData.DataBean.SwiperBean bean = mData.get(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setContentDescription(bean.getTitle());
                // A null img becomes a string so startsWith cannot throw. A value starting with
                // "http" is loaded as given; any other value, such as "a.jpg", is appended to
                // Contant.IMG.
                String img = bean.getImg() == null ? "" : bean.getImg();
                Glide.with(mContext).load(img.startsWith("http") ? img : Contant.IMG + img).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A slide without a url is still shown but ignores taps.
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            mContext.startActivity(new Intent(mContext, BannerWebViewActivity.class)
                                    .putExtra("url", bean.getUrl()).putExtra("title", bean.getTitle()));
                        }
                    }
                });
                // instantiateItem must add the page to the container itself and return an object
                // that isViewFromObject can match. Here that object is the view itself, compared
                // by identity.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                // The object is the ImageView that instantiateItem returned, so removing it takes
                // the page off the pager.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Holds the pager found in banner_item; it is looked up once per created row, not on each
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;

        ViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.banner_pager);
        }
    }
}
