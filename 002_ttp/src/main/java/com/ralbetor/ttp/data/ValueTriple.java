package com.ralbetor.ttp.data;

public final class ValueTriple
{
  public String first;
  public String second;
  public String third;
}
