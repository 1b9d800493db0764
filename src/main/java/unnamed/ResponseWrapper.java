/*
 * Forwards response calls to delegate, casting it to HttpResponse for headers, status, redirects,
 * errors and content length, so those calls need a delegate that also implements HttpResponse.
 */
package unnamed;

/** このクラスの用途: レスポンスへの呼び出しをラップ先に委譲する。 */
public abstract class ResponseWrapper implements HttpResponse, Response
{
	/**
	 * Must be assigned before use; while it is null, every forwarded call throws
	 * NullPointerException.
	 */
	public Response delegate;

	@Override
	public final boolean isReady()
	{
		return delegate.isReady();
	}

	@Override
	public final void setContentLengthLong(long len)
	{
		((HttpResponse) delegate).setContentLengthLong(len);
	}

	@Override
	public final void flushBuffer()
	{
		delegate.flushBuffer();
	}

	@Override
	public final void setContentType(String type)
	{
		delegate.setContentType(type);
	}

	/**
	 * This is the only override here that is not final, so subclasses can change how the buffer
	 * size is handled.
	 */
	@Override
	public void setBufferSize(int size)
	{
		delegate.setBufferSize(size);
	}

	/** 指定された文字コードは使わず、常に utf-8 を設定する。 */
	@Override
	public final void setCharacterEncoding(String charset)
	{
		// The charset argument is never read, so null or an unknown name still results in utf-8.
		delegate.setCharacterEncoding("utf-8");
	}

	@Override
	public final String getCharacterEncoding()
	{
		return delegate.getCharacterEncoding();
	}

	@Override
	public final void setHeader(String name, String value)
	{
		((HttpResponse) delegate).setHeader(name, value);
	}

	@Override
	public final void addHeader(String name, String value)
	{
		((HttpResponse) delegate).addHeader(name, value);
	}

	@Override
	public final void sendRedirect(String location)
	{
		((HttpResponse) delegate).sendRedirect(location);
	}

	@Override
	public final void setStatus(int status)
	{
		((HttpResponse) delegate).setStatus(status);
	}

	@Override
	public final void setContentLength(int len)
	{
		((HttpResponse) delegate).setContentLength(len);
	}

	@Override
	public final boolean isCommitted()
	{
		return ((HttpResponse) delegate).isCommitted();
	}

	@Override
	public final String getHeader(String name)
	{
		return ((HttpResponse) delegate).getHeader(name);
	}

	@Override
	public final void sendError(int sc, String msg)
	{
		((HttpResponse) delegate).sendError(sc, msg);
	}
}
