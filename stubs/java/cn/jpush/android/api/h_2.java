/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (obfuscated name h_2):
 * gotResult(code, alias, tags); 0 = set, 6002 = time-out.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface h_2 {
    void gotResult(int code, String alias, Set<String> tags);
}
