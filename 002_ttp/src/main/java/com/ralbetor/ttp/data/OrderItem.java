package com.ralbetor.ttp.data;

public final class OrderItem
{
  public String order;
  public String label;
}
