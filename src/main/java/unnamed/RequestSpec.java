package unnamed;

/**
 * Stands in for the turbomanage httpclient request (HttpRequest): what HttpClientAsync sends.
 */
public class RequestSpec
{
	public int httpMethod;          //1 GET, 2 POST, 3 PUT, 4 DELETE, 5 HEAD.
	public String path;
	public QueryStringMap params;   //Sent as the query string (GET, DELETE, HEAD).
	public String contentType;
	public byte[] content;          //The body (POST, PUT).

	public RequestSpec(String path, QueryStringMap params)
	{
		this.path = path;
		this.params = params;
	}
}
