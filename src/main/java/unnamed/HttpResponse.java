package unnamed;

// Stand-in for the HTTP servlet response (javax.servlet.http.HttpServletResponse, 3.1 form) as ResponseWrapper forwards it.
public interface HttpResponse extends Response
{
	void setContentLengthLong(long len);
	void setHeader(String name, String value);
	void addHeader(String name, String value);
	void sendRedirect(String location);
	void setStatus(int status);
	void setContentLength(int len);
	boolean isCommitted();
	String getHeader(String name);
	void sendError(int sc, String msg);
}
