/*
 * A wrapping handler that lets a PathRewriter change the request target before delegating. handle
 * does nothing unless the handler is started. It keeps the original target when the rewriter
 * returns null, and passes the request on only while baseRequest.l is false.
 */
package unnamed;

public final class PathRewriteHandler extends WrappingHandler {
    public final PathRewriter rewriter = new PathRewriter();

    @Override
    public final void handle(String target, org.eclipse.jetty.server.a baseRequest, JettyRequestHolder request, JettyResponseHolder response) {
        if (isStarted()) {
            String s = rewriter.rewrite(request, response, target);
            if (s != null) {
                target = s;
            }
            if (!baseRequest.l) {
                super.handle(target, baseRequest, request, response);
            }
        }
    }
}
