package com.ralbetor.ttp.core;

public final class Constants {

	// Gift payment choices of the result screen, in the order of its list listener:
	// culture (103), happy money (106), book (105), teencash (107), oncash (108), game (104), egg money (112)
	public static final String[] PAY_GIFT_ITEMS = {
		"Culture Gift Card", "Happy Money", "Book & Life", "Teencash", "Oncash", "Game Culture Gift Card", "Egg Money"
	};
}
