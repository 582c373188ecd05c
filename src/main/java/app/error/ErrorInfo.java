package app.error;

/**
 * An error's number and message, carried by AppException.
 */
public class ErrorInfo
{
	private int nr;
	private String message;

	public ErrorInfo(int nr, String message)
	{
		this.nr = nr;
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
