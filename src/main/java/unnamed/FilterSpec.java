package unnamed;

//Stand-in for the filter a DynamicReceiver is registered with.
public class FilterSpec
{
}
