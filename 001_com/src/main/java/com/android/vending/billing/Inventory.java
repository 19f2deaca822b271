/*
 * Holds product details and purchases in two maps keyed by SKU, filled through package-private
 * adders and read through the public getters.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory
{
  /**
   * Keyed by product id; adding details for an id already present replaces the earlier entry.
   */
  private Map skuDetailsMap = new HashMap();
  /**
   * Keyed by SKU, so only one purchase is kept per SKU and a later addPurchase overwrites it.
   */
  private Map purchaseMap = new HashMap();

  Inventory()
  {
  }

  public final SkuDetails getSkuDetails(String paramString)
  {
    return (SkuDetails)this.skuDetailsMap.get(paramString);
  }

  public final Purchase getPurchase(String paramString)
  {
    return (Purchase)this.purchaseMap.get(paramString);
  }

  public final SkuDetails a(String paramString)
  {
    return getSkuDetails(paramString);
  }

  public final Purchase b(String paramString)
  {
    return getPurchase(paramString);
  }

  /**
   * Collects the SKUs of stored purchases whose item type equals the argument, in map iteration
   * order; returns an empty list when none match.
   */
  final List getAllOwnedSkus(String paramString)
  {
    List localList = new ArrayList();
    Iterator localIterator = this.purchaseMap.values().iterator();
    while (localIterator.hasNext())
    {
      Purchase localPurchase = (Purchase)localIterator.next();
      if (localPurchase.getItemType().equals(paramString))
        localList.add(localPurchase.getSku());
    }
    return localList;
  }

  final void addSkuDetails(SkuDetails paramSkuDetails)
  {
    this.skuDetailsMap.put(paramSkuDetails.getProductId(), paramSkuDetails);
  }

  final void addPurchase(Purchase paramPurchase)
  {
    this.purchaseMap.put(paramPurchase.getSku(), paramPurchase);
  }
}
