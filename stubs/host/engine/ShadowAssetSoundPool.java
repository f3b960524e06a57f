package engine;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stands in for the device's sound loading under the Robolectric host: each sound loaded from an
 * asset gets its own id, filed under the path "asset@" and its offset in the package.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return load("asset@" + afd.getStartOffset(), priority);
	}
}
