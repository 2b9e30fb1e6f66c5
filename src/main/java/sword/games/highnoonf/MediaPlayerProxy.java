/*
 * Controls one shared, looping background-music MediaPlayer through static state: musicEnabled
 * gates playMusic and pauseMusic, continuePlayMusic suppresses pausing, and release frees the
 * player so a later setMusicEnabled recreates it.
 */
package sword.games.highnoonf;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerProxy {
	private static MediaPlayer player;
	private static boolean continuePlayMusic = false;
	private static boolean musicEnabled = false;

	public static void setPlayer(MediaPlayer player) {
		MediaPlayerProxy.player = player;
		player.setLooping(true);
		player.setVolume(0.6f, 0.6f);
	}

	public static void setContinuePlayMusic(boolean continuePlayMusic) {
		MediaPlayerProxy.continuePlayMusic = continuePlayMusic;
	}

	public static void setMusicEnabled(boolean enabled, Context context) {
		musicEnabled = enabled;

		// Creates the player lazily from the bundled music resource; going through setPlayer also
		// applies looping and 0.6 volume.
		if (player == null) {
			setPlayer(MediaPlayer.create(context, R.raw.music));
		}

		if (enabled)
		{
			if (!player.isPlaying())
			{
				player.start();
			}
		}
		else
		{
			if (player.isPlaying())
			{
				player.pause();
			}
		}
	}

	public static void playMusic()
	{
		if (musicEnabled && !player.isPlaying())
		{
			player.start();
		}
	}

	public static void pauseMusic() {
		// Pausing is skipped while continuePlayMusic is true, so the music keeps playing.
		if (musicEnabled && !continuePlayMusic) {
			player.pause();
		}
	}
	
	public static void release()
	{
		if(player != null)
		{
			player.release();
			player = null;
		}
	}
}
