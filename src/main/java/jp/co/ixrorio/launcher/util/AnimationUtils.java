/*
 * Wraps the platform AnimationUtils, adding an overload that replaces the duration defined in the
 * animation resource.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.view.animation.Animation;

/**
 * android.view.animation.AnimationUtils に再生時間の指定を加えたもの.
 */
public class AnimationUtils {

	public static Animation loadAnimation(Context context, int id) {
		return android.view.animation.AnimationUtils.loadAnimation(context, id);
	}

	public static Animation loadAnimation(Context context, int id, long durationMillis) {
		Animation animation = loadAnimation(context, id);
		// Overrides the resource's duration. Animation.setDuration throws IllegalArgumentException
		// for a negative value.
		animation.setDuration(durationMillis);
		return animation;
	}
}
