package unnamed;

// Stand-in for appcompat AppCompatTextView's SuperCaller: the int-valued setters it forwards.
public interface TextViewCaller {
	void onDrawerClosed(int value);

	void onStateChanged(int value);

	void onPageScrolled(int unit, float value);
}
