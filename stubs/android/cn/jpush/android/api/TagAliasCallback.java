/*
 * Stand-in for the JPush Android client's callback (not served by any registry): told the
 * result of setting an alias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
