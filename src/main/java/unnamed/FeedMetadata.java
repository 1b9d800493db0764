package unnamed;

//Stand-in for the datatransport metrics window/metadata a FeedEntry carries.
public final class FeedMetadata
{
}
