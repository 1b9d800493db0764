/*
 * Contract for an object that can be stopped, disposed and asked for its ViewController.
 */
package unnamed;

public interface SessionController {

    void stop();

    ViewController getView();

    void dispose();
}
