package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for appcompat Toolbar's menu callback: item picks go to the menu providers of its host.
public final class ActionMenuController implements ActionMenuHelper {
	public final Host host;

	public ActionMenuController(Host host) {
		this.host = host;
	}

	/** The view whose menu host helper keeps the providers. */
	public static class Host {
		public final MenuHelper menuHelper = new MenuHelper();
	}

	/** androidx.core MenuHostHelper: the registered providers, each a fragment manager's. */
	public static final class MenuHelper {
		public final CopyOnWriteArrayList<FragmentHolder> providers = new CopyOnWriteArrayList<>();
	}
}
