package unnamed;

public abstract class AbstractPartReader implements ContentSource, FrameSink {
}
