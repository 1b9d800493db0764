package unnamed;

// Stand-in for a library's coded error (the base of ErrorCode): a code, a sub-code and a message.
public class BaseError extends RuntimeException {
	public final int code;
	public final int subCode;

	public BaseError(int code, int subCode, String message) {
		super(message);
		this.code = code;
		this.subCode = subCode;
	}
}
