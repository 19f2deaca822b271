/*
 * Wraps a billing response code with a readable message; a code of 0 counts as success and any
 * other value as failure.
 */
package com.android.vending.billing;

public class IabResult
{
  private int responseCode;
  private String message;

  public IabResult(int response, String msg)
  {
    this.responseCode = response;
    // A null or blank message is replaced by the code's description from IabHelper; otherwise that
    // description is appended in parentheses after the given text.
    if ((msg == null) || (msg.trim().length() == 0))
      this.message = IabHelper.getResponseDesc(response);
    else
      this.message = (msg + " (response: " + IabHelper.getResponseDesc(response) + ")");
  }

  public final String getMessage()
  {
    return this.message;
  }

  public final boolean isSuccess()
  {
    return this.responseCode == 0;
  }

  public final boolean isFailure()
  {
    return !isSuccess();
  }

  public final boolean b()
  {
    return isSuccess();
  }

  public final boolean c()
  {
    return isFailure();
  }

  public String toString()
  {
    return "IabResult: " + this.message;
  }
}
