package unnamed;

// Stand-in for appcompat's ShowableListMenu; the popups declare their own show and dismiss.
public interface PopupMenuHost
{
}
