/*
 * Caches values under keys through soft references, so the garbage collector may reclaim a cached
 * value under memory pressure; both access methods synchronize on the instance.
 */
package jp.co.ixrorio.launcher.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 自動的に不要なキャッシュを破棄してくれる ソフトリテイン キャッシュ
 *
 * @param <Key>
 * @param <Value>
 */
public class SharedObjects<Key, Value> {

	private final HashMap<Key, SoftReference<Value>> cache;

	/**
	 * コンストラクタ
	 */
	public SharedObjects() {
		this.cache = new HashMap<Key, SoftReference<Value>>();
	}

	/**
	 * キャッシュからリソースを取り出す。無い場合や破棄済みの場合は null を返す。
	 *
	 * @param url
	 */
	public synchronized Value get(final Key url) {
		final SoftReference<Value> ref = cache.get(url);
		if (ref == null)
			return null;
		Value image = ref.get();
		// An entry whose value was reclaimed is removed here, so callers see null just as they
		// would for a missing key.
		if (image == null)
			cache.remove(url);
		return image;
	}

	public synchronized void put(final Key url, final Value image) {
		cache.put(url, new SoftReference<Value>(image));
	}

}
