package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Stand-in for emoji2's MetadataListReader: finds the emoji metadata ("Emji" map of the OpenType
// "meta" table) in a font file and returns it as its own buffer.
public final class MetadataListReader {
	public static ByteBuffer read(ByteBuffer font) throws java.io.IOException {
		ByteBuffer b = font.duplicate().order(ByteOrder.BIG_ENDIAN);
		int numTables = b.getShort(4) & 0xffff;
		for (int i = 0; i < numTables; i++) {
			int rec = 12 + i * 16;
			if (b.getInt(rec) != 0x6d657461) continue;	// "meta"
			int meta = b.getInt(rec + 8);
			int maps = b.getInt(meta + 12);
			for (int j = 0; j < maps; j++) {
				int map = meta + 16 + j * 12;
				if (b.getInt(map) != 0x456d6a69) continue;	// "Emji"
				b.position(meta + b.getInt(map + 4));
				ByteBuffer data = b.slice();
				data.limit(b.getInt(map + 8));
				return data;
			}
		}
		throw new java.io.IOException("Cannot read metadata.");
	}
}
