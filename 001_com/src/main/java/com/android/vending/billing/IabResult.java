package com.android.vending.billing;

public class IabResult
{
  private int responseCode;
  private String message;

  public IabResult(int paramInt, String paramString)
  {
    this.responseCode = paramInt;
    if ((paramString == null) || (paramString.trim().length() == 0))
      this.message = IabHelper.getResponseDesc(paramInt);
    else
      this.message = (paramString + " (response: " + IabHelper.getResponseDesc(paramInt) + ")");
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
