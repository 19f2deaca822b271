/*
 * Sends GET or form-encoded POST requests and parses the response body into an XML DOM document,
 * plus helpers that turn a list of nodes into a name-to-text map. Both request methods log the URL
 * under the "TTP" tag and report any failure by printing the stack trace and returning null, so
 * callers must check for a null document.
 */
package com.ralbetor.ttp.api;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlHttp
{
  // Returns null if the connection cannot be opened; HTTPS uses the platform's default certificate and host name checks
  private static URLConnection openConnection(URL url)
  {
    URLConnection localURLConnection = null;
    try
    {
      localURLConnection = url.openConnection();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localURLConnection;
  }

  public static Document fetchXml(String urlString)
  {
    Document localDocument;
    try
    {
      Log.d("TTP", urlString);
      URL localURL = new URL(urlString);
      // openConnection can return null; the NullPointerException on the next line then lands in
      // the catch block and the method returns null.
      URLConnection localURLConnection = openConnection(localURL);
      localURLConnection.setConnectTimeout(10000);
      localDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(localURLConnection.getInputStream());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localDocument = null;
    }
    return localDocument;
  }

  public static Document getDocument(String urlString)
  {
    return fetchXml(urlString);
  }

  public static Document postXml(String urlString, String body)
  {
    Document localDocument = null;
    OutputStreamWriter localOutputStreamWriter = null;
    try
    {
      Log.d("TTP", urlString);
      URL localURL = new URL(urlString);
      URLConnection localURLConnection = openConnection(localURL);
      localURLConnection.setDoInput(true);
      localURLConnection.setDoOutput(true);
      localURLConnection.setUseCaches(false);
      // This static setter turns off redirect following for every HttpURLConnection created
      // afterwards, not just this one; the cast below throws for a non-HTTP URL, which the catch
      // turns into null.
      HttpURLConnection.setFollowRedirects(false);
      ((HttpURLConnection)localURLConnection).setRequestMethod("POST");
      localURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      localURLConnection.setRequestProperty("User-Agent", "Android");
      // The body is written and flushed before the response stream is requested, so the server has
      // the whole form when the reply is read.
      localURLConnection.connect();
      localOutputStreamWriter = new OutputStreamWriter(localURLConnection.getOutputStream());
      localOutputStreamWriter.write(body);
      localOutputStreamWriter.flush();
      localDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(localURLConnection.getInputStream());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      localDocument = null;
    }
    finally
    {
      // The writer is closed whether or not parsing succeeded; a failure while closing is only
      // printed.
      if (localOutputStreamWriter != null)
        try
        {
          localOutputStreamWriter.close();
        }
        catch (Exception closeException)
        {
          closeException.printStackTrace();
        }
    }
    return localDocument;
  }

  public static HashMap nodeListToMap(NodeList paramNodeList)
  {
    // A null or empty list gives null rather than an empty map.
    if ((paramNodeList != null) && (paramNodeList.getLength() != 0))
    {
      HashMap localHashMap = new HashMap();
      for (int i = 0; i < paramNodeList.getLength(); i++)
      {
        Node localNode = paramNodeList.item(i);
        // Nodes without children are skipped; a repeated node name keeps the last text, e.g. two
        // id elements holding 1 and 2 leave id mapped to 2.
        if ((localNode.getNodeName() != null) && (localNode.getFirstChild() != null))
        {
          String localText = getNodeText(localNode);
          if (localText != null)
            localHashMap.put(localNode.getNodeName(), localText);
        }
      }
      return localHashMap;
    }
    return null;
  }

  private static String getNodeText(Node paramNode)
  {
    if (paramNode == null)
      return null;
    NodeList localNodeList = paramNode.getChildNodes();
    if ((localNodeList == null) || (localNodeList.getLength() == 0))
      return "";
    // With one child its node value is returned directly; for an element child that value is null,
    // so nodeListToMap skips the entry.
    if (localNodeList.getLength() == 1)
      return paramNode.getFirstChild().getNodeValue();
    StringBuilder localStringBuilder = new StringBuilder();
    // With several children only text nodes are joined, so nested elements contribute nothing.
    for (int i = 0; i < localNodeList.getLength(); i++)
    {
      if (localNodeList.item(i).getNodeType() == Node.TEXT_NODE)
        localStringBuilder.append(localNodeList.item(i).getNodeValue());
    }
    return localStringBuilder.toString();
  }
}
