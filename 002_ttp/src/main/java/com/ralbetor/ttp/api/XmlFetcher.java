/*
 * Downloads an XML document from a URL and flattens a list of DOM nodes into a name-to-text map;
 * fetchXml supplies the Document whose node lists parseNodesToMap then reads through getNodeText.
 */
package com.ralbetor.ttp.api;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlFetcher
{
	/**
	 * Returns null on failure, so fetchXml's timeout call then throws into its catch.
	 */
	private static URLConnection openConnection(URL url) {
		URLConnection conn = null;
		try {
			conn = url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}

	public static Document fetchXml(String requestUrl)
	{
		Document doc = null;
		try {
			Log.d("TTP", requestUrl);

			URL url = new URL(requestUrl);
			URLConnection con = openConnection(url);
			con.setConnectTimeout(5000); // timeout in 5 seconds

			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			doc = docBuilder.parse(con.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Returns null, not an empty map, for a null or empty list; a later node with the same name
	 * overwrites an earlier one.
	 */
	public static HashMap parseNodesToMap(NodeList nodes)
	{
		if (nodes == null || nodes.getLength() == 0) {
			return null;
		}

		HashMap map = new HashMap();
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node.getNodeName() == null || node.getFirstChild() == null) {
				continue;
			}
			
			String nodeValue = getNodeText(node);
			
			// A lone child element has a null node value, so such nodes are left out.
			if (nodeValue != null) {
				map.put(node.getNodeName(), nodeValue);
			}
		}

		return map;
	}

	private static String getNodeText(Node node) {
		String ret = null;
		if (node != null) {
			NodeList list = node.getChildNodes();
			if (list != null && list.getLength() != 0) {
				if (list.getLength() == 1) {
					ret = node.getFirstChild().getNodeValue();
				} else {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < list.getLength(); i++) {
						if (list.item(i).getNodeType() == Node.TEXT_NODE) {
							sb.append(list.item(i).getNodeValue());
						}
					}
					ret = sb.toString();
				}
			} else {
				ret = "";
			}
		}
		return ret;
	}
}
