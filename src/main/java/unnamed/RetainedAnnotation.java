/*
 * Marker annotation with no members. Having no @Retention, it gets the default CLASS retention and
 * cannot be read by reflection at runtime.
 */
package unnamed;

public @interface RetainedAnnotation {
}
