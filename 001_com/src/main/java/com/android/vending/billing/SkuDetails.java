package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  private String productId;
  private String price;
  private String json;

  public SkuDetails(String paramString) throws JSONException
  {
    this.json = paramString;
    JSONObject localJSONObject = new JSONObject(this.json);
    this.productId = localJSONObject.optString("productId");
    localJSONObject.optString("type");
    this.price = localJSONObject.optString("price");
    localJSONObject.optString("title");
    localJSONObject.optString("description");
  }

  public final String getProductId()
  {
    return this.productId;
  }

  public final String getPrice()
  {
    return this.price;
  }

  public final String b()
  {
    return getPrice();
  }

  public String toString()
  {
    return this.json;
  }
}
