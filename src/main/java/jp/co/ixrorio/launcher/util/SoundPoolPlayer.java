/*
 * Builds a SoundPool from sounds named by string, each loaded either from a raw resource ID or
 * from an asset file, and plays them by name. The Builder collects one loader per name, and create
 * runs every loader against one new pool. It then hands the resulting name-to-sound-ID map to the
 * player. After release the map is empty, so a later start finds no ID and plays nothing.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class SoundPoolPlayer
{
	/**
	 * SoundPoolプレイヤーのBuilderクラス
	 */
	public static class Builder
	{
		private abstract class Loader
		{
			public abstract int load(SoundPool soundPool, Context context) throws Exception;
		}

		private class Res extends Loader
		{
			public final int resID;

			public Res(int resID)
			{
				this.resID = resID;
			}

			@Override
			public int load(SoundPool soundPool, Context context)
			{
				return soundPool.load(context, resID, 1);
			}
		}

		private class Afd extends Loader
		{
			public final String name;

			public Afd(String name)
			{
				this.name = name;
			}

			@Override
			public int load(SoundPool soundPool, Context context) throws IOException
			{
				final Resources rsrc = context.getResources();
				AssetManager assets = rsrc.getAssets();
				AssetFileDescriptor afd = assets.openFd(name);
				try {
					// The descriptor is closed in finally once load returns or throws.
					return soundPool.load(afd, 1);
				} finally {
					afd.close();
				}
			}
		}

		/**
		 * A later bind with the same name replaces the earlier loader.
		 */
		private final HashMap<String, Loader> loaders = new HashMap<String, Loader>();

		public Builder bind(String name, int resID)
		{
			loaders.put(name, new Res(resID));
			return this;
		}

		public Builder bind(String name, String assetFileName)
		{
			loaders.put(name, new Afd(assetFileName));
			return this;
		}

		public SoundPoolPlayer create(Context context)
		{
			final HashMap<String, Integer> idMap = new HashMap<String, Integer>();
			// The maximum stream count equals the number of bound sounds; for example, three binds
			// allow three sounds at once.
			SoundPool soundPool = new SoundPool(loaders.size(), AudioManager.STREAM_MUSIC, 0);

			for (Entry<String, Loader> item : loaders.entrySet())
			{
				try
				{
					int soundID = item.getValue().load(soundPool, context);
					idMap.put(item.getKey(), soundID);
				}
				catch (Exception e)
				{
					// A sound that fails to load is logged and left out of the map, so start
					// ignores its name.
					Log.e("Ag1", e.getMessage());
				}
			}

			return new SoundPoolPlayer(soundPool, idMap);
		}

	}

	/**
	 * SoundPoolの再生インタフェース
	 */
	private SoundPool soundPool;
	private final Map<String, Integer> idMap;

	public SoundPoolPlayer(SoundPool soundPool, Map<String, Integer> idMap)
	{
		this.soundPool = soundPool;
		this.idMap = idMap;
	}

	public void start(String name)
	{
		final Integer id = idMap.get(name);
		if (id != null)
		{
			// Plays at full left and right volume, with priority 1, no loop and normal rate.
			soundPool.play(id, 1f, 1f, 1, 0, 1f);
		}
	}

	public void release()
	{
		idMap.clear();
		soundPool.release();
		soundPool = null;
	}

}
