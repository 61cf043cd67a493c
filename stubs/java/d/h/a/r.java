// Stand-in for Picasso 2.x (com.squareup.picasso.Picasso, kept under the obfuscated name d.h.a.r
// that the code calls): r(context) = with, k(url) = load, then g(imageView) = into, which loads the
// picture with the served Glide.
package d.h.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class r {
    private final Context mContext;

    private r(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** with */
    public static r r(Context context) {
        return new r(context);
    }

    /** load */
    public RequestCreator k(String path) {
        return new RequestCreator(mContext, path);
    }

    /** Picasso's RequestCreator: into(view) = g(view). */
    public static class RequestCreator {
        private final Context mContext;
        private final String mPath;

        RequestCreator(Context context, String path) {
            mContext = context;
            mPath = path;
        }

        /** into */
        public void g(ImageView target) {
            Glide.with(mContext).load(mPath).into(target);
        }
    }
}
