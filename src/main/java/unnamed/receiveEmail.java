package unnamed;

import com.lanrino.ioioscript.Email;

// Fetches emails off the script's thread (kind 0: the only job so far)
public final class receiveEmail implements Runnable {
	public final Email email;
	public final String folder;
	public final int maxMsgs;
	public final String subjectFilter;
	public final int kind;

	public receiveEmail(Email email, String folder, int maxMsgs, String subjectFilter, int kind) {
		this.email = email;
		this.folder = folder;
		this.maxMsgs = maxMsgs;
		this.subjectFilter = subjectFilter;
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (kind) {
			default:
				email.DoReceive(folder, maxMsgs, subjectFilter);
		}
	}
}
