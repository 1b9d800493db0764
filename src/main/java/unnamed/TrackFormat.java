package unnamed;

//Stand-in for the media3 Format a chunk extractor factory hands back unchanged.
public class TrackFormat
{
}
