package unnamed;

// Stand-in for media3's ProgressiveMediaExtractor: what reads a progressive stream's samples.
public interface ParserSink
{
}
