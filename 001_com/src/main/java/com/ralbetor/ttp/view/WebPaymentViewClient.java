/*
 * Decides where each link the payment WebView tries to open should go. Return pages of the app's
 * payment flow and pages on listed payment hosts are reloaded in the same WebView. Store links and
 * card-app schemes are handed to other apps, mostly only when one can take them. Installer APK
 * links are fetched by ApkDownloadThread. intent: links are parsed, or sent to the store page of
 * their package. A link no branch matches opens in another app if one accepts it; otherwise the
 * method returns true and the link is not loaded at all.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

// 결제링크 웹뷰 클라이언트 리스너
final class WebPaymentViewClient extends WebViewClient {

    private TTPActWeb activity;

    WebPaymentViewClient(TTPActWeb activity) {
        this.activity = activity;
    }

    // 에러링크 체크 핸들러
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error posts 2, which hides the loading layer through WebHandler, so a failed
        // page does not leave the loading view showing.
        activity.messageHandler.sendEmptyMessage(2);
    }

    // 링크 가로채기
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // 디버그 모드에서는 링크 출력
        if (activity.coreLogic.isDebug()) {
            // When coreLogic reports debug mode, every intercepted link is printed to standard
            // output.
            System.out.println(url);
        }

        // 현재 주소 설정
        activity.currentUrl = url;

        // Tests run in order and match anywhere in the URL, case-sensitively, so the first hit
        // wins; for example ".../Payment/MolPointsReturn.aspx?id=1" is caught here. Calling
        // loadUrl and returning true loads the page in this WebView and tells it not to handle the
        // link itself.
        if (url.indexOf("/Payment/MolPointsReturn.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/payment/CherryPayReturn.aspx") >= 0) {
            // Matching is case-sensitive, so only the lower-case "/payment/" spelling reaches this
            // branch.
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/Payment/MyCardEWalletReturn.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

            // 여기서 부터는 외부연동
        else if (url.indexOf("https://global.mol.com") >= 0 || url.indexOf("http://global.mol.com") >= 0) {
            // Host strings are matched as substrings, so a URL that contains one anywhere, even in
            // its query, stays in the WebView.
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("https://exchange.cherrycredits.com") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("http://member.mycard520.com.tw") >= 0 || url.indexOf("https://member.mycard520.com.tw") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        // 페이팔 관련
        else if (url.indexOf("/Payment/PayPalECDoPay.aspx") >= 0 || url.indexOf("/Payment/PayPalCancel.aspx") >= 0 || url.indexOf("/Payment/PayPalOK.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("www.paypal.com") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        // 페이레터 관련
        else if (url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPage.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PaygateCreditcardPaymentPageKR.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/ItemPayment/PaymentPage/PayletterPhonePayment.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/ItemPayment/ReturnPage/PayletterPhoneReturn.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("https://pg1.payletter.com/PGSVC") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        // 몰포인트 관련
        else if (url.indexOf("http://molv3.molsolutions.com/") >= 0 || url.indexOf("http://molv4.molsolutions.com/") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/ItemPayment/ReturnPage/MolpointsPayoutReturn.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        // GudangVoucher 관련
        else if (url.indexOf("http://dev-id.gudangvoucher.com") >= 0 || url.indexOf("https://www.gudangvoucher.com") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/ItemPayment/ReturnPage/GudangVoucherRedirect.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        // UniPin 관련
        else if (url.indexOf("https://payment.unipin.co.id") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }
        else if (url.indexOf("/DigitalItem/AppPayment/ReturnPage/UniPinReturn.aspx") >= 0) {
            activity.webView.loadUrl(url);
            return true;
        }

        else if (url.startsWith("market:")) {
            // market: links are handed to the system with ACTION_VIEW, without an isUriHandleable
            // check first.
            Intent uriIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(uriIntent);
            return true;
        }

        // 모바일ISP 페이지로 이동
        else if (url.startsWith("ispmobile:")) {
            // If an app accepts the ispmobile: link it is launched; otherwise a toast is shown and
            // the installer page opens outside the WebView.
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            } else {
                Toast.makeText(activity.getApplicationContext(), "모바일ISP 어플이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                activity.startActivity(uriIntent);
                return true;
            }
        }

        // 모바일ISP 다운로드 페이지로 이동
        else if (url.indexOf("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp") >= 0) {
            // When the WebView navigates to the installer page itself, that page also opens
            // outside through ACTION_VIEW.
            Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(uriIntent);
            return true;
        }

        // 브이가드 결제페이지로 이동
        else if (url.startsWith("vguardstart:") || url.startsWith("vguardend:") || url.startsWith("vguardcheck:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            // With no app for the scheme, returning false lets the WebView try to load the link
            // itself; the later app-scheme branches follow the same rule.
            return false;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("mpocketansimclick:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            return false;
        }

        // 안심클릭 어플 다운로드 링크
        else if (url.startsWith("https://ansimclick.hyundaicard.com/droidx/DroidXAntivirus.apk")) {
            // The APK is downloaded by ApkDownloadThread on its own thread instead of being loaded
            // as a page.
            new ApkDownloadThread(activity, url).start();
            return true;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("droidxantivirus:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            return false;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("ahnlabv3mobileplus:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            return false;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("ilkansimmobilevaccine:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            return false;
        }

        else if (url.startsWith("https://www.isaackorea.net/ansim/ilkSafe.apk")) {
            new ApkDownloadThread(activity, url).start();
            return true;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("shinhan-sr-ansimclick:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            return false;
        }

        // 안심클릭 결제페이지로 이동
        else if (url.startsWith("visasktsecurity:")) {
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
            // Unlike the other app schemes, a missing app here starts a download of a fixed
            // installer APK instead of returning false.
            new ApkDownloadThread(activity, "https://cert.hanaskcard.com/Ansim/HanaAnsim.apk").start();
            return true;
        }

        // 안심클릭 어플 다운로드 링크
        else if (url.startsWith("https://cert.hanaskcard.com/Ansim/HanaAnsim.apk")) {
            new ApkDownloadThread(activity, url).start();
            return true;
        }

        // 모바일 인터넷용 IntentURI처리
        else if (url.startsWith("intent://") || url.startsWith("intent:")) {

            // 인텐트가 있을때만 실행(없을경우 바로 구글마켓을 보여준다)
            if (activity.isIntentUriHandleable(url)) {
                // URI_INTENT_SCHEME reads the action, data, package and extras from the intent:
                // URL. Adding CATEGORY_BROWSABLE and clearing the component and selector means
                // only activities that accept browsable links can receive it, not a class the page
                // names directly.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    // A malformed intent: URL is logged and still consumed, so the WebView loads
                    // nothing.
                    return true;
                }
            } else {
                // the package runs from "package=" to the next ';'; a link without one opens nothing
                int start = url.indexOf("package=");
                int end = url.indexOf(';', start);
                if (start < 0 || end < 0) {
                    return true;
                }
                String packageName = url.substring(start + 8, end);
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                activity.startActivity(uriIntent);
                return true;
            }
        } else {
            // Links that no branch matched open in another app when one accepts them.
            if (activity.isUriHandleable(url)) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(uriIntent);
                return true;
            }
        }
        // Returning true here means a link that matched nothing and has no accepting app is
        // neither opened nor loaded.
        return true;
    }
}
