package com.ralbetor.ttp.core;

/** The host under its 002 name: the same members as PayHost. */
public interface TTPViewHelper extends PaymentHost {
}
