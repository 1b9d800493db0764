package unnamed;

//Stand-in for the drawer scrim's start alpha (material drawer: 0x99 of 0xff).
public abstract class DrawerScrim
{
	public static int scrimAlpha = 0x99;
}
