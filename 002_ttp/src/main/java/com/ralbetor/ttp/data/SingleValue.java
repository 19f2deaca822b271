package com.ralbetor.ttp.data;

public final class SingleValue
{
  public String value;
}
