package unnamed;

import java.nio.charset.Charset;

// Stand-in for protobuf Internal's UTF-8 charset constant.
public final class Utf8Holder {
	public static final Charset UTF_8 = Charset.forName("UTF-8");
}
