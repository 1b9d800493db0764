package unnamed;

// Stand-in for the view side of a session (SessionController.getView); nothing here calls into it.
public interface ViewController
{
}
