package unnamed;

// Stand-in for a billing call's listener; RemoteBundleCall takes one and returns its result instead.
public interface BillingCallback
{
}
