package unnamed;

// Stand-in for emoji2's MetadataRepoLoaderCallback as the font loader reports to it.
public interface LoaderCallback {
	void onLoaded(EmojiMetadataRepo repo);

	void onFailed(Throwable error);
}
