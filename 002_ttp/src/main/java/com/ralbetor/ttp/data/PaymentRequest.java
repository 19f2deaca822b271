/*
 * Bundles device and app details for a payment request and turns them into a JSONObject keyed by
 * the server's field names. Values are set only through the full constructor. The no-argument
 * constructor leaves every String null and appSeq zero.
 */
package com.ralbetor.ttp.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentRequest
{
  private String phone;
  private String deviceId;
  private String provider;
  private String manufacture;
  private String model;
  private String os;
  private String pkg;
  private String emailList;
  private String uniqueId;
  private int appSeq;
  private String countryCode;

  public PaymentRequest()
  {
  }

  public PaymentRequest(String phone, String deviceId, String provider, String manufacture, String model, String os, String pkg, String emailList, String uniqueId, int appSeq, String countryCode)
  {
    this.phone = phone;
    this.deviceId = deviceId;
    this.provider = provider;
    this.manufacture = manufacture;
    this.model = model;
    this.os = os;
    this.pkg = pkg;
    this.emailList = emailList;
    this.uniqueId = uniqueId;
    this.appSeq = appSeq;
    this.countryCode = countryCode;
  }

  /**
   * Builds a fresh object on each call. Some keys differ from the field names: deviceId becomes
   * deviceID, uniqueId becomes uniqueID and countryCode becomes ctryCd. A null field leaves its
   * key out, since JSONObject.put with a null value removes the mapping.
   */
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("phone", this.phone);
      localJSONObject.put("deviceID", this.deviceId);
      localJSONObject.put("provider", this.provider);
      localJSONObject.put("manufacture", this.manufacture);
      localJSONObject.put("model", this.model);
      localJSONObject.put("os", this.os);
      localJSONObject.put("pkg", this.pkg);
      localJSONObject.put("emailList", this.emailList);
      localJSONObject.put("uniqueID", this.uniqueId);
      localJSONObject.put("appSeq", this.appSeq);
      localJSONObject.put("ctryCd", this.countryCode);
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      // On JSONException the trace is printed and null is returned instead of a partial object, so
      // callers must handle null.
      localJSONException.printStackTrace();
    }
    return null;
  }
}
