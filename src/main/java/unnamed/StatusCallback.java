package unnamed;

//Stand-in for the Play services status exception mapper a call holds.
public class StatusCallback
{
}
