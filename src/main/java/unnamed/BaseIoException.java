package unnamed;

// Stand-in for commons-fileupload's FileUploadException: a multipart request that can't be read.
public class BaseIoException extends Exception
{
	public BaseIoException(String msg, Throwable cause) { super(msg, cause); }
}
