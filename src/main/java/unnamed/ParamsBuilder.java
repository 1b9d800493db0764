package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's BillingFlowParams builder: the product to buy and the
 * subscription update settings.
 */
public final class ParamsBuilder
{
	public UpdateParams updateParams;
	public ArrayList skuDetails;

	public ParamsBuilder( int kind, boolean flag ) {}

	public ParamsBuilder build() { return this; }
}
