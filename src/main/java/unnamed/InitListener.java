package unnamed;

// Stand-in for emoji2's MetadataRepoLoaderCallback: told when the emoji font cannot be loaded.
public interface InitListener {
	void onInitFailure(Throwable error);
}
