package unnamed;

import android.os.IInterface;

//Stand-in for the Play billing service's AIDL interface (IInAppBillingService); its proxy is BillingServiceProxy.
public interface BillingService extends IInterface
{
}
