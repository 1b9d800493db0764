/*
 * Callback interface that receives each Response through handleResponse.
 */
package unnamed;

public interface ResponseHandler {
    void handleResponse(Response response);
}
