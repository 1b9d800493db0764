package unnamed;

import android.graphics.Matrix;

import java.util.ArrayList;

// Stand-in for VectorDrawableCompat's VGroup: children drawn under the group's own transform.
public class VGroup extends VObject
{
	public final Matrix matrix = new Matrix();
	public final Matrix localMatrix = new Matrix();
	public final ArrayList<VObject> children = new ArrayList<>();
	public String groupName;

	public VGroup()
	{
	}

	//Deep copy; named groups and paths of the copy are entered in targets
	public VGroup(VGroup copy, IndexedSource targets)
	{
		localMatrix.set(copy.localMatrix);
		groupName = copy.groupName;
		if (groupName != null) targets.put(groupName, this);
		for (VObject child : copy.children) {
			if (child instanceof VGroup) children.add(new VGroup((VGroup) child, targets));
			else {
				VPath p = child instanceof FullPath ? new FullPath((FullPath) child) : new ClipPath((ClipPath) child);
				children.add(p);
				if (p.pathName != null) targets.put(p.pathName, p);
			}
		}
	}
}
