// Stand-in for the runtime's streaming MediaPlayer: android.media.MediaPlayer prepared asynchronously, with events.
package anywheresoftware.b4a.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import anywheresoftware.b4a.BA;

public class MediaPlayerStreamWrapper {
	private MediaPlayer player;

	public void Initialize(final BA ba, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				ba.raiseEvent2(MediaPlayerStreamWrapper.this, true, ev + "_streamready", false);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ba.raiseEvent2(MediaPlayerStreamWrapper.this, true, ev + "_streamerror", false, "MediaPlayer error " + what + " (" + extra + ")", what);
				return true;
			}
		});
	}

	public void Load(BA ba, String url) throws java.io.IOException {
		player.reset();
		player.setDataSource(ba.context, Uri.parse(url));
		player.prepareAsync();
	}

	public void Play() {
		player.start();
	}

	public void Stop() {
		if (player.isPlaying())
			player.stop();
	}
}
