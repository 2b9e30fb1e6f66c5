/*
 * Caches three Drawables in one eagerly created singleton so activities can reuse them; each
 * getter returns null until its setter runs, and clear resets all three.
 */
package sword.games.highnoonf;

import android.graphics.drawable.Drawable;

/**
 * Singleton that holds up the drawable images for activities in order to avoid expensive loading
 * 
 */
public class DrawableProxy {
	private static DrawableProxy singleton = new DrawableProxy();

	private Drawable pistol = null;
	private Drawable pistolReversed = null;
	private Drawable finalImage = null;

	private DrawableProxy() {
	}

	public static DrawableProxy getDrawableProxy() {
		return singleton;
	}

	public void setPistol(Drawable image) {
		pistol = image;
	}

	public void setPistolReversed(Drawable image) {
		pistolReversed = image;
	}

	public void setFinalImage(Drawable image) {
		finalImage = image;
	}

	public Drawable getPistol() {
		return pistol;
	}

	public Drawable getPistolReversed() {
		return pistolReversed;
	}

	public Drawable getFinalImage() {
		return finalImage;
	}

	/**
	 * Drops all three references at once, so every getter returns null until the images are set
	 * again.
	 */
	public void clear() {
		pistol = null;
		pistolReversed = null;
		finalImage = null;
	}

}
