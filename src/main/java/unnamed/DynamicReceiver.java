/*
 * Passes its operation and filter unchanged to IndicatorState.
 */
package unnamed;

public final class DynamicReceiver extends IndicatorState {

    public DynamicReceiver(SpecialEffectsOperation context, FilterSpec filter) {
        super(context, filter);
    }
}
