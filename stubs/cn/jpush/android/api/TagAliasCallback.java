// Stand-in for the JPush client's TagAliasCallback (cn.jpush.android.api): the push service's answer
// to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
