/*
 * Resolves resource names to ids and builds intents and dialog views for the screens. The
 * constructor reflects over the nested classes of R into five name-to-id maps. Every lookup method
 * then searches one or two of those maps in a fixed order through lookup. GetIntent turns a
 * numeric screen code into an explicit intent by class name, and the many alias methods funnel
 * into a few base getters.
 */
package com.ralbetor.ttp.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The host of every screen: its maps are filled from com.ralbetor.ttp.R, and the cp and app codes
 * are the string resources ttp_cp and ttp_app (settings the game gives).
 */
public class TTPViews implements com.ralbetor.ttp.core.TTPViewHelper {

	/** GetIntent codes and the screens they open */
	private static final HashMap<Integer, String> SCREENS = new HashMap<Integer, String>();

	static {
		// Each code maps to a simple class name; GetIntent prefixes the package, so 17 opens
		// TTPActWeb and 105 opens TTPActPayBook.
		SCREENS.put(11, "TTPActPaymentResult");
		SCREENS.put(15, "TTPActSetting");
		SCREENS.put(17, "TTPActWeb");
		SCREENS.put(99, "TTPActPayTab");
		SCREENS.put(100, "TTPActPayPhone");
		SCREENS.put(101, "TTPActPayPhoneAuth");
		SCREENS.put(102, "TTPActPayGift");
		SCREENS.put(103, "TTPActPayCulture");
		SCREENS.put(104, "TTPActPayGame");
		SCREENS.put(105, "TTPActPayBook");
		SCREENS.put(106, "TTPActPayHappy");
		SCREENS.put(107, "TTPActPayTeencash");
		SCREENS.put(108, "TTPActPayOncash");
		SCREENS.put(110, "TTPActPayCardPaygate");
		SCREENS.put(111, "TTPActPayPaypal");
		SCREENS.put(112, "TTPActPayEggmoney");
		SCREENS.put(113, "TTPActPayCardPaygateUs");
		SCREENS.put(114, "TTPActPayMol");
		SCREENS.put(115, "TTPActPayIAPTstore");
		SCREENS.put(116, "TTPActPayIAPNhn");
		SCREENS.put(119, "TTPActPayCherry");
		SCREENS.put(120, "TTPActPayGlobal");
		SCREENS.put(121, "TTPActPayMyCard");
		SCREENS.put(124, "TTPActPayMyCardInGame");
		SCREENS.put(125, "TTPActPayMolCoupon");
		SCREENS.put(126, "TTPActDigitalMain");
		SCREENS.put(127, "TTPActPayGudangVoucher");
		SCREENS.put(128, "TTPActPayGameOn");
		SCREENS.put(129, "TTPActPayUniPin");
		SCREENS.put(130, "TTPActPayPayletterPhone");
		SCREENS.put(131, "TTPActPayIAPMolstore");
		SCREENS.put(1011, "TTPActPayPhoneWeb");
	}

	/**
	 * Private; after construction only SetCp and SetApp replace these values.
	 */
	private String cp;
	private String app;

	/**
	 * Raw maps from a resource name to its Integer id, one per R kind; this class fills them only
	 * in the constructor.
	 */
	protected HashMap hmRID;
	protected HashMap hmRLayout;
	protected HashMap hmRMenu;
	protected HashMap hmRDrawable;
	protected HashMap hmRString;
	protected Context cContext;
	private LayoutInflater inflater;

	public TTPViews(Context mContext) {
		cContext = mContext;

		inflater = (LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		hmRID = new HashMap();
		hmRLayout = new HashMap();
		hmRDrawable = new HashMap();
		hmRMenu = new HashMap();
		hmRString = new HashMap();

		// Each public static field of R's id, layout, drawable, menu and string classes goes into
		// its map, and a nested class with any other name is skipped. There is no style map, so
		// getStyleId searches the string map.
		for (Class<?> kind : com.ralbetor.ttp.R.class.getClasses()) {
			HashMap map = kind.getSimpleName().equals("id") ? hmRID
					: kind.getSimpleName().equals("layout") ? hmRLayout
					: kind.getSimpleName().equals("drawable") ? hmRDrawable
					: kind.getSimpleName().equals("menu") ? hmRMenu
					: kind.getSimpleName().equals("string") ? hmRString : null;
			if (map == null)
				continue;
			for (Field field : kind.getFields()) {
				try {
					// getInt(null) reads the static value; an access failure aborts construction
					// with IllegalStateException.
					map.put(field.getName(), field.getInt(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// Must follow the loop, since getText reads hmRString.
		cp = getText("ttp_cp");
		app = getText("ttp_app");
	}

	/** the id of name in the first map that has it */
	private static int lookup(String key, HashMap... maps) {
		// A name in none of the maps throws Resources.NotFoundException. For example, getLayoutId
		// on a name that is both a layout and a view id gets the layout id.
		for (HashMap map : maps) {
			if (map.containsKey(key))
				return ((Integer)map.get(key)).intValue();
		}
		throw new Resources.NotFoundException(key);
	}

	public void SetCp(String cpID)
	{
		cp = cpID;
	}

	@Override
	public String GetCp()
	{
		return cp;
	}

	public void SetApp(String appID)
	{
		app = appID;
	}

	@Override
	public String GetApp()
	{
		return app;
	}

	/**
	 * Searches layouts, then view ids, so TTPActWeb's findViewById names resolve through it.
	 */
	@Override
	public final int getLayoutId(String key) { return lookup(key, hmRLayout, hmRID); }

	/**
	 * Searches layouts, then strings; the dialog view getters pass layout names through it.
	 */
	@Override
	public final int getStringId(String key) { return lookup(key, hmRLayout, hmRString); }

	/**
	 * Searches the string map, then view ids, and never the drawable map; callers use the result
	 * as a string id.
	 */
	@Override
	public final int getDrawableId(String key) { return lookup(key, hmRString, hmRID); }

	/**
	 * An unknown name throws NotFoundException before any text is loaded.
	 */
	@Override
	public final String getText(String key) { return cContext.getString(lookup(key, hmRString)); }

	@Override
	public final int getStyleId(String key) { return lookup(key, hmRString); }

	@Override
	public final String getStringValue(String key) { return getText(key); }

	@Override
	public final int getId(String key) { return lookup(key, hmRID); }

	@Override
	public final int getViewId(String key) { return getId(key); }

	@Override
	public final int id(String key) { return getId(key); }

	@Override
	public final int idOf(String key) { return getId(key); }

	/**
	 * Returns the string id without loading its text; the six methods after it only call it.
	 */
	@Override
	public final int getStringResId(String key) { return lookup(key, hmRString); }

	@Override
	public final int getResourceId(String key) { return getStringResId(key); }

	@Override
	public final int getStringIdByName(String key) { return getStringResId(key); }

	@Override
	public final int getResId(String key) { return getStringResId(key); }

	@Override
	public final int stringOf(String key) { return getStringResId(key); }

	@Override
	public final int string(String key) { return getStringResId(key); }

	@Override
	public final int c(String key) { return getStringResId(key); }

	/**
	 * layout and layoutOf search only the layout map, with no fallback to view ids.
	 */
	@Override
	public final int layout(String key) { return lookup(key, hmRLayout); }

	@Override
	public final int layoutOf(String key) { return layout(key); }

	/**
	 * Every String getter from here through d returns getText.
	 */
	@Override
	public final String getString(String key) { return getText(key); }

	@Override
	public final String getStringByName(String key) { return getText(key); }

	@Override
	public final String getResString(String key) { return getText(key); }

	@Override
	public final String getResourceString(String key) { return getText(key); }

	@Override
	public final String getMessageText(String key) { return getText(key); }

	@Override
	public final String getStringText(String key) { return getText(key); }

	@Override
	public final String getHtmlString(String key) { return getText(key); }

	@Override
	public final String getMessage(String key) { return getText(key); }

	@Override
	public final String textOf(String key) { return getText(key); }

	@Override
	public final String d(String key) { return getText(key); }

	@Override
	public void PayProcess(String cpSeq, String itemSeq, String cp, String app) {

	}

	/**
	 * Unknown codes give null, so a caller that calls putExtra on the result needs a listed code.
	 */
	@Override
	public Intent GetIntent(int classId) {
		String screen = SCREENS.get(classId);
		if (screen == null)
			return null;
		return new Intent().setClassName(cContext, "com.ralbetor.ttp.view." + screen);
	}

	/**
	 * Each call inflates a fresh view with no parent, so the XML root's layout params are not
	 * applied.
	 */
	@Override
	public final View getTitleView() {
		return inflater.inflate(this.getStringId("ttp_dialog_kids"), null);
	}

	@Override
	public final View getContentView() {
		return inflater.inflate(this.getStringId("ttp_dialog_digital_pay_confirm"), null);
	}

	@Override
	public final View getSubmitView() {
		return inflater.inflate(this.getStringId("ttp_dialog_pay_dual"), null);
	}

	@Override
	public final View getCancelView() {
		return inflater.inflate(this.getStringId("ttp_dialog_pay_molstore"), null);
	}

	@Override
	public final View getProgressView() {
		return inflater.inflate(this.getStringId("ttp_dialog_coupon"), null);
	}

	@Override
	public final View getListView() {
		return inflater.inflate(this.getStringId("ttp_dialog_coupon_complete"), null);
	}

	@Override
	public final View getEmptyView() {
		return inflater.inflate(this.getStringId("ttp_dialog_app_pay_calculate"), null);
	}

	@Override
	public final View getBackView() {
		// no caller in either part: no dialog layout is meant for it
		return null;
	}

	@Override
	public final View getCloseView() {
		return inflater.inflate(this.getStringId("ttp_dialog_reuse_gift_complete"), null);
	}

	@Override
	public final View getConfirmView() {
		return inflater.inflate(this.getStringId("ttp_dialog_reuse_gift"), null);
	}

	/**
	 * From here on each getter only forwards to a base getter, e.g. getCalculatorView and
	 * createCalculatorView both reach ttp_dialog_app_pay_calculate via getEmptyView.
	 */
	@Override
	public final View getJuminInputView() { return getTitleView(); }

	@Override
	public final View getPhonePayView() { return getContentView(); }

	@Override
	public final View getDualModeView() { return getSubmitView(); }

	@Override
	public final View getMolstoreView() { return getCancelView(); }

	@Override
	public final View getCouponView() { return getProgressView(); }

	@Override
	public final View getCouponCompleteView() { return getListView(); }

	@Override
	public final View getCalculatorView() { return getEmptyView(); }

	@Override
	public final View createCalculatorView() { return getEmptyView(); }

	@Override
	public final View getReuseGiftView() { return getConfirmView(); }

	@Override
	public final View getReuseGiftCompleteView() { return getCloseView(); }

}
