package unnamed;

//Stand-in for the billing library's log event (a proto record).
public class BillingEvent
{
}
