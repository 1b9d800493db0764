package unnamed;

//Stand-in for the datatransport metrics source a FeedEntry carries.
public final class FeedSource
{
}
