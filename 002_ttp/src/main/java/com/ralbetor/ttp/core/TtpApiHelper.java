/*
 * Static helpers for the payment client plus a small AES encryptor. The parse methods turn XML
 * documents into data objects: each reads the root's children into a map with
 * XmlFetcher.parseNodesToMap for flat fields, then walks the same children again to find named
 * list elements and builds one object per grandchild. fetchRecvList encrypts its query with
 * CryptoUtil, fetches the XML and hands it to parseRecvList. An instance derives an AES key and IV
 * from one string and turns messages into URL-encoded Base64. releaseViewTree strips drawables and
 * children from a view hierarchy.
 */
package com.ralbetor.ttp.core;

import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.net.URLEncoder;
import java.security.Key;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ralbetor.ttp.api.XmlFetcher;
import com.ralbetor.ttp.data.ApiResponse;
import com.ralbetor.ttp.data.AddressTag;
import com.ralbetor.ttp.data.ApiResult;
import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CategoryOption;
import com.ralbetor.ttp.data.CodeName;
import com.ralbetor.ttp.data.GlobalItemInfo;
import com.ralbetor.ttp.data.InfoEntry;
import com.ralbetor.ttp.data.PriceTier;
import com.ralbetor.ttp.data.ReceiveData;

public final class TtpApiHelper
{
    public static boolean isValidEmail(CharSequence target)
    {
        if (target == null)
            return false;
        
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Duplicates are dropped by equals and hashCode through a HashSet, so the result follows the
     * set's iteration order, not the input's; [3, 1, 3] yields two items in no fixed order.
     */
    public static ArrayList distinctList(ArrayList list)
    {
        HashSet set = new HashSet(list);
        return new ArrayList(set);
    }
    
    public static Comparator createComparator()
    {
        return new NumericCodeComparator();
    }
    
    /**
     * Java null and the literal texts "null" and "NULL" all become ""; other spellings such as
     * "Null" pass through unchanged.
     */
    public static String nullToEmpty(String value)
    {
        if (value == null || "null".equals(value) || "NULL".equals(value))
        {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Returns null for a null document or when parseNodesToMap yields null; otherwise ApiResponse
     * fills itself from the root-level map.
     */
    public static ApiResponse parseSimpleResult(Document doc)
    {
        ApiResponse api = null;
        if (doc == null)
            return null;
        Element root = doc.getDocumentElement();
        NodeList rlist = root.getChildNodes();
        HashMap rmap = XmlFetcher.parseNodesToMap(rlist);
        if (rmap != null)
        {
            api = new ApiResponse();
            api.parseFrom(rmap);
        }
        return api;
    }
    
    /**
     * Flat fields come from the root map; a list element missing from the reply leaves that
     * ApiResult field at its default, and a null document or map gives null.
     */
    public static ApiResult parseItemInfo(Document doc)
    {
        ApiResult info = null;
        if (doc == null)
            return null;
        Element root = doc.getDocumentElement();
        NodeList rlist = root.getChildNodes();
        HashMap rmap = XmlFetcher.parseNodesToMap(rlist);
        if (rmap != null)
        {
            info = new ApiResult();
            info.rCode = (String) rmap.get("RCode");
            rmap.get("RMsgKO");
            rmap.get("RMsgEN");
            info.itemSeq = (String) rmap.get("ITEM_SEQ");
            info.itemName = (String) rmap.get("ITEM_NM");
            info.cpSeq    = (String) rmap.get("CP_SEQ");
            info.cpName   = (String) rmap.get("CP_NM");
            info.appSeq   = (String) rmap.get("APP_SEQ");
            info.appInCrcyName = (String) rmap.get("APP_IN_CRCY_NM");
            rmap.get("PAY_KD");
            info.cpInfo   = (String) rmap.get("CP_INFO");
            info.cpInfoGlobal = (String) rmap.get("CP_INFO_GLOBAL");
            
            // Second pass over the same root children: the four list elements are matched by name
            // ignoring case, and a repeated element replaces the list built from the earlier one.
            for (int idx = 0 ; idx < rlist.getLength() ; idx++)
            {
                // List of payment methods
                Node node = rlist.item(idx);
                if (node.getNodeName().equalsIgnoreCase("PayMthds"))
                {
                    NodeList list = node.getChildNodes();
                    ArrayList plist = new ArrayList();
                    for (int i2 = 0 ; i2 < list.getLength() ; i2++)
                    {
                        Node item = list.item(i2);
                        // DOM text nodes, such as whitespace between elements, have no children,
                        // so parsePayMethod returns null for them and they are skipped.
                        CategoryItem group = TtpApiHelper.parsePayMethod(item);
                        if (group != null)
                            plist.add(group);
                    }
                    info.payMethods = plist;
                }
                // List of item prices by currency
                if (node.getNodeName().equalsIgnoreCase("ITEM_CRCY_PRC_LIST"))
                {
                    NodeList list = node.getChildNodes();
                    info.itemCrcyPrices = TtpApiHelper.parseCurrencyPrices(list);
                }
                // List of pay methods by currency
                if (node.getNodeName().equalsIgnoreCase("APP_PAY_MTHD_LIST"))
                {
                    NodeList list = node.getChildNodes();
                    info.appPayMethods = TtpApiHelper.parseAppPayMethods(list);
                }
                // List of app rewards
                if (node.getNodeName().equalsIgnoreCase("APP_REWARD_LIST"))
                {
                    NodeList list = node.getChildNodes();
                    info.appRewards = TtpApiHelper.parseAppRewards(list);
                }
            }
        }
        return info;
    }

    /**
     * Returns null only for a node without children; otherwise a CategoryItem is returned even
     * when the map is null, with its fields left unset. Each PAY_CRCY_LIST child that has children
     * becomes a CategoryOption holding its CRCY value.
     */
    private static CategoryItem parsePayMethod(Node node)
    {
        CategoryItem group = null;
        NodeList nlist = node.getChildNodes();
        if (nlist != null && nlist.getLength() > 0)
        {
            group = new CategoryItem();
            HashMap gmap = XmlFetcher.parseNodesToMap(nlist);
            if (gmap != null)
            {
                group.payMthd = (String) gmap.get("PAY_MTHD");
                group.payMthdGrp = (String) gmap.get("PAY_MTHD_GRP");
                gmap.get("PAY_MTHD_NM");
                for (int idx = 0 ; idx < nlist.getLength() ; idx++)
                {
                    Node node2 = nlist.item(idx);
                    if (node2.getNodeName().equalsIgnoreCase("PAY_CRCY_LIST"))
                    {
                        NodeList cList = node2.getChildNodes();
                        ArrayList slist = new ArrayList();
                        for (int cidx = 0 ; cidx < cList.getLength() ; cidx++)
                        {
                            Node node3 = cList.item(cidx);
                            NodeList tlist = node3.getChildNodes();
                            CategoryOption sv = null;
                            if (tlist != null && tlist.getLength() > 0)
                            {
                                sv = new CategoryOption();
                                HashMap tmap = XmlFetcher.parseNodesToMap(tlist);
                                if (tmap != null)
                                {
                                    sv.crcy = (String) tmap.get("CRCY");
                                }
                            }
                            if (sv != null)
                                slist.add(sv);
                        }
                        group.payCrcyList = slist;
                    }
                }
            }
        }
        return group;
    }
    
    /**
     * Builds one CodeName per child element with children, holding PAY_CRCY and PRC as strings; an
     * element with no such children gives an empty list, never null.
     */
    private static ArrayList parseCurrencyPrices(NodeList nlist)
    {
        ArrayList plist = new ArrayList();
        for (int idx = 0 ; idx < nlist.getLength() ; idx++)
        {
            Node node = nlist.item(idx);
            NodeList clist = node.getChildNodes();
            CodeName nv = null;
            if (clist != null && clist.getLength() > 0)
            {
                nv = new CodeName();
                HashMap map = XmlFetcher.parseNodesToMap(clist);
                if (map != null)
                {
                    nv.payCurrency = (String) map.get("PAY_CRCY");
                    nv.price = (String) map.get("PRC");
                }
            }
            if (nv != null)
                plist.add(nv);
        }
        return plist;
    }

    /**
     * Same pattern, one GlobalItemInfo per child with PAY_MTHD, PAY_CRCY and PRC kept as strings.
     */
    private static ArrayList parseAppPayMethods(NodeList nlist)
    {
        ArrayList list = new ArrayList();
        for (int idx = 0 ; idx < nlist.getLength() ; idx++)
        {
            Node node = nlist.item(idx);
            NodeList clist = node.getChildNodes();
            GlobalItemInfo triple = null;
            if (clist != null && clist.getLength() > 0)
            {
                triple = new GlobalItemInfo();
                HashMap tmap = XmlFetcher.parseNodesToMap(clist);
                if (tmap != null)
                {
                    triple.payMethod = (String) tmap.get("PAY_MTHD");
                    triple.payCurrency = (String) tmap.get("PAY_CRCY");
                    triple.price = (String) tmap.get("PRC");
                }
            }
            if (triple != null)
                list.add(triple);
        }
        return list;
    }
    
    /**
     * Same pattern, one PriceTier per child carrying APP_IN_CRCY_COUNT and APP_IN_CRCY_RT as
     * strings.
     */
    private static ArrayList parseAppRewards(NodeList nlist)
    {
        ArrayList list = new ArrayList();
        for (int idx = 0 ; idx < nlist.getLength() ; idx++)
        {
            Node node = nlist.item(idx);
            NodeList clist = node.getChildNodes();
            PriceTier ti = null;
            if (clist != null && clist.getLength() > 0)
            {
                ti = new PriceTier();
                HashMap tmap = XmlFetcher.parseNodesToMap(clist);
                if (tmap != null)
                {
                    ti.appInCrcyCount = (String) tmap.get("APP_IN_CRCY_COUNT");
                    ti.appInCrcyRate = (String) tmap.get("APP_IN_CRCY_RT");
                }
            }
            if (ti != null)
                list.add(ti);
        }
        return list;
    }

    /**
     * The plain query "AppCP=<appcp>" is encrypted with commkey and sent as P, with id sent as A;
     * a null document from XmlFetcher gives null without parsing.
     */
    public static ReceiveData fetchRecvList(String commkey, String id, String appcp)
    {
        String api = "https://api.billing.example:7443/User/GetRecvList.aspx";
        String request = (new StringBuilder()).append("AppCP=").append(appcp).toString();
        request = CryptoUtil.encrypt(commkey, request);
        request = (new StringBuilder()).append(api).append("?A=").append(id).append("&P=").append(request).toString();
        Document doc = XmlFetcher.fetchXml(request);
        return doc != null ? parseRecvList(doc) : null;
    }

    /**
     * Any exception while parsing discards the whole result and returns null rather than a partly
     * filled object.
     */
    private static ReceiveData parseRecvList(Document doc)
    {
        ReceiveData rl = null;
        if (doc == null)
            return null;
        
        try {
            Element root = doc.getDocumentElement();
            NodeList rlist = root.getChildNodes();
            HashMap rmap = XmlFetcher.parseNodesToMap(rlist);
            // The ReceiveData is created even when the root map is null, so the lists can still be
            // filled while RCode and RMsg stay unset.
            rl = new ReceiveData();
            if (rmap != null)
            {
                rl.rCode = (String) rmap.get("RCode");
                rl.rMsg = (String) rmap.get("RMsg");
            }
            for (int idx = 0 ; idx < rlist.getLength() ; idx++)
            {
                Node node = rlist.item(idx);
                if (node.getNodeName().equalsIgnoreCase("Recvs"))
                {
                    NodeList list = node.getChildNodes();
                    ArrayList tlist = new ArrayList();
                    for (int idx2 = 0 ; idx2 < list.getLength() ; idx2++)
                    {
                        Node node2 = list.item(idx2);
                        NodeList clist = node2.getChildNodes();
                        AddressTag ti = null;
                        if (clist != null && clist.getLength() > 0)
                        {
                            ti = new AddressTag();
                            HashMap tmap = XmlFetcher.parseNodesToMap(clist);
                            if (tmap != null)
                            {
                                ti.recvSeq = (String) tmap.get("RecvSeq");
                                tmap.get("RecvName");
                                // Integer.parseInt throws on a missing or non-numeric UI,
                                // including null, which sends control to the catch below; "2"
                                // gives ui 2, and a missing UI makes the whole call return null.
                                ti.ui = Integer.parseInt((String) tmap.get("UI"));
                                tmap.get("Help");
                            }
                        }
                        if (ti != null)
                            tlist.add(ti);
                    }
                    rl.recvs = tlist;
                }
                if (node.getNodeName().equalsIgnoreCase("Values"))
                {
                    NodeList list = node.getChildNodes();
                    ArrayList tlist = TtpApiHelper.parseRecvValues(list);
                    rl.values = tlist;
                }
            }
            
        } catch (Exception e)
        {
            e.printStackTrace();
            rl = null; 
        }
        
        return rl;
    }

    /**
     * Same pattern as the other list parsers: one InfoEntry per child with children, pairing
     * RecvSeq with RecvValue.
     */
    private static ArrayList parseRecvValues(NodeList nlist)
    {
        ArrayList list = new ArrayList();
        for (int idx = 0 ; idx < nlist.getLength() ; idx++)
        {
            Node node = nlist.item(idx);
            NodeList clist = node.getChildNodes();
            InfoEntry ti = null;
            if (clist != null && clist.getLength() > 0)
            {
                ti = new InfoEntry();
                HashMap tmap = XmlFetcher.parseNodesToMap(clist);
                if (tmap != null)
                {
                    ti.recvSeq = (String) tmap.get("RecvSeq");
                    ti.recvValue = (String) tmap.get("RecvValue");
                }
            }
            if (ti != null)
                list.add(ti);
        }
        return list;
    }
    
    // Instance
    
    private Key secretKey;
    /**
     * IV text: the first 16 characters of the constructor's key string, reused for every encrypt
     * call.
     */
    private String ivKey;

    /**
     * The key must have at least 16 characters; otherwise substring throws, both fields stay null
     * and every later encrypt returns null. The first 16 UTF-8 bytes become an AES-128 key, so a
     * 20-character ASCII key uses its first 16 characters as both key and IV.
     */
    public TtpApiHelper(String key)
    {
        try 
        {
            this.ivKey = key.substring(0,16);
            byte[] keyBytes = new byte[16];
            byte[] b = key.getBytes("UTF-8"); 
            int len = b.length;
            if (len > keyBytes.length)
                len = keyBytes.length;
            System.arraycopy(b, 0, keyBytes, 0, len);
            this.secretKey = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * AES/CBC/PKCS5 with the fixed IV, then Base64 without line breaks, then URL encoding so the
     * text can sit in a query. A 5-byte message pads to one 16-byte block, which gives 24 Base64
     * characters ending in "==" that become "%3D%3D". Any failure returns null.
     */
    public final String encrypt(String msg)
    {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV must be exactly 16 bytes, which the platform-default encoding of 16 ASCII
            // characters gives; other lengths make init throw, and the method then returns null.
            cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, new IvParameterSpec(this.ivKey.getBytes()));
            byte[] encrypted = cipher.doFinal(msg.getBytes("UTF-8"));
            byte[] encBytes = Base64.encode(encrypted, Base64.NO_WRAP);
            result = new String(encBytes);
            // Url encode the result
            result = URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        
        return result;
    }

	/**
	 * Depth-first walk that clears each view's background, recurses into children before detaching
	 * them, and clears ImageView drawables; a null view is ignored.
	 */
	public static void releaseViewTree(View v) {
		if (v == null)
			 return;
		
		v.setBackgroundDrawable(null);
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int viewCount = vg.getChildCount();
			for (int idx = 0 ; idx < viewCount ; idx++) {
				View view = vg.getChildAt(idx);
				TtpApiHelper.releaseViewTree(view);
			}
			// AdapterView does not support removeAllViews and throws
			// UnsupportedOperationException, so its children are released but left attached.
			if (!(v instanceof AdapterView)) {
				vg.removeAllViews();
			}
		}
		if (v instanceof ImageView) {
			ImageView img = (ImageView) v;
			img.setImageDrawable(null);
		}
	}
   
}
