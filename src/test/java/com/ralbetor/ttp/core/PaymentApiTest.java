/*
 * Feeds hand-written XML to PaymentApi's static parsers. xml() turns a string into a DOM Document.
 * parseResult maps Code, Message and the ReturnValueN elements to fields. parseItemPayment maps
 * the item fields and the nested pay-method, currency, price and reward lists into an ApiResult,
 * which the test then checks field by field.
 */
package com.ralbetor.ttp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetor.ttp.data.ApiResult;
import com.ralbetor.ttp.data.CategoryItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest
{
    private static Document xml(String text) throws Exception
    {
        // The text is encoded as UTF-8 bytes and parsed by a default DocumentBuilder.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void resultReadsTheReturnValuesAndLeavesMissingOnesNull() throws Exception
    {
        // The newlines and spaces between elements must not disturb the parser's lookup of the
        // elements.
        PaymentApi result = PaymentApi.parseResult(xml("<Result>\n <Code>100</Code>\n <Message>OK</Message>\n"
                + " <ReturnValue1>APPKEY</ReturnValue1>\n <ReturnValue4>H</ReturnValue4>\n</Result>"));
        assertEquals("100", result.code);
        assertEquals("OK", result.message);
        assertEquals("APPKEY", result.returnValue1);
        // An absent ReturnValue2 stays null, not an empty string, so callers must null-check it.
        assertNull(result.returnValue2);
        assertEquals("H", result.returnValue4);
        // Both a null document and a Result with no children give null rather than an empty
        // PaymentApi.
        assertNull(PaymentApi.parseResult(null));
        assertNull(PaymentApi.parseResult(xml("<Result/>")));
    }

    @Test
    public void itemPaymentReadsItemMethodsAndPrices() throws Exception
    {
        ApiResult item = PaymentApi.parseItemPayment(xml("<Result>\n"
                + " <RCode>100</RCode><ITEM_SEQ>9001</ITEM_SEQ><ITEM_NM>Gems</ITEM_NM><CP_SEQ>7</CP_SEQ><CP_NM>Studio</CP_NM>\n"
                + " <CP_INFO>kr info</CP_INFO>\n"
                + " <PayMthds>\n"
                + "  <PayMthd><PAY_MTHD>3</PAY_MTHD><PAY_MTHD_GRP>2</PAY_MTHD_GRP>\n"
                + "   <PAY_CRCY_LIST><PAY_CRCY><CRCY>KRW</CRCY></PAY_CRCY><PAY_CRCY><CRCY>USD</CRCY></PAY_CRCY></PAY_CRCY_LIST></PayMthd>\n"
                + "  <PayMthd><PAY_MTHD>11</PAY_MTHD><PAY_MTHD_GRP>5</PAY_MTHD_GRP></PayMthd>\n"
                + " </PayMthds>\n"
                + " <ITEM_CRCY_PRC_LIST><ITEM><PAY_CRCY>KRW</PAY_CRCY><PRC>1100</PRC></ITEM><ITEM><PAY_CRCY>USD</PAY_CRCY><PRC>99</PRC></ITEM></ITEM_CRCY_PRC_LIST>\n"
                + " <APP_REWARD_LIST><R><APP_IN_CRCY_COUNT>10</APP_IN_CRCY_COUNT><APP_IN_CRCY_RT>5</APP_IN_CRCY_RT></R>"
                + "<R><APP_IN_CRCY_COUNT>5</APP_IN_CRCY_COUNT><APP_IN_CRCY_RT>0</APP_IN_CRCY_RT></R></APP_REWARD_LIST>\n"
                + "</Result>"));
        assertEquals("100", item.rCode);
        assertEquals("9001", item.itemSeq);
        assertEquals("Gems", item.itemName);
        assertEquals("7", item.cpSeq);
        assertEquals("kr info", item.cpInfo);
        // A missing CP_INFO_GLOBAL element leaves the field null.
        assertNull(item.cpInfoGlobal);

        // The two PayMthd elements become two CategoryItems in document order.
        assertEquals(2, item.payMethods.size());
        CategoryItem card = item.payMethods.get(0);
        assertEquals("3", card.payMthd);
        assertEquals("2", card.payMthdGrp);
        // Currencies keep their document order, so index 1 is USD, the second PAY_CRCY.
        assertEquals("USD", card.payCrcyList.get(1).crcy);
        // a method without PAY_CRCY_LIST has no currencies
        assertTrue(item.payMethods.get(1).payCrcyList.isEmpty());

        assertEquals("USD", item.itemCrcyPrices.get(1).payCurrency);
        // Prices stay strings exactly as written: "99", not a number.
        assertEquals("99", item.itemCrcyPrices.get(1).price);

        // the reward tiers sort by their count as a number
        Collections.sort(item.appRewards, PaymentApi.getCountComparator());
        // The counts 10 and 5 sort as 5, then 10. A string comparison would put "10" first, so
        // this proves the order is numeric. After the sort, the rate "5" belongs to count 10 at
        // index 1.
        assertEquals("5", item.appRewards.get(0).appInCrcyCount);
        assertEquals("5", item.appRewards.get(1).appInCrcyRate);

        // a list whose element is missing stays empty, an info stays unset
        assertTrue(item.appPayMethods.isEmpty());
        assertNull(item.otherMarketItemInfo);
    }
}
