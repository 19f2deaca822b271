package com.ralbetor.ttp.data;

public final class NameValue
{
  public String name;
  public String value;
}
