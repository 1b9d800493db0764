package unnamed;

// Stand-in for the servlet response (javax.servlet.ServletResponse, 3.1 form) as ResponseWrapper forwards it.
public interface Response
{
	boolean isReady();
	void flushBuffer();
	void setContentType(String type);
	void setBufferSize(int size);
	void setCharacterEncoding(String charset);
	String getCharacterEncoding();
}
