package unnamed;

import android.accounts.Account;

/**
 * Stands in for Play services' account accessor: gives the signed-in account.
 */
public interface AccountAccessor
{
	Account getAccount();
}
