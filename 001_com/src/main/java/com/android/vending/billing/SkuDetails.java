/*
 * Parses one product's JSON into its id and price and keeps the raw text, which toString returns
 * unchanged.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  private String productId;
  private String price;
  private String json;

  public SkuDetails(String jsonSkuDetails) throws JSONException
  {
    this.json = jsonSkuDetails;
    JSONObject parsed = new JSONObject(this.json);
    // optString yields an empty string for a missing key; type, title and description are read but
    // not stored.
    this.productId = parsed.optString("productId");
    parsed.optString("type");
    this.price = parsed.optString("price");
    parsed.optString("title");
    parsed.optString("description");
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
