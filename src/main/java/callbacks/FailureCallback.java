/*
 * Callback contract that receives the exception when an operation fails.
 */
package callbacks;

public interface FailureCallback
{
   void onFailure(final Exception exception);
}
