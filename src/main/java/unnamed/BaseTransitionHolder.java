/*
 * Final BaseTransition that takes a resource id; loading the class calls LogTags.tagFor with its
 * name.
 */
package unnamed;

public final class BaseTransitionHolder extends BaseTransition {
    static {
        String prefix = LogTags.prefix;
        LogTags.tagFor(BaseTransitionHolder.class.getName());
    }

    public BaseTransitionHolder(int resourceId) {
        super(resourceId);
    }

}
