package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class ItemGroup
{
  public String title;
  public String code;
  public ArrayList items = new ArrayList();
}
