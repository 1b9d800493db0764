package unnamed;

// Stand-in for the view model store a FragmentActivity hands its fragment host.
public class HandleStore extends Handle {
}
