// Stand-in for androidx.transition's Transition: no view transition is animated here.
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.TransitionValuesMaps;

// The values types of the transition code (captured values, the running-animator map) are not in
// this tree, so the methods that hand them out take their type from the caller.
public class Transition
{
	public TransitionValuesMaps m, n;	//start and end values
	public int[] p;	//match order
	public ArrayList q, r;	//matched start and end values

	public static <T> T F() { return null; }	//running animators

	public void a(Object listener) { }	//addListener
	public void x(ViewGroup root, boolean start) { }	//captureValues
	public void O(ViewGroup root) { }	//pause
	public boolean J(View view) { return false; }	//isValidTarget
	public <T> T H(View view, boolean start) { return null; }	//getTransitionValues
	public <T> T D(View view, boolean start) { return null; }	//getMatchedTransitionValues
	public boolean I(Object oldValues, Object newValues) { return false; }	//isTransitionRequired
	public Transition E() { return this; }	//getRootTransition
	public void B(ViewGroup root, TransitionValuesMaps start, TransitionValuesMaps end, ArrayList startValues, ArrayList endValues) { }	//createAnimators
	public void P() { }	//runAnimators
	public void y(boolean start) { }	//clearValues
	public void C() { }	//end
}
