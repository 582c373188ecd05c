/*
 * Checked exception that carries an ErrorInfo; the int-and-message constructors build one, and
 * every constructor ends in the last one, which takes the exception message from that ErrorInfo.
 */
package app.error;

public class AppException extends Exception
{
	ErrorInfo error;

	public AppException(int nr, String message)
	{
		this(new ErrorInfo(nr, message));
	}

	public AppException(int nr, String message, Exception throwable)
	{
		this(new ErrorInfo(nr, message), throwable);
	}
	
	public AppException(ErrorInfo error)
	{
		this(error, null);
	}
	
	public AppException(ErrorInfo error, Exception throwable)
	{
		super(error.getMessage(), throwable);
		this.error = error;
	}
	
	public ErrorInfo getError()
	{
		return error;
	}
}
