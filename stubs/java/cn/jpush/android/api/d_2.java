/*
 * Stand-in for JPush's JPushInterface under its second, obfuscated name d_2 (alias and tags):
 * s = setAlias(Context, String, TagAliasCallback), w = setTags(Context, Set, TagAliasCallback).
 * The push service can't be had; the alias and tags are kept here, and the callback answers 0 (set)
 * on the main thread, as JPush does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class d_2 {
    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<>();

    /** setAlias: an empty alias clears it. */
    public static void s(Context context, final String newAlias, final h_2 callback) {
        alias = newAlias == null ? "" : newAlias;
        answer(callback, alias, null);
    }

    /** setTags */
    public static void w(Context context, Set<String> newTags, final h_2 callback) {
        tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(newTags);
        answer(callback, null, tags);
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    private static void answer(final h_2 callback, final String a, final Set<String> t) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }
}
