package unnamed;

import com.lanrino.ioioscript.MediaStoreIF;

// Runs a media store query off the script's thread and hands the result array to the script's
// callback (kind 0: media, 1: artists, 2: albums)
public final class MediaQueryRunnable implements Runnable {
	public final MediaStoreIF media;
	public final String query, cols, volume;
	public final int kind;

	public MediaQueryRunnable(MediaStoreIF media, String query, String cols, String volume, int kind) {
		this.media = media;
		this.query = query;
		this.cols = cols;
		this.volume = volume;
		this.kind = kind;
	}

	@Override
	public final void run() {
		String callback, json;
		switch (kind) {
			case 0:
				callback = media.onMediaResult;
				if (callback != null) {
					json = media.QueryMediaSync(query, cols, volume);
					media.eventListener.OnEvent(media.m_id, callback, json);
				}
				return;
			case 1:
				callback = media.onArtistsResult;
				if (callback != null) {
					json = media.QueryArtistsSync(query, cols, volume);
					media.eventListener.OnEvent(media.m_id, callback, json);
				}
				return;
			default:
				callback = media.onAlbumsResult;
				if (callback != null) {
					json = media.QueryAlbumsSync(query, cols, volume);
					media.eventListener.OnEvent(media.m_id, callback, json);
				}
		}
	}
}
