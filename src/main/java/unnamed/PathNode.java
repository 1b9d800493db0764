package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

// Stand-in for androidx.core's PathParser.PathDataNode: one SVG path command and its numbers.
public class PathNode
{
	public char type;
	public float[] params;

	public PathNode(char type, float[] params)
	{
		this.type = type;
		this.params = params;
	}

	public static PathNode[] deepCopy(PathNode[] nodes)
	{
		if (nodes == null) return null;
		PathNode[] copy = new PathNode[nodes.length];
		for (int i = 0; i < nodes.length; i++) copy[i] = new PathNode(nodes[i].type, nodes[i].params.clone());
		return copy;
	}

	//Replays the commands onto path. cur holds x, y, the last control point and the subpath start.
	public static void nodesToPath(PathNode[] nodes, Path path)
	{
		float[] c = new float[6];
		char prev = 'm';
		for (PathNode n : nodes) {
			addCommand(path, c, prev, n.type, n.params);
			prev = n.type;
		}
	}

	static void addCommand(Path path, float[] c, char prev, char cmd, float[] v)
	{
		float x = c[0], y = c[1], cx = c[2], cy = c[3], sx = c[4], sy = c[5];
		int step;
		switch (cmd) {
			case 'z': case 'Z':
				path.close();
				x = cx = sx; y = cy = sy;
				path.moveTo(x, y);
				c[0] = c[2] = x; c[1] = c[3] = y;
				return;
			case 'h': case 'H': case 'v': case 'V': step = 1; break;
			case 'c': case 'C': step = 6; break;
			case 's': case 'S': case 'q': case 'Q': step = 4; break;
			case 'a': case 'A': step = 7; break;
			default: step = 2;
		}
		boolean rel = Character.isLowerCase(cmd);
		for (int k = 0; k + step <= v.length; k += step) {
			float ox = rel ? x : 0, oy = rel ? y : 0;
			switch (Character.toLowerCase(cmd)) {
				case 'm':
					x = ox + v[k]; y = oy + v[k + 1];
					// Pairs after the first one of a move are lines
					if (k > 0) path.lineTo(x, y);
					else { path.moveTo(x, y); sx = x; sy = y; }
					cx = x; cy = y;
					break;
				case 'l': x = ox + v[k]; y = oy + v[k + 1]; path.lineTo(x, y); cx = x; cy = y; break;
				case 'h': x = ox + v[k]; path.lineTo(x, y); cx = x; cy = y; break;
				case 'v': y = oy + v[k]; path.lineTo(x, y); cx = x; cy = y; break;
				case 'c':
					path.cubicTo(ox + v[k], oy + v[k + 1], cx = ox + v[k + 2], cy = oy + v[k + 3], x = ox + v[k + 4], y = oy + v[k + 5]);
					break;
				case 's': {
					boolean smooth = "cCsS".indexOf(prev) >= 0 || k > 0;
					float rx = smooth ? 2 * x - cx : x, ry = smooth ? 2 * y - cy : y;
					path.cubicTo(rx, ry, cx = ox + v[k], cy = oy + v[k + 1], x = ox + v[k + 2], y = oy + v[k + 3]);
					break;
				}
				case 'q':
					path.quadTo(cx = ox + v[k], cy = oy + v[k + 1], x = ox + v[k + 2], y = oy + v[k + 3]);
					break;
				case 't': {
					boolean smooth = "qQtT".indexOf(prev) >= 0 || k > 0;
					cx = smooth ? 2 * x - cx : x; cy = smooth ? 2 * y - cy : y;
					path.quadTo(cx, cy, x = ox + v[k], y = oy + v[k + 1]);
					break;
				}
				case 'a': {
					float ex = ox + v[k + 5], ey = oy + v[k + 6];
					arcTo(path, x, y, ex, ey, v[k], v[k + 1], v[k + 2], v[k + 3] != 0, v[k + 4] != 0);
					x = cx = ex; y = cy = ey;
					break;
				}
			}
			prev = cmd;
		}
		c[0] = x; c[1] = y; c[2] = cx; c[3] = cy; c[4] = sx; c[5] = sy;
	}

	//SVG endpoint arc to centre form (SVG 1.1 F.6.5), drawn with Path.arcTo in the unrotated frame
	static void arcTo(Path path, float x0, float y0, float x1, float y1, float rx, float ry, float rot, boolean large, boolean sweep)
	{
		rx = Math.abs(rx); ry = Math.abs(ry);
		if (rx == 0 || ry == 0) { path.lineTo(x1, y1); return; }
		double phi = Math.toRadians(rot), cos = Math.cos(phi), sin = Math.sin(phi);
		double dx = (x0 - x1) / 2.0, dy = (y0 - y1) / 2.0;
		double px = cos * dx + sin * dy, py = -sin * dx + cos * dy;
		double l = px * px / (rx * rx) + py * py / (ry * ry);
		if (l > 1) { rx *= Math.sqrt(l); ry *= Math.sqrt(l); }
		double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
		double f = Math.sqrt(Math.max(0, num / (rx * rx * py * py + ry * ry * px * px))) * (large == sweep ? -1 : 1);
		double qx = f * rx * py / ry, qy = -f * ry * px / rx;
		double mx = cos * qx - sin * qy + (x0 + x1) / 2.0, my = sin * qx + cos * qy + (y0 + y1) / 2.0;
		double a0 = Math.atan2((py - qy) / ry, (px - qx) / rx);
		double da = Math.atan2((-py - qy) / ry, (-px - qx) / rx) - a0;
		if (sweep && da < 0) da += 2 * Math.PI;
		else if (!sweep && da > 0) da -= 2 * Math.PI;
		RectF oval = new RectF((float) (mx - rx), (float) (my - ry), (float) (mx + rx), (float) (my + ry));
		if (rot == 0) { path.arcTo(oval, (float) Math.toDegrees(a0), (float) Math.toDegrees(da), false); return; }
		android.graphics.Matrix m = new android.graphics.Matrix();
		m.setRotate(rot, (float) mx, (float) my);
		android.graphics.Matrix inv = new android.graphics.Matrix();
		m.invert(inv);
		Path arc = new Path();
		float[] start = { x0, y0 };
		inv.mapPoints(start);
		arc.moveTo(start[0], start[1]);
		arc.arcTo(oval, (float) Math.toDegrees(a0), (float) Math.toDegrees(da));
		arc.transform(m);
		path.addPath(arc);
	}
}
